package type.adapter;

import java.util.HashMap;

import parsetype.ArrayType;
import parsetype.Bool;
import parsetype.Char;
import parsetype.Doub;
import parsetype.Int;
import parsetype.LongType;
import parsetype.Obj;
import parsetype.Type;
import parsetype.VoidType;

/**
 * Acts as an class that adapts Class Java Reflexive information to a Langauge.
 * Types.
 *
 *
 */
public class JavaTypeAdapter
{
    /**
     * The mapping between primitives and object.
     */
    private static HashMap<Class, Class> primitiveObjectMap;

    /**
     * This class has only static members, so it is never instantiated.
     */
    private JavaTypeAdapter()
    {

    }

    /**
     * Adapts the given class to a type.
     * 
     * @param clazz
     *            the class to adapt
     * @return the adapted type
     */
    public static Type getAdaptedType(Class clazz)
    {
        // A null class gives a null type rather than an exception. Callers pass unresolved lookups
        // through here.
        if (clazz == null)
        {
            return null;
        }

        // Primitives are first swapped for the language's own wrapper classes where one exists, so
        // int becomes Int, long becomes LongType, double becomes Doub, boolean becomes Bool and
        // char becomes Char. These then match the isAssignableFrom checks below. Byte, short,
        // float and void map to the JDK wrappers, so they fall through to Obj.
        if (clazz.isPrimitive())
        {
            clazz = primitiveObjectMap.get(clazz);
        }

        /* If the type is an array. */
        if (clazz.isArray())
        {
            return new ArrayType(clazz);
        }
        /* If the type is an int. */
        if (int.class.isAssignableFrom(clazz) || Int.class.isAssignableFrom(clazz))
        {
            return new Int();
        }
        /* If the type is a double. */
        else if (double.class.isAssignableFrom(clazz) || Doub.class.isAssignableFrom(clazz))
        {
            return new Doub();
        }
        /* If the type is a long. */
        else if (long.class.isAssignableFrom(clazz) || LongType.class.isAssignableFrom(clazz))
        {
            return new LongType();
        }
        /* If the type is a character. */
        else if (char.class.isAssignableFrom(clazz) || Char.class.isAssignableFrom(clazz))
        {
            return new Char();
        }
        /* If the type is a bool. */
        else if (boolean.class.isAssignableFrom(clazz) || Bool.class.isAssignableFrom(clazz))
        {
            return new Bool();
        }
        /* If the type is a void. */
        else if (void.class.isAssignableFrom(clazz) || VoidType.class.isAssignableFrom(clazz))
        {
            return new VoidType();
        }
        /* Any other type of data */
        else
        {
            return new Obj(clazz);
        }
    }

    /**
     * Returns the primitive to object mapping.
     * 
     * @return the primitive object mapping
     */
    private static HashMap<Class, Class> getPrimitiveObjectMap()
    {
        HashMap<Class, Class> primitiveObjectMap = new HashMap<Class, Class>();

        // Void.TYPE maps to Void.class, not VoidType.class, so void.class ends up as an Obj and
        // never as a VoidType.
        primitiveObjectMap.put(Void.TYPE, Void.class);
        primitiveObjectMap.put(Byte.TYPE, Byte.class);
        primitiveObjectMap.put(Short.TYPE, Short.class);
        primitiveObjectMap.put(Integer.TYPE, Int.class);
        primitiveObjectMap.put(Long.TYPE, LongType.class);
        primitiveObjectMap.put(Double.TYPE, Doub.class);
        primitiveObjectMap.put(Float.TYPE, Float.class);
        primitiveObjectMap.put(Boolean.TYPE, Bool.class);
        primitiveObjectMap.put(Character.TYPE, Char.class);

        return primitiveObjectMap;
    }

    /**
     * The static block fills the map when the class loads, so getAdaptedType can rely on it being
     * non-null.
     */
    static
    {
        primitiveObjectMap = getPrimitiveObjectMap();
    }
}
