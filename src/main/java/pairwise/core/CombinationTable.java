package pairwise.core;

import java.util.Vector;

/**
 * The rows a generation algorithm produced, in the order it kept them.
 */
public class CombinationTable {
	protected Vector<Combination> combinations;

	public CombinationTable() {
		combinations = new Vector<Combination>();
	}

	public Vector<Combination> combinations() {
		// Returns the live vector, so algorithms add rows to it directly.
		return combinations;
	}
}
