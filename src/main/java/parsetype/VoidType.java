/*
 * Void type, reporting the Void wrapper class for both class getters.
 */
package parsetype;

public class VoidType implements Type {
	
	@Override
	public String toString() {
		return "Void";
	}

	@Override
	public Class getRepresentedClass() {
		return Void.class;
	}

	@Override
	public Class getObjectClass() {
		return Void.class;
	}
}
