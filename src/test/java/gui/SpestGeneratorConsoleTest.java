/*
 * Tests the console entry point end to end. An example source is copied into a temporary root,
 * optionally edited to plant a bug, and compiled. Its test is then generated through
 * SpestGeneratorConsole.run, compiled and run with JUnitCore in a new JVM, whose exit code tells
 * whether it passed. Each planted bug must make a generated test fail, which shows the tests
 * really check the specifications. The last two tests check that a missing directory is refused
 * and that regeneration keeps user edits.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.tools.ToolProvider;

import org.junit.Test;

public class SpestGeneratorConsoleTest {

	/**
	 * Copies an example class (with its text edited, e.g. to plant a bug) into a new root folder,
	 * whose name holds a backslash, and compiles it into the folder classes there. Answers the
	 * copied source file.
	 */
	static Path compiledExample(String exampleSource, String find, String replace) throws IOException {
		// The source lands at, for example, <temp>/bank/Account.java, so the root is two folders
		// up.
		Path source = Files.createTempDirectory("spest\\").resolve(exampleSource);
		Files.createDirectories(source.getParent());
		String text = new String(Files.readAllBytes(Paths.get("example", exampleSource)), StandardCharsets.UTF_8);
		// Fails early if the find text is no longer in the example, which would otherwise let a
		// planted-bug assertion pass on an unchanged class. An empty find always matches and
		// leaves the text as it is.
		assertTrue(text.contains(find));
		Files.write(source, text.replace(find, replace).getBytes(StandardCharsets.UTF_8));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", root(source).resolve("classes").toString(), source.toString()));
		return source;
	}

	private static Path root(Path source) {
		// Assumes exactly one folder between the root and the source, as in bank/ or calc/. This
		// still holds when the package line is removed.
		return source.getParent().getParent();
	}

	/**
	 * Generates the test of a compiled example through the start, compiles it and runs it with
	 * JUnitCore in a new JVM, as the README does. Answers whether the test passed.
	 */
	static boolean generatedTestPasses(String exampleSource, String find, String replace) throws Exception {
		Path source = compiledExample(exampleSource, find, replace);
		Path classes = root(source).resolve("classes");
		Path tests = Files.createDirectories(root(source).resolve("test"));
		// The arguments are the root directory, the test output directory and the source file to
		// generate for.
		assertEquals(0, SpestGeneratorConsole.run(root(source).toString(), tests.toString(), source.toString()));

		// The example classes come first, then this JVM's class path, which supplies JUnit to both
		// the compiler and the child JVM.
		String classPath = classes + File.pathSeparator + System.getProperty("java.class.path");
		String testName = source.getFileName().toString().replace(".java", "Test");
		// The generated test is compiled into the same classes folder, so one class path finds
		// both it and the example.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, "-d", classes.toString(),
				tests.resolve(testName + ".java").toString()));
		Process run = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
				"org.junit.runner.JUnitCore", testName).redirectErrorStream(true).redirectOutput(root(source).resolve("run.log").toFile()).start();
		// JUnitCore exits with 0 only when every test passed.
		return run.waitFor() == 0;
	}

	@Test
	public void generatedTestPassesForTheExampleAndFailsForAPlantedBug() throws Exception {
		assertTrue(generatedTestPasses("bank/Account.java", "", ""));
		// Adding amount twice breaks balance' == balance + amount for any positive amount.
		assertFalse(generatedTestPasses("bank/Account.java", "balance = balance + amount;", "balance = balance + amount + amount;"));
	}

	@Test
	public void generatedTestPassesForTheSecondExampleAndFailsForEachKindOfPlantedBug() throws Exception {
		assertTrue(generatedTestPasses("calc/Calc.java", "", ""));
		// Each edit breaks one postcondition. For x = 1, x + 1 * 2 gives 3, not 4. Answering 'b'
		// for 'c' breaks the else branch. -x makes the iff false for positive x with flag set. max
		// + 1 is no element, which breaks exists. Math.min gives the smallest element, which
		// breaks forall when a later element is larger.
		assertFalse(generatedTestPasses("calc/Calc.java", "return (x + 1) * 2;", "return x + 1 * 2;"));
		assertFalse(generatedTestPasses("calc/Calc.java", "return c == 'a' ? 'b' : c;", "return c == 'a' ? 'b' : 'b';"));
		assertFalse(generatedTestPasses("calc/Calc.java", "return x > 0 && flag ? x : 0;", "return x > 0 && flag ? -x : 0;"));
		assertFalse(generatedTestPasses("calc/Calc.java", "return max;", "return max + 1;"));
		assertFalse(generatedTestPasses("calc/Calc.java", "Math.max(max, value)", "Math.min(max, value)"));
	}

	@Test
	public void generatedTestPassesForNegatedParametersNestedQuantifiersAndFieldChains() throws Exception {
		// Each rewrite keeps the specification's meaning, so the unchanged code must still pass: a
		// negated iff, a nested forall, and below, a field chain read before and after the call.
		assertTrue(generatedTestPasses("calc/Calc.java", "POST: return > 0 iff x > 0 && flag", "POST: return <= 0 iff !flag || x <= 0"));
		assertTrue(generatedTestPasses("calc/Calc.java", "POST: forall(int i; i >= 0 && i < 10; a[i] <= return)",
				"POST: forall(int i; i >= 0 && i < 10; forall(int k; k > 20 && k < 23; a[i] <= return && k > 20))"));
		// Inserts a nested class and a field ahead of getBalance's specification and rewrites its
		// POST to read counter.count and the primed counter'.count. The count is never set, so the
		// sum still equals balance.
		assertTrue(generatedTestPasses("bank/Account.java", "/*Start\n\tPOST: return == balance\n", "public static class Counter { private int count; }\n"
				+ "\tprivate Counter counter = new Counter();\n\t/*Start\n\tPOST: return == balance + counter.count + counter'.count\n"));
	}

	@Test
	public void generatedTestPassesForAClassWithoutAPackage() throws Exception {
		// Removing the package line puts the class in the default package, even though the file
		// stays in the bank folder.
		assertTrue(generatedTestPasses("bank/Account.java", "package bank;", ""));
	}

	@Test
	public void aDirectoryThatIsNotThereIsRefused() throws IOException {
		Path tests = Files.createTempDirectory("spest");
		// A root that does not exist gives exit status 1, and the test directory stays empty.
		assertEquals(1, SpestGeneratorConsole.run("no/such/directory", tests.toString(), "example/bank/Account.java"));
		assertEquals(0, tests.toFile().list().length);
		assertEquals(1, SpestGeneratorConsole.run("example", "no/such/directory", "example/bank/Account.java"));
		// A test directory that does not exist is refused and not created.
		assertFalse(new File("no/such/directory").exists());
	}

	@Test
	public void regenerationKeepsTheUserPartAndReplacesTheGeneratedOne() throws Exception {
		Path source = compiledExample("bank/Account.java", "", "");
		Path tests = Files.createDirectories(root(source).resolve("test"));
		Path test = tests.resolve("AccountTest.java");
		SpestGeneratorConsole.run(root(source).toString(), tests.toString(), source.toString());
		String generated = new String(Files.readAllBytes(test), StandardCharsets.UTF_8);
		// A user method is added just before the last closing brace.
		String edited = generated.substring(0, generated.lastIndexOf('}')) + "\n    public void prepareNames() { }\n}\n";
		// A stale field is planted right after the generated-part marker, and regeneration must
		// drop it.
		Files.write(test, edited.replace("/*Start generated tests*/", "/*Start generated tests*/\n    int stale;").getBytes(StandardCharsets.UTF_8));

		SpestGeneratorConsole.run(root(source).toString(), tests.toString(), source.toString());

		// The result must equal the edited text without the stale field. That requires the user
		// method to survive and the regenerated part to match the first run exactly.
		assertEquals(edited, new String(Files.readAllBytes(test), StandardCharsets.UTF_8));
	}
}
