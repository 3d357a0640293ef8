/*
 * Callback contract for reporting generation progress to a progress bar.
 */
package gui;

public interface SpestGenerator {

	void resetProgressBar();
	void incrementProgress();
	void setProgressBarMaxValue(int maxValue);
	void fireProgressError();

}
