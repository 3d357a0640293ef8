/*
 * Generic numeric type and base of the numeric types, mapping both class getters to
 * java.lang.Number.
 */
package parsetype;

public class Number implements Type {
	
	@Override
	public Class getRepresentedClass() {
		return java.lang.Number.class;
	}
	
	@Override
	public Class getObjectClass() {
		return java.lang.Number.class;
	}
	
	public String toString() {
		return "Number";
	}
	
}
