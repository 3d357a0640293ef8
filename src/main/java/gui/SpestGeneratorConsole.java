package gui;

import controller.Controller;

import java.io.File;
import java.util.ArrayList;

/**
 * Console view of the generator: prints the progress of a run on standard output.
 * Arguments: the root directory, the test output directory, then the .java files to generate
 * tests for; --contract and --defensive set the two flags.
 */
public class SpestGeneratorConsole implements SpestGenerator {

	/**
	 * Count since the last reset, printed with maxValue on each increment.
	 */
	private int progress;
	private int maxValue;

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Generates the tests and returns the exit status: 1 when a directory is not valid, and
	 * nothing is written then.
	 */
	public static int run(String... args) {
		ArrayList<String> directories = new ArrayList<String>();
		ArrayList<File> selectedFiles = new ArrayList<File>();
		boolean contract = false;
		boolean defensive = false;
		// Flags may appear anywhere. The first two other arguments are the directories, and every
		// later one is a file.
		for (String arg : args) {
			if (arg.equals("--contract")) {
				contract = true;
			} else if (arg.equals("--defensive")) {
				defensive = true;
			} else if (directories.size() < 2) {
				directories.add(arg);
			} else {
				selectedFiles.add(new File(arg));
			}
		}
		if (directories.size() < 2) {
			System.err.println("Usage: SpestGeneratorConsole rootDirectory testDirectory [--contract] [--defensive] File.java...");
			return 1;
		}
		UserInformation userInformation = new UserInformation(directories.get(0), directories.get(1), contract, defensive,
				selectedFiles, new ArrayList<File>());

		SpestGeneratorModel model = SpestGeneratorModel.getInstance();
		// Both directories are checked before a listener is added or anything is generated, so a
		// refused run writes nothing.
		for (String directory : directories) {
			if (!model.isValidPath(directory)) {
				System.err.println("Not a directory: " + directory);
				return 1;
			}
		}
		// A new console instance receives the model's progress callbacks; run itself keeps no
		// state.
		model.addSpestGeneratorListener(new SpestGeneratorConsole());
		File rootDirectory = new File(userInformation.getRootDirectoryPath());
		Controller.getInstance().generateJavaTests(userInformation.getSelectedFiles(), rootDirectory,
				new File(userInformation.getTestDirectoryPath()), rootDirectory, userInformation.isContract());
		return 0;
	}

	@Override
	public void resetProgressBar() {
		progress = 0;
	}

	@Override
	public void incrementProgress() {
		progress++;
		// maxValue is whatever setProgressBarMaxValue last set, and 0 until then.
		System.out.println("Progress: " + progress + "/" + maxValue);
	}

	@Override
	public void setProgressBarMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void fireProgressError() {
		System.err.println("Error while generating the tests");
	}
}
