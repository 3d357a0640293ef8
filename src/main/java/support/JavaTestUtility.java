package support;

import controller.Controller;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import quantifier.QuantifierType;
import quantifier.UniversalQuantifier;

import support.reflection.ReflexiveSupport;

import symbol.table.generator.Function;

import test.generation.FuncTest;
import test.generation.Parameter;
import test.generation.TextReplacer;
import test.generation.object.ObjectGenerator;
import test.generation.primitive.JavaPrimitiveGenerator;

public class JavaTestUtility {
	private Controller controller;
	private TestInformation testInformation;

	public JavaTestUtility(File rootDirectory, File fileToTest) {
		this(rootDirectory, fileToTest, false);
	}

	/**
	 * Constructor
	 * 
	 * @param rootDirectory to be used
	 * @param fileToTest to test
	 * @param contract whether contract checking is used
	 */
	public JavaTestUtility(File rootDirectory, File fileToTest, boolean contract) {
		List<File> fileHolder = new ArrayList<File>();
		controller = Controller.getInstance();

		fileHolder.add(fileToTest);
		// Only the first result of validation is used, since exactly one file is submitted.
		testInformation = controller.validate(fileHolder, rootDirectory, rootDirectory, contract).get(0);
	}

	/**
	 * This method will return the default instance for the passed in class
	 * using the constructor whose parameters the function table holds.
	 * 
	 * @param clazz the class to get the default instance for
	 * @return the default instance for the specified class
	 */
	@SuppressWarnings("rawtypes")
	public Object getDefaultObject(Class clazz) {
		// Constructors are keyed by class name in the function table; a missing entry fails on
		// getParameters.
		Function function = testInformation.getFunTable().get(clazz.getName());
		Constructor constructor = controller.getConstructor(clazz, function.getParameters());
		return ObjectGenerator.getDefaultObject(constructor, function.getParameters());
	}

	/**
	 * This method will modify all of the internal state of the test data structure for methods
	 * and entailing classes to the provided object instance.
	 * 
	 * @param testInstance the instance data to modify the test representation.
	 */
	public void setTestInstance(Object testInstance) {
		// capable of setting enclosing scopes when the passed in arguments are objects
		if (testInstance == null) {
			// A null instance leaves every condition untouched.
			return;
		}
		for (FuncTest funcTest : testInformation.getFuncTests()) {
			// set the universal quantifiers
			List<String> conditions = new ArrayList<String>();
			for (String condition : funcTest.getPreConditions()) {
				conditions.add(JavaExpressionEvaluator.getSimplifiedExpression(testInstance, condition));
			}
			funcTest.setPreConditions(conditions);
			// Top-level preconditions are rewritten above; nested scopes are then walked
			// recursively.
			for (Scope scope : funcTest.getNestedScopes()) {
				updateScopePreConditions(scope, testInstance);
			}
		}
	}

	/**
	 * Helper method to place all nested scoped elements into an updated parent type.
	 * 
	 * @param scope the scope to place into an updated type
	 * @param testInstance the instance to place into the conditions.
	 */
	private void updateScopePreConditions(Scope scope, Object testInstance) {
		if (scope instanceof UniversalQuantifier) {
			updateUniversalQuantifierPreconditions((UniversalQuantifier) scope, testInstance);
		}
		else if (scope instanceof FuncTest) {
			updateFuncTestPreconditions((FuncTest) scope, testInstance);
		}
		else if (scope instanceof IfStatement) {
			// do nothing for the time being
		}
		else {
			// Unknown scope kinds are reported but their nested scopes are still visited below.
			System.err.println("Internal error: Unable to prepare preconditions");
		}
		// now update any nested scopes
		if (scope.getNestedScopes() != null) {
			for (Scope nestedScope : scope.getNestedScopes()) {
				updateScopePreConditions(nestedScope, testInstance);
			}
		}
	}

	/**
	 * Helper method to configure a universal quantifier precondition
	 * 
	 * @param universalQuantifier the quantifier to update
	 * @param testInstance the instance to place into the conditions
	 */
	private void updateUniversalQuantifierPreconditions(UniversalQuantifier universalQuantifier, Object testInstance) {
		// Guards of global-scope quantifiers are left as written.
		if (universalQuantifier.getQuantifierType() != QuantifierType.GLOBAL_SCOPE) {
			universalQuantifier.setGuard(getSimplifiedConditions(universalQuantifier.getGuard(), testInstance));
		}
	}

