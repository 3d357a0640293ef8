/*
 * Serializable holder for the user's generation settings: root and test directory paths, two
 * option flags, and the selected and ignored file lists, all fixed at construction.
 */
package gui;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UserInformation implements Serializable
{
	/**
	 * Deserialization rejects any stream whose stored id differs from this value.
	 */
	private static final long serialVersionUID = 1420672609912364060L;
	private String rootDirectoryPath;
	private String testDirectoryPath;
	private boolean contract;
	private boolean defensive;
	private ArrayList<File> selectedFiles;
	private ArrayList<File> ignoredFiles;

	public UserInformation(String rootDirectoryPath, String testDirectoryPath, boolean contract, boolean defensive,
						   ArrayList<File> selectedFiles, ArrayList<File> ignoredFiles)
	{
		this.rootDirectoryPath = rootDirectoryPath;
		this.testDirectoryPath = testDirectoryPath;
		this.contract = contract;
		this.defensive = defensive;
		this.selectedFiles = selectedFiles;
		this.ignoredFiles = ignoredFiles;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	public String getRootDirectoryPath()
	{
		return rootDirectoryPath;
	}

	public String getTestDirectoryPath()
	{
		return testDirectoryPath;
	}

	public boolean isContract()
	{
		return contract;
	}

	public boolean isDefensive()
	{
		return defensive;
	}

	/**
	 * Returns the same list the constructor stored, so changes made through it alter this object's
	 * state.
	 */
	public ArrayList<File> getSelectedFiles()
	{
		return selectedFiles;
	}

	public ArrayList<File> getIgnoredFiles()
	{
		return ignoredFiles;
	}
}
