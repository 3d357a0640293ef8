package controller;

import antlr.MiniLexer;
import antlr.MiniParser;
import antlr.TestGenerator;

import gui.SpestGeneratorModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

import parsetype.Type;

import support.TestInformation;
import support.reflection.ReflexiveSupport;

import symbol.table.generator.Function;
import symbol.table.generator.JavaSymbolTableGenerator;
import symbol.table.generator.Member;

import test.generation.FuncTest;
import test.generation.JavaAdapter;
import test.generation.Parameter;

import validator.JavaValidator;
import validator.Validator;

/**
 * This is the controller for SPESTGenerator. Interface implementations should
 * act as an interface between the GUI and the internal data structure. All
 * important interaction with the GUI resides within it self.
 *
 */
public class Controller {

	/**
	 * The tests of the file currently being validated
	 */
	private List<FuncTest> funcTests;
	/**
	 * All members of the code. Defaults to the empty map if not assigned
	 */
	private HashMap<String, Member> symTable = new HashMap<String, Member>();
	/**
	 * All functions of the code. Defaults to the empty map if not assigned
	 */
	private HashMap<String, Function> funTable = new HashMap<String, Function>();

	/**
	 * Simple data structure when retrieving preconditions. Maps each class to a
	 * map from its methods and constructors to their preconditions.
	 */
	private HashMap<Class, HashMap<AccessibleObject, List<String>>> preconditionMap = new HashMap<Class, HashMap<AccessibleObject, List<String>>>();


	/**
	 * Name of the class of the file currently being validated
	 *
	 */
	private String objectName;
	private Validator validator;

	private static final Controller instance = new Controller();
	private File classPathDirectory;
	private SpestGeneratorModel model = SpestGeneratorModel.getInstance();



	private Controller() {

	}

	//TODO: Ugly workaround to bypassing the synchronization process?
	public static Controller getInstance() {
		return instance;
	}

	/**
	 * This function is not well tested, and  may not produce the right results.
	 * Be weary of it.
	 *
	 * Retrieves the preconditions associated with this method
	 * TODO: Rewrite and do proper checking when inserting method into precondition map. Pay special attention to varargs
	 * @param method
	 * @return
	 */
	public List<String> getPreconditions(Class clazz,Method method) {
		return getPreconditions(clazz,(AccessibleObject) method);
	}

	/**
	 * This function is not well tested, and  may not produce the right results.
	 * Be weary of it.
	 *
	 * Retrieves the preconditions associated with this method
	 * TODO: Rewrite and do proper checking when inserting constructor into precondition map. Pay special attention to varargs
	 * @param clazz
	 * @param constructor
	 * @return
	 */
	public List<String> getPreconditions(Class clazz,Constructor constructor) {
		return getPreconditions(clazz,(AccessibleObject) constructor);
	}

	/**
	 * Retrieves the classpath directory
	 * @return
	 */
	public File getRootDirectory() {
		// Returns the working directory until validate or setRootDirectory assigns one.
		if(classPathDirectory == null) {
			return new File(".");
		}
		return classPathDirectory;
	}

	/**
	 * For the specified list of files. Validate all test methods and put them into constituent TestInformation classes.
	 * All these classes are then returned as a list
	 * @param generateFrom
	 * @param rootDirectory
	 * @param paramClassPathDirectory
	 * @param contract
	 * @return
	 */
	public List<TestInformation> validate(Collection<File> generateFrom, File rootDirectory, File paramClassPathDirectory, boolean contract) {
		
		List<TestInformation> testGenerationInfos = new ArrayList<TestInformation>();
		// Later calls to getRootDirectory return this directory, even when it is null, in which
		// case they fall back to ".".
		classPathDirectory = paramClassPathDirectory;
		//Update the progress bar
		model.resetProgressBar();
		model.setProgressBarMaxValue(generateFrom.size());

		//Attempts to get all tests from all files
		for (File file : generateFrom) {

			System.out.println("Validating: " + file.getName()+"\n");
			try {
				Lexer lexer = createLexer(file);
				CommonTokenStream tokens = new CommonTokenStream(lexer);
				MiniParser parser = new MiniParser(tokens);
				// On a parse or read error, a RuntimeException is reported below and the other
				// files are still validated.
				CommonTree tree = parse(parser);

				String filePath = file.getCanonicalPath();
				String rootDirectoryPath = rootDirectory.getCanonicalPath();
				List<String> imports = parser.getFileImports().returnImports;
				validator = getValidator(filePath, imports);
				objectName = getObjectName(filePath, imports);
				symTable = getSymbolTable(filePath, imports);
				funTable = getFunTable(filePath, imports);
				// The order matters: getFuncTests reads objectName, symTable, funTable and
				// validator from the instance, so they must be set just before it.
				funcTests = getFuncTests(tokens, tree, filePath, imports);

				//Put things aside to remember for later
				testGenerationInfos.add(new TestInformation(filePath,rootDirectoryPath,funcTests,imports,validator,objectName,funTable));

			} catch (IOException e) {
				//TODO: throw warning
				System.err.println("Failed to generate tests for: " + file);
			} catch (RecognitionException e) {
				System.err.println("Syntax or type error detected");
			} catch (Exception exception) {
				System.out.println("An internal error was detected: " + exception.getMessage());
				//TODO: throw warning
			}
			
			//Update progress bar
			model.incrementProgress();
		}
		return testGenerationInfos;
	}

