/*
 * Holds the result of validating one source file: its path, root directory, function tests,
 * imports, validator, object name and function table. JavaTestUtility keeps the first such result
 * from Controller.validate.
 */
package support;

import java.util.HashMap;
import java.util.List;

import symbol.table.generator.Function;

import test.generation.FuncTest;

import validator.Validator;

public class TestInformation {
	
	private String filePath;
	private String rootDirectoryPath;
	private List<FuncTest> funcTests;
	private List<String> imports;
	private Validator validator;
	private String objectName;
	/**
	 * Maps a class name to its constructor's Function, and getDefaultObject looks entries up by
	 * Class.getName.
	 */
	private HashMap<String, Function> funTable;
	
	public TestInformation(String filePath, String rootDirectoryPath, List<FuncTest> funcTests,
			List<String> imports, Validator validator, String objectName, HashMap<String, Function> funTable) {
		
		super();
		this.filePath = filePath;
		this.rootDirectoryPath = rootDirectoryPath;
		this.funcTests = funcTests;
		this.imports = imports;
		this.validator = validator;
		this.objectName = objectName;
		this.funTable = funTable;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public String getRootDirectoryPath() {
		return rootDirectoryPath;
	}
	
	/**
	 * The stored list is returned itself, so precondition rewrites made by setTestInstance stay in
	 * this object.
	 */
	public List<FuncTest> getFuncTests() {
		return funcTests;
	}
	
	public List<String> getImports() {
		return imports;
	}
	
	public Validator getValidator() {
		return validator;
	}
	
	public String getObjectName() {
		return objectName;
	}
	public HashMap<String, Function> getFunTable() {
		return funTable;
	}
	
}
