package pairwise.algorithm.basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import pairwise.core.Combination;
import pairwise.core.Domain;
import pairwise.core.GenerationAlgorithm;
import pairwise.core.Generator;

/**
 * Greedy covering array: for each row kept, a number of candidate rows are built, each seeded
 * with a combination not yet covered and completed column by column with the value that covers
 * the most uncovered combinations; the candidate covering the most is kept. A fixed random seed
 * makes the same domain give the same rows.
 */
public class BasicAlgorithm extends GenerationAlgorithm
{
    private int _candidates;
    private Random _random;

    public BasicAlgorithm(int candidates)
    {
        // At least one candidate per row, so best is never null when a row is kept.
        _candidates = Math.max(1, candidates);
    }

    /**
     * Rows come from the domain alone; subsetCombinations is not read.
     */
    @Override
    public void generate(Generator generator, int numCombinations, Vector<Combination> subsetCombinations)
    {
        _generator = generator;
        // Reseeded on every call, not once in the constructor, so repeated generate calls on one
        // instance also give the same rows.
        _random = new Random(0);
        Domain domain = domain();
        int[] sizes = new int[domain.size()];
        for (int dimension = 0; dimension < sizes.length; dimension++)
        {
            sizes[dimension] = domain.get(dimension).value.length;
            // A dimension with no values leaves the table empty, since no row can be formed.
            if (sizes[dimension] == 0)
            {
                return;
            }
        }
        // No dimensions give no rows.
        if (sizes.length == 0)
        {
            return;
        }

        // Every combination of values of every strength-sized set of columns, as a partial row
        // with -1 in the columns it leaves free.
        Map<String, int[]> uncovered = new LinkedHashMap<String, int[]>();
        // Strength is numCombinations clamped to 1..dimension count: 0 covers single values, and 5
        // over 3 columns covers whole rows.
        for (int[] columns : columnSets(sizes.length, Math.min(Math.max(numCombinations, 1), sizes.length)))
        {
            addTuples(columns, 0, sizes, emptyRow(sizes.length), uncovered);
        }

        // Each round removes at least the combination the kept row was seeded with, so the loop
        // ends.
        while (!uncovered.isEmpty())
        {
            int[] best = null;
            int bestCount = -1;
            for (int candidate = 0; candidate < _candidates; candidate++)
            {
                int[] row = buildRow(sizes, uncovered);
                int count = coveredTuples(row, uncovered).size();
                // Strictly greater, so among equal counts the earliest candidate is kept.
                if (count > bestCount)
                {
                    best = row;
                    bestCount = count;
                }
            }
            // coveredTuples returns a new list, so removing from uncovered does not disturb this
            // iteration.
            for (String key : coveredTuples(best, uncovered))
            {
                uncovered.remove(key);
            }
            String[] values = new String[sizes.length];
            for (int dimension = 0; dimension < sizes.length; dimension++)
            {
                // best holds value indices, mapped back here to the domain's value strings.
                values[dimension] = domain.get(dimension).value[best[dimension]];
            }
            result().combinations().add(new Combination(values));
        }
    }

    private int[] buildRow(int[] sizes, Map<String, int[]> uncovered)
    {
        List<int[]> tuples = new ArrayList<int[]>(uncovered.values());
        // Cloned so that filling the free columns leaves the stored uncovered entry unchanged.
        int[] row = tuples.get(_random.nextInt(tuples.size())).clone();
        List<Integer> freeColumns = new ArrayList<Integer>();
        for (int dimension = 0; dimension < sizes.length; dimension++)
        {
            if (row[dimension] == -1)
            {
                freeColumns.add(dimension);
            }
        }
        // The order comes from the seeded random, so candidates differ from each other yet each
        // run is reproducible.
        Collections.shuffle(freeColumns, _random);
        for (int column : freeColumns)
        {
            int bestValue = 0;
            int bestCount = -1;
            // Ties go to the lowest value index. Since bestCount starts at -1, value 0 is always
            // taken first.
            for (int value = 0; value < sizes[column]; value++)
            {
                // The trial value is written into the row itself; the winner is written back after
                // the loop.
                row[column] = value;
                int count = coveredTuples(row, uncovered).size();
                if (count > bestCount)
                {
                    bestValue = value;
                    bestCount = count;
                }
            }
            row[column] = bestValue;
        }
        return row;
    }

    /**
     * The keys of the uncovered combinations whose every column is set in the row to the same
     * value.
     */
    private List<String> coveredTuples(int[] row, Map<String, int[]> uncovered)
    {
        List<String> covered = new ArrayList<String>();
        for (Map.Entry<String, int[]> entry : uncovered.entrySet())
        {
            int[] tuple = entry.getValue();
            boolean matches = true;
            for (int dimension = 0; dimension < row.length && matches; dimension++)
            {
                // -1 marks a column the combination leaves free and matches any value. A row
                // column still at -1 matches only a free one.
                matches = tuple[dimension] == -1 || tuple[dimension] == row[dimension];
            }
            if (matches)
            {
                covered.add(entry.getKey());
            }
        }
        return covered;
    }

    private void addTuples(int[] columns, int index, int[] sizes, int[] tuple, Map<String, int[]> tuples)
    {
        if (index == columns.length)
        {
            // The array's text, e.g. [0, -1, 1], is the key. The clone keeps the stored entry
            // apart from the reused buffer.
            tuples.put(Arrays.toString(tuple), tuple.clone());
            return;
        }
        for (int value = 0; value < sizes[columns[index]]; value++)
        {
            tuple[columns[index]] = value;
            addTuples(columns, index + 1, sizes, tuple, tuples);
        }
        // Resetting this column to free leaves the shared buffer all -1 again for the next column
        // set.
        tuple[columns[index]] = -1;
    }

    /**
     * Every set of strength columns out of count, each in ascending order.
     */
    private List<int[]> columnSets(int count, int strength)
    {
        // Lexicographic order: count 4 and strength 2 give [0,1], [0,2], [0,3], [1,2], [1,3],
        // [2,3].
        List<int[]> sets = new ArrayList<int[]>();
        int[] columns = new int[strength];
        for (int index = 0; index < strength; index++)
        {
            columns[index] = index;
        }
        while (true)
        {
            sets.add(columns.clone());
            int index = strength - 1;
            // Finds the rightmost column that can still grow; the column at index may go up to
            // count - strength + index.
            while (index >= 0 && columns[index] == count - strength + index)
            {
                index--;
            }
            if (index < 0)
            {
                return sets;
            }
            columns[index]++;
            // Columns after it restart just above it, keeping each set ascending.
            for (int next = index + 1; next < strength; next++)
            {
                columns[next] = columns[next - 1] + 1;
            }
        }
    }

    private int[] emptyRow(int length)
    {
        int[] row = new int[length];
        Arrays.fill(row, -1);
        return row;
    }
}
