/*
 * Checks the tree the parser builds from specification comments. Each test runs source text
 * through the lexer and parser and compares the tree's string form with an expected one. The
 * function helper puts the clauses and a header into a one-method class, then strips the outer
 * PROGRAM node so only the FUNCTION subtree is compared.
 */
package antlr;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.junit.Test;

public class MiniGrammarTest {

	/**
	 * Replaced by each parse call and read afterwards by importsComeBackAsStatements, so the
	 * imports gathered during the last parse can be checked.
	 */
	private MiniParser parser;

	private String parse(String source) throws RecognitionException {
		parser = new MiniParser(new CommonTokenStream(new MiniLexer(new ANTLRStringStream(source))));
		return ((CommonTree) parser.program().getTree()).toStringTree();
	}

	/** The tree of the one specified method, from its PRE and POST clauses and its header. */
	private String function(String clauses, String header) throws RecognitionException {
		String tree = parse("class A {\n/*Start\n" + clauses + "\nEnd*/\n" + header + " { }\n}");
		// Turns "(PROGRAM (FUNCTION ...))" into "(FUNCTION ...)" by dropping the prefix and the
		// last closing parenthesis.
		return tree.substring("(PROGRAM ".length(), tree.length() - 1);
	}

	@Test
	public void tokenTypesAgreeWithTheTreeWalker() {
		// Starts at 4 because ANTLR 3 reserves the first four token name entries for its special
		// tokens. Only entries up to the tree walker's count are compared, so a token type number
		// means the same token in the parser and in TestGenerator.
		for (int type = 4; type < TestGenerator.tokenNames.length; type++) {
			assertEquals(TestGenerator.tokenNames[type], MiniParser.tokenNames[type]);
		}
	}

	@Test
	public void methodsAndConstructorsBecomeFunctions() throws RecognitionException {
		// The annotation, modifiers and throws clause leave no trace, and the primed name balance'
		// stays a single token.
		assertEquals("(FUNCTION deposit void (ARGTYPES int amount) (PRE: (> amount 0)) (POST: (== balance' (+ balance amount))))",
				function("PRE: amount > 0 POST: balance' == balance + amount", "@Override public void deposit(int amount) throws java.io.IOException"));
		// A constructor has no return type. An ARGTYPES or ARGS node without children prints bare,
		// so 0 is the right operand of ==.
		assertEquals("(FUNCTION Account ARGTYPES (POST: (== return . size ARGS 0)))",
				function("POST: return.size() == 0", "protected Account()"));
		// The qualified generic type becomes List String, array brackets stay as [ ] tokens, and
		// an empty clause text gives no PRE or POST node.
		assertEquals("(FUNCTION f long (ARGTYPES int [ ] a double d char c boolean b List String names Item [ ] items))",
				function("", "private static long f(int[] a, double d, char c, boolean b, java.util.List<String> names, Item[] items)"));
	}

	@Test
	public void operatorsFollowJavaPrecedenceAndParenthesesOnlyGroup() throws RecognitionException {
		// * binds before +, == before &&, and && before ||. Unary minus becomes NEG, and the
		// parentheses only group, leaving no node of their own.
		assertEquals("(FUNCTION g int ARGTYPES (POST: (|| (&& (== (+ a (* b c)) d) (<= (NEG e) f)) (! (< g h)))))",
				function("POST: a + b * c == d && -e <= f || !(g < h)", "int g()"));
		assertEquals("(FUNCTION g int ARGTYPES (POST: (== return (* (+ x 1) 2))) (POST: (!= x (/ y 2))))",
				function("POST: return == (x + 1) * 2 POST: x != y / 2", "int g()"));
	}

	@Test
	public void chainsCallsAndIndexingStayFlat() throws RecognitionException {
		// Dots, indexing and call names stay flat tokens, and only call arguments are grouped
		// under ARGS.
		assertEquals("(FUNCTION g int ARGTYPES (POST: (>= a . b [ i ] (- Math . abs (ARGS x 2L) s . length ARGS))))",
				function("POST: a.b[i] >= Math.abs(x, 2L) - s.length()", "int g()"));
	}

	@Test
	public void conditionalsQuantifiersAndLiterals() throws RecognitionException {
		// iff binds loosest, so the whole if/else is its left operand. Char and string literals
		// keep their quotes.
		assertEquals("(FUNCTION g int ARGTYPES (POST: (iff (if (> x 0) (== return 'b') else (== s \"t\")) (>= d 1.5))))",
				function("POST: if (x > 0) { return == 'b' } else { s == \"t\" } iff d >= 1.5", "int g()"));
		// A quantifier keeps its declared type, its variable and its two semicolons around the
		// range and the body.
		assertEquals("(FUNCTION g int ARGTYPES (POST: (forall int i ; (< i 10) ; (== a [ i ] 0))) (POST: (exists Item t ; (!= t null) ; (== b true))) (POST: throws IllegalStateException))",
				function("POST: forall(int i; i < 10; a[i] == 0) POST: exists(Item t; t != null; b == true) POST: throws IllegalStateException", "int g()"));
	}

	@Test
	public void importsComeBackAsStatements() throws RecognitionException {
		// The static import is not returned. The other two come back as full statement text, in
		// source order.
		parse("package p;\nimport java.util.List;\nimport java.util.*;\nimport static java.lang.Math.abs;\nclass A {}");
		assertEquals(Arrays.asList("import java.util.List;", "import java.util.*;"), parser.getFileImports().returnImports);
	}

	@Test
	public void codeAndCommentsOutsideSpecificationsGiveNoFunction() throws RecognitionException {
		assertEquals("PROGRAM", parse("/** PRE: x > 0 End*/ class A { // /*Start\n String s = \"/*Start PRE: End*/\"; char c = '\\'';"
				+ " int f(int x) { return x >> 1 ^ ~x % 3 ? 1e5 : 0x1F; } /* End*/ }"));
	}
}
