/*
 * Double type, a Number subtype mapping to primitive double and its wrapper Double.
 */
package parsetype;

public class Doub extends Number {
	double val;
	
	public Doub() { }
	
	public String toString() {
		return "double";
	}

	@Override
	public Class getRepresentedClass() {
		return double.class;
	}
	
	@Override
	public Class getObjectClass() {
		return Double.class;
	}
}
