/*
 * Reference type resolved by class loader, either from a Class or from a name, with an optional
 * generic parameter held as a nested Obj. Its string form is the canonical class name.
 */
package parsetype;

import java.util.ArrayList;
import java.util.Collection;

import support.reflection.ReflexiveSupport;

public class Obj implements Type
{

	private String objectType;
	private Class clazz;
	private Obj genericParameterObj;

	public Obj(Class clazz)
	{
		this.clazz = clazz;
		objectType = clazz.getCanonicalName();
	}

	public Obj(String objectType)
	{
		this(objectType, "");
	}

	public Obj(String objectType, String pckge)
	{
		this(objectType, pckge, new ArrayList<String>());
	}

	/**
	 * When the name resolves to no class, clazz and objectType both stay null, and so do toString
	 * and both class getters.
	 */
	public Obj(String objectType, String pckge, Collection<String> imports)
	{
		clazz = getClass(objectType, pckge, imports);
		if (clazz != null)
		{
			this.objectType = clazz.getCanonicalName();
		}
	}

	@Override
	public String toString() {
		return objectType;
	}

	@Override
	public Class getRepresentedClass() {
		return clazz;
	}

	@Override
	public Class getObjectClass()
	{
		return clazz;
	}

	public Obj getGenericParameterObj() {
		return genericParameterObj;
	}

	public void setGenericParameterClass(String objectType, String pckge, Collection<String> imports)
	{
		// The resolved class goes straight to the Class constructor, which calls getCanonicalName
		// on it, so the name must resolve.
		genericParameterObj = new Obj(getClass(objectType, pckge, imports));
	}

	public void setGenericParameterClass(Class genericParameterClass)
	{
		if (genericParameterClass != null)
		{
			genericParameterObj = new Obj(genericParameterClass);
		}
	}

	// Tries the package-qualified name first, then the plain name
	private Class getClass(String objectType, String pckge, Collection<String> imports)
	{
		Class clazz = null;

		if (pckge != null && !pckge.isEmpty())
		{
			// Joined without a separator, so pckge must end with a dot: "java.util." plus "List"
			// gives "java.util.List".
			clazz = ReflexiveSupport.getClassLoaderClass(pckge + objectType, imports);
		}

		if (clazz == null)
		{
			clazz = ReflexiveSupport.getClassLoaderClass(objectType, imports);
		}

		return clazz;
	}

}
