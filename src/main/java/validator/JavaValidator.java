/*
 * Answers questions about names in a program by resolving them to Java classes and inspecting
 * those classes through reflection. Each lookup by object name first turns the name into a class
 * with ReflexiveSupport.getClassLoaderClass, using the import set built by the constructor, and
 * then delegates to the overload that takes a Class. Fields, methods and return types found that
 * way are turned into the language's Type objects by JavaTypeAdapter.getAdaptedType. Missing
 * fields and missing methods end as false or null instead of an exception. The import set is
 * filled once at construction and only read afterwards.
 */
package validator;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import parsetype.Obj;
import parsetype.Type;

import support.reflection.ReflexiveSupport;

import type.adapter.JavaTypeAdapter;

/**
 * Used to validate Generalized objects using Java Reflexive Functionality.
 * 
 * 
 */
public class JavaValidator implements Validator
{
    /**
     * The imports of the program with which to validate using.
     */
    private HashSet<String> imports;

    /**
     * Constructs a java validator from the given list of imports.
     * 
     * @param imports
     *            the imports to use.
     */
    public JavaValidator(Collection<String> imports)
    {
        // Holds each import with the "import " keyword removed, so the resolver gets bare names;
        // the set drops duplicate imports.
        this.imports = new HashSet<String>();
        for (String importString : imports)
        {
            // String.replace removes every occurrence of "import ", not just a leading one.
            this.imports.add(importString.replace("import ", ""));
        }
    }

    @Override
    public boolean doesFunctionExist(String objectName, String methodName, Class[] parameterClasses)
    {
        Class<?> objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        try
        {
            // Class.getMethod searches public methods, inherited ones included, and needs an exact
            // match of the parameter classes.
            objectClass.getMethod(methodName, parameterClasses);
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
    }

    @Override
    public boolean doesFieldExist(String objectName, String fieldName)
    {
        Class<?> objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        try
        {
            ReflexiveSupport.getField(objectClass, fieldName);
            return true;
        }
        catch (NoSuchFieldException e)
        {
            return false;
        }
    }

    @Override
    public boolean doSubComponentsExist(String objectName, List<String> subComponents)
    {
        // Wraps the resolved class as the single starting candidate for the recursive walk below.
        Class<?> objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);
        Class[] classes =
        { objectClass };

        return doSubComponentsExist(classes, subComponents);
    }

