/*
 * getSimplifiedExpression replaces names of fields of the given instance with their values and
 * drops spaces. x is not a field, so it stays as written.
 */
package support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JavaExpressionEvaluatorTest {

	static class State {
		int limit = 10;
		boolean open;
		State next;
	}

	@Test
	public void theRightSideTakesTheInstancesFieldValues() {
		State state = new State();
		assertEquals("x<10/2", JavaExpressionEvaluator.getSimplifiedExpression(state, "x < limit / 2"));
		assertEquals("x<10*1.25", JavaExpressionEvaluator.getSimplifiedExpression(state, "x < limit * 1.25"));
		// The dotted chain is kept as text, although limit alone would be replaced by 10.
		assertEquals("x==next.limit", JavaExpressionEvaluator.getSimplifiedExpression(state, "x == next.limit"));
		assertEquals("!open", JavaExpressionEvaluator.getSimplifiedExpression(state, "!open"));
	}
}
