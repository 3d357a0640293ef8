package controller;

/**
 * Specified class on the test class path, so that validation and the test see the same Class.
 */
public class Guarded {

	/**
	 * A field of wildcard generic type; no specification refers to it.
	 */
	java.util.List<?> seen;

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

	/*Start
	PRE: x > -1000
	POST: return == (s.length() > 0)
	POST: !(x < 3) || x * (x + 1) == 2
	End*/
	public boolean check(int x, String s) {
		return s.length() > 0;
	}
}
