package pairwise.core;

/**
 * One row of a combination table: one value per dimension, in dimension order.
 */
public class Combination {
	public String[] value;

	public Combination(String[] theValues) {
		// Not copied: the row shares the array passed in.
		value = theValues;
	}
}
