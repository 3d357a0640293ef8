/*
 * Generates the Java source text of a test for one procedure: it declares sample test points for
 * each parameter, loops over every index combination of them, calls the procedure directly or
 * through reflection, and asserts each postcondition after the call. Nested universal and
 * existential quantifiers become loops, and if and iff scopes become guarded blocks. Every
 * postcondition string passes through one chain of text rewrites in getFormattedPostconditions,
 * which prefixes primed names and function names with fieldAccess, renames parameters to param_i,
 * and turns dotted chains through non-public fields into getFieldValue calls. The mutable indent
 * field is shared by all emitters; each nested block adds four spaces and removes them on exit, so
 * emitters must stay balanced. Setters for fieldAccess, assertCall, setUp, old, clazz and
 * hasReturn must be called before generateFuncTests, because the text is built from them at that
 * point.
 */
package test.generation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import parsetype.Bool;
import parsetype.Char;
import parsetype.Doub;
import parsetype.Int;
import parsetype.Obj;
import parsetype.Type;

import quantifier.QuantifierType;
import quantifier.UniversalQuantifier;

import support.IfStatement;
import support.JavaTestUtility;
import support.Scope;
import support.reflection.ReflexiveSupport;

import symbol.table.generator.Accessor;
import symbol.table.generator.Function;
import symbol.table.generator.Member;

import test.generation.primitive.JavaPrimitiveGenerator;

/**
 * Acts as the top-level Scope of a test: its own postconditions are asserted after each call, and
 * its nested scopes supply the quantifier and conditional blocks.
 */
public class FuncTest extends Scope
{
    // Procedure under test
    private String funName;
    //Defining indent
    private String indent;
    // Return type
    private Type returnType;
    // List of parameters
    private List<Parameter> parameters;
    // List of preconditions
    private List<String> preConds = new ArrayList<>();
    // Assertion method call
    private String assertCall;
    // Set of primed variables
    private Set<String> primes = new HashSet<>();
    // Flag for having return statement
    private boolean hasReturn;
    // Name of an object in which a method is called (i.e. dot operator)
    private String fieldAccess;
    // A constructor's test, named after its class, builds the object under test
    private boolean constructor;

    /**
     * Maps variable names to members; getOldDeclarations reads the type of each old variable from
     * it and skips any name it lacks.
     */
    private HashMap<String, Member> symTable;
    /**
     * Maps function names to their definitions; funName must be a key for getMethodCall, which
     * reads its accessor, while the parameter replacer uses its parameter list and the access
     * replacer its key set.
     */
    private HashMap<String, Function> funTable;
    /**
     * Names of variables whose pre-call values are copied into same-named locals before the test
     * loop, so an unprimed field name left in a postcondition refers to that copy.
     */
    private Set<String> old;
    //Constructor call
    private String setUp;

    //Replace text to add method call Access
    private TextReplacer accessTextReplacer;
    /**
     * Renames parameter ids in postcondition text to the generated param_i variables.
     */
    private TextReplacer parameterTextReplacer;

    /**
     * Class under test, set through setClass; it decides whether a field is read directly or
     * through getFieldValue, and it is the starting class when dotted names are resolved.
     */
    private Class clazz;

    private Class[] parameterClasses;

    public FuncTest(String  funName, List<Parameter> parameters, Type returnType, HashMap<String, Member> symTable, HashMap<String, Function> funTable)
    {
        // With no name given, the test is a constructor's and the name of the return type's
        // represented class is used, so returnType must not be null in that case.
        constructor = funName == null;
        if(funName == null)
        {
            this.funName = returnType.getRepresentedClass().getName();
        }
        else
        {
            this.funName = funName;
        }
        this.returnType = returnType;
        this.parameters = parameters;
        // Base indent of six spaces until setIndentLevel replaces it.
        indent = "      ";
        assertCall = "";
        hasReturn = false;
        fieldAccess = "";
        setUp = "";
        this.symTable = symTable;
        this.funTable = funTable;
        old = new HashSet<>();
        // Both replacers are anonymous inner classes that read fieldAccess, funName and funTable
        // each time they run, so a later setFieldAccess still affects them.
        accessTextReplacer = getMethodAccessTextReplacer();
        parameterTextReplacer = getParameterTextReplacer();
        parameterClasses = new Class[parameters.size()];
        for(int i = 0; i < parameters.size(); i ++)
        {
            parameterClasses[i] = parameters.get(i).getType().getRepresentedClass();
        }
    }

    public void setAssertCall(String asCall)
    {
        assertCall = asCall;
    }

    public void setFieldAccess(String access)
    {
        fieldAccess = access;
    }

    public void setSetUp(String su)
    {
        setUp = su;
    }

    /**
     * Sets the base level to n spaces; nested blocks add four more each and remove them on exit.
     */
    public void setIndentLevel(int n)
    {
        indent = "";
        for(int i=0; i < n; i++)
            indent = indent + " ";
    }

    public String getFunName()
    {
        return funName;
    }

    public List<Parameter> getParameters() { return parameters; }

    /**
     * Returns the live list; its contents are passed to JavaPrimitiveGenerator when sample
     * primitive values are chosen.
     */
    public List<String> getPreConditions()
    {
        return preConds;
    }

    public void setHasRet(boolean b)
    {
        hasReturn = b;
    }

    public void addPrime(String primeExp)
    {
        primes.add(primeExp);
    }

