/*
 * Single shared model that forwards each progress callback to every registered listener, in
 * registration order, and checks whether a path names an existing directory. Listeners sit in a
 * plain list, so one added twice is notified twice and a removal drops only its first match.
 */
package gui;

import java.io.File;
import java.util.ArrayList;

public class SpestGeneratorModel implements SpestGenerator{

	private ArrayList<SpestGenerator> listeners = new ArrayList<SpestGenerator>();
	/**
	 * Created eagerly; the private constructor keeps any other instance from being made.
	 */
	private static final SpestGeneratorModel instance = new SpestGeneratorModel();
	
	private SpestGeneratorModel() {
		
	}
	
	public static SpestGeneratorModel getInstance() {
		return instance;
	}
	
	public void addSpestGeneratorListener(SpestGenerator spestGenerator) {
		if (spestGenerator != null) {
			listeners.add(spestGenerator);	
		}
	}
	
	public void removeSpestGeneratorListener(SpestGenerator spestGenerator) {
		if (spestGenerator != null) {
			listeners.remove(spestGenerator);
		}
	}
	
	/**
	 * Returns false for null, for a missing path, or for a path naming a regular file.
	 */
	public boolean isValidPath(String directoryPath) {
		if (directoryPath == null) {
			return false;
		}

		File file = new File(directoryPath);
		return file.isDirectory();
	}
	
	@Override
	public void resetProgressBar() {
		for (SpestGenerator listener : listeners) {
			listener.resetProgressBar();
		}
	}

	@Override
	public void incrementProgress() {
		for (SpestGenerator listener : listeners) {
			listener.incrementProgress();
		}
	}

	@Override
	public void setProgressBarMaxValue(int maxValue) {
		for (SpestGenerator listener : listeners) {
			listener.setProgressBarMaxValue(maxValue);
		}
	}

	@Override
	public void fireProgressError() {
		for (SpestGenerator listener : listeners) {
			listener.fireProgressError();
		}
	}

}
