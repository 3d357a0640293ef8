/*
 * Abstract contract for building a Domain from a named file plus optional string options.
 */
package pairwise.importer;

import pairwise.core.Domain;

public abstract class Importer {
	public abstract Domain importData(String fileName, String...options);
	
	public abstract Domain importCombination(String fileName, String...options);
}