    /**
     * Returns the type of the first parameter whose id equals str, or null when none matches.
     */
    @Override
    public Type getParameterType(String str)
    {
        for(Parameter parameter : parameters)
        {
            if(parameter.getId().equals(str))
                return parameter.getType();
        }
        return null;
    }

    public void setClass(Class clazz)
    {
        this.clazz = clazz;
    }

    public void setPreConditions(List<String> preConditions) {
        this.preConds = preConditions;
    }

    public Set<String> getOld()
    {
        return this.old;
    }

    public void setOld(Set<String> old)
    {
        this.old = old;
    }
    /**
     * Formats this scope's own postconditions once, before genTests reads them back; nested scopes
     * are formatted later, as each is emitted. The order of the output is: declarations, then
     * parameterClasses and value lists only when nested scopes exist, then the loop.
     */
    protected String generateFuncTests()
    {
        String test = "";
        setPostconditions(getFormattedPostconditions(getPostconditions()));

        test +=  getDeclarations();

        // generate declaration for universally quantified variables
        if (!getNestedScopes().isEmpty()) {
            // parameterClasses must be declared here because every generated getUniversalValues
            // call passes it.
            test += getParameterClassesDeclaration();
            // The top-level universal quantifiers are wrapped in a synthetic global-scope
            // quantifier so that the list-based declaration overload walks them as its children
            // and indexes them from 0 in their order, as getUniversalValues counts them.
            UniversalQuantifier universalQuantifier = new UniversalQuantifier(QuantifierType.GLOBAL_SCOPE);
            // Only universal-quantifier scopes get value lists; if-statement scopes need none.
            for (Scope scope : getNestedScopes()) {
                if (scope instanceof UniversalQuantifier) {
                    universalQuantifier.addNestedScope(scope);
                }
            }
            test += getUniversalQuantifierDeclarations(universalQuantifier);
        }

        test += genTests();

        return test;
    }

    /**
     * Declares testPoints_level, the array of sample values for one parameter. Objects are fetched
     * when the test runs; primitive samples are chosen now from the preconditions and written as
     * literals, so values 1, 2 and 3 for an int parameter give int[] testPoints_0 = {1, 2, 3};.
     */
    private String getTestPointsDeclaration(Parameter parameter, int level) {
        String declaration = indent + getName(parameter.getType().getRepresentedClass()) + "[] testPoints_" + level + " = ";
        if (parameter.getType() instanceof Obj) {
            declaration += "javaTestUtility.getSampleObjects(" + getName(parameter.getType().getRepresentedClass()) + ".class);\n";
        } else {
            Object[] primValues = JavaPrimitiveGenerator.getSamplePrimitiveValues(parameter, preConds);
            declaration += "{";
            for (int i=0; i<primValues.length; i++) {
                declaration += getLiteral(primValues[i]);
                if (primValues.length > 1 && i < primValues.length - 1) {
                    declaration += ", ";
                }
            }
            declaration += "};\n";
        }
        return declaration;
    }

    private int getParameterListLength(Parameter parameter) {
        if (parameter.getType() instanceof Bool) {
            return 2;
        }
        return 5;
    }

    /**
     * Emits the test loop. Each row of combinations holds one index per parameter, so iteration k
     * assigns param_i = testPoints_i[combinations[k][i]], then makes the call, asserts this
     * scope's postconditions, emits the nested scope blocks and ends with the setUp statement.
     */
    private String genTests()
    {
        String tests = "";

        // generate declaration for parameters' value in correct format
        for (int i=0; i<parameters.size(); i++) {
            tests += indent + getName(parameters.get(i).getType().getRepresentedClass()) + " " + "param_" + i + ";\n";
        }

        // generate tests for each parameter possibilities
        tests += "\n";
        // testComboIndex is declared by getDeclarations, outside the loop.
        tests += indent + "for(testComboIndex = 0; testComboIndex < combinations.length; testComboIndex++)\n";
        tests += indent + "{\n";
        // The body is four spaces deeper; the same four are cut before the closing brace, so every
        // nested emitter must leave indent as it found it.
        indent += "    ";

        for (int i=0; i<parameters.size(); i++) {
            tests += indent + "param_" + i + " = " + "testPoints_" + i + "[combinations[testComboIndex][" + Integer.toString(i) + "]];\n";

        }

        tests += "\n";
        // hasReturn decides whether the result is stored in ret, which getDeclarations declared
        // under the same flag.
        tests += getMethodCall(indent, hasReturn) + "\n";
        for(String pcString : getPostconditions())
        {
            tests = tests + indent + "" + assertCall + "(" + pcString + ");\n";
        }
        if (!getNestedScopes().isEmpty()) {
            tests += "\n";
        }
        for (Scope scope : getNestedScopes()) {
            tests += getScopesTests(scope);
        }
        // setUp closes each iteration, so it runs before the next combination's call.
        tests = tests + indent + setUp+";\n";

        //leaving tests braces
        indent = indent.substring(0, indent.length() - 4);
        tests += indent + "}\n";
        return tests;
    }

