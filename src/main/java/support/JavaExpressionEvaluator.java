package support;

import java.util.ArrayList;
import java.util.List;

import support.reflection.ReflexiveSupport;

import test.generation.TextReplacer;

/**
 * This class is used to simplify expressions based on object state.
 */
public class JavaExpressionEvaluator {
	private static List<String> binaryOperators = getBinaryOperators();
	private static List<String> unaryOperator = getUnaryOperators();
	private static List<String> arithmeticOperator = getArithmeticOperators();

	/**
	 * Simplifies the passed in expression based on the passed in instance.
	 * 
	 * @param instance the object whose fields are used for the simplification
	 * @param condition the expression to simplify
	 * @return - String : the simplified expression
	 */
	public static String getSimplifiedExpression(Object instance, String condition) {
		if (condition == null) {
			return null;
		}
		// All spaces are removed first, so later index arithmetic and operator matching work on
		// the compacted text.
		condition = condition.replace(" ", "");

		if (JavaExpressionEvaluator.isInvocation(condition)) {
			// method calls are left unevaluated
			return condition;
		}

		// simplify each operand of a disjunction
		if (condition.contains("||")) {
			// Each side of || is simplified on its own and rejoined, e.g. "a==x||b<y" becomes the
			// two simplified halves joined by "||".
			String[] subExpressions = condition.split("\\|\\|");
			StringBuilder stringBuilder = new StringBuilder();
			for (int index = 0; index < subExpressions.length; index++) {
				String subExpression = subExpressions[index];
				stringBuilder.append(JavaExpressionEvaluator.getSimplifiedExpression(instance, subExpression));
				if (index < subExpressions.length - 1) {
					stringBuilder.append("||");
				}
			}
			return stringBuilder.toString();
		}

		// find the end index of the id
		int idEndIndex = JavaExpressionEvaluator.getIdEndIndex(condition);
		// check to see if there is an '=' if so consume a second time
		if (idEndIndex != condition.length()) {
			// increment index to skip past the operator
			int expressionStartIndex = idEndIndex + 1;
			// Steps over the second character of a two-character operator; the left-hand id and
			// operator are kept as written and only the right side is evaluated.
			if (condition.charAt(expressionStartIndex) == '=') {
				expressionStartIndex++;
			}
			return condition.substring(0, expressionStartIndex)
					+ JavaExpressionEvaluator
							.evaluateSubExpression(instance, condition.substring(expressionStartIndex));
		}
		// A condition with no comparison operator, such as a boolean field, is kept as it is.
		return condition;
	}

	/**
	 * Helper method to evaluate subexpressions to help with evaluation the overall expression
	 * 
	 * @param instance the object whose fields are used for the evaluation
	 * @param condition the subexpression to evaluate
	 * @return the subexpression with field accesses replaced by their values
	 */
	private static String evaluateSubExpression(Object instance, String condition) {
		// build the arguments for the replacement
		List<String> splitStrings = new ArrayList<String>();
		// Splitting proceeds in this order, from parentheses down to arithmetic signs, so the
		// innermost pieces handed to the replacer are bare operands or field paths.
		splitStrings.add("\\(");
		splitStrings.add("\\)");
		splitStrings.add(",");
		splitStrings.add("\\*");
		splitStrings.add("/");
		splitStrings.add("-");
		splitStrings.add("\\+");

		return JavaTestUtility.getReplacedStrings(condition, splitStrings,
				JavaExpressionEvaluator.getElementTextReplacer(instance));
	}

	/**
	 * Helper method to get the end index of the id portion of the condition.
	 * 
	 * @param condition the condition to inspect
	 * @return the index of the first binary operator, or the condition length if there is none
	 */
	private static int getIdEndIndex(String condition) {
		// find the end index of the id
		int index = condition.length();
		// The earliest match wins, so in "a<=b" "<" and "<=" both give the same start index.
		for (String operator : binaryOperators) {
			int operatorIndex = condition.indexOf(operator);
			// if there is an operator found at a lower index
			if (operatorIndex < index && operatorIndex > -1) {
				// update the index with the new location
				index = operatorIndex;
			}
		}
		return index;
	}

	/**
	 * Utility method to get the supported binary operators.
	 * 
	 * @return the binary operators
	 */
	private static List<String> getBinaryOperators() {
		List<String> operators = new ArrayList<String>();
		operators.add("==");
		operators.add("!=");
		operators.add("<");
		operators.add(">");
		operators.add("<=");
		operators.add(">=");
		return operators;
	}

	/**
	 * Utility method to get the supported unary operators.
	 * 
	 * @return the unary operators
	 */
	private static List<String> getUnaryOperators() {
		List<String> operators = new ArrayList<String>();
		operators.add("!");
		return operators;
	}

	/**
	 * Utility method to get the supported arithmetic operators
	 * 
	 * @return the arithmetic operators
	 */
	private static List<String> getArithmeticOperators() {
		List<String> operators = new ArrayList<String>();
		operators.add("*");
		operators.add("/");
		operators.add("+");
		operators.add("-");
		return operators;
	}

	/**
	 * Utility method to evaluate whether the passed in expression is a method call
	 * 
	 * @param condition the expression to inspect
	 * @return true if the expression starts with a method call
	 */
	private static boolean isInvocation(String condition) {
		condition = condition.replace(" ", "");
		// True when the text begins with an optional identifier followed by "(", which also
		// matches an expression that starts with a parenthesis.
		return condition.matches("[a-zA-Z0-9]*\\(.*");
	}

	private static TextReplacer getElementTextReplacer(final Object instance) {
		return new TextReplacer() {
			@Override
			public String replaceText(String original) {
				if (JavaExpressionEvaluator.isNumber(original)) {
					return original;
				}
				return JavaExpressionEvaluator.evaluateFieldAccess(original, instance);
			}
		};
	}

	/**
	 * Helper method to identify numbers
	 * 
	 * @param text the text to inspect
	 * @return true if the text is a number
	 */
	private static boolean isNumber(String text) {
		// Also matches the empty string, so empty pieces are returned unchanged.
		return text.matches("[0-9]*(\\.[0-9]+)?");
	}

	private static String evaluateFieldAccess(String expression, Object instance) {
		if (expression == null || expression.isEmpty()) {
			return "";
		}
		// A dotted path such as "a.b" is followed field by field from the instance, and stops at a
		// null value.
		String[] fields = expression.split("\\.");
		for (String field : fields) {
			if (instance != null)
				instance = ReflexiveSupport.getFieldValue(instance, field);
		}
		// Only primitives, numbers, strings, characters and booleans are turned into text; other
		// values, and parts that are not fields (a null result), leave the expression unchanged.
		if (instance == null || !(instance.getClass().isPrimitive() || Number.class.isAssignableFrom(instance.getClass())
				|| String.class.isAssignableFrom(instance.getClass())
				|| Character.class.isAssignableFrom(instance.getClass()) || Boolean.class
					.isAssignableFrom(instance.getClass()))) {
			// unable to simplify return the expression itself
			System.out.println("Unable to simplify expression: " + expression);
			return expression;
		}
		return instance.toString();
	}
}