    @Override
    public boolean useGenericReturn(Class clazz, String functionName, List<Class> parameterClasses)
    {
        // A null parameter list is treated as a method with no parameters.
        if (parameterClasses == null)
        {
            parameterClasses = new ArrayList<Class>();
        }

        Class[] classes = new Class[parameterClasses.size()];
        // toArray fills the pre-sized array and returns it, giving the array form that the
        // reflective lookup needs.
        classes = parameterClasses.toArray(classes);

        try
        {
            Method method = ReflexiveSupport.getMethod(clazz, functionName, classes);

            if (method == null)
            {
                return false;
            }

            // Only the method's generic status is reported; its actual return type is not examined
            // here.
            return ReflexiveSupport.isGeneric(method);
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
    }

    @Override
    public Type getType(String objectName)
    {
        Class<?> clazz = ReflexiveSupport.getClassLoaderClass(objectName, imports);
        // The adapter returns null for a null class, so a name that does not resolve gives a null
        // type.
        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    @Override
    public Type getType(Class clazz)
    {
        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    /**
     * Determines whether the given containers classes contain the sub components
     * listed within the field names.
     * 
     * @param classes
     *            the candidate container classes
     * @param subComponents
     *            the chain of field or method names to follow
     * @return the success of this sub component search
     */
    private boolean doSubComponentsExist(Class[] classes, List<String> subComponents)
    {
        // Stays false unless some candidate class matches the whole remaining chain.
        boolean exists = false;

        if (classes == null || subComponents == null)
        {
            return false;
        }

        // Each candidate is tried in turn, and the first one that matches the full chain ends the
        // search with true. Several candidates arise when overloaded methods share a name but
        // return different types.
        for (Class clazz : classes)
        {
            // Only the head of the chain is matched at this level; the rest goes to the recursive
            // call.
            String nextSubComponent = subComponents.iterator().next();

            if (clazz == null)
            {
                continue;
            }

            /* Checks to see if the variable is this sub component. */
            try
            {
                Field field = ReflexiveSupport.getField(clazz, nextSubComponent);
                Class[] acceptingClasses =
                { field.getType() };

                exists = true;

                if (subComponents.size() > 1)
                {
                    // Recurses on the field's declared type with the head removed. For example,
                    // with chain [bar, baz], finding field bar of type Bar leads to a check of
                    // [baz] against Bar.
                    exists = doSubComponentsExist(acceptingClasses, subComponents.subList(1, subComponents.size()));
                }
            }
            /* Checks to see if the value holds a method that returns this sub component. */
            catch (NoSuchFieldException e)
            {
                // When no field has that name, every method with the name counts, and each
                // overload's return type becomes a candidate for the rest of the chain.
                Method[] methods = ReflexiveSupport.getMethods(clazz);
                ArrayList<Class> methodClasses = new ArrayList<Class>();

                for (Method method : methods)
                {
                    if (method.getName().equals(nextSubComponent))
                    {
                        methodClasses.add(method.getReturnType());
                    }
                }

                // A method whose name matches is enough when the chain ends here; its parameters
                // are not checked.
                exists = methodClasses.size() > 0;

                if (subComponents.size() > 1 && methodClasses.size() > 0)
                {
                    exists = doSubComponentsExist(methodClasses.toArray(new Class[methodClasses.size()]), subComponents.subList(1, subComponents.size()));
                }
            }

            if (exists)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public Type getArrayType(String objectName)
    {
        Class objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        if (objectClass == null)
        {
            return null;
        }

        // Makes a one-element array only to get its class; for example, a name that resolves to
        // String gives String[].class, which the adapter turns into an ArrayType.
        Class arrayClass = Array.newInstance(objectClass, 1).getClass();

        return JavaTypeAdapter.getAdaptedType(arrayClass);
    }

    @Override
    public Type getArrayType(String objectName, String fieldName)
    {
        Class objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        return getArrayType(objectClass, fieldName);
    }

    @Override
    public Type getArrayType(Class clazz, String fieldName)
    {
        if (clazz == null)
        {
            return null;
        }

        try
        {
            Field field = ReflexiveSupport.getField(clazz, fieldName);

            // Builds the array class whose component is the field's declared type; an int field
            // gives int[].class.
            Class arrayClass = Array.newInstance(field.getType(), 1).getClass();

            return JavaTypeAdapter.getAdaptedType(arrayClass);
        }
        catch (NoSuchFieldException e)
        {
            return null;
        }
    }

    @Override
    public Type getArrayComponentType(String objectName, String fieldName)
    {
        Class objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        return getArrayComponentType(objectClass, fieldName);
    }

    @Override
    public Type getArrayComponentType(Class containerClass, String fieldName)
    {
        // Reuses getFieldType, so the special name "this" and the null results for missing fields
        // also apply here.
        Type arrayType = getFieldType(containerClass, fieldName);

        if (arrayType == null)
        {
            return null;
        }

        Class arrayClass = arrayType.getRepresentedClass();
        // getComponentType is null for a represented class that is not an array, and the adapter
        // then returns null.
        Class componentClass = arrayClass.getComponentType();

        return JavaTypeAdapter.getAdaptedType(componentClass);
    }

    @Override
    public Type getFieldType(String objectName, String fieldName)
    {
        Class objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        return getFieldType(objectClass, fieldName);
    }

    @Override
    public Type getFieldType(Class clazz, String fieldName)
    {
        if (clazz == null)
        {
            return null;
        }

        // The name "this" refers to the container itself, so its own type is returned without a
        // field lookup.
        if (fieldName.equals("this"))
        {
            return JavaTypeAdapter.getAdaptedType(clazz);
        }

        try
        {
            Field field = ReflexiveSupport.getField(clazz, fieldName);

            // Primitive field types become the language's types through the adapter's primitive
            // mapping; for example, an int field gives Int.
            Type fieldType = JavaTypeAdapter.getAdaptedType(field.getType());

            if (fieldType instanceof Obj)
            {
                // Records the field's generic component on object types, so that later generic
                // method calls on this value can resolve their return type.
                Class genericParameterClass = ReflexiveSupport.getFieldGenericComponent(field);
                ((Obj) fieldType).setGenericParameterClass(genericParameterClass);
            }

            return fieldType;
        }
        catch (NoSuchFieldException e)
        {
            /* Unknown field: no type. */
        }

        return null;
    }

    @Override
    public Type getFunctionType(String objectName, String functionName, List<Class> parameterClasses)
    {
        if (parameterClasses == null)
        {
            parameterClasses = new ArrayList<Class>();
        }

        Class[] classes = new Class[parameterClasses.size()];
        classes = parameterClasses.toArray(classes);

        // The list and array overloads differ only in how parameters are passed; both end in the
        // Class-based lookup.
        return getFunctionType(objectName, functionName, classes);
    }

    @Override
    public Type getFunctionType(String objectName, String functionName, Class[] parameterClasses)
    {
        Class objectClass = ReflexiveSupport.getClassLoaderClass(objectName, imports);

        return getFunctionType(objectClass, functionName, parameterClasses);
    }

    @Override
    public Type getFunctionType(Class clazz, String functionName, List<Class> parameterClasses)
    {
        if (parameterClasses == null)
        {
            parameterClasses = new ArrayList<Class>();
        }

        Class[] classes = new Class[parameterClasses.size()];
        classes = parameterClasses.toArray(classes);

        return getFunctionType(clazz, functionName, classes);
    }

    @Override
    public Type getFunctionType(Class clazz, String functionName, Class[] parameterClasses)
    {
        try
        {
            Method method = ReflexiveSupport.getMethod(clazz, functionName, parameterClasses);

            if (method == null)
            {
                return null;
            }

            // Uses the declared, erased return type; generic resolution is done only by the
            // Type-based overload.
            return JavaTypeAdapter.getAdaptedType(method.getReturnType());

        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
    }

    @Override
    public Type getFunctionType(Type type, String functionName, List<Class> parameterClasses)
    {
        if (parameterClasses == null)
        {
            parameterClasses = new ArrayList<Class>();
        }

        Class[] classes = new Class[parameterClasses.size()];
        classes = parameterClasses.toArray(classes);

        return getFunctionType(type, functionName, classes);
    }

    @Override
    public Type getFunctionType(Type containerType, String functionName, Class[] parameterClasses)
    {
        try
        {
            // Looks the method up on the class behind the container's type, so the container must
            // already have a type.
            Method method = ReflexiveSupport.getMethod(containerType.getRepresentedClass(), functionName, parameterClasses);

            if (method == null)
            {
                return null;
            }

            // Reaching the casts below assumes the container type is an Obj that may carry a
            // generic parameter.
            if (ReflexiveSupport.isGeneric(method))
            {
                Type returnType = JavaTypeAdapter.getAdaptedType(ReflexiveSupport.getMethodGenericReturn(method));
                // An unresolved generic return that adapts to Object is returned as it is;
                // otherwise the container's recorded generic parameter is used. For example, a
                // List field typed with String gives String for get.
                if (returnType != null && returnType.getRepresentedClass().getName().equals(Object.class.getName()))
                {
                    return JavaTypeAdapter.getAdaptedType(ReflexiveSupport.getMethodGenericReturn(method));
                }
                else if (((Obj) containerType).getGenericParameterObj() != null)
                {
                    return ((Obj) containerType).getGenericParameterObj();
                }
            }

            // Non-generic methods, and generic ones whose container has no recorded parameter,
            // fall back to the declared return type.
            return JavaTypeAdapter.getAdaptedType(method.getReturnType());
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
    }

}
