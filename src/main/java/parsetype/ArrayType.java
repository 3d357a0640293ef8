/*
 * Type for an array, wrapping one class that serves as both the represented class and the object
 * class.
 */
package parsetype;

public class ArrayType implements Type {
	private Class clazz;
	
	public ArrayType(Class clazz) {
		this.clazz = clazz;
	}
	
	public String toString() {
		return "Array: " + clazz.getName();
	}

	@Override
	public Class getRepresentedClass() {
		return clazz;
	}
	
	@Override
	public Class getObjectClass() {
		return clazz;
	}
}
