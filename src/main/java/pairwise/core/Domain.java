/*
 * Ordered collection of dimensions kept in insertion order; both add forms append, and get throws
 * for any index outside zero to size minus one.
 */
package pairwise.core;

import java.util.Vector;

public class Domain {
	protected Vector<Dimension> dimensions;

	public Domain() {
		dimensions = new Vector<Dimension>();
	}
	
	public void add(Dimension newDimension) {
		dimensions.add(newDimension);
	}
	
	public void add(String dimName, String... values) {
		
		Dimension dim = new Dimension(dimName, values);
		
		dimensions.add(dim);
	}
	
	public int size() {
		return dimensions.size();
	}
	
	public Dimension get(int index) {
		return dimensions.get(index);
	}
}
