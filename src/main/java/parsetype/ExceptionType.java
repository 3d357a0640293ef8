/*
 * Type standing for Exception, used as both the represented and the object class.
 */
package parsetype;

public class ExceptionType implements Type {

	@Override
	public Class getRepresentedClass() {
		return Exception.class;
	}

	@Override
	public Class getObjectClass() {
		return Exception.class;
	}
}
