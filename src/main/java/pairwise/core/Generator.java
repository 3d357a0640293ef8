package pairwise.core;

import java.util.Vector;

/**
 * Runs a generation algorithm over a domain and keeps the table it fills.
 */
public class Generator {
	protected Domain domain;
	protected CombinationTable result;

	public Generator(Domain theDomain) {
		domain = theDomain;
		result = new CombinationTable();
	}

	/**
	 * Fills a new result table in which every combination of values of every numCombinations
	 * dimensions appears in at least one row.
	 */
	public void generate(GenerationAlgorithm algorithm, int numCombinations, Vector<Combination> subsetCombinations) {
		// A fresh table on each call, so a rerun does not append to the rows of an earlier one.
		result = new CombinationTable();
		// The algorithm receives this generator and fills result() in place.
		algorithm.generate(this, numCombinations, subsetCombinations);
	}

	public CombinationTable result() {
		return result;
	}

	public Domain domain() {
		return domain;
	}

	public void log(String message) {
		System.out.println(message);
	}
}
