/*
 * Walks the ANTLR tree built for one class's method specifications and turns each method's
 * preconditions and postconditions into condition strings stored in FuncTest objects, printing
 * type errors to standard error as it goes. verify() stores the symbol tables, the Validator and
 * the import list in fields, resolves the class under test, and then descends through program(),
 * function() and the expression rules. Each expression rule passes its condition text and Type
 * back up in a small return holder. Conditions land in whichever list and Scope the caller passes
 * down, so if-statements and quantifiers hang their own scopes under the method's FuncTest. The
 * postCond flag and the oldIds set are shared state that function() sets and resets around each
 * method, and getFuncTests() is read once the walk is done.
 */
package antlr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.RewriteEmptyStreamException;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

import parsetype.ArrayType;
import parsetype.Bool;
import parsetype.Char;
import parsetype.Doub;
import parsetype.ExceptionType;
import parsetype.Int;
import parsetype.LongType;
import parsetype.NullType;
import parsetype.Obj;
import parsetype.Type;
import parsetype.VoidType;

import quantifier.QuantifierType;
import quantifier.UniversalQuantifier;

import support.IfStatement;
import support.Scope;

import symbol.table.generator.Function;
import symbol.table.generator.Member;

import test.generation.FuncTest;
import test.generation.Parameter;

import validator.Validator;

/**
 * The TreeParser base supplies the node stream (input), lookahead through LA(), match() and the
 * shared recognizer state. The per-walk context lives in the instance fields below and every rule
 * reads it, so two walks on one instance share funcTests, postCond and oldIds.
 */