	/**
	 * Generates Java tests from the specified directories. Validates the
	 * given files and then writes the tests of each file to the test
	 * output directory.
	 *
	 * @param generateFrom
	 * @param rootDirectory
	 * @param testOutputDirectory
	 * @param classPathDirectory
	 * @param contract
	 */
	public void generateJavaTests(Collection<File> generateFrom, File rootDirectory, File testOutputDirectory, File classPathDirectory, boolean contract) {
		List<TestInformation> testGenerationInfos = validate(generateFrom,rootDirectory,classPathDirectory, contract);
		
		for(TestInformation testGenerationInfo : testGenerationInfos) {
			String filePath = testGenerationInfo.getFilePath();
			String rootDirectoryPath = testGenerationInfo.getRootDirectoryPath();
			List<FuncTest> funcTests = testGenerationInfo.getFuncTests();
			List<String> imports = testGenerationInfo.getImports();

			//Attempts to get the output directory
			String testDirectoryPath = testOutputDirectory.getPath();
			try {
				// The canonical path is tried first. If it cannot be resolved, the plain path set
				// above is kept.
				testDirectoryPath = testOutputDirectory.getCanonicalPath();
			} catch (IOException e) {
				System.err.println("Unable to retrieve " + testOutputDirectory.getName() + "'s path");
			}
			
			// writeTests uses the instance's symTable, so it is set to this file's own table.
			symTable = getSymbolTable(filePath, imports);
			writeTests(filePath, testDirectoryPath,rootDirectoryPath, funcTests,imports);

			} 
		
	}

	/**
	 * Sets the classpath directory. Keeps the current one if <code> file </code> equals <code> null </code>
	 * @param file
	 */
	public void setRootDirectory(File file) {
		if (file != null)
			classPathDirectory = file;
	}

	/**
	 * Retrieves a name-mapped hashtable which maps a name to a member
	 * @param fileName
	 * @param imports
	 * @return
	 */
	private HashMap<String, Member> getSymbolTable(String fileName, Collection<String> imports){
		String fileEnding = getFileEnding(fileName);

		// This check uses contains, so an ending such as "javax" also reaches the Java generator.
		// getObjectName and getValidator require an exact "java".
		if(fileEnding.contains("java")){
			return JavaSymbolTableGenerator.getInstance().getSymbolTable(fileName,imports);
		}
		System.out.println("Could not find a symbol table generator for: " + fileName);
		return new HashMap<String, Member>();
	}

	/**
	 * Retrieves a name-mapped hashtable which maps a name to a function
	 * @param fileName
	 * @param imports
	 * @return
	 */
	private HashMap<String, Function> getFunTable(String fileName, Collection<String> imports){
		String fileEnding = getFileEnding(fileName);
		if(fileEnding.contains("java")){
			return JavaSymbolTableGenerator.getInstance().getFunTable(fileName,imports);
		}
		System.out.println("Could not find a fun table generator for: " + fileName);
		return new HashMap<String, Function>();
	}

	/**
	 * Attempts to match a filename with a given appropriate name.
	 * In Java this corresponds to the full class name including the java package.
	 * Otherwise the name is just the filename.
	 * @param fileName
	 * @param imports
	 * @return
	 */
	private String getObjectName(String fileName, Collection<String> imports){
		String fileEnding = getFileEnding(fileName);
			if(fileEnding.equals("java")){
				// When the class cannot be loaded, the file path itself stands in as the object
				// name.
				Class clazz = ReflexiveSupport.getClassLoaderClass(fileName, imports);
				if(clazz != null)
					return clazz.getName();	// full name of the class, with package
			}
		return fileName;
	}

	/**
	 * A RecognitionException is rethrown as a RuntimeException, so the null return is never
	 * reached.
	 */
	private CommonTree parse(MiniParser parser){
		try {
			MiniParser.program_return ret = parser.program();
			return (CommonTree)ret.getTree();
		} catch (RecognitionException e) {
			error(e.toString());
			return null;
		}
	}

