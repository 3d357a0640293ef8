package controller;

/**
 * Specified class on the test class path, so that validation and the test see the same Class.
 */
public class Guarded {

	/*Start
	PRE: limit > 0
	End*/
	public Guarded(int limit) {
	}

	/*Start
	PRE: amount >= 0 && amount < limit
	End*/
	public void take(int amount, int limit) {
	}
}
