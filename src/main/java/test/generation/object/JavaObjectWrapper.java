/*
 * Reflection helpers that list a class's declared fields and create an instance through a declared
 * constructor. When the constructor call throws, they print an error and yield null.
 */
package test.generation.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class JavaObjectWrapper {

	//NOTE: Objects should have at least one constructor
	
	private Field[] getTypes(Class clazz) {
		return clazz.getDeclaredFields();
	}
	
	private Object getDefaultObject(Class clazz) {
		// getDeclaredConstructors returns constructors in no specified order, so with several the
		// pick is arbitrary; setAccessible lets a private constructor be called.
		Constructor constructor = clazz.getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		
		Class[] paramTypes = constructor.getParameterTypes();
		Object[] parameters = getDefaultParameters(paramTypes);
		
		try {
			return constructor.newInstance(parameters);
		} catch (Exception exception) { //TODO: Discern between instantiation and invocation target exceptions
			System.err.println("Internal error: unable to generate objects required for test genreation");
			return null;
		}
	}
	
	private Object[] getDefaultParameters(Class[] paramTypes) {
		throw new RuntimeException("Not yet implemented");
	}
}
