/*
 * Serves as the base for per-language test writers. It derives the test file path from the source
 * file, creates that file if it is absent, and writes the text that the subclass's generateTests
 * produces. A new file gets the whole generated class. An existing file is read line by line, and
 * only the text between the start and end markers is replaced. The constructor opens the reader
 * that writeTestsToFile later drains and closes, so the update path depends on this order of
 * calls.
 */
package test.generation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import symbol.table.generator.Member;

public abstract class LanguageAdapter 
{
    /*Files required for test generation*/
    protected File testFile;
    protected String sourceFilePath;
    protected String testFilePath;
    protected String rootDirectory;
    protected String testDirectory;
    protected boolean testsFileExists;
    private BufferedWriter bufWrite;
    private BufferedReader bufRead;

    public LanguageAdapter(String sourceFilePath, String testDir, String rootDirectory)
    {
        this.sourceFilePath = sourceFilePath;
        this.rootDirectory = rootDirectory;
        testDirectory = testDir;
        testFilePath = getTestFilePath(sourceFilePath, testDir);
        testFile = new File(testFilePath);
        try 
        {
            new File(testDirectory).mkdirs();
            // createNewFile returns false when the file already exists, which marks the file for a
            // marker update and opens a reader on it. On IOException the message is printed and
            // the flag stays false.
            testsFileExists = !testFile.createNewFile();
            if(testsFileExists)
            {
                bufRead = new BufferedReader(new FileReader(testFile));
            }
        }
        catch (IOException exception)
        {
            System.out.println("Unable to load or create directories to add test files to");
        }
    }

    private String getTestFilePath(String filePath, String testOutputDirectory)
    {
        File file = new File(filePath);
        // For example, the source src/Foo.java with the output directory out gives
        // out/FooTest.java, joined with the platform separator.
        return testOutputDirectory + File.separator + file.getName().replace(".java", "Test.java");
    }

    /*Generate test code in the correct format*/
    public abstract String generateTests(List<FuncTest> funcTests, HashMap<String, Member> symTable, Collection<String> imports, boolean fileExists);
    
    /*Write the test code to a file*/
    public void writeTestsToFile(List<FuncTest> funcTests, HashMap<String, Member> symTable, Collection<String> imports)
    {
        // A new file needs the end marker and the class's closing brace appended, because
        // JavaAdapter's generateTests emits neither of them.
        if(testsFileExists)
        {
            try {
                /*Read the file into a string, replacing the generated tests section with new tests*/
                String text = "";
                String line;
                /*Read in the whole file to a string*/
                while((line = bufRead.readLine()) != null)
                {
                    text = text + line + "\n";
                    if(line.contains("/*Start generated tests*/"))
                    {
                        /*Remove the already generated tests*/
                        String old;
                        // Lines after the start marker are dropped up to and including the end
                        // marker, and without an end marker the rest of the file is dropped.
                        // Without a start marker the file is written back unchanged.
                        while((old = bufRead.readLine()) != null)
                        {
                            if(old.contains("/*End generated tests*/"))
                            {
                                break;
                            }
                        }
                        String indent = "    ";
                        text = text + generateTests(funcTests, symTable, imports, testsFileExists);
                        text = text + indent + "/*End generated tests*/\n";
                    }
                }
                bufWrite = new BufferedWriter(new FileWriter(testFile));
                bufWrite.write(text);
                bufWrite.close();
                bufRead.close();
            }
            catch(IOException exception)
            {
                System.err.println("Unable to write generated tests to a file");
            }
        }
        else{
            /*Otherwise just write it all to a file*/
            writeToFile(testFile, generateTests(funcTests, symTable, imports, testsFileExists) + "    /*End generated tests*/\n}");
        }        
    }

    protected void writeToFile(File file, String text)
    {
        try
        {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(text);
            bufferedWriter.close();
        }
        catch(IOException e)
        {
            System.err.println("Unable to write generated tests to a file");
        }
    }

    /**
     * Joins the parts with the platform separator and puts none before the first, so {a, b} gives
     * a/b on Unix.
     */
    private String buildPath(String[] paths)
    {
        StringBuilder modifiedDirectory = new StringBuilder();
        for(int pathIndex = 0; pathIndex < paths.length; pathIndex++)
        {
            if(pathIndex != 0)
            {
                modifiedDirectory.append(File.separator);
            }
            modifiedDirectory.append(paths[pathIndex]);
        }
        return modifiedDirectory.toString();
    }

    private String getTestDirectory(String directoryPath)
    {
        File directoryFile = new File(directoryPath);
        try {
            directoryPath = directoryFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Maps a source directory into the test tree by text replacement: with root /p/src and
        // test directory /p/test, /p/src/x becomes /p/test/x, which is then created. If the
        // canonical path cannot be obtained, the given path is used as it is.
        String newPath = directoryPath.replace(rootDirectory, testDirectory);
        File file = new File(newPath);
        file.mkdirs();
        return newPath;
    }
    
}
