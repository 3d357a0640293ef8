package validator;

import java.util.List;

import parsetype.Type;

/**
 * Used to validate Generalized objects using Java Reflexive Functionality.
 * The objects may not necessarily be java objects, rather functional objects.
 * 
 *
 */
public interface Validator
{
    /**
	 * Checks to see whether the given method of the object name is an actual
	 * method of the given class, or if it is a method of a super class of
	 * the given class.
     * 
     * @param objectName
     *            the object to check
     * @param methodName
     *            the method name for which to check
     * @param parameterClasses
     *            the types of parameters of the method
	 * @return whether the given method of the object name is an actual method of
	 * 		   the given class
	 */
    boolean doesFunctionExist(String objectName, String methodName, Class[] parameterClasses);

    /**
	 * Checks to see whether the given field of the object name is an actual
	 * field of the given class, or if it is a field of a super class of the
	 * given class.
     * 
     * @param objectName
     *            the object to check
     * @param fieldName
     *            the name of the field to check
	 * @return whether the field exists
	 */
    boolean doesFieldExist(String objectName, String fieldName);

    /**
	 * Determines whether the given sub component list exists for the object
	 * name. For example, if the object name is 'foo' and the sub component list
	 * was 'bar','baz' then doSubComponentsExist() should return true if foo has
	 * field bar which has field baz.
     * 
     * @param objectName
     *            the object name
	 * @param subComponents
	 * 			  the sub components
	 * @return whether the data structure exists
	 */
    boolean doSubComponentsExist(String objectName, List<String> subComponents);

    /**
     * Checks to see whether the given function uses a generically returned type.
     * 
     * @param clazz
     *            the containing class
     * @param functionName
     *            the function name
     * @param parameterClasses
     *            the types of the separate parameters
     * @return whether the given function uses a generically returned type
     */
    boolean useGenericReturn(Class clazz, String functionName, List<Class> parameterClasses);

    /**
     * Returns the specific type for the given object name.
     * 
     * @param objectName
     *            the object name to search for
     * @return the type for the given object.
     */
    Type getType(String objectName);

    /**
     * Returns the specific type for the given class.
     * 
     * @param clazz
     *            the class to get the type of
     * @return the type for the given class
     */
    Type getType(Class clazz);

    /**
     * Returns the variable type for a given field name, associated with the
	 * specified object.
     * 
     * @param objectName
     *            the object name
     * @param fieldName
     *            the field to search for
     * @return the variable type associated with the field name
     */
    Type getFieldType(String objectName, String fieldName);

    /**
     * Returns the variable type for a given field name, associated with the
     * specified object.
     * 
     * @param clazz
     *            the object class
     * @param fieldName
     *            the field to search for
     * @return the variable type associated with the field name
     */
    Type getFieldType(Class clazz, String fieldName);

    /**
     * Returns the method return type for the function with the given classes.
     * 
     * @param objectName
     *            the object name to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(String objectName, String functionName, List<Class> parameterClasses);

    /**
     * Returns the method return type for the function with the given classes.
     * 
     * @param objectName
     *            the object name to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(String objectName, String functionName, Class[] parameterClasses);

    /**
     * Returns the method return type for the function with the given classes.
     * 
     * @param objectClass
     *            the object class to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(Class objectClass, String functionName, List<Class> parameterClasses);

    /**
     * Returns the method return type for the function with the given classes.
     * 
     * @param objectClass
     *            the object class to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(Class objectClass, String functionName, Class[] parameterClasses);

    /**
     * Returns the method return type for the function with the given classes.
     * 
     * @param classObj
     *            the object to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(Type classObj, String functionName, List<Class> parameterClasses);

    /**
     * Returns the method return type for the function with the given classes,
     * resolving generic returns against the given type.
     * 
     * @param classObj
     *            the object to check
     * @param functionName
     *            the function to check
     * @param parameterClasses
     *            the parameter classes to check
     * @return the method return type for the function with the given classes
     */
    Type getFunctionType(Type classObj, String functionName, Class[] parameterClasses);

    /**
     * Returns the array created from the given object name.
     * 
     * @param objectName
     *            the object name
     * @return the array built from the type
     */
    Type getArrayType(String objectName);

    /**
     * Returns the array type whose component is the type of the given field.
     * 
     * @param objectName
     *            the object name that holds the field
     * @param fieldName
     *            the field name
     * @return the array type, null if the field is not found.
     */
    Type getArrayType(String objectName, String fieldName);

    /**
     * Returns the array type whose component is the type of the given field.
     * 
     * @param objectClass
     *            the object class that holds the field
     * @param fieldName
     *            the field name
     * @return the array type, null if the field is not found.
     */
    Type getArrayType(Class objectClass, String fieldName);

    /**
     * Returns the component type of the array held by the given field.
     * 
     * @param objectName
     *            the object name that holds the field
     * @param fieldName
     *            the field name that may hold an array
     * 
     * @return the array component type, null if this is not an array object.
     */
    Type getArrayComponentType(String objectName, String fieldName);

    /**
     * Returns the component type of the array held by the given field.
     * 
     * @param objectClass
     *            the object class that holds the field
     * @param fieldName
     *            the field name that may hold an array
     * 
     * @return the array component type, null if this is not an array object.
     */
    Type getArrayComponentType(Class objectClass, String fieldName);

}
