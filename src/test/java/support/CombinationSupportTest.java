/*
 * Checks CombinationSupport.getCombinations: pairwise coverage with fewer rows than the full
 * product, one row per index for a single column, and a single placeholder row when no column is
 * given.
 */
package support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CombinationSupportTest {

	@Test
	public void everyPairOfValuesOfEveryTwoColumnsIsCovered() {
		int[] sizes = { 3, 2, 2 };
		int[][] rows = CombinationSupport.getCombinations(sizes);
		// The full product is 3 * 2 * 2 = 12, so the rows must number strictly fewer.
		assertTrue(rows.length < 12);
		for (int first = 0; first < sizes.length; first++) {
			for (int second = first + 1; second < sizes.length; second++) {
				Set<String> pairs = new HashSet<String>();
				for (int[] row : rows) {
					assertEquals(sizes.length, row.length);
					pairs.add(row[first] + "," + row[second]);
				}
				// For columns 0 and 1, all 3 * 2 = 6 value pairs must occur in some row.
				assertEquals(sizes[first] * sizes[second], pairs.size());
			}
		}
	}

	@Test
	public void oneColumnGivesEachIndex() {
		Set<Integer> indices = new HashSet<Integer>();
		for (int[] row : CombinationSupport.getCombinations(5)) {
			indices.add(row[0]);
		}
		assertEquals(5, indices.size());
	}

	@Test
	public void noColumnGivesOnePlaceholderRow() {
		// With no column sizes, the result is one row holding 0.
		assertArrayEquals(new int[][] { { 0 } }, CombinationSupport.getCombinations());
	}
}
