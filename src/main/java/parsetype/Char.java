/*
 * Char type, a Number subtype mapping to primitive char and Character.
 */
package parsetype;

public class Char extends Number implements Type {
	public String toString() {
		return "char";
	}
	
	@Override
	public Class getRepresentedClass() {
		return char.class;
	}
	
	@Override
	public Class getObjectClass() {
		return Character.class;
	}
}
