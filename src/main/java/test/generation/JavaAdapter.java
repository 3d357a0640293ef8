/*
 * Produces JUnit test source text for the class loaded from the source path. For a new test file
 * it writes the imports, the class header, a setUp method and the start marker. On every call it
 * writes the fields that locate and build the test object, a second setup method, and one @Test
 * method per FuncTest. Each FuncTest is configured here and then generates its own body. The text
 * stops before the end marker, which LanguageAdapter appends.
 */
package test.generation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import support.reflection.ReflexiveSupport;

import symbol.table.generator.Member;

public final class JavaAdapter extends LanguageAdapter
{
    public JavaAdapter(String sourceFilePath, String testDirectory, String rootDirectory) 
    {
        super(sourceFilePath, testDirectory, rootDirectory);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String generateTests(List<FuncTest> funcTests, HashMap<String, Member> symTable, Collection<String> imports, boolean fileExists) 
    {
        // If the class cannot be loaded the result is empty, and LanguageAdapter then writes only
        // the end marker and the closing brace into a new file.
        Class clazz = ReflexiveSupport.getClassLoaderClass(sourceFilePath, imports);
        if(clazz == null)
        {
            return "";
        }
        String testClassName = getTestClassName(clazz);
        String indent = "    ";
        String generatedCode = "";

        // An existing file keeps its header and only the region after the start marker is rebuilt,
        // so the header is emitted just once.
        if(!fileExists)
        {
            generatedCode = getImports(clazz);
            generatedCode = generatedCode + "@RunWith(SpestRunner.class)\n";
            /*Write the test class name*/
            generatedCode = generatedCode + "public class " + testClassName + "\n";
            /*Write the class brace*/
            generatedCode = generatedCode + "{\n";

            /*Write the setup code*/
            generatedCode = generatedCode + getSetUp(clazz.getCanonicalName(), indent) + "\n";
            generatedCode = generatedCode + indent + "/*Start generated tests*/" + "\n";
        }

        // getName gives the binary name, such as pkg.Outer$Inner for a nested class, while the
        // cast below uses the canonical form pkg.Outer.Inner.
        generatedCode = generatedCode + indent + "private String fullClassName = " + "\"" + clazz.getName() + "\"" +";\n";
        generatedCode = generatedCode + indent + "private Class clazz = getClassLoaderClass(fullClassName, null);\n\n";

        // Backslashes, as in Windows paths, are escaped in the string literals.
        generatedCode = generatedCode + indent + "private File rootDirectory = new File(\"" + testDirectory.replace("\\", "\\\\") + "\");\n";
        generatedCode = generatedCode + indent + "private File sourceFile = new File(\"" + sourceFilePath.replace("\\", "\\\\") + "\");\n";
        generatedCode = generatedCode + indent + "private JavaTestUtility javaTestUtility = new JavaTestUtility(rootDirectory, sourceFile);\n";
        // The test object is cast to the class under test, so the generated source has to be able
        // to see that class; the canonical name writes a nested class with dots.
        generatedCode = generatedCode + indent + "private " + clazz.getCanonicalName() + " testObj = " + "(" + clazz.getCanonicalName() + ")" + "javaTestUtility.getDefaultObject(clazz);" + "\n\n";

        generatedCode = generatedCode + getGeneratedSetup(indent);

        /*Loop for each individual test*/
        for(int index = 0; index < funcTests.size(); index++)
        {
            // A method name has no dot, so lastIndexOf gives -1 and bar becomes barTest(); a
            // constructor key of pkg.Foo becomes FooTest().
            FuncTest funcTest = funcTests.get(index);
            /*Test notation*/
            generatedCode = generatedCode + "\n" + indent + "@Test" + "\n";
            /*Generate the function definition*/
            // A constructor's test is named after the simple name of its class.
            generatedCode = generatedCode + indent + "public void " + funcTest.getFunName().substring(funcTest.getFunName().lastIndexOf('.') + 1) + "Test()" + "\n";
            /*Write the opening brace for the function*/
            generatedCode = generatedCode + indent + "{" + "\n";
            /*Generate the individual call*/
            funcTest.setIndentLevel(8);
            // Each FuncTest is set to indent its lines by eight spaces, assert with
            // Assert.assertTrue, reach fields through testObj. and reset with setUp() before it
            // writes its body.
            funcTest.setAssertCall("Assert.assertTrue");
            funcTest.setFieldAccess("testObj.");
            funcTest.setSetUp("setUp()");
            funcTest.setClass(clazz);
            generatedCode = generatedCode + funcTest.generateFuncTests();
            /*Write the closing brace for the function*/
            generatedCode = generatedCode + indent + "}" + "\n";
        }
        return generatedCode;
    }

    @SuppressWarnings("rawtypes")
    private String getTestClassName(Class clazz)
    {
        // The package is dropped: pkg.Foo gives FooTest, a class with no package such as Foo also
        // gives FooTest, and a nested class keeps its $, as in Outer$InnerTest.
        String fullName = clazz.getName();
        String testName;
        if(fullName.contains("."))
        {
            testName = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
        }
        else
        {
            testName = fullName;
        }
        return testName + "Test";
    }
    
    /*Return the import statements for the generated test class*/
    @SuppressWarnings("rawtypes") 
    private String getImports(Class clazz)
    {
        String generatedCode = "";
        if (clazz == null)
        {
            return "";
        }
        else
        {
            // The import uses the canonical name, as the cast does, so a nested class is imported
            // as pkg.Outer.Inner.
            String testObjFullName = clazz.getCanonicalName();
            // A class in the unnamed package cannot be imported.
            if (!clazz.getPackageName().isEmpty())
                generatedCode = generatedCode + "import " + testObjFullName + ";\n";
            generatedCode = generatedCode + "import support.CombinationSupport;\n\n";
            generatedCode = generatedCode + "import org.junit.runner.RunWith;\n";
            generatedCode = generatedCode + "import runner.SpestRunner;\n";
            generatedCode = generatedCode + "import org.junit.Before;\n";
            generatedCode = generatedCode + "import org.junit.Test;\n";
            generatedCode = generatedCode + "import org.junit.Assert;\n\n";
            generatedCode = generatedCode + "import support.JavaTestUtility;\n";
            generatedCode = generatedCode + "import test.generation.object.ObjectGenerator;\n";
            generatedCode = generatedCode + "import java.io.File;\n";
            generatedCode = generatedCode + "import controller.Controller;\n" ;
            generatedCode = generatedCode + "import support.JavaTestUtility;\n";
            generatedCode = generatedCode + "import static support.reflection.ReflexiveSupport.*;\n\n";
            generatedCode = generatedCode + "import java.util.List;\n\n";
        }
        return generatedCode;
    }

    
    /**
     * fileName must be the canonical class name, because it is written as the cast target in the
     * generated setUp.
     */
    private String getSetUp(String fileName, String indent)
    {
        String setUp = indent + "@Before" + "\n";
        setUp = setUp + indent + "public void setUp()" + "\n";
        setUp = setUp + indent + "{" + "\n";
        setUp = setUp + indent + indent + "Controller.getInstance().setRootDirectory(rootDirectory);" + "\n";
        // The tests call setUp after each combination, which then runs against a new object.
        setUp = setUp + indent + indent + "testObj = (" + fileName + ")javaTestUtility.getDefaultObject(clazz);" + "\n";
        setUp = setUp + indent + "}" + "\n";
        return setUp;
    }

    private String getGeneratedSetup(String indent)
    {
        String generatedSetUp = indent + "@Before" + "\n";
        generatedSetUp = generatedSetUp + indent + "public void generatedSetUp()" + "\n";
        generatedSetUp = generatedSetUp + indent + "{" + "\n";
        generatedSetUp = generatedSetUp + indent + indent + "Controller.getInstance().setRootDirectory(rootDirectory);" + "\n";
        generatedSetUp = generatedSetUp + indent + indent + "javaTestUtility.setTestInstance(testObj);" + "\n";
        generatedSetUp = generatedSetUp + indent + "}" + "\n";
        return generatedSetUp;
    }
}
