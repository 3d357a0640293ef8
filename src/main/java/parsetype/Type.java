/*
 * Contract for parsed types: a display name, the represented class and the object class.
 */
package parsetype;

public interface Type {
	public String toString();
	
	public Class getRepresentedClass();

	public Class getObjectClass();
}