	/**
	 * Helper method to configure a function test precondition
	 * 
	 * @param funcTest the function test to update
	 * @param testInstance the instance to place into the conditions
	 */
	private void updateFuncTestPreconditions(FuncTest funcTest, Object testInstance) {
		funcTest.setPreConditions(getSimplifiedConditions(funcTest.getPreConditions(), testInstance));
	}

	/**
	 * Helper method to reset conditions with the instance's current state simplified
	 * 
	 * @param oldConditions the conditions to simplify
	 * @param testInstance the instance to place into the conditions
	 * 
	 * @return the simplified conditions
	 */
	private List<String> getSimplifiedConditions(List<String> oldConditions, Object testInstance) {
		List<String> conditions = new ArrayList<String>();
		for (String condition : oldConditions) {
			conditions.add(JavaExpressionEvaluator.getSimplifiedExpression(testInstance, condition));
		}
		return conditions;
	}

	/**
	 * Method to build an array of objects used in testing the specified class
	 * 
	 * @param clazz the class to prepare an sample object for
	 * 
	 * @return the built array of objects
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> T[] getSampleObjects(Class clazz) {
		try {
			List<T> objects =
					(List<T>) ObjectGenerator.getSampleObjects(clazz, testInformation.getFunTable());
			return toArray(objects, clazz);
		}
		catch (IllegalAccessException e) {
			System.err.println("Unable to construct the objects for: " + clazz);
			// On failure an empty array of the requested type is returned, never null.
			return toArray(new ArrayList<T>(), clazz);
		}
	}

	/**
	 * This method is used to retrieve the possible interesting type instances that can be used in testing the signature
	 * and specification of a method under test. This is based on the index-th universal quantifier instance
	 * within the test information structure.
	 * 
	 * @param methodName the name of the function being tested
	 * @param parameterClasses the signature of the method to identify the correct test configuration
	 * @param index the index of the quantifier in the list of parsed quantifiers in the requested function.
	 * 
	 * @return the list of runtime type instances matching the type of the quantifier and parameters.
	 */
	@SuppressWarnings("rawtypes")
	public List getUniversalValues(String methodName, Class[] parameterClasses, int index) {
		List<UniversalQuantifier> universalQuantifiers = getUniversalQuantifiers(methodName, parameterClasses);
		// index counts the universal quantifiers depth-first; an unknown method gives an empty list
		// and get then throws.
		UniversalQuantifier universalQuantifier = universalQuantifiers.get(index);
		// prepare the variables used to query for objects
		Parameter parameter = universalQuantifier.getParameter();
		List<String> conditions = universalQuantifier.getGuard();
		Class clazz = parameter.getType().getRepresentedClass();
		// Primitive and array parameters use the primitive generator; every other type uses the
		// object generator.
		if (clazz.isPrimitive() || clazz.isArray()) {
			return JavaPrimitiveGenerator.getAllPrimitiveValues(parameter, conditions);
		}
		else {
			return ObjectGenerator.getAllObjects(parameter, conditions);
		}
	}

	/**
	 * Helper method to convert the passed in list
	 * 
	 * @param list the list to convert
	 * @param clazz the component type of the array
	 * 
	 * @return the associated array
	 */
	public <T> T[] toArray(List<T> list, Class clazz) {
		@SuppressWarnings("unchecked")
		T[] array = (T[]) Array.newInstance(clazz, list.size());
		return list.toArray(array);
	}

	/**
	 * Static convenience method to replace strings within a List
	 * 
	 * @param conditions the strings to process
	 * @param textReplacer the replacement rule
	 * @param splitStrings the patterns to split on
	 * @return the processed strings
	 */
	public static List<String> getReplacedStrings(List<String> conditions, TextReplacer textReplacer,
			List<String> splitStrings) {
		ArrayList<String> modifiedConditions = new ArrayList<String>();
		for (String condition : conditions) {
			modifiedConditions.add(getReplacedStrings(condition, splitStrings, textReplacer));
		}
		return modifiedConditions;
	}

