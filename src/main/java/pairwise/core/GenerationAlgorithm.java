package pairwise.core;

import java.util.Vector;

/**
 * Base for strategies that fill the generator's result table.
 */
public abstract class GenerationAlgorithm
{

    /**
     * Set by subclasses in generate; log, domain and result throw NullPointerException
     * before it is assigned.
     */
    protected Generator _generator;

    public abstract void generate(Generator generator, int numCombinations, Vector<Combination> subsetCombinations);

    protected void log(String message)
    {
        _generator.log(message);
    }

    protected Domain domain()
    {
        return _generator.domain();
    }

    protected CombinationTable result()
    {
        return _generator.result();
    }

}