    /**
     * Builds everything declared before the loop: old-value copies, the loop counter, ret when
     * hasReturn is set, one testPoints array per parameter in parameter order, and the
     * combinations table sized from their lengths.
     */
    private String getDeclarations() {
        String decl = getOldDeclarations();
        if (!decl.isEmpty()) {
            decl += "\n";
        }
        decl += indent + "int testComboIndex;\n";
        if(hasReturn)
        {
            // ret takes the wrapper type, the same type the reflective branch of getMethodCall
            // casts its result to.
            decl += "\n" + indent + getObjectType(returnType) + " ret;";
        }
        decl += "\n";
        for(int i = 0; i < parameters.size(); i++) {
            decl += getTestPointsDeclaration(parameters.get(i), i);
        }
        decl += getCombinationsDeclaration() + "\n";
        decl += "\n";
        return decl;
    }

    /**
     * Maps primitive types to their wrapper names. Other types, including Bool, use their Java
     * name.
     */
    private String getObjectType(Type type) {
        if (type instanceof Int) {
            return "Integer";
        } else if (type instanceof Doub) {
            return "Double";
        } else if (type instanceof Char) {
            return "Character";
        } else {
            return getName(type.getRepresentedClass());
        }
    }

    /**
     * For example, two parameters give CombinationSupport.getCombinations(testPoints_0.length,
     * testPoints_1.length); with no parameters the call has no arguments.
     */
    private String getCombinationsDeclaration() {
        String declaration = indent + "int[][] combinations = CombinationSupport.getCombinations(";
        for (int i=0; i<parameters.size(); i++) {
            if (i > 0) {
                declaration += ", ";
            }
            declaration = declaration + "testPoints_" + i + ".length";
        }
        declaration += ");";
        return declaration;
    }

    /**
     * For each old name known to symTable, declares a local of that field's type holding the
     * object's value before the call. Names missing from symTable are skipped, and the
     * declarations follow the set's iteration order.
     */
    private String getOldDeclarations()
    {
        String s = "";
        for(String varName : old)
        {
            if(symTable.containsKey(varName))
            {
                Type t = symTable.get(varName).getType();
                s += indent + getName(t.getRepresentedClass()) + " " + varName + " = ";
                // A public field of clazz is read directly; otherwise a cast getFieldValue call is
                // emitted. The object is named testObj here, not fieldAccess.
                if (ReflexiveSupport.isPublicField(clazz, varName)) {
                    s += "testObj." + varName + ";\n";
                } else {
                    s += "(" + getName(t.getRepresentedClass()) + ")" + "getFieldValue(testObj, " + "\"" + varName+ "\");\n";
                }

            }
        }
        return s;
    }

    /**
     * Public members are called directly; any other accessor goes through getMethodValue with
     * arrays of the argument values and their classes. Arguments are always param_0 onward, in
     * parameter order.
     */
    private String getMethodCall(String ind, boolean ret)
    {
        String methodCall = "";
        Member member = funTable.get(funName);
        if (member.getAccessor() == Accessor.PUBLIC) {
            methodCall = methodCall + ind;
            if (ret) {
                methodCall += "ret = ";
            }
            // A constructor's result replaces the object that fieldAccess names.
            methodCall += constructor ? fieldAccess.substring(0, fieldAccess.length() - 1) + " = new " : fieldAccess;
            methodCall += funName + "(";
            for(int i = 0; i<parameters.size(); i++)
            {
                methodCall = methodCall + "param_" + Integer.toString(i);
                if(i != parameters.size()-1)
                    methodCall = methodCall + ", ";
            }
            methodCall += ");\n";
        } else {
            // This branch indents with the indent field rather than ind; genTests passes indent,
            // so both agree there.
            methodCall += indent + "Object[] paramValues = {";

            for(int i = 0; i<parameters.size(); i++)
            {
                methodCall = methodCall + "param_" + Integer.toString(i);
                if(i != parameters.size()-1)
                    methodCall = methodCall + ", ";
            }
            methodCall += "};\n";
            methodCall += indent + "Class[] paramClasses = {";
            for(int i = 0; i<parameters.size(); i++)
            {
                methodCall = methodCall + getName(parameters.get(i).getType().getRepresentedClass()) + ".class";
                if(i != parameters.size()-1)
                    methodCall = methodCall + ", ";
            }
            methodCall += "};\n\n";
            if (ret) {
                // The result is cast to the same wrapper type that ret was declared with in
                // getDeclarations.
                methodCall += indent + "ret = " +  "(" + getObjectType(returnType) + ")";
            } else {
                methodCall += indent;
            }
            methodCall += "getMethodValue(testObj, \"" + funName + "\", paramValues, paramClasses);\n";
        }
        return methodCall;
    }

