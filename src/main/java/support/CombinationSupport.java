package support;

import pairwise.algorithm.basic.BasicAlgorithm;
import pairwise.core.CombinationTable;
import pairwise.core.Dimension;
import pairwise.core.Domain;
import pairwise.core.Generator;

/**
 * Utility class to perform PairWise testing
 */
public abstract class CombinationSupport {

	/**
	 * Builds the PairWise for the given input
	 * 
	 * @param int[] argCountList - the number of arguments to a method with each index representing the argCount and the
	 *            actual value representing the number of choices that parameter can take
	 * 
	 * @return int[][] - the generated combination list
	 */
	public static int[][] getCombinations(int... argCountList) {
		// The table is built before the null check, so a null argument list fails inside
		// getPairWiseTable and the zero-length branch below is never reached.
		CombinationTable combinationTable = getPairWiseTable(argCountList);
		if (argCountList == null) {
			return getCombinationIndexList(combinationTable, 0);
		}
		return getCombinationIndexList(combinationTable, argCountList.length);
	}

	/**
	 * Builds/runs the PairWise Generator to generate the testing combination table
	 * 
	 * @param int[] numberOfArgsList - see comment for getCombinations
	 * 
	 * @return CombinationTable - the generated combination list in the original pairwise format.
	 */
	private static CombinationTable getPairWiseTable(int[] numberOfArgsList) {
		// set up the generator parameters via a dimension for each of the parameter indices
		Domain domain = new Domain();
		for (int argCountIndex = 0; argCountIndex < numberOfArgsList.length; argCountIndex++) {
			int numberOfArgs = numberOfArgsList[argCountIndex];

			// Each parameter becomes a dimension whose values are the strings "0" to
			// numberOfArgs-1, so a count of 3 yields {"0","1","2"}; a negative count throws when
			// the array is created.
			String[] indices = new String[numberOfArgs];
			for (int index = 0; index < numberOfArgs; index++) {
				indices[index] = Integer.toString(index);
			}
			// The dimension name is the parameter's position, which keeps the columns of the
			// result in argument order.
			String name = Integer.toString(argCountIndex);
			domain.add(new Dimension(name, indices));
		}
		// setup and run the PairWise generator
		Generator generator = new Generator(domain);
		// The 2 asks for pairwise (strength two) coverage; a null third argument is passed as is.
		generator.generate(new BasicAlgorithm(5), 2, null);
		return generator.result();
	}

	/**
	 * Helper method to take the ugly format of the PairWise Generator combination table and convert it into an easy to
	 * use matrix.
	 * 
	 * @param combinationTable the generated pairwise table
	 * @param numberOfArguments the number of columns of the matrix
	 * @return the combination matrix, or a single-zero placeholder if it would be empty
	 */
	private static int[][] getCombinationIndexList(CombinationTable combinationTable, int numberOfArguments) {
		// for each combination create a row of the new matrix
		int[][] combinationList = new int[combinationTable.combinations().size()][numberOfArguments];
		for (int combinationIndex = 0; combinationIndex < combinationTable.combinations().size(); combinationIndex++) {
			// add the argument to the row
			String[] values = combinationTable.combinations().get(combinationIndex).value;
			// Values are written at the same index as their dimension, so a row longer than
			// numberOfArguments would overflow the row array.
			for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
				String value = values[valueIndex];
				// A null or "_" entry is read as index 0, the first choice of that parameter.
				if (value == null || value.equals("_")) {
					combinationList[combinationIndex][valueIndex] = 0;
				}
				else {
					try {
						combinationList[combinationIndex][valueIndex] = Integer.parseInt(value);
					}
					catch (Exception exc) {
						// An unparseable value is reported and also falls back to index 0 rather
						// than aborting the whole matrix.
						System.err.println("Unable to get combination index");
						combinationList[combinationIndex][valueIndex] = 0;
					}
				}
			}
		}
		// return a spot holder if the list doesn't contain anything
		if (combinationList.length == 0 || combinationList[0].length == 0) {
			// An empty table or zero columns gives a 1x1 matrix holding 0, so callers always
			// receive at least one row.
			combinationList = new int[1][1];
			combinationList[0][0] = 0;
		}
		return combinationList;
	}
}
