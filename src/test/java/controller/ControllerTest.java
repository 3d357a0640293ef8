/*
 * Runs Controller.validate over specified sources and checks the conditions it records and the
 * messages it prints. The first two tests use Guarded from the test source root, whose class is
 * already on the test class path. The third writes small classes into a temporary directory and
 * compiles only some of them. It then captures standard error to check that each fault is reported
 * and that later files are still validated.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

import support.TestInformation;
import test.generation.FuncTest;

public class ControllerTest {

	/**
	 * Used as both the root and the test directory in the calls to validate.
	 */
	private static final File ROOT = new File("src/test/java");
	private static final File GUARDED = new File(ROOT, "controller/Guarded.java");

	@Test
	public void preconditionsOfValidatedMethodsAndConstructors() throws NoSuchMethodException {
		Controller controller = Controller.getInstance();
		// getPreconditions is asked after this call on the same instance, so the conditions it
		// returns are the ones this validation recorded.
		controller.validate(Collections.singletonList(GUARDED), ROOT, ROOT, false);

		// A PRE joined by && is split into its two conditions, in order, and the constructor is
		// looked up by its parameter type.
		assertEquals(Arrays.asList("amount >= 0", "amount < limit"),
				controller.getPreconditions(Guarded.class, Guarded.class.getMethod("take", int.class, int.class)));
		assertEquals(Arrays.asList("limit > 0"), controller.getPreconditions(Guarded.class, Guarded.class.getConstructor(int.class)));
	}

	@Test
	public void nestedParenthesisedAndNegativeExpressionsKeepTheirGroupingAndRecordOnlyWholeConditions() {
		// Guarded is the only file given, and check is its third specified member, after the
		// constructor and take.
		List<FuncTest> funcTests = Controller.getInstance().validate(Collections.singletonList(GUARDED), ROOT, ROOT, false).get(0).getFuncTests();
		FuncTest check = funcTests.get(2);

		assertEquals(Arrays.asList("x > -1000"), check.getPreConditions());
		// return is written as ret, and the product x * (x + 1) gains grouping parentheses. The ||
		// condition is recorded whole, not split into its operands.
		assertEquals(Arrays.asList("ret == (s.length() > 0)", "!(x < 3) || ((x * (x + 1)) == 2)"), check.getPostconditions());
	}

	@Test
	public void faultsInSpecificationsAreReportedAndTheOtherFilesStillProcessed() throws IOException {
		Path root = Files.createTempDirectory("spest");
		File typed = write(root, "Typed", "/*Start\nPRE: c >= 'a'\nPOST: return == true\nPOST: missing > 0\nEnd*/\npublic int f(char c) { return 0; }");
		File called = write(root, "Called", "/*Start\nPOST: s.size() == 0\nEnd*/\npublic int g(String s) { return 0; }");
		// Compiles Typed and Called beside their sources so their classes can be found. Missing is
		// written afterwards and never compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, typed.getPath(), called.getPath()));
		File missing = write(root, "Missing", "int count;\n/*Start\nPOST: count == 0\nEnd*/\npublic void h() { }");
		PrintStream err = System.err;
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		// autoflush is on so every message reaches the buffer before it is read.
		System.setErr(new PrintStream(messages, true));
		List<TestInformation> validated;
		try {
			validated = Controller.getInstance().validate(Arrays.asList(typed, called, missing, new File(root.toFile(), "Gone.java"), GUARDED), root.toFile(), root.toFile(), false);
		} finally {
			// Standard error is restored in finally even if validate throws, so output from later
			// tests is not swallowed.
			System.setErr(err);
		}

		String reported = new String(messages.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(reported, reported.contains("Expected type: int but found: boolean at line: 4"));
		// Comparing the char c with 'a' must not be reported as a numeric type mismatch.
		assertFalse(reported, reported.contains("Expected type: Number"));
		assertTrue(reported, reported.contains("Invalid id: missing at line: 5"));
		assertTrue(reported, reported.contains("Invalid invocation: size() at line: 3"));
		assertTrue(reported, reported.contains("No .class file found for: " + missing.getCanonicalPath() + ", so the file was skipped"));
		// Only two files yield results, despite the faulty specifications, the uncompiled file and
		// the path with no file on disk. Guarded, given last, is still processed.
		assertEquals(2, validated.size());
		assertEquals(GUARDED.getCanonicalPath(), validated.get(validated.size() - 1).getFilePath());
		assertEquals(3, validated.get(validated.size() - 1).getFuncTests().size());
	}

	/**
	 * Wraps the method in a public class without a package, so a compiled class lands next to its
	 * source in root.
	 */
	private File write(Path root, String className, String method) throws IOException {
		Path file = root.resolve(className + ".java");
		Files.write(file, ("public class " + className + " {\n" + method + "\n}\n").getBytes(StandardCharsets.UTF_8));
		return file.toFile();
	}
}