    // Replaces parameter names in a condition with the generated param_ variables
    public TextReplacer getParameterTextReplacer()
    {
        return new TextReplacer() {
            @Override
            public String replaceText(String oldText) {
                // The ids come in source order, so the cursor pos walks the builder and each id is
                // written over the next alphanumeric run. Example: a + b > 0 with parameters a and
                // b splits into a, two empties, b, two empties and 0; a becomes param_0 at 0 and
                // pos moves to 7, b is found at 10 and replaced, and 0 is rewritten as itself at
                // 20, giving param_0 + param_1 > 0.
                List<String> ids = getIds(oldText);
                StringBuilder oldTextBuilder = new StringBuilder(oldText);
                int pos = 0;
                if(funTable.containsKey(funName))
                {
                    List<Parameter> parameters = funTable.get(funName).getParameters(); //finds parameters using function name
                    for(String id : ids)
                    {
                        String newId = id;
                        for(int i = 0; i < parameters.size(); i++) { //if the id is found within the parameter
                            if (id.equals(parameters.get(i).getId())) {
                                newId = "param_" + i;
                                // Setting i to the size ends the search at the first match.
                                i = parameters.size();
                            } else if (id.startsWith(parameters.get(i).getId() + ".")) {
                                newId = "param_" + i + id.substring(id.indexOf('.'));
                                i = parameters.size();
                            }
                        }
                        // Ids that are empty or start with another character are not written, but
                        // the cursor still advances by their length.
                        if(!id.isEmpty() && (Character.isAlphabetic(id.charAt(0)) || Character.isDigit(id.charAt(0)))) { //if the id string starts alphanumeric, replace the id with new id
                            while(pos < oldTextBuilder.length() && (!Character.isDigit(oldTextBuilder.charAt(pos)) && !Character.isAlphabetic(oldTextBuilder.charAt(pos)))) { // skipping non-alphanumeric characters
                                pos++;
                            }
                            oldTextBuilder.replace(pos, pos + id.length(), newId);
                        }
                        pos += newId.length();
                    }
                }
                if(oldTextBuilder.toString().isEmpty())
                {
                    return oldText;
                }
                return oldTextBuilder.toString();
            }
        };
    }

    public Type getReturnType()
    {
        return returnType;
    }

    /**
     * Prefixes a piece with fieldAccess only when it equals a function name in funTable exactly,
     * so size becomes testObj.size when fieldAccess is testObj.
     */
    private  TextReplacer getMethodAccessTextReplacer()
    {
        return new TextReplacer() {
            @Override
            public String replaceText(String oldText) {

                Set<String> funNames = funTable.keySet();
                if(funNames.contains(oldText))
                {
                    return fieldAccess + oldText;
                }
                return oldText;
            }
        };
    }

    /**
     * Turns every operator into a space and splits on single spaces, so runs of spaces yield empty
     * strings that the parameter replacer steps over.
     */
    private List<String> getIds(String oldText)
    {
        List<String> strings = new ArrayList<>();
        for(String operator : getOperators())
        {
            oldText = oldText.replace(operator, " ");
        }
        for(String str : oldText.split(" "))
        {
            strings.add(str);
        }
        return strings;
    }

    /**
     * Splits each condition on s and rewrites every token that still holds a prime quote:
     * fieldAccess goes in front of the name the quote follows, and the first quote is dropped. One
     * output string is produced per input condition, rejoined with s.
     */
    private List<String> addVariableFieldAccess(List<String> ids, String s)
    {
        String[] orig = null;
        String newPc = "";
        ArrayList<String> preConds = new ArrayList<>();
        String oldS = s;
        for(String cond : ids)
        {

                s = oldS;
                String[] conds = cond.split(s);
                if (s.equals("_")) {
                    if (conds.length == 4) {
                        orig = conds;
                        conds = conds[3].split(" ");
                        s = " ";
                    }
                }
                for (int i = 0; i < conds.length; i++) {
                    // Example with fieldAccess obj.: for a+x' the scan back from x stops on + at
                    // 1, so obj. is inserted after it, giving a+obj.x. For x' or (x' the scan
                    // reaches 0, because the first character is never tested, and the
                    // parenthesis-stripped name is prefixed instead, giving obj.x or (obj.x.
                    if (needsFieldAccess(conds[i], fieldAccess)) {
                        String[] temp = conds[i].split("'");
                        int pos = temp[0].length() - 1;
                        while (pos > 0 && Character.isLetter(temp[0].charAt(pos))) {
                            pos--;
                        }
                        if (pos == 0) {
                            String temp2 = conds[i].replaceAll("\\(", "");
                            temp2 = temp2.replace(")", "");
                            conds[i] = conds[i].replace(temp2, fieldAccess + temp2).replaceFirst("'", "");
                        } else {
                            conds[i] = conds[i].substring(0, pos + 1) + fieldAccess + conds[i].substring(pos + 1, conds[i].length());
                            conds[i] = conds[i].replaceFirst("'", "");
                        }
                    }
                    newPc = newPc + conds[i];
                    if (i < conds.length - 1)
                        newPc = newPc + s;
                }
                if(oldS.equals("_"))
                {
                    if(orig != null && orig.length == 4) {
                        newPc = orig[0] + "_" + orig[1] + "_" + orig[2] + "_" + newPc;
                    }
                }
                preConds.add(newPc);
                newPc = "";
        }
        return preConds;
    }

