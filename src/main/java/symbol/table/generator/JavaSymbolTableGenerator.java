/*
 * Builds two name-keyed tables by reflection over a class that is loaded from a source path and
 * its imports: one table for fields, and one for methods and constructors. Each entry pairs a type
 * converted by JavaTypeAdapter with an access level derived from the reflected modifiers. Function
 * entries also carry their parameter types. Both tables come back empty when the loader returns
 * null. A single shared instance is created when the class initialises and is reached through
 * getInstance.
 */
package symbol.table.generator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import parsetype.Obj;
import parsetype.Type;

import support.reflection.ReflexiveSupport;

import test.generation.Parameter;

import type.adapter.JavaTypeAdapter;

public class JavaSymbolTableGenerator 
{
    private static JavaSymbolTableGenerator javaSymbolTableGenerator;

    /**
     * Creating the instance eagerly in the static block means getInstance never returns null.
     */
    static
    {
        javaSymbolTableGenerator = new JavaSymbolTableGenerator();
    }

    private JavaSymbolTableGenerator()
    {

    }

    public static JavaSymbolTableGenerator getInstance()
    {
        return javaSymbolTableGenerator;
    }

    /*Get the symbol table*/
    @SuppressWarnings({ "rawtypes" })
    public HashMap<String, Member> getSymbolTable(String filePath, Collection<String> imports)
    {
        HashMap<String, Member> symbolTable = new HashMap<String, Member>();
        Class clss = ReflexiveSupport.getClassLoaderClass(filePath, imports);
        // A null class from the loader yields a fresh empty table, so callers never get null.
        if(clss == null)
        {
            /*Class not found so no symbol table*/
            return new HashMap<String, Member>();
        }
        Field[] fields = ReflexiveSupport.getFields(clss);

        for(Field field : fields)
        {
            if(field == null)
            {
                continue;
            }
            Type type = JavaTypeAdapter.getAdaptedType(field.getType());
            // Only adapted types that are Obj get a generic parameter class, which
            // ReflexiveSupport fetches for the field.
            if(type instanceof Obj)
            {
                Class genericParameter = ReflexiveSupport.getFieldGenericComponent(field);
                ((Obj)type).setGenericParameterClass(genericParameter);
            }
            Accessor accessor = getAccessor(field.getModifiers());
            Member member = new Member(type, accessor);
            // The table is keyed by field name, so a later field with the same name replaces an
            // earlier one.
            symbolTable.put(field.getName(), member);
        }
        return symbolTable;
    }

    /*Get the function table*/
    @SuppressWarnings({ "rawtypes" })
    public HashMap<String, Function> getFunTable(String filePath, Collection<String> imports)
    {
        HashMap<String, Function> functionTable = new HashMap<String, Function>();
        Class clss = ReflexiveSupport.getClassLoaderClass(filePath, imports);
        if(clss == null)
        {
            /*Class not found so no function table*/
            return new HashMap<String, Function>();
        }

        // Public methods go in first, inherited ones included, followed by every method the class
        // itself declares, then the public and declared constructors. Entries are keyed by name
        // alone, so overloads collapse to one entry and the later put wins. A method that is both
        // public and declared therefore ends up with the entry from getDeclaredMethods.
        Method[] methods;
        methods = clss.getMethods();
        addMethodFunctionTable(functionTable, methods);
        methods = clss.getDeclaredMethods();
        addMethodFunctionTable(functionTable, methods);
        Constructor[] constructors = clss.getConstructors();
        addConstructorToFunctionTable(functionTable, constructors);
        constructors = clss.getDeclaredConstructors();
        addConstructorToFunctionTable(functionTable, constructors);

        return functionTable;
    }

    private void addMethodFunctionTable(HashMap<String, Function> functionTable, Method[] methods)
    {
        for(Method method : methods)
        {
            if(method == null)
            {
                continue;
            }
            Type type = JavaTypeAdapter.getAdaptedType(method.getReturnType());
            Accessor accessor = getAccessor(method.getModifiers());
            Function function = new Function(type, accessor);
            function.setParameters(getDefaultParameters(method));
            functionTable.put(method.getName(), function);
        }
    }

    @SuppressWarnings({ "rawtypes" })
    private void addConstructorToFunctionTable(HashMap<String, Function> symbolTable, Constructor[] constructors)
    {
        for(Constructor constructor : constructors)
        {
            if(constructor == null)
            {
                continue;
            }
            // A constructor's type is its declaring class. Its key is Constructor.getName, the
            // declaring class's full name such as pkg.Foo, which JavaAdapter cuts back to Foo when
            // naming the test.
            Type type = JavaTypeAdapter.getAdaptedType(constructor.getDeclaringClass());
            Accessor accessor = getAccessor(constructor.getModifiers());
            Function function = new Function(type, accessor);
            function.setParameters(getDefaultParameters(constructor));
            symbolTable.put(constructor.getName(), function);
        }
    }

    /**
     * Private, protected and public are tested in turn, and a modifier set with none of them means
     * package access. For example, Modifier.PUBLIC | Modifier.STATIC gives PUBLIC.
     */
    private Accessor getAccessor(int modifierFlag)
    {
        if(Modifier.isPrivate(modifierFlag))
        {
            return Accessor.PRIVATE;
        }
        if(Modifier.isProtected(modifierFlag))
        {
            return Accessor.PROTECTED;
        }
        if(Modifier.isPublic(modifierFlag))
        {
            return Accessor.PUBLIC;
        }
        return Accessor.PACKAGE_PROTECTED;
    }

    private List<Parameter> getDefaultParameters(Method method)
    {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for(Class<?> clazz : method.getParameterTypes())
        {
            Type type = JavaTypeAdapter.getAdaptedType(clazz);
            // Only the parameter types are read here, so each Parameter gets its adapted type,
            // with null as its first argument, in declaration order.
            Parameter parameter = new Parameter(null, type);
            parameters.add(parameter);
        }
        return parameters;
    }

    @SuppressWarnings("rawtypes")
    private List<Parameter> getDefaultParameters(Constructor constructor)
    {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for(Class<?> clazz : constructor.getParameterTypes())
        {
            Type type = JavaTypeAdapter.getAdaptedType(clazz);
            Parameter parameter = new Parameter(null, type);
            parameters.add(parameter);
        }
        return parameters;
    }
}