@SuppressWarnings("all")public class TestGenerator extends TreeParser {
    /**
     * Indexed by token type: tokenNames[82] is "ID", matching the ID constant below.
     * getErrorMessage() looks names up here, so the order of this array and the values of the
     * constants must change together.
     */
    public static final String[] tokenNames = new String[] { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "CHAR", "INT", "DOUB", "BOOL", "LONGDECL", "FUN", "VOID", "TRUE", "FALSE", "RETURN", "THROWS", "FORALL", "EXISTS", "NEW", "PUBLIC", "PROTECTED", "PRIVATE", "STATIC", "ABSTRACT", "IF", "IFF", "ELSE", "PROGRAM", "FUNCTION", "TYPES", "TYPE", "DECLS", "FUNCS", "DECL", "DECLLIST", "PARAMS", "RETTYPE", "BLOCK", "STMTS", "INVOKE", "ARGS", "ARGTYPES", "NEG", "PRECOND", "ARRAY", "FIELDS", "LBRACE", "RBRACE", "LBRACKET", "RBRACKET", "SEMI", "COLON", "COMMA", "QUOTE", "LPAREN", "RPAREN", "DOT", "AND", "OR", "EQ", "LT", "GT", "NE", "LE", "GE", "PLUS", "MINUS", "TIMES", "DIVIDE", "NOT", "ASSIGN", "CARET", "ESCAPE", "BITWISEAND", "BITWISEOR", "ANNOTATION", "DOLLARSIGN", "NUMBERSIGN", "QUESTION", "MOD", "PRIME", "NULL", "IMPORT", "ID", "WS", "CHARACTER", "INTEGER", "LONG", "DOUBLE", "STRING", "OBJ", "INLINECOMMMENT", "IGNORE", "Start", "PRE", "POST", "End" };
    public static final int EOF = -1;
    /**
     * CHAR..DOUB (4-6) and BOOL..LONGDECL (7-8) are tested as numeric ranges, together with VOID
     * and OBJ, when function() decides whether another parameter type follows, so the order of
     * these five constants matters.
     */
    public static final int CHAR = 4;
    public static final int INT = 5;
    public static final int DOUB = 6;
    /**
     * AND through DIVIDE (56-67) are exactly the twelve binary operator nodes. grouped() tests
     * this numeric range to decide which operands get brackets, so a new constant placed inside
     * the range would be bracketed too.
     */
    public static final int BOOL = 7;
    public static final int LONGDECL = 8;
    public static final int FUN = 9;
    public static final int VOID = 10;
    public static final int TRUE = 11;
    public static final int FALSE = 12;
    public static final int RETURN = 13;
    public static final int THROWS = 14;
    public static final int FORALL = 15;
    public static final int EXISTS = 16;
    public static final int NEW = 17;
    public static final int PUBLIC = 18;
    public static final int PROTECTED = 19;
    public static final int PRIVATE = 20;
    public static final int STATIC = 21;
    public static final int ABSTRACT = 22;
    public static final int IF = 23;
    public static final int IFF = 24;
    public static final int ELSE = 25;
    public static final int PROGRAM = 26;
    public static final int FUNCTION = 27;
    public static final int TYPES = 28;
    public static final int TYPE = 29;
    public static final int DECLS = 30;
    public static final int FUNCS = 31;
    public static final int DECL = 32;
    public static final int DECLLIST = 33;
    public static final int PARAMS = 34;
    public static final int RETTYPE = 35;
    public static final int BLOCK = 36;
    public static final int STMTS = 37;
    public static final int INVOKE = 38;
    public static final int ARGS = 39;
    public static final int ARGTYPES = 40;
    public static final int NEG = 41;
    public static final int PRECOND = 42;
    public static final int ARRAY = 43;
    public static final int FIELDS = 44;
    public static final int LBRACE = 45;
    public static final int RBRACE = 46;
    public static final int LBRACKET = 47;
    public static final int RBRACKET = 48;
    public static final int SEMI = 49;
    public static final int COLON = 50;
    public static final int COMMA = 51;
    public static final int QUOTE = 52;
    public static final int LPAREN = 53;
    public static final int RPAREN = 54;
    public static final int DOT = 55;
    public static final int AND = 56;
    public static final int OR = 57;
    public static final int EQ = 58;
    public static final int LT = 59;
    public static final int GT = 60;
    public static final int NE = 61;
    public static final int LE = 62;
    public static final int GE = 63;
    public static final int PLUS = 64;
    public static final int MINUS = 65;
    public static final int TIMES = 66;
    public static final int DIVIDE = 67;
    public static final int NOT = 68;
    public static final int ASSIGN = 69;
    public static final int CARET = 70;
    public static final int ESCAPE = 71;
    public static final int BITWISEAND = 72;
    public static final int BITWISEOR = 73;
    public static final int ANNOTATION = 74;
    public static final int DOLLARSIGN = 75;
    public static final int NUMBERSIGN = 76;
    public static final int QUESTION = 77;
    public static final int MOD = 78;
    public static final int PRIME = 79;
    public static final int NULL = 80;
    public static final int IMPORT = 81;
    public static final int ID = 82;
    public static final int WS = 83;
    /**
     * CHARACTER through OBJ (84-89) form one range in the expression-start tests of function() and
     * arguments(): the five literal kinds followed by OBJ.
     */
    public static final int CHARACTER = 84;
    public static final int INTEGER = 85;
    public static final int LONG = 86;
    public static final int DOUBLE = 87;
    public static final int STRING = 88;
    public static final int OBJ = 89;
    public static final int INLINECOMMMENT = 90;
    public static final int IGNORE = 91;
    public static final int Start = 92;
    /**
     * PRE and POST mark the condition blocks that function() loops over after the parameter list;
     * every PRE block must come before any POST block.
     */
    public static final int PRE = 93;
    public static final int POST = 94;
    public static final int End = 95;

    /**
     * Starts with a new RecognizerSharedState, so the syntax-error count, the error-recovery flag
     * and the follow stack all begin empty.
     */
    public TestGenerator(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }
    /**
     * Accepts a state supplied by the caller, letting several recognizers share one error count
     * and one follow stack.
     */
    public TestGenerator(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }
    
    /**
     * Assigned by verify() and only passed on to each new FuncTest; the walk does not read it
     * itself.
     */
    HashMap<String, Member> symTable; //store variable members
    /**
     * Assigned by verify(). function() looks a method up here by its test name to attach the
     * parsed parameter list, so the map must already hold every method that should receive one.
     */
    HashMap<String, Function> funTable; //store methods 
    /**
     * Rebuilt on every program() call. Its keys are the operator strings binary() receives; "=="
     * and "!=" have no entry, so equality is checked by class compatibility instead of against a
     * fixed operand type.
     */
    HashMap<String, Type> expectedTypeMap; //stores the expected type for each operator
    /**
     * Also rebuilt in program(). Every operator that expression() hands to binary() has an entry
     * here, so the result type of an operation always comes from this map rather than from its
     * operands.
     */
    HashMap<String, Type> operatorReturnTypeMap; //stores the return type for each operator

    public String[] getTokenNames() {
        return TestGenerator.tokenNames;
    }

    public String getGrammarFileName() {
        return "src/main/java/antlr/TestGenerator.g";
    }

        /**
         * Receives one FuncTest per FUNCTION subtree, in tree order. getFuncTests() returns this
         * same list object, and nothing here clears it between walks.
         */
        List<FuncTest> funcTests = new ArrayList<FuncTest>();
        /**
         * Import names given to each Obj built in type(), used there to resolve class names
         * written in the tree.
         */
        Collection<String> imports;
        String pos = "";
        /**
         * The single source of type information: class lookup, field types, array component types,
         * method return types and sub-component checks all go through it.
         */
        Validator validator;
        /**
         * The name given to validator.getType() in verify() to find the class under test; fields()
         * reuses it as the root of a field path.
         */
        String objectName;
        /**
         * After verify() the directory of the given file, ending in a separator; type() puts it in
         * front of a class name when looking up an array element class.
         */
        String packagePath;
        /**
         * The class under test. expression() passes it as the starting type of every member chain,
         * so a first name that is not a parameter is resolved as one of its fields or methods.
         */
        Obj object;
        /**
         * True while a POST block is walked and false during PRE blocks; identifier() reads it to
         * decide whether an unprimed name goes into oldIds.
         */
        boolean postCond;
        /**
         * Names used without a prime in the current method's postconditions. function() hands the
         * set to its FuncTest and then starts a new one, so no two methods share a set.
         */
        Set<String> oldIds = new HashSet<String>();



    // $ANTLR start "verify"
    public final void verify(String fullClassName, Collection<String> imports, HashMap<String, Member> symTable, HashMap<String, Function> funTable, Validator validator, String packagePath) throws RecognitionException {
        // Any RecognitionException not handled by a lower rule lands in the handler at the end of
        // this method and is reported instead of thrown.
        try {
            {
                // These fields must be set before program() runs, because function(), type() and
                // the member rules read them instead of taking them as parameters.
                this.imports = imports;
                this.symTable = symTable;
                this.funTable = funTable;
                this.validator = validator;

                if(objectName == null) {
                    objectName = packagePath;
                }
                else {
                    objectName = fullClassName;
                }
                File file = new File(packagePath);

                try {
                    // Canonicalising the path and cutting it at the last occurrence of the file
                    // name leaves the file's directory: "shapes/../shapes/Circle.java" resolved
                    // under "/work" becomes "/work/shapes/Circle.java" and then "/work/shapes/".
                    packagePath = file.getCanonicalPath();
                    packagePath = packagePath.substring(0, packagePath.lastIndexOf(file.getName()));
                }
                catch (Exception e) {

                }

                // Only the local parameter was changed above; the field gets the directory form,
                // or the text that was passed in if canonicalising threw and the empty catch
                // swallowed it.
                this.packagePath = packagePath;

                // When the validator knows no such class the method returns before program(), so
                // no maps are built, nothing is walked and funcTests keeps whatever it held.
                Type type = validator.getType(objectName);

                // A missing type prints a notice, and the program tree is not walked.
                if(type == null) {

                    System.err.println("   No .class file found for: " + fullClassName + ", so the file was skipped");
                    return;
                }
                else {
                    // The cast assumes the validator returns an Obj for this name; any other Type
                    // raises a ClassCastException here, which none of the handlers below catches.
                    object = (Obj)validator.getType(objectName);
                }

                // pushFollow records what may follow the sub-rule so recover() can resynchronise
                // after an error. Each push is popped by the _fsp-- after the call returns;
                // dropping either half would unbalance the follow stack for the rest of the walk.
                pushFollow(FOLLOW_program_in_verify65);
                program();

                state._fsp--;

            }

        } catch (RecognitionException re) {
            // Only the first error of a recovery episode is printed: errorRecovery stays set until
            // the next successful match(), so follow-on errors are counted silently. The runtime's
            // wording is shortened and the column is made one-based, so position 4 prints as
            // character 5.
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            // recover() consumes nodes until it reaches one the follow stack allows, leaving the
            // stream where the caller can go on matching.
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            // Only the text before the first occurrence of "rule" is kept, with newlines removed.
            // A NoSuchElementException from the node stream is swallowed by the next handler, so
            // running past the end of the tree simply ends the rule.
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "verify"



    // $ANTLR start "program"
    public final void program() throws RecognitionException {
        try {
            {
                // Both maps are built before PROGRAM is matched so that every binary() call during
                // this walk finds them; a second walk replaces them with fresh maps.
                initializeExpectedTypeMap();
                initializeOperatorExpectedTypeMap();

                // The root must be a PROGRAM node; any other node raises a RecognitionException,
                // which the handler below reports.
                match(input,PROGRAM,FOLLOW_PROGRAM_in_program95);


                // A PROGRAM node without children has no DOWN marker, so the loop is skipped and
                // no FuncTest is produced.
                if ( input.LA(1)==Token.DOWN ) {
                    match(input, Token.DOWN, null);
                    loop1:
                    do {
                        // Functions are walked one after another while the next node is FUNCTION;
                        // the first other node, normally UP, ends the loop.
                        int alt1=2;
                        int LA1_0 = input.LA(1);

                        if ( (LA1_0==FUNCTION) ) {
                            alt1=1;
                        }


                        switch (alt1) {
                            case 1 :
                            {
                                pushFollow(FOLLOW_function_in_program97);
                                // function() has its own handler, so a malformed function is
                                // reported there and this loop goes on with the next FUNCTION
                                // node.
                                function();

                                state._fsp--;

                            }
                            break;

                            default :
                                break loop1;
                        }
                    } while (true);

                    // The UP closes the PROGRAM subtree; a child that is not a FUNCTION makes this
                    // match fail.
                    match(input, Token.UP, null);
                }


            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "program"



    // $ANTLR start "initializeExpectedTypeMap"
    public final void initializeExpectedTypeMap() throws RecognitionException {
        try {
            {
                // Maps each operator to the operand type it needs: arithmetic and ordering
                // comparisons want a parsetype.Number, while &&, ||, IF and IFF want a Bool.
                // binary() only ever looks up the twelve operators expression() gives it, so the
                // IF and IFF entries are not read there.
                expectedTypeMap = new HashMap<String, Type>();

                // Arithmetic operators
                expectedTypeMap.put("+", new parsetype.Number());
                expectedTypeMap.put("-", new parsetype.Number());
                expectedTypeMap.put("*", new parsetype.Number());
                expectedTypeMap.put("/", new parsetype.Number());

                // Relational operators
                expectedTypeMap.put(">", new parsetype.Number());
                expectedTypeMap.put("<", new parsetype.Number());
                expectedTypeMap.put(">=", new parsetype.Number());
                expectedTypeMap.put("<=", new parsetype.Number());

                // Logical operators
                expectedTypeMap.put("&&", new Bool());
                expectedTypeMap.put("||", new Bool());

                // If statements
                expectedTypeMap.put("IF", new Bool());
                expectedTypeMap.put("IFF",new Bool());
            }

        } finally {
        }
        return ;
    }
    // $ANTLR end "initializeExpectedTypeMap"



    // $ANTLR start "initializeOperatorExpectedTypeMap"
    public final void initializeOperatorExpectedTypeMap() throws RecognitionException {
        try {
            {
                // Gives the type each operation produces: arithmetic stays a Number and every
                // comparison or logical operator yields a Bool. Unlike the expected-type map it
                // also covers "==" and "!=".
                operatorReturnTypeMap = new HashMap<String, Type>();

                // Arithmetic operators
                operatorReturnTypeMap.put("+", new parsetype.Number());
                operatorReturnTypeMap.put("-", new parsetype.Number());
                operatorReturnTypeMap.put("*", new parsetype.Number());
                operatorReturnTypeMap.put("/", new parsetype.Number());

                // Relational operators
                operatorReturnTypeMap.put(">", new Bool());
                operatorReturnTypeMap.put("<", new Bool());
                operatorReturnTypeMap.put(">=", new Bool());
                operatorReturnTypeMap.put("<=", new Bool());

                // Equality operators
                operatorReturnTypeMap.put("==", new Bool());
                operatorReturnTypeMap.put("!=", new Bool());


                // Logical operators
                operatorReturnTypeMap.put("&&", new Bool());
                operatorReturnTypeMap.put("||", new Bool());

                // If statements
                operatorReturnTypeMap.put("IF", new Bool());
                operatorReturnTypeMap.put("IFF",new Bool());
            }

        } finally {
        }
        return ;
    }
    // $ANTLR end "initializeOperatorExpectedTypeMap"



    // $ANTLR start "function"
    public final void function() throws RecognitionException {


        // funId stays null for a constructor; id holds the most recent parameter name while the
        // ARGTYPES loop runs.
        CommonTree funId=null;
        CommonTree id=null;
        Type retType = null;
        Type t = null;
        // Parameters are kept in declaration order, and this one list object goes both to the
        // FuncTest and to the funTable entry.
        List<Parameter> parameters = new ArrayList<Parameter>();

        try {
            {
                // The expected shape is FUNCTION(ID? type ARGTYPES(type ID ...) PRE* POST*), and
                // the steps below consume those pieces in exactly that order.
                match(input,FUNCTION,FOLLOW_FUNCTION_in_function152);


                // Unlike PROGRAM, a FUNCTION node must have children, so DOWN is matched without a
                // lookahead test.
                match(input, Token.DOWN, null);
                int alt2=2;
                int LA2_0 = input.LA(1);

                // The method name is optional: a constructor has none, and its class name stands in.
                if ( (LA2_0==ID) ) {
                    alt2=1;
                }
                switch (alt2) {
                    case 1 :
                    {
                        funId=(CommonTree)match(input,ID,FOLLOW_ID_in_function159);

                    }
                    break;

                }


                pushFollow(FOLLOW_type_in_function168);
                // type() returns null after reporting an unknown type keyword, and that null is
                // passed on to the FuncTest as the return type.
                retType=type();

                state._fsp--;


                match(input,ARGTYPES,FOLLOW_ARGTYPES_in_function173);


                // An ARGTYPES node with no children has no DOWN, leaving the parameter list empty.
                if ( input.LA(1)==Token.DOWN ) {
                    match(input, Token.DOWN, null);
                    loop3:
                    do {
                        int alt3=2;
                        int LA3_0 = input.LA(1);

                        // Another parameter follows only when the next node can start a type:
                        // CHAR, INT, DOUB, BOOL, LONGDECL, VOID or OBJ.
                        if ( ((LA3_0>=CHAR && LA3_0<=DOUB)||(LA3_0>=BOOL && LA3_0<=LONGDECL)||LA3_0==VOID||LA3_0==OBJ) ) {
                            alt3=1;
                        }


                        switch (alt3) {
                            case 1 :
                            {
                                pushFollow(FOLLOW_type_in_function180);
                                t=type();

                                state._fsp--;


                                // Each type must be followed by the parameter's ID; a missing name
                                // raises a RecognitionException that skips the rest of this
                                // function.
                                id=(CommonTree)match(input,ID,FOLLOW_ID_in_function186);


                                // For example ARGTYPES(INT a DOUB b) yields Parameter("a", Int)
                                // followed by Parameter("b", Doub).
                                parameters.add(new Parameter(id != null ? id.getText() : null, t));

                            }
                            break;

                            default :
                                break loop3;
                        }
                    } while (true);

                    match(input, Token.UP, null);
                }


                // A null name is passed on when the ID was absent; the funTable lookup below uses
                // getFunName() rather than this variable.
                String functionName = funId != null ? funId.getText() : null;

                // The FuncTest is also the outermost Scope: the PRE and POST expressions below
                // receive it as currentScope, so nested if-statements and quantifiers are attached
                // to it.
                final FuncTest funcTest = new FuncTest(functionName, parameters, retType, symTable, funTable);

                // Parameter lists are stored only for methods already present in funTable, under
                // the test's name: a constructor's is its class name. Unknown names are reported
                // but still get a FuncTest.
                if(funTable.containsKey(funcTest.getFunName())) {

                    funTable.get(funcTest.getFunName()).setParameters(parameters);
                }
                else {
                    System.err.println("Internal error: unable to store method information");
                }

                // PRE blocks are consumed by this loop and POST blocks by the next one; a PRE that
                // appears after a POST is matched by neither loop and makes the final UP fail.
                loop5:
                do {
                    int alt5=2;
                    int LA5_0 = input.LA(1);

                    if ( (LA5_0==PRE) ) {
                        alt5=1;
                    }


                    switch (alt5) {
                        case 1 :
                        {
                            match(input,PRE,FOLLOW_PRE_in_function216);
                            // Cleared before the precondition is walked so identifier() adds no
                            // precondition names to oldIds.
                            postCond = false;

                            // A PRE node may be empty; it then has no DOWN and contributes
                            // nothing.
                            if ( input.LA(1)==Token.DOWN ) {
                                match(input, Token.DOWN, null);
                                int alt4=2;
                                int LA4_0 = input.LA(1);

                                // At most one expression is walked per block, chosen when the next
                                // node can start one: VOID..FORALL (the word literals, RETURN,
                                // THROWS, FORALL), EXISTS, IF and IFF, NEG, the operators
                                // AND..NOT, NULL, ID and the literal tokens CHARACTER..OBJ.
                                if ( ((LA4_0>=VOID && LA4_0<=FORALL)||LA4_0==EXISTS||(LA4_0>=IF && LA4_0<=IFF)||LA4_0==NEG||(LA4_0>=AND && LA4_0<=NOT)||LA4_0==NULL||LA4_0==ID||(LA4_0>=CHARACTER && LA4_0<=OBJ)) ) {
                                    alt4=1;
                                }
                                switch (alt4) {
                                    case 1 :
                                    {
                                        pushFollow(FOLLOW_expression_in_function221);
                                        // subexpression and hasOr both start false, so a top-level
                                        // comparison, or each side of a top-level &&, is added to
                                        // the precondition list as its own entry.
                                        expression( false, funcTest, funcTest.getPreConditions(), funcTest, false);

                                        state._fsp--;

                                    }
                                    break;

                                }


                                match(input, Token.UP, null);
                            }


                        }
                        break;

                        default :
                            break loop5;
                    }
                } while (true);


                loop7:
                do {
                    int alt7=2;
                    int LA7_0 = input.LA(1);

                    if ( (LA7_0==POST) ) {
                        alt7=1;
                    }


                    switch (alt7) {
                        case 1 :
                        {
                            match(input,POST,FOLLOW_POST_in_function240);
                            // Set before the body is walked so that every unprimed first name in
                            // the postcondition lands in oldIds.
                            postCond = true;

                            if ( input.LA(1)==Token.DOWN ) {
                                match(input, Token.DOWN, null);
                                int alt6=2;
                                int LA6_0 = input.LA(1);

                                if ( ((LA6_0>=VOID && LA6_0<=FORALL)||LA6_0==EXISTS||(LA6_0>=IF && LA6_0<=IFF)||LA6_0==NEG||(LA6_0>=AND && LA6_0<=NOT)||LA6_0==NULL||LA6_0==ID||(LA6_0>=CHARACTER && LA6_0<=OBJ)) ) {
                                    alt6=1;
                                }
                                switch (alt6) {
                                    case 1 :
                                    {
                                        pushFollow(FOLLOW_expression_in_function245);
                                        // Same call as for PRE but collecting into the
                                        // postcondition list; primed names such as x' are
                                        // registered on the FuncTest by identifier() rather than
                                        // going into oldIds.
                                        expression( false, funcTest, funcTest.getPostconditions(), funcTest, false);

                                        state._fsp--;

                                    }
                                    break;

                                }


                                match(input, Token.UP, null);
                            }


                        }
                        break;

                        default :
                            break loop7;
                    }
                } while (true);


                // The names gathered during the POST blocks are attached before the test is
                // stored.
                funcTest.setOld(oldIds);

                funcTests.add(funcTest);

                // A new set replaces the one funcTest now holds, so the next method's
                // postconditions start from empty.
                oldIds = new HashSet<String>();


                // Closes the FUNCTION subtree; any node left after the last POST block makes this
                // match fail.
                match(input, Token.UP, null);


            }

        } catch (RecognitionException re) {
            // When an error is raised before funcTests.add(), control reaches this handler with
            // the test not stored and oldIds not yet replaced.
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "function"



    // $ANTLR start "type"
    public final Type type() throws RecognitionException {
        // Stays null when the lookahead is not a type keyword, after the error has been reported,
        // so callers receive a null Type in that case.
        Type type = null;


        CommonTree objType=null;
        CommonTree genericType=null;

        try {
            // One node of lookahead picks the alternative; the seven cases map INT, LONGDECL,
            // DOUB, CHAR, BOOL, OBJ and VOID to their Type.
            int alt20=7;
            switch ( input.LA(1) ) {
                case INT:
                {
                    alt20=1;
                }
                break;
                case LONGDECL:
                {
                    alt20=2;
                }
                break;
                case DOUB:
                {
                    alt20=3;
                }
                break;
                case CHAR:
                {
                    alt20=4;
                }
                break;
                case BOOL:
                {
                    alt20=5;
                }
                break;
                case OBJ:
                {
                    alt20=6;
                }
                break;
                case VOID:
                {
                    alt20=7;
                }
                break;
                // Any other node raises a NoViableAltException, which the handler below reports
                // before null is returned.
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 20, 0, input);

                    throw nvae;

            }

            switch (alt20) {
                case 1 :
                {
                    match(input,INT,FOLLOW_INT_in_type279);

                    type = new Int();

                    // An OBJ node directly after a primitive keyword is matched and dropped; it
                    // does not change the resulting Type.
                    int alt8=2;
                    int LA8_0 = input.LA(1);

                    if ( (LA8_0==OBJ) ) {
                        alt8=1;
                    }
                    switch (alt8) {
                        case 1 :
                            match(input,OBJ,FOLLOW_OBJ_in_type283); 

                            break;

                    }


                    int alt9=2;
                    int LA9_0 = input.LA(1);

                    // A single LBRACKET RBRACKET pair turns the element into an array type, so INT
                    // [ ] gives ArrayType(int[].class). Only one pair is matched, so a second pair
                    // would be left for the caller and fail there.
                    if ( (LA9_0==LBRACKET) ) {
                        alt9=1;
                    }
                    switch (alt9) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type287);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type289);
                            // The array form replaces the Int built above, so the result is either
                            // the scalar type or the array type.
                            type = new ArrayType(int[].class);

                        }
                        break;

                    }


                }
                break;
                case 2 :
                {
                    match(input,LONGDECL,FOLLOW_LONGDECL_in_type301);

                    type = new LongType();

                    int alt10=2;
                    int LA10_0 = input.LA(1);

                    if ( (LA10_0==OBJ) ) {
                        alt10=1;
                    }
                    switch (alt10) {
                        case 1 :
                            match(input,OBJ,FOLLOW_OBJ_in_type305); 

                            break;

                    }


                    int alt11=2;
                    int LA11_0 = input.LA(1);

                    if ( (LA11_0==LBRACKET) ) {
                        alt11=1;
                    }
                    switch (alt11) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type309);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type311);
                            type = new ArrayType(long[].class);

                        }
                        break;

                    }


                }
                break;
                case 3 :
                {
                    match(input,DOUB,FOLLOW_DOUB_in_type323);

                    type = new Doub();

                    int alt12=2;
                    int LA12_0 = input.LA(1);

                    if ( (LA12_0==OBJ) ) {
                        alt12=1;
                    }
                    switch (alt12) {
                        case 1 :
                            match(input,OBJ,FOLLOW_OBJ_in_type327); 

                            break;

                    }


                    int alt13=2;
                    int LA13_0 = input.LA(1);

                    if ( (LA13_0==LBRACKET) ) {
                        alt13=1;
                    }
                    switch (alt13) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type331);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type333);
                            type = new ArrayType(double[].class);

                        }
                        break;

                    }


                }
                break;
                case 4 :
                {
                    match(input,CHAR,FOLLOW_CHAR_in_type345);

                    type = new Char();

                    int alt14=2;
                    int LA14_0 = input.LA(1);

                    if ( (LA14_0==OBJ) ) {
                        alt14=1;
                    }
                    switch (alt14) {
                        case 1 :
                            match(input,OBJ,FOLLOW_OBJ_in_type349); 

                            break;

                    }


                    int alt15=2;
                    int LA15_0 = input.LA(1);

                    if ( (LA15_0==LBRACKET) ) {
                        alt15=1;
                    }
                    switch (alt15) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type353);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type355);
                            type = new ArrayType(char[].class);

                        }
                        break;

                    }


                }
                break;
                case 5 :
                {
                    match(input,BOOL,FOLLOW_BOOL_in_type367);

                    type = new Bool();

                    int alt16=2;
                    int LA16_0 = input.LA(1);

                    if ( (LA16_0==OBJ) ) {
                        alt16=1;
                    }
                    switch (alt16) {
                        case 1 :
                            match(input,OBJ,FOLLOW_OBJ_in_type371); 

                            break;

                    }


                    int alt17=2;
                    int LA17_0 = input.LA(1);

                    if ( (LA17_0==LBRACKET) ) {
                        alt17=1;
                    }
                    switch (alt17) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type375);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type377);
                            type = new ArrayType(boolean[].class);

                        }
                        break;

                    }


                }
                break;
                case 6 :
                {
                    // For a class type the node text is the class name; an optional second OBJ
                    // node names a generic parameter class.
                    objType=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_type393);

                    int alt18=2;
                    int LA18_0 = input.LA(1);

                    if ( (LA18_0==OBJ) ) {
                        alt18=1;
                    }
                    switch (alt18) {
                        case 1 :
                        {
                            genericType=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_type400);

                        }
                        break;

                    }



                    // The Obj is resolved against packagePath and the import names, so verify()
                    // must have set both before any type is parsed.
                    type = new Obj(objType != null ? objType.getText() : null, packagePath, imports);

                    // A generic parameter recorded here is what isWild() later detects, and it
                    // switches off the operand type checks in binary().
                    if(genericType != null) {
                        ((Obj)type).setGenericParameterClass(genericType != null ? genericType.getText() : null, packagePath, imports);
                    }


                    int alt19=2;
                    int LA19_0 = input.LA(1);

                    if ( (LA19_0==LBRACKET) ) {
                        alt19=1;
                    }
                    switch (alt19) {
                        case 1 :
                        {
                            match(input,LBRACKET,FOLLOW_LBRACKET_in_type424);

                            match(input,RBRACKET,FOLLOW_RBRACKET_in_type426);


                            // Array element classes are looked up by name; when a directory is
                            // known it is put in front, so "/work/shapes/" and "Circle" give
                            // "/work/shapes/Circle".
                            if(packagePath == null) {

                                // Only the represented class of the validator's array type is
                                // kept, and a new ArrayType is built around it.
                                type = new ArrayType(validator.getArrayType(objType != null ? objType.getText() : null).getRepresentedClass());
                            }
                            else {

                                type = new ArrayType(validator.getArrayType(packagePath + (objType != null ? objType.getText() : null)).getRepresentedClass());
                            }


                        }
                        break;

                    }


                }
                break;
                case 7 :
                {
                    match(input,VOID,FOLLOW_VOID_in_type450);

                    type = new VoidType();

                }
                break;

            }
        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        // Returns the Type built by the chosen case, or null when matching failed.
        return type;
    }
    // $ANTLR end "type"

    public static class expression_return extends TreeRuleReturnScope {
        /**
         * cond defaults to the empty string, which is what FORALL and EXISTS expressions return,
         * because their parts are stored in the quantifier's own scope.
         */
        public String cond= "";
        public Type type= null;
    };


    // $ANTLR start "expression"
    public final expression_return expression(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        // Every alternative fills cond with the condition text and type with its Type. start is
        // the first node of this expression, which grouped() later inspects to decide whether to
        // bracket it.
        expression_return retval = new expression_return();
        retval.start = input.LT(1);

        CommonTree token=null;
        unary_return unaryRet = null;

        binary_return binRet = null;

        ifStatement_return ifStatementReturn = null;

        iffStatement_return iffStatementReturn = null;

        member_return memberReturn = null;

        member_return innerReturn = null;

        member_return except = null;

        factor_return factRet = null;


        try {
            // The first node selects one of 22 alternatives: NOT and NEG go to unary(), the twelve
            // operators to binary(), IF and IFF to the if rules, ID or OBJ to a member chain,
            // RETURN and THROWS to their own forms, literals to factor(), and FORALL and EXISTS to
            // the quantifier rules.
            int alt23=22;
            switch ( input.LA(1) ) {
                case NOT:
                {
                    alt23=1;
                }
                break;
                case NEG:
                {
                    alt23=2;
                }
                break;
                case TIMES:
                {
                    alt23=3;
                }
                break;
                case DIVIDE:
                {
                    alt23=4;
                }
                break;
                case EQ:
                {
                    alt23=5;
                }
                break;
                case GT:
                {
                    alt23=6;
                }
                break;
                case LT:
                {
                    alt23=7;
                }
                break;
                case NE:
                {
                    alt23=8;
                }
                break;
                case LE:
                {
                    alt23=9;
                }
                break;
                case GE:
                {
                    alt23=10;
                }
                break;
                case OR:
                {
                    alt23=11;
                }
                break;
                case AND:
                {
                    alt23=12;
                }
                break;
                case PLUS:
                {
                    alt23=13;
                }
                break;
                case MINUS:
                {
                    alt23=14;
                }
                break;
                case IF:
                {
                    alt23=15;
                }
                break;
                case IFF:
                {
                    alt23=16;
                }
                break;
                case ID:
                case OBJ:
                {
                    alt23=17;
                }
                break;
                case RETURN:
                {
                    alt23=18;
                }
                break;
                case THROWS:
                {
                    alt23=19;
                }
                break;
                // All nine of these are literals, VOID and NULL included, and all are handled by
                // factor().
                case NULL:
                case VOID:
                case TRUE:
                case FALSE:
                case INTEGER:
                case LONG:
                case DOUBLE:
                case CHARACTER:
                case STRING:
                {
                    alt23=20;
                }
                break;
                case FORALL:
                {
                    alt23=21;
                }
                break;
                case EXISTS:
                {
                    alt23=22;
                }
                break;
                // Any other node, such as a bare DOT, is rejected and reported by the handler at
                // the end of this method.
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 23, 0, input);

                    throw nvae;

            }

            switch (alt23) {
                case 1 :
                {
                    token=(CommonTree)match(input,NOT,FOLLOW_NOT_in_expression482);


                    // A unary operator always has exactly one child, so DOWN and UP are matched
                    // without a lookahead test.
                    match(input,Token.DOWN,null);
                    pushFollow(FOLLOW_unary_in_expression488);
                    // "!" is the operator text unary() puts in front of the operand's text;
                    // unary() also decides whether the negation is recorded.
                    unaryRet=unary("!", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);

                    state._fsp--;


                    match(input,Token.UP,null);

                    retval.cond = unaryRet.cond;
                    retval.type = unaryRet.type;

                }
                break;
                case 2 :
                {
                    token=(CommonTree)match(input,NEG,FOLLOW_NEG_in_expression504);


                    match(input,Token.DOWN,null);
                    pushFollow(FOLLOW_unary_in_expression510);
                    // The NEG node becomes a leading "-", so NEG over INTEGER 5 gives the text
                    // "-5" with type Int.
                    unaryRet=unary("-", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);

                    state._fsp--;


                    match(input,Token.UP,null);

                    retval.cond = unaryRet.cond;
                    retval.type = unaryRet.type;

                }
                break;
                case 3 :
                {
                    token=(CommonTree)match(input,TIMES,FOLLOW_TIMES_in_expression526);


                    // A binary operator appears as OPERATOR(left right); binary() walks both
                    // children itself, so only DOWN and UP are handled here.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression532);
                        // The operator node's line and column are passed so binary() can point its
                        // type errors at the operator.
                        binRet=binary("*", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    // binRet is only set when the node had children; the result copies the
                    // operation's text and Type.
                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 4 :
                {
                    token=(CommonTree)match(input,DIVIDE,FOLLOW_DIVIDE_in_expression548);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression554);
                        binRet=binary("/", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 5 :
                {
                    token=(CommonTree)match(input,EQ,FOLLOW_EQ_in_expression570);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression576);
                        // Equality uses "==" as its text; binary() has no expected operand type
                        // for it and compares the classes of the two sides instead.
                        binRet=binary("==", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 6 :
                {
                    token=(CommonTree)match(input,GT,FOLLOW_GT_in_expression592);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression598);
                        binRet=binary(">", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 7 :
                {
                    token=(CommonTree)match(input,LT,FOLLOW_LT_in_expression614);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression620);
                        binRet=binary("<", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 8 :
                {
                    token=(CommonTree)match(input,NE,FOLLOW_NE_in_expression636);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression642);
                        binRet=binary("!=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 9 :
                {
                    token=(CommonTree)match(input,LE,FOLLOW_LE_in_expression658);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression664);
                        binRet=binary("<=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 10 :
                {
                    token=(CommonTree)match(input,GE,FOLLOW_GE_in_expression680);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression686);
                        binRet=binary(">=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 11 :
                {
                    token=(CommonTree)match(input,OR,FOLLOW_OR_in_expression702);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression708);
                        // OR is passed as "||", which binary() treats specially: it switches hasOr
                        // on for both sides, so none of their parts is recorded separately.
                        binRet=binary("||", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 12 :
                {
                    token=(CommonTree)match(input,AND,FOLLOW_AND_in_expression724);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression730);
                        // AND is the only operator that keeps subexpression false for its
                        // operands, so at top level each side becomes its own condition.
                        binRet=binary("&&", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 13 :
                {
                    token=(CommonTree)match(input,PLUS,FOLLOW_PLUS_in_expression746);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression752);
                        binRet=binary("+", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 14 :
                {
                    token=(CommonTree)match(input,MINUS,FOLLOW_MINUS_in_expression768);


                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression774);
                        binRet=binary("-", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;


                        match(input, Token.UP, null);
                    }


                    retval.cond = binRet.cond;
                    retval.type = binRet.type;

                }
                break;
                case 15 :
                {
                    // The if rules manage their own scopes and add nothing to condHolder; only the
                    // returned text and Bool type come back.
                    pushFollow(FOLLOW_ifStatement_in_expression789);
                    ifStatementReturn=ifStatement(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;


                    retval.cond = ifStatementReturn.cond;
                    retval.type = ifStatementReturn.type;

                }
                break;
                case 16 :
                {
                    // IFF is walked by iffStatement(), which files its two sides into the then and
                    // else scopes of a new IfStatement.
                    pushFollow(FOLLOW_iffStatement_in_expression803);
                    iffStatementReturn=iffStatement(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;


                    retval.cond = iffStatementReturn.cond;
                    retval.type = iffStatementReturn.type;

                }
                break;
                case 17 :
                {
                    pushFollow(FOLLOW_member_in_expression817);
                    // The first member of a chain is resolved with firstMember true against the
                    // class under test and always with subexpression true, so member() records
                    // nothing; recording happens once the whole chain is read.
                    memberReturn=member(true, funcTest, condHolder, currentScope, hasOr, true, object);

                    state._fsp--;


                    retval.cond = memberReturn.cond;
                    retval.type = memberReturn.type;

                    // An unresolved first member ends the whole walk with a RuntimeException,
                    // which none of the rule handlers catches.
                    if(memberReturn.type == null) {

                        throw new RuntimeException("1");
                    }

                    // Each DOT member is resolved against the Type of everything before it: for
                    // list.get(0).x the Type of list.get(0) is the currentType for x, and the text
                    // grows to "list.get(0).x".
                    loop21:
                    do {
                        int alt21=2;
                        int LA21_0 = input.LA(1);

                        if ( (LA21_0==DOT) ) {
                            alt21=1;
                        }


                        switch (alt21) {
                            case 1 :
                            {
                                match(input,DOT,FOLLOW_DOT_in_expression839);

                                pushFollow(FOLLOW_member_in_expression845);
                                innerReturn=member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                                state._fsp--;


                                retval.cond = retval.cond + "." + innerReturn.cond;
                                retval.type =  innerReturn.type;

                                if(innerReturn.type == null) {

                                    throw new RuntimeException("2");
                                }

                            }
                            break;

                            default :
                                break loop21;
                        }
                    } while (true);


                    // Only a chain that stands alone as a condition is recorded, such as a boolean
                    // field or a call like "isEmpty()"; inside an operation its text is only
                    // returned.
                    if(!subexpression) {

                        condHolder.add(retval.cond);
                    }

                }
                break;
                case 18 :
                {
                    // RETURN stands for the method's result: the text "ret" with the FuncTest's
                    // declared return type, and setHasRet() marks that the result is referred to.
                    match(input,RETURN,FOLLOW_RETURN_in_expression877);

                    retval.cond = "ret";
                    retval.type = funcTest.getReturnType();

                    funcTest.setHasRet(true);

                    loop22:
                    do {
                        int alt22=2;
                        int LA22_0 = input.LA(1);

                        if ( (LA22_0==DOT) ) {
                            alt22=1;
                        }


                        switch (alt22) {
                            case 1 :
                            {
                                match(input,DOT,FOLLOW_DOT_in_expression892);

                                pushFollow(FOLLOW_member_in_expression898);
                                // Members after ret are resolved against the return type, so
                                // "ret.length" gives int when the method returns an array.
                                innerReturn=member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                                state._fsp--;


                                retval.cond = retval.cond + "." + innerReturn.cond;
                                retval.type =  innerReturn.type;

                                if(innerReturn.type == null) {

                                    throw new RuntimeException("3");
                                }

                            }
                            break;

                            default :
                                break loop22;
                        }
                    } while (true);


                    // Like a member chain, a ret chain that stands alone is recorded as a
                    // condition of its own.
                    if(!subexpression) {

                        condHolder.add(retval.cond);
                    }

                }
                break;
                case 19 :
                {
                    // THROWS is followed by a single member naming the exception; retval.type has
                    // not been set yet when it is passed as currentType.
                    match(input,THROWS,FOLLOW_THROWS_in_expression923);

                    pushFollow(FOLLOW_member_in_expression929);
                    except=member(subexpression, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                    state._fsp--;


                    // The text becomes "throws " followed by the member's text, typed
                    // ExceptionType, and nothing is added to condHolder here.
                    retval.cond = "throws " + (except != null ? except.cond : null);
                    retval.type = new ExceptionType();

                }
                break;
                case 20 :
                {
                    // factor() never touches condHolder, so a lone literal such as "true" yields
                    // text but no condition entry.
                    pushFollow(FOLLOW_factor_in_expression948);
                    factRet=factor(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;


                    retval.cond = factRet.cond;
                    retval.type = factRet.type;

                }
                break;
                case 21 :
                {
                    // A quantifier always has children. Its guard and body are stored in the
                    // quantifier's own scope, so this expression returns only a Bool type and
                    // keeps the empty default text.
                    match(input,FORALL,FOLLOW_FORALL_in_expression959);


                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_forall_in_expression961);
                    forall(subexpression, funcTest, currentScope, hasOr);

                    state._fsp--;


                    retval.type = new Bool();

                    match(input, Token.UP, null);


                }
                break;
                case 22 :
                {
                    match(input,EXISTS,FOLLOW_EXISTS_in_expression973);


                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_exists_in_expression975);
                    exists(subexpression, funcTest, currentScope, hasOr);

                    state._fsp--;


                    retval.type = new Bool();

                    match(input, Token.UP, null);


                }
                break;

            }
        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        // After a reported error the partly filled retval is still returned, so callers may see
        // empty text and a null type.
        return retval;
    }
    // $ANTLR end "expression"

    public static class factor_return extends TreeRuleReturnScope {
        public String cond= "";
        public Type type;
    };


    // $ANTLR start "factor"
    public final factor_return factor(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        // The literal's node text becomes the condition text unchanged, so INTEGER "42" gives "42"
        // typed Int.
        factor_return retval = new factor_return();
        retval.start = input.LT(1);

        CommonTree integer=null;
        CommonTree lng=null;
        CommonTree doub=null;
        CommonTree chr=null;
        CommonTree str=null;

        try {
            int alt24=9;
            switch ( input.LA(1) ) {
                case INTEGER:
                {
                    alt24=1;
                }
                break;
                case LONG:
                {
                    alt24=2;
                }
                break;
                case DOUBLE:
                {
                    alt24=3;
                }
                break;
                case CHARACTER:
                {
                    alt24=4;
                }
                break;
                case STRING:
                {
                    alt24=5;
                }
                break;
                case TRUE:
                {
                    alt24=6;
                }
                break;
                case FALSE:
                {
                    alt24=7;
                }
                break;
                case NULL:
                {
                    alt24=8;
                }
                break;
                case VOID:
                {
                    alt24=9;
                }
                break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 24, 0, input);

                    throw nvae;

            }

            switch (alt24) {
                case 1 :
                {
                    integer=(CommonTree)match(input,INTEGER,FOLLOW_INTEGER_in_factor1004);

                    retval.cond = integer != null ? integer.getText() : null;
                    retval.type = new Int();

                }
                break;
                case 2 :
                {
                    lng=(CommonTree)match(input,LONG,FOLLOW_LONG_in_factor1018);

                    retval.cond = (lng != null ? lng.getText() : null);
                    retval.type = new LongType();

                }
                break;
                case 3 :
                {
                    doub=(CommonTree)match(input,DOUBLE,FOLLOW_DOUBLE_in_factor1032);

                    retval.cond = (doub != null ? doub.getText() : null);
                    retval.type = new Doub();

                }
                break;
                case 4 :
                {
                    chr=(CommonTree)match(input,CHARACTER,FOLLOW_CHARACTER_in_factor1046);

                    retval.cond = (chr != null ? chr.getText() : null);
                    retval.type = new Char();

                }
                break;
                case 5 :
                {
                    str=(CommonTree)match(input,STRING,FOLLOW_STRING_in_factor1060);

                    retval.cond = (str != null ? str.getText() : null);
                    // A string literal is typed as an Obj wrapping java.lang.String.
                    retval.type = new Obj(String.class);

                }
                break;
                case 6 :
                {
                    match(input,TRUE,FOLLOW_TRUE_in_factor1070);

                    // TRUE, FALSE, NULL and VOID produce fixed words rather than the node text.
                    retval.cond = "true";
                    retval.type = new Bool();

                }
                break;
                case 7 :
                {
                    match(input,FALSE,FOLLOW_FALSE_in_factor1080);

                    retval.cond = "false";
                    retval.type = new Bool();

                }
                break;
                case 8 :
                {
                    match(input,NULL,FOLLOW_NULL_in_factor1090);

                    retval.cond = "null";
                    retval.type = new NullType();

                }
                break;
                case 9 :
                {
                    match(input,VOID,FOLLOW_VOID_in_factor1100);

                    retval.cond = "void";
                    retval.type = new VoidType();

                }
                break;

            }
        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "factor"

    public static class iffStatement_return extends TreeRuleReturnScope {
        public String cond;
        public Type type= null;
    };


    // $ANTLR start "iffStatement"
    public final iffStatement_return iffStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        iffStatement_return retval = new iffStatement_return();
        retval.start = input.LT(1);

        expression_return leftExp = null;

        expression_return rightExp = null;


        // The two child scopes and an IfStatement with no guard are linked into the caller's scope
        // before anything is matched, so they stay attached even if matching then fails.
        Scope thenConditions = new Scope();
        Scope elseConditions = new Scope();

        IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        currentScope.addNestedScope(ifStatement);
        ifStatement.setParent(currentScope);
        thenConditions.setParent(ifStatement);
        elseConditions.setParent(ifStatement);

        try {
            {
                match(input,IFF,FOLLOW_IFF_in_iffStatement1135);


                match(input,Token.DOWN,null);
                pushFollow(FOLLOW_expression_in_iffStatement1141);

                // The left side goes into the then-scope and the right side into the else-scope,
                // each walked with hasOr false, so a top-level && inside either side splits into
                // separate entries of that scope.
                leftExp=expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);

                state._fsp--;

                pushFollow(FOLLOW_expression_in_iffStatement1156);

                rightExp=expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);

                state._fsp--;


                match(input,Token.UP,null);

                // The result is always Bool; neither side is type checked here.
                retval.type = new Bool();

            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "iffStatement"

    public static class ifStatement_return extends TreeRuleReturnScope {
        public String cond;
        public Type type= null;
    };


    // $ANTLR start "ifStatement"
    public final ifStatement_return ifStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        ifStatement_return retval = new ifStatement_return();
        retval.start = input.LT(1);

        CommonTree ifToken=null;
        expression_return guard = null;

        expression_return thenStatement = null;

        expression_return elseStatement = null;


        // Scope wiring matches the IFF rule: the IfStatement sits under currentScope, with the
        // then and else scopes as its children.
        Scope thenConditions = new Scope();
        Scope elseConditions = new Scope();

        IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        currentScope.addNestedScope(ifStatement);
        ifStatement.setParent(currentScope);
        thenConditions.setParent(ifStatement);
        elseConditions.setParent(ifStatement);

        try {
            {
                ifToken=(CommonTree)match(input,IF,FOLLOW_IF_in_ifStatement1198);


                match(input,Token.DOWN,null);
                pushFollow(FOLLOW_expression_in_ifStatement1204);

                // The guard is walked into a throwaway list with hasOr true, so none of its parts
                // is recorded anywhere; only its text and type are kept for setGuard() and the
                // checks below.
                guard=expression(subexpression, funcTest, new ArrayList<String>(), ifStatement, true);

                state._fsp--;

                pushFollow(FOLLOW_expression_in_ifStatement1219);

                // The then branch collects into the then-scope with hasOr false, so a comparison
                // there becomes an entry of that scope.
                thenStatement=expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);

                state._fsp--;

                int alt25=2;
                int LA25_0 = input.LA(1);

                // ELSE is optional; without it the else-scope stays empty and elseStatement stays
                // null.
                if ( (LA25_0==ELSE) ) {
                    alt25=1;
                }
                switch (alt25) {
                    case 1 :
                    {
                        match(input,ELSE,FOLLOW_ELSE_in_ifStatement1231);

                        pushFollow(FOLLOW_expression_in_ifStatement1237);
                        elseStatement=expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);

                        state._fsp--;


                    }
                    break;

                }


                match(input,Token.UP,null);


                // The then branch is shown as the source tokens spanned by its first node, not as
                // its condition text; the guard uses its condition text.
                retval.cond = "if(" + (guard != null ? guard.cond : null) + ")" + "\n{  " + (thenStatement != null ? input.getTokenStream().toString(
                        input.getTreeAdaptor().getTokenStartIndex(thenStatement.start),
                        input.getTreeAdaptor().getTokenStopIndex(thenStatement.start)
                ) : null) + "\n}";

                // if guard condition is not boolean then print an error
                if(((guard != null ? guard.type : null) == null) || !((guard != null ? guard.type : null) instanceof Bool)) {

                    System.err.println("   Invalid guard at line: " + ifToken.getLine() + "  at character: " + ifToken.getCharPositionInLine());
                }

                // if thenStatement is not boolean then report an error
                if((thenStatement.type == null) || !((thenStatement != null ? thenStatement.type : null) instanceof Bool)) {

                    System.err.println("   Invalid then-statement at: " + ifToken.getLine() + "  at character: " + ifToken.getCharPositionInLine());
                }

                // check the elseStatement (if it exists) type
                if(elseStatement != null) {

                    if((elseStatement.type == null) || !(elseStatement.type instanceof Bool)) {

                        System.err.println("   Invalid else-statement at: " + ifToken.getLine() + "  at character: " + ifToken.getCharPositionInLine());
                    }
                }

                // The IfStatement receives the guard text; its then-scope and else-scope were
                // filled while the branches were walked.
                ifStatement.setGuard(guard != null ? guard.cond : null);
                retval.type = new Bool();

            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "ifStatement"

    public static class identifier_return extends TreeRuleReturnScope {
        public String cond= "";
        public Type type;
        /**
         * line and characterPosition copy the ID node's position so member() and invocation() can
         * report names that do not resolve.
         */
        public int line;
        public int characterPosition;
    };


    // $ANTLR start "identifier"
    public final identifier_return identifier(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, Type currentType) throws RecognitionException {
        identifier_return retval = new identifier_return();
        retval.start = input.LT(1);

        CommonTree id=null;

        boolean prime = false;

        try {
            {
                id=(CommonTree)match(input,ID,FOLLOW_ID_in_identifier1273);

                // The condition text keeps any prime marks as written, such as "x'", while idName
                // below drops them for every lookup.
                retval.cond = id != null ? id.getText() : null;

                // check if the id is a var's name
                String idName = (id != null ? id.getText() : null).replace("'", "");
                // Only the first name of a chain can be a parameter. The nearest scope is asked
                // first, so a quantifier's bound variable is found before a method parameter of
                // the same name.
                if(firstMember) {

                    retval.type = currentScope.getParameterType(idName);

                    // A Type whose represented class is null counts as not found, so the
                    // FuncTest's own parameters are tried next.
                    if(retval.type == null || retval.type.getRepresentedClass() == null) {

                        retval.type = funcTest.getParameterType(idName);
                    }

                    // During POST blocks an unprimed first name is remembered in oldIds: "size >
                    // 0" adds "size", while "size' > 0" does not.
                    if(!(id != null ? id.getText() : null).contains("'")) {

                        if(postCond) {

                            this.oldIds.add(idName);
                        }
                    }
                }
                // A name still unresolved is looked up on currentType: "length" on an array type
                // gives int, and any other name is a field of that class through the validator.
                if(retval.type == null || retval.type.getRepresentedClass() == null) {

                    if(currentType.getRepresentedClass().isArray() && idName.equals("length")) {

                        retval.type = validator.getType(int.class);
                    }
                    else {

                        retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
                    }
                }

                // The word "return" used as an identifier takes the method's declared return type.
                if(retval.cond.equals("return")) {
                    retval.type = funcTest.getReturnType();
                }

                // A primed name is registered with the FuncTest without its prime, so "count'"
                // adds "count".
                if((id != null ? id.getText() : null).contains("'")) {

                    funcTest.addPrime(idName);
                }

                retval.line = id.getLine();
                retval.characterPosition = id.getCharPositionInLine();

            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "identifier"



    // An operand that is a binary operation keeps its grouping in the condition text: "(x + 1) * 2".
    private String grouped(Object operand, String cond) {
        int type = ((CommonTree) operand).getType();
        // Only operands that are themselves binary operations get brackets; literals, members,
        // if-expressions and NOT or NEG nodes are left bare.
        return type >= AND && type <= DIVIDE ? "(" + cond + ")" : cond;
    }

    // $ANTLR start "isWild"
    public final Boolean isWild(Type type) throws RecognitionException {
        Boolean wild = null;


        try {
            {

                // False unless the type is an Obj with a generic parameter set; binary() skips its
                // type checks when either side is wild.
                wild = false;

                if(type instanceof Obj) {

                    wild = ((Obj)type).getGenericParameterObj() != null ? true : false;
                }
            }

        } finally {
        }
        return wild;
    }
    // $ANTLR end "isWild"

    public static class obj_return extends TreeRuleReturnScope {
        public String cond= "";
        public Type type;
        public int line;
        public int characterPosition;
    };


    // $ANTLR start "obj"
    public final obj_return obj(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, Type currentType) throws RecognitionException {
        obj_return retval = new obj_return();
        retval.start = input.LT(1);

        CommonTree id=null;

        boolean prime = false;

        try {
            {
                // An OBJ node names a class or a variable of class type. Its text, without primes,
                // is resolved in the same order as identifier(), with an extra class lookup;
                // unlike identifier(), this rule never adds to oldIds.
                id=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_obj1321);

                // check if the id is a var's name
                String idName = (id != null ? id.getText() : null).replace("'", "");
                if(firstMember) {

                    retval.type = currentScope.getParameterType(idName);

                    if(retval.type == null || retval.type.getRepresentedClass() == null) {

                        retval.type = funcTest.getParameterType(idName);
                    }
                }
                // After the parameters, the name is tried as a class through the validator, and
                // only then as a field of currentType.
                if(retval.type == null || retval.type.getRepresentedClass() == null) {

                    retval.type = validator.getType(idName);
                }
                if(retval.type == null || retval.type.getRepresentedClass() == null) {

                    retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
                }
                if(retval.cond.equals("return")) {
                    retval.type = funcTest.getReturnType();
                }
                // The text becomes the Type's string form rather than the node text; an unresolved
                // name leaves the text empty.
                if(retval.type != null) {

                    retval.cond = retval.type.toString();

                    if((id != null ? id.getText() : null).contains("'")) {

                        // A primed OBJ keeps the prime on its new text and is registered with the
                        // FuncTest without it.
                        retval.cond = retval.cond + "'";

                        funcTest.addPrime(idName);
                    }
                }
                retval.line = id.getLine();
                retval.characterPosition = id.getCharPositionInLine();
            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "obj"

    public static class member_return extends TreeRuleReturnScope {
        public String cond= "";
        public Type type;
    };


    // $ANTLR start "member"
    public final member_return member(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, Type currentType) throws RecognitionException {
        member_return retval = new member_return();
        retval.start = input.LT(1);

        invocation_return invocationReturn = null;

        identifier_return identifierReturn = null;

        array_return arrayReturn = null;

        obj_return object = null;


        try {
            // Two nodes of lookahead choose the alternative for an ID: followed by ARGS it is a
            // call, by LBRACKET an array access, and by any node that can end or follow a name a
            // plain identifier. An OBJ is always the obj alternative.
            int alt26=4;
            int LA26_0 = input.LA(1);

            if ( (LA26_0==ID) ) {
                switch ( input.LA(2) ) {
                    case ARGS:
                    {
                        alt26=1;
                    }
                    break;
                    case Token.UP:
                    case NEG:
                    case NOT:
                    case AND:
                    case OR:
                    case EQ:
                    case LT:
                    case GT:
                    case NE:
                    case LE:
                    case GE:
                    case PLUS:
                    case MINUS:
                    case TIMES:
                    case DIVIDE:
                    case SEMI:
                    case RBRACKET:
                    case DOT:
                    case VOID:
                    case IF:
                    case IFF:
                    case THROWS:
                    case RETURN:
                    case FORALL:
                    case EXISTS:
                    case ELSE:
                    case NULL:
                    case TRUE:
                    case FALSE:
                    case INTEGER:
                    case LONG:
                    case DOUBLE:
                    case CHARACTER:
                    case STRING:
                    case OBJ:
                    case ID:
                    {
                        alt26=2;
                    }
                    break;
                    case LBRACKET:
                    {
                        alt26=3;
                    }
                    break;
                    // An ID followed by any node outside these lists is rejected here.
                    default:
                        NoViableAltException nvae =
                                new NoViableAltException("", 26, 1, input);

                        throw nvae;

                }

            }
            else if ( (LA26_0==OBJ) ) {
                alt26=4;
            }
            else {
                NoViableAltException nvae =
                        new NoViableAltException("", 26, 0, input);

                throw nvae;

            }

            switch (alt26) {
                case 1 :
                {
                    pushFollow(FOLLOW_invocation_in_member1345);
                    // invocation() reports unresolved signatures itself, so no check follows it
                    // here.
                    invocationReturn=invocation(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;


                    retval.cond = invocationReturn.cond;
                    retval.type = invocationReturn.type;

                }
                break;
                case 2 :
                {
                    pushFollow(FOLLOW_identifier_in_member1364);
                    identifierReturn=identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;


                    retval.cond = identifierReturn.cond;
                    retval.type = identifierReturn.type;

                    // report an error if type was not found
                    int line = identifierReturn.line;
                    int characterPosition = identifierReturn.characterPosition;
                    // An unresolved identifier is reported and its null type returned;
                    // expression() then ends the walk when this is part of a member chain.
                    if(retval.type == null) {

                        System.err.println("   Invalid id: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                    }


                }
                break;
                case 3 :
                {
                    pushFollow(FOLLOW_array_in_member1383);
                    arrayReturn=array(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;


                    retval.cond = arrayReturn.cond;
                    retval.type = arrayReturn.type;

                    // report an error if type was not found
                    if(retval.type == null) {

                        System.err.println("   Invalid array: " + retval.cond);
                    }

                }
                break;
                case 4 :
                {
                    pushFollow(FOLLOW_obj_in_member1402);
                    object=obj(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;


                    retval.cond = object.cond;
                    retval.type = object.type;

                    // report an error if type was not found
                    int line = object.line;
                    int characterPosition = object.characterPosition;
                    if(retval.type == null) {

                        System.err.println("   Invalid obj: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                    }


                }
                break;

            }
        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "member"



    // $ANTLR start "forall"
    public final void forall(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        CommonTree id=null;
        Type declarationType = null;
        expression_return boolExp1 = null;

        expression_return boolExp2 = null;


        // The quantifier is a Scope of its own: its bound variable, guard list and body list are
        // filled below, and it is linked under currentScope before its expressions are walked with
        // it as their scope.
        UniversalQuantifier forall = new UniversalQuantifier(QuantifierType.FORALL);

        try {
            {
                pushFollow(FOLLOW_type_in_forall1435);
                // Shape: type ID SEMI expression, optionally followed by SEMI and a second
                // expression, such as int i; i >= 0; a[i] > 0.
                declarationType=type();

                state._fsp--;


                id=(CommonTree)match(input,ID,FOLLOW_ID_in_forall1441);
                forall.addVariableDeclaration(id != null ? id.getText() : null, declarationType);
                forall.setParent(currentScope);
                currentScope.addNestedScope(forall);


                match(input,SEMI,FOLLOW_SEMI_in_forall1454);

                pushFollow(FOLLOW_expression_in_forall1460);
                // The first expression goes into the quantifier's guard list; with only one part
                // the body list stays empty.
                boolExp1=expression(subexpression, funcTest, forall.getGuard(), forall, false);

                state._fsp--;


                int alt27=2;
                int LA27_0 = input.LA(1);

                if ( (LA27_0==SEMI) ) {
                    alt27=1;
                }
                switch (alt27) {
                    case 1 :
                    {
                        match(input,SEMI,FOLLOW_SEMI_in_forall1469);

                        pushFollow(FOLLOW_expression_in_forall1475);
                        // The optional second expression goes into the quantifier's postcondition
                        // list.
                        boolExp2=expression(subexpression, funcTest, forall.getPostconditions(), forall, false);

                        state._fsp--;


                    }
                    break;

                }


            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "forall"



    // $ANTLR start "exists"
    public final void exists(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        CommonTree id=null;
        Type declarationType = null;
        expression_return boolExp1 = null;

        expression_return boolExp2 = null;


        // Built exactly like forall() but with QuantifierType.EXISTS; the same UniversalQuantifier
        // class holds both kinds.
        UniversalQuantifier exists = new UniversalQuantifier(QuantifierType.EXISTS);

        try {
            {
                pushFollow(FOLLOW_type_in_exists1504);
                declarationType=type();

                state._fsp--;


                id=(CommonTree)match(input,ID,FOLLOW_ID_in_exists1510);
                exists.addVariableDeclaration(id != null ? id.getText() : null, declarationType);
                exists.setParent(currentScope);
                currentScope.addNestedScope(exists);


                match(input,SEMI,FOLLOW_SEMI_in_exists1522);

                pushFollow(FOLLOW_expression_in_exists1528);
                boolExp1=expression(subexpression, funcTest, exists.getGuard(), exists, false);

                state._fsp--;


                int alt28=2;
                int LA28_0 = input.LA(1);

                if ( (LA28_0==SEMI) ) {
                    alt28=1;
                }
                switch (alt28) {
                    case 1 :
                    {
                        match(input,SEMI,FOLLOW_SEMI_in_exists1537);

                        pushFollow(FOLLOW_expression_in_exists1543);
                        boolExp2=expression(subexpression, funcTest, exists.getPostconditions(), exists, false);

                        state._fsp--;


                    }
                    break;

                }


            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "exists"

    public static class array_return extends TreeRuleReturnScope {
        public String cond;
        public Type type;
    };


    // $ANTLR start "array"
    public final array_return array(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, Type currentType) throws RecognitionException {
        array_return retval = new array_return();
        retval.start = input.LT(1);

        identifier_return id = null;

        expression_return exp = null;


        try {
            {
                pushFollow(FOLLOW_identifier_in_array1565);
                // The name is resolved like any identifier, so an array parameter in first
                // position is found in the scopes.
                id=identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                state._fsp--;


                match(input,LBRACKET,FOLLOW_LBRACKET_in_array1568);

                pushFollow(FOLLOW_expression_in_array1574);
                // The index is any expression walked with the caller's flags; a[i + 1] gives the
                // text "a[i + 1]", since the index is not passed through grouped().
                exp=expression(subexpression, funcTest, condHolder, currentScope, hasOr);

                state._fsp--;


                match(input,RBRACKET,FOLLOW_RBRACKET_in_array1577);


                // The text keeps the primes of the name, so "a'[i]" stays primed.
                retval.cond = (id != null ? id.cond : null) + "[" + exp.cond + "]";
                // A name that resolved to an array, such as a parameter, gives its component type;
                // otherwise the name is looked up as an array field.
                retval.type = id != null && id.type != null && id.type.getRepresentedClass().isArray() ? validator.getType(id.type.getRepresentedClass().getComponentType()) :
                        validator.getArrayComponentType(currentType.getRepresentedClass(), (id != null ?
                        input.getTokenStream().toString(
                                input.getTreeAdaptor().getTokenStartIndex(id.start),
                                input.getTreeAdaptor().getTokenStopIndex(id.start)
                        ) : null).replace("'", ""));

            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "array"

    public static class unary_return extends TreeRuleReturnScope {
        public String cond;
        public Type type= null;
    };


    // $ANTLR start "unary"
    public final unary_return unary(String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, int lineNumber, int characterPosition, boolean hasOr) throws RecognitionException {
        unary_return retval = new unary_return();
        retval.start = input.LT(1);

        expression_return ret = null;


        try {
            {
                pushFollow(FOLLOW_expression_in_unary1603);
                // The operand is always walked as a subexpression with hasOr false, so nothing
                // inside it is recorded on its own.
                ret=expression(true, funcTest, condHolder, currentScope, false);

                state._fsp--;


                // NOT over a > b gives "!(a > b)", while NEG over the literal 3 gives "-3",
                // because a literal node is not bracketed.
                retval.cond = token + grouped(ret.start, ret.cond);
                // The operand's Type passes through unchanged; nothing checks that "!" gets a Bool
                // or "-" a number.
                retval.type = ret.type;

                // A negative literal or a negation inside a larger expression is not a condition.
                if(!hasOr && !subexpression) {

                    condHolder.add(retval.cond);
                }
            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "unary"

    public static class binary_return extends TreeRuleReturnScope {
        public String cond;
        public Type type= null;
    };


    // $ANTLR start "binary"
    public final binary_return binary(String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, int lineNumber, int characterPosition) throws RecognitionException {
        // Walks both children itself and has no error handler, so a RecognitionException from an
        // operand propagates to the enclosing expression() and is reported there.
        binary_return retval = new binary_return();
        retval.start = input.LT(1);

        expression_return leftExp = null;

        expression_return rightExp = null;



        String leftExpCond = "";

        // Positions are printed one-based, so column 7 from the node becomes "character: 8".
        String errorPosition = "line: " + lineNumber +
                " character: " + (characterPosition + 1);

        // Once an || is seen, hasOr stays true for everything below it, because it is passed to
        // both operand walks.
        if(token.equals("||")) {
            hasOr = true;
        }

        // Only an operation that is not part of a larger expression records itself as a condition.
        boolean recorded = !subexpression;

        // Children are top level only when this is an && that is itself top level and not under an
        // ||. Top-level "a > 0 && b < 1" walks both comparisons with false, so each adds itself;
        // inside an || or a + they are walked with true.
        subexpression = subexpression || (!token.equals("&&")) || hasOr;

        leftExp=expression(subexpression, funcTest, condHolder, currentScope, hasOr);

        Type leftExpType = leftExp.type;
        // Operand text is bracketed when the operand is an operation, so a + b on the left of *
        // gives "(a + b)".
        leftExpCond = grouped(leftExp.start, leftExp.cond);

        rightExp=expression(subexpression, funcTest, condHolder, currentScope, hasOr);
        String rightExpCond = grouped(rightExp.start, rightExp.cond);

        // If either side carries a generic parameter, all type checks are skipped.
        if(!isWild(leftExpType) && (rightExp == null || !isWild(rightExp.type))) {

            if(leftExpType == null) {

                // With an unknown left side, a right side of NullType or of unknown type is
                // accepted silently.
                if(rightExp.type != null && !(rightExp.type instanceof NullType)) {

                    // left expression type was not found so its use has already been reported
                    System.err.println("   Expected type: " + leftExpType + ", but found: " + rightExp.type + " at " + errorPosition);
                }

            }
            else {

                if(rightExp != null && rightExp.type != null && rightExp.type.getRepresentedClass() != NullType.class) {

                    // Compatibility is judged on getObjectClass() of both Types, so a subclass and
                    // its superclass match in either order.
                    Class leftExpTypeClass = leftExpType.getObjectClass();
                    Class rightExpTypeClass = rightExp.type.getObjectClass();

                    Type expectedType = expectedTypeMap.get(token);
                    // Operators with no expected type ("==" and "!=") accept two classes when
                    // either is assignable from the other or both have the same name, so comparing
                    // a String with an Object passes.
                    if(expectedType == null) {

                        if(  (!leftExpTypeClass.isAssignableFrom(rightExpTypeClass))
                                && (!rightExpTypeClass.isAssignableFrom(leftExpTypeClass))
                                && (!leftExpTypeClass.getName().equals(rightExpTypeClass.getName())) ) {

                            System.err.println("   Expected type: " + leftExpType + " but found: " +   rightExp.type + " at " + errorPosition);
                        }
                    }
                    else {

                        // Operators with an entry need both sides to fit the expected class, or to be
                        // of the expected type, as char is a Number. Only the first side that fails
                        // is reported.
                        Class expectedTypeClass = expectedTypeMap.get(token).getObjectClass();

                        if(!expectedTypeClass.isAssignableFrom(leftExpTypeClass) && !expectedType.getClass().isInstance(leftExpType)) {

                            System.err.println("   Expected type: " + expectedTypeMap.get(token) + " but found: " +   leftExpType + " at " + errorPosition);
                        }
                        else if(!expectedTypeClass.isAssignableFrom(rightExpTypeClass) && !expectedType.getClass().isInstance(rightExp.type)) {

                            System.err.println("   Expected type: " + expectedTypeMap.get(token) + " but found: " + rightExp.type + " at " + errorPosition);
                        }
                    }

                    // set binary's return type with the right expression type as default
                    retval.type = rightExp.type;
                }
            }
        }

        // The operator's fixed result type overrides the right-side default, so a > b is Bool
        // whatever its operand types.
        if((operatorReturnTypeMap.get(token) != null)) {

            retval.type = operatorReturnTypeMap.get(token);
        }

        // set the condition for the expression
        if(( !token.equals("&&")  ) && ( !token.equals("||") ) && ( hasOr )) {

            // Under an ||, comparisons and arithmetic only build their text; the enclosing ||
            // records the whole disjunction.
            retval.cond = leftExpCond + " " +  token + " " +   rightExpCond;

        }
        else if (( !token.equals("&&") ) && ( !token.equals("||") ) && ( !token.equals("+") ) &&
                ( !token.equals("-") ) && ( !token.equals("*") ) && ( !token.equals("/") )) {
            // A top-level comparison such as x >= 0 is recorded once, with its operand text
            // bracketed where needed.
            if(recorded) {
                condHolder.add(leftExpCond + " " +  token + " " + rightExpCond);
            }

            retval.cond = leftExpCond + " " +  token + " " + rightExpCond;

        }
        else if(token.equals("||")) {
            // Each side that is an operation is already in brackets, for example "(a > 0) || (b <
            // 1)".
            if(recorded) {
                condHolder.add(leftExpCond + " || " + rightExpCond);
            }

            retval.cond = leftExpCond + " || " +  rightExpCond;
        }
        else if((token.equals("&&")) && (hasOr)) {
            // An && under an || is not split; it becomes part of the disjunction's text.
            retval.cond = leftExpCond + " " +  token + " " +   rightExpCond;
        }
        else {

            // Left over are arithmetic outside an || and a top-level &&. Neither is recorded:
            // arithmetic is only an operand, and each side of a top-level && was walked as a
            // condition of its own.
            retval.cond = leftExpCond + " " +  token + " " + rightExpCond;
        }
        return retval;
    }
    // $ANTLR end "binary"

    public static class invocation_return extends TreeRuleReturnScope {
        public String cond;
        public Type type= null;
    };


    // $ANTLR start "invocation"
    public final invocation_return invocation(boolean post, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, Type currentType) throws RecognitionException {
        invocation_return retval = new invocation_return();
        retval.start = input.LT(1);

        identifier_return id = null;

        arguments_return argRet = null;


        try {
            {
                pushFollow(FOLLOW_identifier_in_invocation1651);
                // The method name is read as an identifier, so in first position it is also tried
                // as a parameter or field, and in postconditions an unprimed name at the head of a
                // chain lands in oldIds as well.
                id=identifier(post, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                state._fsp--;


                match(input,ARGS,FOLLOW_ARGS_in_invocation1659);


                // ARGS with no children is a call without arguments, and argRet then stays null.
                if ( input.LA(1)==Token.DOWN ) {
                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_arguments_in_invocation1666);
                    argRet=arguments(post, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;


                    match(input, Token.UP, null);
                }



                String idName = (id != null ? id.cond : null).replace("'", "");

                // set the condition
                if(argRet == null) {

                    retval.cond = (id != null ? id.cond : null) + "()";
                    // With no arguments the validator gets a null class list rather than an empty
                    // one.
                    retval.type = validator.getFunctionType(currentType, idName, (List<Class>)null);
                }

                else {
                    retval.cond = (id != null ? id.cond : null) + "(" + (argRet != null ? argRet.cond : null) + ")";
                    // The method is matched by the represented classes of the argument Types, in
                    // order; the text is "name(a, b)".
                    retval.type = validator.getFunctionType(currentType, idName, argRet != null ? argRet.classes : null);
                }
                // if the return type is null then the method's signature does not exist
                if(retval.type == null) {

                    System.err.println("   Invalid invocation: " + retval.cond + " at line: " + (id != null ? id.line : 0) + "  at character: " + (id != null ? id.characterPosition : 0));
                }
            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "invocation"

    public static class fields_return extends TreeRuleReturnScope {
        public List<String> fieldIds = new ArrayList<String>();
        public Type type= null;
    };


    // $ANTLR start "fields"
    public final fields_return fields() throws RecognitionException {
        fields_return retval = new fields_return();
        retval.start = input.LT(1);

        CommonTree id=null;

        try {
            {
                // Reads FIELDS followed by DOT ID pairs into a list of names, so .a.b gives ["a",
                // "b"], then asks the validator whether that path exists under objectName.
                match(input,FIELDS,FOLLOW_FIELDS_in_fields1691);


                if ( input.LA(1)==Token.DOWN ) {
                    match(input, Token.DOWN, null);
                    loop30:
                    do {
                        int alt30=2;
                        int LA30_0 = input.LA(1);

                        if ( (LA30_0==DOT) ) {
                            alt30=1;
                        }


                        switch (alt30) {
                            case 1 :
                            {
                                match(input,DOT,FOLLOW_DOT_in_fields1695);

                                id=(CommonTree)match(input,ID,FOLLOW_ID_in_fields1699);
                                retval.fieldIds.add(id != null ? id.getText() : null);
                            }
                            break;

                            default :
                                break loop30;
                        }
                    } while (true);

                    match(input, Token.UP, null);
                }


                if(!validator.doSubComponentsExist(objectName, retval.fieldIds)) {

                    // The error position is taken from the last ID matched, one column to its
                    // left.
                    System.err.println("   Illegal field access at line: " + id.getLine() + " at character: " + (id.getCharPositionInLine() - 1));
                }
            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "fields"

    public static class arguments_return extends TreeRuleReturnScope {
        /**
         * Comma-separated argument text; classes holds one represented class per argument in the
         * same order.
         */
        public String cond= "";

        public List<Class> classes = new ArrayList<Class>();
    };


    // $ANTLR start "arguments"
    public final arguments_return arguments(boolean postCondition, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        arguments_return retval = new arguments_return();
        retval.start = input.LT(1);

        expression_return arg = null;


        try {
            {
                loop31:
                do {
                    int alt31=2;
                    int LA31_0 = input.LA(1);

                    // Arguments are read while the next node can start an expression, by the same
                    // test function() uses for condition blocks.
                    if ( ((LA31_0>=VOID && LA31_0<=FORALL)||LA31_0==EXISTS||(LA31_0>=IF && LA31_0<=IFF)||LA31_0==NEG||(LA31_0>=AND && LA31_0<=NOT)||LA31_0==NULL||LA31_0==ID||(LA31_0>=CHARACTER && LA31_0<=OBJ)) ) {
                        alt31=1;
                    }


                    switch (alt31) {
                        case 1 :
                        {
                            pushFollow(FOLLOW_expression_in_arguments1735);
                            // Each argument is walked with the caller's flags and condHolder.
                            arg=expression(postCondition, funcTest, condHolder, currentScope, hasOr);

                            state._fsp--;


                            // Each argument appends its text and ", ", so "a" and "b" give "a, b,
                            // " before the trim below.
                            retval.cond = retval.cond + (arg != null ? arg.cond : null) + ", ";
                            retval.classes.add(arg.type.getRepresentedClass());
                        }
                        break;

                        default :
                            break loop31;
                    }
                } while (true);


                // The last two characters, the trailing ", ", are cut; with no arguments the text
                // stays empty and nothing is cut.
                if(retval.cond.length() > 0) {

                    retval.cond = retval.cond.substring(0, retval.cond.length() - 2);
                }
            }

        } catch (RecognitionException re) {
            if (!state.errorRecovery) {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = getErrorMessage(re, tokenNames).replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ") + " at line: " + re.line  + " at character: " + (re.charPositionInLine + 1);
                System.err.println("   " + msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException exception) {
            System.err.println("   " + exception.getMessage().split("rule")[0].replace("\n", ""));
        } catch (NoSuchElementException e) {

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "arguments"



    // $ANTLR start "getFuncTests"
    public final List<FuncTest> getFuncTests() throws RecognitionException {
        List<FuncTest> tests = null;


        try {
            {

                // Returns the same list object function() appends to, so tests added by a later
                // verify() on this instance also appear in a list obtained earlier.
                tests = funcTests;
            }

        } finally {
        }
        return tests;
    }
    // $ANTLR end "getFuncTests"


    public static final BitSet FOLLOW_program_in_verify65 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Each FOLLOW set lists the token types that may come after the named element in its rule;
     * pushFollow pushes one before a sub-rule call so recover() can resynchronise. The sets are
     * indexed by the token type constants above, so renumbering a token type changes what every
     * set means.
     */
    public static final BitSet FOLLOW_PROGRAM_in_program95 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_function_in_program97 = new BitSet(new long[]{0x0000000008000008L});
    public static final BitSet FOLLOW_FUNCTION_in_function152 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_ID_in_function159 = new BitSet(new long[]{0x00000000000005F0L,0x0000000002000000L});
    public static final BitSet FOLLOW_type_in_function168 = new BitSet(new long[]{0x0000010000000000L});
    public static final BitSet FOLLOW_ARGTYPES_in_function173 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_type_in_function180 = new BitSet(new long[]{0x0000000000000000L,0x0000000000040000L});
    public static final BitSet FOLLOW_ID_in_function186 = new BitSet(new long[]{0x00000000000005F8L,0x0000000002000000L});
    public static final BitSet FOLLOW_PRE_in_function216 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expression_in_function221 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_POST_in_function240 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expression_in_function245 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_INT_in_type279 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type283 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type287 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type289 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LONGDECL_in_type301 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type305 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type309 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type311 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DOUB_in_type323 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type327 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type331 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type333 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CHAR_in_type345 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type349 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type353 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type355 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_BOOL_in_type367 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type371 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type375 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type377 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_OBJ_in_type393 = new BitSet(new long[]{0x0000800000000002L,0x0000000002000000L});
    public static final BitSet FOLLOW_OBJ_in_type400 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_LBRACKET_in_type424 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_type426 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VOID_in_type450 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NOT_in_expression482 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_unary_in_expression488 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_NEG_in_expression504 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_unary_in_expression510 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_TIMES_in_expression526 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression532 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_DIVIDE_in_expression548 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression554 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_EQ_in_expression570 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression576 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_GT_in_expression592 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression598 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_LT_in_expression614 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression620 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_NE_in_expression636 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression642 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_LE_in_expression658 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression664 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_GE_in_expression680 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression686 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_OR_in_expression702 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression708 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_AND_in_expression724 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression730 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_PLUS_in_expression746 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression752 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_MINUS_in_expression768 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_binary_in_expression774 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_ifStatement_in_expression789 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_iffStatement_in_expression803 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_member_in_expression817 = new BitSet(new long[]{0x0080000000000002L});
    public static final BitSet FOLLOW_DOT_in_expression839 = new BitSet(new long[]{0x0000000000000000L,0x0000000002040000L});
    public static final BitSet FOLLOW_member_in_expression845 = new BitSet(new long[]{0x0080000000000002L});
    public static final BitSet FOLLOW_RETURN_in_expression877 = new BitSet(new long[]{0x0080000000000002L});
    public static final BitSet FOLLOW_DOT_in_expression892 = new BitSet(new long[]{0x0000000000000000L,0x0000000002040000L});
    public static final BitSet FOLLOW_member_in_expression898 = new BitSet(new long[]{0x0080000000000002L});
    public static final BitSet FOLLOW_THROWS_in_expression923 = new BitSet(new long[]{0x0000000000000000L,0x0000000002040000L});
    public static final BitSet FOLLOW_member_in_expression929 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_factor_in_expression948 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FORALL_in_expression959 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_forall_in_expression961 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_EXISTS_in_expression973 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_exists_in_expression975 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_INTEGER_in_factor1004 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LONG_in_factor1018 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DOUBLE_in_factor1032 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CHARACTER_in_factor1046 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_STRING_in_factor1060 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_TRUE_in_factor1070 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FALSE_in_factor1080 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NULL_in_factor1090 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VOID_in_factor1100 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IFF_in_iffStatement1135 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expression_in_iffStatement1141 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_iffStatement1156 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_IF_in_ifStatement1198 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expression_in_ifStatement1204 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_ifStatement1219 = new BitSet(new long[]{0x0000000002000008L});
    public static final BitSet FOLLOW_ELSE_in_ifStatement1231 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_ifStatement1237 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_ID_in_identifier1273 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_OBJ_in_obj1321 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_invocation_in_member1345 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifier_in_member1364 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_array_in_member1383 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_obj_in_member1402 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_type_in_forall1435 = new BitSet(new long[]{0x0000000000000000L,0x0000000000040000L});
    public static final BitSet FOLLOW_ID_in_forall1441 = new BitSet(new long[]{0x0002000000000000L});
    public static final BitSet FOLLOW_SEMI_in_forall1454 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_forall1460 = new BitSet(new long[]{0x0002000000000002L});
    public static final BitSet FOLLOW_SEMI_in_forall1469 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_forall1475 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_type_in_exists1504 = new BitSet(new long[]{0x0000000000000000L,0x0000000000040000L});
    public static final BitSet FOLLOW_ID_in_exists1510 = new BitSet(new long[]{0x0002000000000000L});
    public static final BitSet FOLLOW_SEMI_in_exists1522 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_exists1528 = new BitSet(new long[]{0x0002000000000002L});
    public static final BitSet FOLLOW_SEMI_in_exists1537 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_exists1543 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifier_in_array1565 = new BitSet(new long[]{0x0000800000000000L});
    public static final BitSet FOLLOW_LBRACKET_in_array1568 = new BitSet(new long[]{0xFF0002000181FC00L,0x0000000003F5001FL});
    public static final BitSet FOLLOW_expression_in_array1574 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_RBRACKET_in_array1577 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_expression_in_unary1603 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifier_in_invocation1651 = new BitSet(new long[]{0x0000008000000000L});
    public static final BitSet FOLLOW_ARGS_in_invocation1659 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_arguments_in_invocation1666 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_FIELDS_in_fields1691 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_DOT_in_fields1695 = new BitSet(new long[]{0x0000000000000000L,0x0000000000040000L});
    public static final BitSet FOLLOW_ID_in_fields1699 = new BitSet(new long[]{0x0080000000000008L});
    public static final BitSet FOLLOW_expression_in_arguments1735 = new BitSet(new long[]{0xFF0002000181FC02L,0x0000000003F5001FL});
}