    /**
     * Rewrites each space-separated word that contains a dot and passes other words through
     * unchanged.
     */
    private List<String> addReflexiveSupport(List<String> conditions) throws NoSuchFieldException,NoSuchMethodException {
        List<String> returnConds = new ArrayList<>();
        for(String condition : conditions) {
            String[] conditionArray = condition.split(" ");
            String nonAlphaNumStartCharacters;
            String nonAlphaNumEndCharacters;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < conditionArray.length; i++) {
                String word = conditionArray[i];
                String[] wordArray = word.split("\\.");
                if (wordArray.length > 1) {
                    nonAlphaNumStartCharacters = getNonAlphaStartCharacters(word);
                    nonAlphaNumEndCharacters = getNonAlphaEndCharacters(word);
                    // Leading and trailing non-alphanumeric characters are cut and later
                    // reattached, so (testObj.count) is resolved as testObj.count inside its
                    // parentheses.
                    word = word.substring(nonAlphaNumStartCharacters.length(), word.length() - nonAlphaNumEndCharacters.length());
                    wordArray = word.split("\\.");
                    // The part before the first dot seeds the accumulated expression, and the rest
                    // of the chain is resolved against its class: a field's type for the old value
                    // of a field, otherwise clazz.
                    Class seedClass = isField(clazz, wordArray[0]) ? ReflexiveSupport.getField(clazz, wordArray[0]).getType() : clazz;
                    stringBuilder.append(nonAlphaNumStartCharacters + addReflexiveSupport(word.substring(wordArray[0].length() + 1), wordArray[0], seedClass) + nonAlphaNumEndCharacters);
                } else {
                    stringBuilder.append(conditionArray[i]);
                }
                if (i < conditionArray.length - 1) {
                    stringBuilder.append(" ");
                }
            }
            returnConds.add(stringBuilder.toString());
        }
        return returnConds;
    }

    /**
     * Walks a dotted chain one segment at a time, building the expression in recConditions.
     * Example: testObj.secret, where clazz has a non-public int field secret, becomes ((int)
     * getFieldValue(testObj, "secret")).
     */
    private String addReflexiveSupport(String word, String recConditions, Class checkedClass) throws NoSuchFieldException, NoSuchMethodException {
        String[] wordArray = word.split("\\.");
        String wordToCheck;
        if (wordArray.length > 1) {
            wordToCheck = wordArray[0];
        } else {
            wordToCheck = word;
        }
        if (isField(checkedClass, wordToCheck)) {
            recConditions = addReflexiveFieldSupport(wordToCheck, recConditions, checkedClass);
            if (wordArray.length > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < wordArray.length; i++) {
                    stringBuilder.append(wordArray[i]);
                    if (i < wordArray.length - 1) {
                        stringBuilder.append(".");
                    }
                }
                // Later segments are looked up on the field's type.
                return addReflexiveSupport(stringBuilder.toString(), recConditions, ReflexiveSupport.getField(checkedClass, wordToCheck).getType());
            } else {
                return recConditions;
            }
        } else {
            if (recConditions.isEmpty()) {
                recConditions = word;
            } else {
                recConditions = recConditions + "." + word;
            }
            return recConditions;
        }
    }

    /**
     * Each non-public hop wraps the expression built so far as the target of getFieldValue, so a
     * chain of them nests one call inside the next, and the cast names the field's type. The
     * lookup ignores spaces, !, and parentheses, but the output keeps currentWord as written.
     */
    private String addReflexiveFieldSupport(String currentWord, String recConditions, Class clazz) throws NoSuchFieldException {
        if (isField(clazz, currentWord)) {
            String currentWordToCompare = currentWord.replace(" ", "").replace("!", "").replace("(", "").replace(")", "");
            boolean isPublic = ReflexiveSupport.isPublicField(clazz, currentWordToCompare);
            clazz = ReflexiveSupport.getField(clazz, currentWordToCompare).getType();
            if (isPublic) {
                if (recConditions.isEmpty()) {
                    recConditions = currentWord;
                } else {
                    recConditions = recConditions + "." + currentWord;
                }
                } else {
                recConditions = "((" + getName(clazz) + ")" + " getFieldValue" + "(" + recConditions + ", \"" + currentWord + "\"))";
            }
        }
        return recConditions;
    }

    private String addReflexiveFunctionSupport(String currentWord, String recConditions, Class clazz) throws NoSuchMethodException {
        Class[] parameterClasses = null;
        if (isMethod(clazz, currentWord, parameterClasses)) {
            boolean isPublic = ReflexiveSupport.isPublicMethod(clazz, currentWord, parameterClasses);
            clazz = ReflexiveSupport.getMethod(clazz, currentWord, parameterClasses).getReturnType();
            if (!isPublic) {
                return "((" + getName(clazz) + ")" + " getMethodValue" + "(" + getName(clazz) + ", \"" + currentWord + "\", " + "parameterClasses))";
            } else {
                if (recConditions.isEmpty()) {
                    recConditions = currentWord;
                } else {
                    recConditions = recConditions + "." + currentWord;
                }
            }
        }
        return null;
    }

    /**
     * A token needs the prefix only if it contains a quote outside a char literal such as 'b'. If
     * it begins with letters, it is exempt when that leading part plus one character already
     * contains fieldAccess; a token that starts with a non-letter always needs the prefix.
     */
    private boolean needsFieldAccess(String cond, String fieldAccess)
    {
        boolean needFieldAccess = false;
        if(cond.replaceAll("'(\\\\.|[^\\\\'])'", "").contains("'"))
        {
            int pos = 0;
            while(pos < cond.length() && Character.isLetter(cond.charAt(pos)))
            {
                pos++;
            }
            if(pos> 0)
            {
                if(cond.substring(0,pos+1).contains(fieldAccess))
                    needFieldAccess = false;
                else
                    needFieldAccess = true;
            }
            else
            {
                needFieldAccess = true;
            }
        }
        return needFieldAccess;
    }

    /**
     * Operators are replaced in list order, so a shorter operator listed before a longer one that
     * contains it, such as < before <=, is replaced first.
     */
    private List<String> getOperators()
    {
        ArrayList<String> operator = new ArrayList<>();
        operator.add("&&");
        operator.add("||");
        operator.add("==");
        operator.add("<");
        operator.add(">");
        operator.add("!=");
        operator.add("<=");
        operator.add(">=");
        operator.add("+");
        operator.add("-");
        operator.add("*");
        operator.add("/");
        operator.add("!");
        return operator;
    }

    /**
     * provides formatted postcondition assertions
     * @param nestedScope
     * @return
     */
    private String getScopesTests(Scope nestedScope)
    {
        // Each scope is formatted just before it is emitted; a nested FuncTest emits nothing, and
        // any other kind of scope throws UnsupportedOperationException.
        formatPostconditions(nestedScope);

        if(nestedScope instanceof UniversalQuantifier)
            return getUniversalQuantifierTest((UniversalQuantifier)nestedScope);
        if(nestedScope instanceof IfStatement)
            return getIfStatementTest((IfStatement)nestedScope);
        if (nestedScope instanceof FuncTest) {
            return "";
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Sets formatted postcondition assertions for this scope and its nested scopes
     *
     * @param postconditionScope Postconditions to format
     */
    private void formatPostconditions(Scope postconditionScope)
    {
        if(postconditionScope == null)
            return;

        // The scope's own list, an if's guard, and its then and else lists each go through
        // getFormattedPostconditions, and then nested scopes are handled recursively.
        List<String> originalPostconditions = postconditionScope.getPostconditions();
        originalPostconditions = getFormattedPostconditions(originalPostconditions);
        postconditionScope.setPostconditions(originalPostconditions);

        if(postconditionScope instanceof IfStatement)
        {
            IfStatement ifStatement = (IfStatement) postconditionScope;
            List<String> guard = new ArrayList<>();
            guard.add(ifStatement.getGuard());
            guard = getFormattedPostconditions(guard);
            // A null guard is dropped by the null filter, so the list comes back empty and the
            // guard stays null, which getIfStatementTest reads as an iff.
            if (guard.size() == 0) {
                ifStatement.setGuard(null);
            } else {
                ifStatement.setGuard(guard.get(0));
            }
            List<String> thenPostconditions = ifStatement.getThenConditions().getPostconditions();
            thenPostconditions = getFormattedPostconditions(thenPostconditions);
            ifStatement.getThenConditions().setPostconditions(thenPostconditions);
            List<String> elsePostconditions = ifStatement.getElseConditions().getPostconditions();
            elsePostconditions = getFormattedPostconditions(elsePostconditions);
            ifStatement.getElseConditions().setPostconditions(elsePostconditions);
        }

        if(postconditionScope.getNestedScopes() != null) {
            for(Scope scope : postconditionScope.getNestedScopes()) {
                formatPostconditions(scope);
            }
        }
    }

    /**
     * Loops over the list named after the bound variable plus s, which
     * getUniversalQuantifierDeclarations declares. For a universal quantifier each postcondition
     * is asserted on every value; for EXISTS a flag named after the id plus Found is ORed with the
     * body on each value and asserted once after the loop.
     */
    private String getUniversalQuantifierTest(UniversalQuantifier nestedScope)
    {
        String intermediateTest;
        Parameter parameter = nestedScope.getParameter();
        // exists holds when its body holds for at least one of the values.
        boolean exists = nestedScope.getQuantifierType() == QuantifierType.EXISTS;
        String found = parameter.getId() + "Found";
        intermediateTest = exists ? indent + "boolean " + found + " = false;\n" : "";
        intermediateTest += indent + "for(" + getName(parameter.getType().getRepresentedClass()) + " " + parameter.getId() + " : " + parameter.getId() + "s)\n";
        List<String> postconditions = nestedScope.getPostconditions();
        intermediateTest += indent + "{\n";
        indent += "    ";

        if(exists)
        {
            // For example, id x with postconditions x > 0 and x < 5 gives xFound = xFound || (x >
            // 0) && (x < 5); since && binds tighter, the flag becomes true once both hold for some
            // value. An empty body counts as true.
            intermediateTest += indent + found + " = " + found + " || " + (postconditions.isEmpty() ? "true" : "(" + String.join(") && (", postconditions) + ")") + ";\n";
        }
        else
        {
            for(String postcondition : postconditions)
            {
                intermediateTest = intermediateTest + indent + "" + assertCall + "(" + postcondition + ");\n";
            }
        }

        if(nestedScope.getNestedScopes() != null) {
            for(Scope scope : nestedScope.getNestedScopes()) {
                intermediateTest += getScopesTests(scope);
            }
        }
        indent = indent.substring(0, indent.length() - 4);

        intermediateTest += indent + "}\n";
        if(exists)
        {
            intermediateTest += indent + assertCall + "(" + found + ");\n";
        }

        return intermediateTest;
    }

    /**
     * A null guard selects the iff form. Otherwise an if and else pair asserts the then conditions
     * and their nested scopes in the first branch, and the else conditions and theirs in the
     * second.
     */
    private String getIfStatementTest(IfStatement nestedScope)
    {
        StringBuilder intermediateTest = new StringBuilder();
        if(nestedScope.getGuard() == null) { // IFF
            return getIFFStatementTest(nestedScope);
        } else { // IF Statement
            intermediateTest.append(indent + "if(" + nestedScope.getGuard() + ")\n");
            intermediateTest.append(indent + "{\n");
            indent += "    ";
            intermediateTest.append(getConditionalAssertions(nestedScope.getThenConditions()));
            if (nestedScope.getThenConditions().getNestedScopes() != null) {
                for (Scope scope : nestedScope.getThenConditions().getNestedScopes()) {
                    intermediateTest.append(getScopesTests(scope));
                }
            }
            indent = indent.substring(0, indent.length() - 4);
            intermediateTest.append(indent + "}\n");
            intermediateTest.append(indent + "else\n");
            intermediateTest.append(indent + "{\n");
            indent += "    ";
            intermediateTest.append(getConditionalAssertions(nestedScope.getElseConditions()));
            if (nestedScope.getElseConditions().getNestedScopes() != null) {
                for (Scope scope : nestedScope.getElseConditions().getNestedScopes()) {
                    intermediateTest.append(getScopesTests(scope));
                }
            }
            indent = indent.substring(0, indent.length() - 4);
            intermediateTest.append(indent + "}\n");
        }

        return intermediateTest.toString();
    }

    /**
     * Writes one assertCall line per postcondition at the current indent; nested scopes are left
     * to the caller.
     */
    private String getConditionalAssertions(Scope scope) {
        StringBuilder intermediateTest = new StringBuilder();
        for (String postCondition : scope.getPostconditions()) {
            intermediateTest.append(indent + assertCall + "(" + postCondition + ");\n");
        }
        return intermediateTest.toString();
    }

    /**
     * Emits two guarded blocks. The first asserts the else conditions when all of the then
     * conditions hold; the second asserts that the else conditions do not all hold when the then
     * conditions do not all hold. Nested scopes are not expanded here, and only a warning is
     * printed.
     */
    private String getIFFStatementTest(IfStatement nestedScope) {
        StringBuilder intermediateTest = new StringBuilder();
        List<String> thenConditions = nestedScope.getThenConditions().getPostconditions();
        List<String> elseConditions = nestedScope.getElseConditions().getPostconditions();

        intermediateTest.append(indent + "if(");
        for (int i=0; i<thenConditions.size(); i++) {
            intermediateTest.append(thenConditions.get(i));
            if (i < thenConditions.size() - 1) {
                intermediateTest.append("&&");
            }
        }
        intermediateTest.append(")\n");
        intermediateTest.append(indent + "{\n");
        indent += "    ";
        intermediateTest.append(getConditionalAssertions(nestedScope.getElseConditions()));
        indent = indent.substring(0, indent.length() - 4);
        intermediateTest.append(indent + "}\n");

        intermediateTest.append(indent + "if(!(");
        for (int i=0; i<thenConditions.size(); i++) {
            intermediateTest.append(thenConditions.get(i));
            if (i < thenConditions.size() - 1) {
                intermediateTest.append("&&");
            }
        }
        intermediateTest.append("))\n");
        intermediateTest.append(indent + "{\n");
        indent += "    ";
        // The negation covers the whole joined else list, so else conditions a and b give
        // assertCall(!(a&&b));.
        intermediateTest.append(indent + assertCall + "(!(" + String.join("&&", elseConditions) + "));\n");
        indent = indent.substring(0, indent.length() - 4);
        intermediateTest.append(indent + "}\n");
        if (nestedScope.getNestedScopes() != null && !nestedScope.getNestedScopes().isEmpty()) {
            System.err.println("Cannot nest expressions within IFF");
        }
        return intermediateTest.toString();
    }

    /**
     * Runs the rewrites in a fixed order: nulls are removed from the given list itself, primed
     * names and then function names get fieldAccess, parameter names are renamed, and dotted
     * chains are made reflective. If the reflective step throws, the trace is printed and the list
     * from the step before is returned.
     */
    private List<String> getFormattedPostconditions(List<String> originalPostconditions) {
        List<String> delimiters = new ArrayList<>();
        delimiters.add("\\(");
        delimiters.add("\\)");
        delimiters.add(",");
        delimiters.add("\\[");
        delimiters.add("\\]");
        originalPostconditions.removeAll(Collections.singleton(null));
        // fixes variable's field access
        originalPostconditions = addVariableFieldAccess(originalPostconditions, " ");
        originalPostconditions = JavaTestUtility.getReplacedStrings(originalPostconditions, this.accessTextReplacer, delimiters);

        originalPostconditions = JavaTestUtility.getReplacedStrings(originalPostconditions, this.parameterTextReplacer, delimiters);
        try {
            originalPostconditions = addReflexiveSupport(originalPostconditions);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
        return originalPostconditions;
    }



    /**
     * Numbers quantifiers in preorder across the whole tree, so each getUniversalValues call gets
     * its own index. With top-level A holding B and C, followed by D, A is 0, B is 1, C is 2 and D
     * is 3, since D starts after A's count of 3.
     */
    private String getUniversalQuantifierDeclarations(UniversalQuantifier parentUniversalQuantifier)
    {
        if(parentUniversalQuantifier == null) {
            System.err.println("Unable to retrieve information about universal quantifiers");
            return "";
        }
        int currentQuantifierIndex = 0;
        StringBuilder intermediateDeclaration = new StringBuilder();
        for(UniversalQuantifier universalQuantifier: parentUniversalQuantifier.getNestedQuantifiers()){
            intermediateDeclaration.append(getUniversalQuantifierDeclarations(universalQuantifier, currentQuantifierIndex));
            currentQuantifierIndex += getNumberQuantifiers(universalQuantifier);
        }
        intermediateDeclaration.append("\n");

        return intermediateDeclaration.toString();
    }

    private String getUniversalQuantifierDeclarations(UniversalQuantifier universalQuantifier, int currentQuantifierIndex)
    {
        Parameter parameter = universalQuantifier.getParameter();
        String parameterName = parameter.getId();
        Type parameterType = parameter.getType();
        String intermediateDeclaration;
        intermediateDeclaration = indent + "List<"+ parameterType.getObjectClass().getName() + "> " + parameterName + "s = javaTestUtility.getUniversalValues(\"" + this.funName + "\", parameterClasses, " + currentQuantifierIndex + ");\n";
        if(universalQuantifier.getNestedQuantifiers() != null) {
            // The first nested quantifier follows its parent, and each next one follows the whole
            // subtree of the one before.
            currentQuantifierIndex++;
            for (UniversalQuantifier nestedUniversalQuantifier : universalQuantifier.getNestedQuantifiers()) {
                intermediateDeclaration = intermediateDeclaration + getUniversalQuantifierDeclarations(nestedUniversalQuantifier, currentQuantifierIndex);
                currentQuantifierIndex += getNumberQuantifiers(nestedUniversalQuantifier);
            }
        }
        return intermediateDeclaration;
    }

    /**
     * Counts a quantifier plus every quantifier below it, so A holding B and C gives 3.
     */
    private int getNumberQuantifiers(UniversalQuantifier universalQuantifier) {
        int numberOfQuantifiers = 1;
        if(universalQuantifier.getNestedQuantifiers() != null) {
            for (UniversalQuantifier nestedUniversalQuantifier : universalQuantifier.getNestedQuantifiers()) {
                numberOfQuantifiers += getNumberQuantifiers(nestedUniversalQuantifier);
            }
        }
        return numberOfQuantifiers;
    }

    /**
     * Builds "Class[] parameterClasses = {...};" of class literals, such as "int.class". The
     * trailing comma is cut, and an empty parameter list gives "{}".
     */
    private String getParameterClassesDeclaration() {
        StringBuilder intermediateString = new StringBuilder(indent);
        intermediateString.append("Class[] parameterClasses = {");
        for (Parameter parameter : getParameters()) {
            intermediateString.append(getName(parameter.getType().getRepresentedClass()) + ".class");
            intermediateString.append(",");
        }
        if (intermediateString.lastIndexOf(",") > -1) {
            return intermediateString.substring(0, intermediateString.lastIndexOf(",")) + "};\n";
        } else {
            return intermediateString + "};\n";
        }
    }

    /**
     * Array classes are written as the component name followed by "[]", because Class.getName for
     * an array is not valid source text; the canonical name writes a nested class with dots.
     */
    private String getName(Class clazz) {
        if (clazz.isArray()) {
            return clazz.getComponentType().getCanonicalName() + "[]";
        }
        return clazz.getCanonicalName();
    }

    /**
     * Writes a sample value as a Java literal: characters quoted, arrays in braces.
     */
    private String getLiteral(Object value) {
        // Printable ASCII from space to tilde is quoted, with quote and backslash escaped; any
        // other char is written as a cast of its code, so a newline gives (char) 10.
        if (value instanceof Character) {
            char character = (Character) value;
            return character >= ' ' && character <= '~' ? "'" + (character == '\'' || character == '\\' ? "\\" : "") + character + "'" : "(char) " + (int) character;
        }
        if (value instanceof Object[]) {
            List<String> literals = new ArrayList<>();
            for (Object element : (Object[]) value) {
                literals.add(getLiteral(element));
            }
            return "{" + String.join(", ", literals) + "}";
        }
        // Any other value uses String.valueOf, such as 2.5 or true.
        return String.valueOf(value);
    }

    /**
     * Spaces, !, and parentheses are stripped before the lookup, so !(flag) is checked as flag; a
     * NoSuchFieldException gives false.
     */
    private boolean isField(Class clazz, String currentWord) {
        currentWord = currentWord.replace(" ", "").replace("!", "").replace("(", "").replace(")", "");
        try {
            return ReflexiveSupport.getField(clazz, currentWord) != null;
        } catch (NoSuchFieldException ex) {
            return false;
        }
    }

    private boolean isMethod(Class clazz, String currentWord, Class[] parameterClasses) {
        currentWord = currentWord.replace(" ", "").replace("!", "").replace("(", "").replace(")", "");
        try {
            return ReflexiveSupport.getMethod(clazz, currentWord, parameterClasses) != null;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    /**
     * Returns the characters before the first letter or digit, such as !( for !(a.b; a string with
     * no letter or digit is returned whole.
     */
    private String getNonAlphaStartCharacters(String condition) {
        for (int i= 0; i < condition.length(); i++) {
            Character character = condition.charAt(i);
            if (Character.isAlphabetic(character) || Character.isDigit(character)) {
                return condition.substring(0, i);
            }
        }
        return condition;
    }

    /**
     * Mirrors the start scan from the right, so a.b)); gives ));.
     */
    private String getNonAlphaEndCharacters(String condition) {
        for (int i=condition.length() - 1; i>=0; i--) {
            Character character = condition.charAt(i);
            if (Character.isAlphabetic(character) || Character.isDigit(character)) {
                return condition.substring(i + 1);
            }
        }
        return condition;
    }
}