	/**
	 * This method is used to recursively evaluate and replace portions of the passed in string based on the passed in
	 * splitStrings and the passed in replacement rule.
	 * 
	 * @param condition the string to process
	 * @param splitOn the patterns to split on
	 * @param textReplacer the replacement rule for the innermost pieces
	 * @return the processed string
	 */
	public static String getReplacedStrings(String condition, List<String> splitOn, TextReplacer textReplacer) {
		// The first entry is a regex used for splitting; with backslashes removed it becomes the
		// literal reinserted between pieces, e.g. "\\(" re-inserts "(".
		String[] conditionSplits = condition.split(splitOn.get(0));
		StringBuilder stringBuilder = new StringBuilder();
		String splitKey = splitOn.get(0).replace("\\", "");
		for (int index = 0; index < conditionSplits.length; index++) {
			String conditionSplit = conditionSplits[index];
			// Each piece is split again by the remaining patterns, and only the last level calls
			// the replacer.
			List<String> newSplitOn = splitOn.subList(1, splitOn.size());
			if (splitOn.size() > 1) {
				stringBuilder.append(getReplacedStrings(conditionSplit, newSplitOn, textReplacer));
			}
			else {
				stringBuilder.append(textReplacer.replaceText(conditionSplit));
			}
			// add the split key back to the string builder
			if (index < conditionSplits.length - 1) {
				stringBuilder.append(splitKey);
			}
		}
		// fix trailing characters: ensure the result ends like the original text
		if (splitKey.length() > 0) {
			char endCharacter = splitKey.charAt(0);
			int endCharacterCount = getConsecutiveEndCharacterCount(condition, endCharacter);
			// restore trailing split keys dropped by split
			while (getConsecutiveEndCharacterCount(stringBuilder.toString(), endCharacter) < endCharacterCount) {
				stringBuilder.append(splitKey);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Helper method to get the count of matching end characters (i.e. count ) chars at the end of EX: ()))
	 * 
	 * @param string the string to inspect
	 * @param character the character to count
	 * @return the number of consecutive trailing occurrences of the character
	 */
	private static int getConsecutiveEndCharacterCount(String string, char character) {
		int count = 0;
		// Counts from the end and stops at the first different character, so "a))" gives 2 for
		// ')'.
		for (int index = string.length() - 1; index > -1; index--) {
			if (string.charAt(index) != character) {
				return count;
			}
			count++;
		}
		return count;
	}

	/**
	 * This method is used to extract all quantifiers from the populated test information.
	 * 
	 * @param functionName the name of the function to get quantifiers from the test information
	 * @param parameterClasses the parameter signature of the method in question
	 * 
	 * @return the list of quantifiers matching the method located within the test information.
	 */
	private List<UniversalQuantifier> getUniversalQuantifiers(String functionName, Class[] parameterClasses) {
		FuncTest funcTest = this.getFuncTest(functionName, parameterClasses);
		// No matching function or no nested scopes gives an empty list.
		if (funcTest == null || funcTest.getNestedScopes() == null) {
			return new ArrayList<UniversalQuantifier>();
		}
		List<Scope> scopes = funcTest.getNestedScopes();
		List<UniversalQuantifier> quantifiers = new ArrayList<UniversalQuantifier>();
		if (scopes != null) {
			for (Scope scope : scopes) {
				if (scope instanceof UniversalQuantifier) {
					quantifiers.add((UniversalQuantifier) scope);
				}
			}
			// Each quantifier's nested ones follow it, in the depth-first order that the generated
			// test counts them in.
			for (int index = 0; index < quantifiers.size(); index++) {
				quantifiers.addAll(index + 1, quantifiers.get(index).getNestedQuantifiers());
			}
		}
		return quantifiers;
	}

	/**
	 * This method is used to get the FuncTest information block from test information.
	 * 
	 * @param functionName the name of the method
	 * @param parameterClasses the parameter signature of the method in question.
	 * 
	 * @return the func test representation of the requested method
	 */
	private FuncTest getFuncTest(String functionName, Class[] parameterClasses) {
		for (FuncTest funcTest : testInformation.getFuncTests()) {
			// ensure name matching works preliminarily
			if (funcTest.getFunName().equals(functionName)) {
				// now check the parameter string to ensure matching
				List<Parameter> parameters = funcTest.getParameters();
				if (isParameterMatch(parameters, parameterClasses)) {
					return funcTest;
				}
			}
		}
		return null;
	}

	/**
	 * This method is used to verify that the requested parameter type signature matches the passed in test parameter
	 * declarations
	 * 
	 * @param parameters the original test parameter signature
	 * @param parameterClasses the requested parameter signature to match
	 * @return true if both signatures match
	 */
	private boolean isParameterMatch(List<Parameter> parameters, Class[] parameterClasses) {
		// sanity check
		if (parameters.size() != parameterClasses.length) {
			return false;
		}
		for (int index = 0; index < parameterClasses.length; index++) {
			// Classes are compared by identity, so a subclass or boxed type does not match.
			if (parameterClasses[index] != parameters.get(index).getType().getRepresentedClass()) {
				return false;
			}
		}
		return true;
	}
}