	/**
	 * A RecognitionException from verification is passed on, so validate reports it and keeps no
	 * tests for the file.
	 */
	private List<FuncTest> getFuncTests(CommonTokenStream tokens, CommonTree tree, String filePath, Collection<String> imports) throws RecognitionException {
			CommonTreeNodeStream nodes = new CommonTreeNodeStream(tree);
			nodes.setTokenStream(tokens);
			TestGenerator testGen = new TestGenerator(nodes);
			try {
				Class clazz = ReflexiveSupport.getClassLoaderClass(filePath,imports);
				//TODO: Validation won't get proper symbol tables. Have to make sure everything's synchronized
				testGen.verify(objectName,imports, symTable, funTable, validator,filePath);

				//Set the preconditions
				List<FuncTest> funcTests = testGen.getFuncTests();
				HashMap<AccessibleObject,List<String>> methodToPreconditions = new HashMap<AccessibleObject, List<String>>();
				// The class's entry is replaced on every run. Preconditions from an earlier
				// validation of the same class are dropped, not merged.
				preconditionMap.put(clazz,methodToPreconditions);
				for(FuncTest funcTest : funcTests){
					String name = funcTest.getFunName();
					List<Parameter> parameters = funcTest.getParameters();
					// Lookup is tried as a method first and then as a constructor with the same
					// parameter types. Tests that match neither are left out of the precondition
					// map but are still returned.
					Method method = getMethod(clazz,name,parameters);
					if(method == null){
						Constructor constructor = getConstructor(clazz,funcTest.getParameters());
						if(constructor != null)
							methodToPreconditions.put(constructor,funcTest.getPreConditions());
						else{
							continue;
						}
					}
					else {
						methodToPreconditions.put(method,funcTest.getPreConditions());
					}
				}

				return funcTests;
			} catch (RecognitionException e) {
				throw e;
			}
	}

	private Method getMethod(Class clazz, String methodName, List<Parameter> parameters) {
		Class[] paramClasses = new Class[parameters.size()];
		for(int paramIndex = 0; paramIndex < parameters.size(); ++paramIndex){
			Type parameterType = parameters.get(paramIndex).getType();
			Class paramClass = parameterType.getRepresentedClass();
			paramClasses[paramIndex] = paramClass;
		}
		try {
			return ReflexiveSupport.getMethod(clazz,methodName,paramClasses);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
	/**
	 * The constructor of the class with the given parameter types, or null when it has none.
	 */
	public Constructor getConstructor(Class clazz, List<Parameter> parameters) {
		Class[] paramClasses = new Class[parameters.size()];
		for(int paramIndex = 0; paramIndex < parameters.size(); ++paramIndex){
			Type parameterType = parameters.get(paramIndex).getType();
			Class paramClass = parameterType.getRepresentedClass();
			paramClasses[paramIndex] = paramClass;
		}
		try {
			return ReflexiveSupport.getConstructor(clazz, paramClasses);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Attempts to create a validator for this type of file
	 * @param fileName
	 * @param imports
	 * @return
	 */
	private Validator getValidator(String fileName, Collection<String> imports) {
		String fileEnding = getFileEnding(fileName);
		if (fileEnding.equals("java")) {
			return new JavaValidator(imports);
		}
		//TODO: Make exception handling better
		throw new RuntimeException("No validator implemented for file type ending in: " + fileEnding);
	}

	/**
	 * Attempts to use a suitable test adapter and print the acquired tests to the file
	 * @param sourceFilePath
	 * @param testDirectory
	 * @param rootDirPath
	 * @param funcTests
	 * @param imports
	 */
	private void writeTests(String sourceFilePath, String testDirectory,String rootDirPath, List<FuncTest> funcTests, Collection<String> imports) {
		String fileEnding = getFileEnding(sourceFilePath);
		if (fileEnding.equals("java")) {
			JavaAdapter jadapt = new JavaAdapter(sourceFilePath, testDirectory, rootDirPath);
			jadapt.writeTestsToFile(funcTests, symTable,imports);
		}
		else if (fileEnding.equals("c")) {
			System.err.println("Found a c file but no adapter class was found");
		} else {
			//TODO: throw warning
			System.err.println("No support for this type of file at the moment");
		}
	}

	/**
	 * Retrieves the file extension of the given source file, or null if it has none
	 * @param fileName
	 * @return
	 */
	private String getFileEnding(String fileName){
		if(fileName != null){
			File f = new File(fileName);
			String name = f.getName();
			// Only the text after the last dot counts. For example, "a.test.java" gives "java",
			// and "Makefile" gives null.
			String[] splitName = name.split("\\.");
			if(splitName.length > 1){
				return splitName[splitName.length - 1];
			}
		}
		return null;
	}

	private void error(String msg){
		throw new RuntimeException(msg);
	}


	private MiniLexer createLexer(File file){
		try {
			// Input is decoded as UTF-8. I/O failures are rethrown unchecked, with only the
			// message kept.
			ANTLRInputStream input = new ANTLRInputStream(new BufferedInputStream(new FileInputStream(file)),"utf-8");
			return new MiniLexer(input);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns a new empty list when the class or member is unknown, so callers never get null from
	 * here.
	 */
	private List<String> getPreconditions(Class clazz,AccessibleObject method) {
		if (preconditionMap.containsKey(clazz)) {
			HashMap<AccessibleObject, List<String>> methodMap = preconditionMap.get(clazz);
			// The lookup is exact. The key must be the very Method or Constructor that
			// getPreconditions(clazz, funcTests) stored, so a method that only matches through
			// varargs or a subtype finds nothing.
			if (methodMap.containsKey(method)) { // exact match only
				return methodMap.get(method);
			}
		}
		return new ArrayList<String>();
	}
}
