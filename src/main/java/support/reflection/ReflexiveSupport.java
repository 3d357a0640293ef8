package support.reflection;

import com.google.classpath.ClassPath;
import com.google.classpath.ClassPathFactory;
import com.google.classpath.ResourceFilter;

import controller.Controller;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;

/**
 * This class collects static helper methods for retrieving classes, fields,
 * methods and constructors by reflection.
 */
public abstract class ReflexiveSupport {

	/**
	 * Must stay above resources: static fields initialise in text order, and getResources sorts
	 * with this comparator.
	 */
	private static final Comparator<String> comparator = getComparator();
	private static final String[] resources = getResources();
	private static final int STRING_NOT_FOUND = -1;
	private static final Controller controller = Controller.getInstance();

	public static String[] getResources() {
		final ClassPath classpath = new ClassPathFactory().createFromJVM();
		final String[] resources = classpath.findResources("", getResourceFilter());
		// Sorted by simple class name so getClassNameFromClasspath can binary search; the
		// comparator must be initialised before this runs.
		Arrays.sort(resources, comparator);
		return resources;
	}

	public static Class getClassLoaderClass(final String filePath, final Collection<String> imports) {
		if (filePath == null) {return null;}
		final File file = new File(filePath);
		File parent = file;
		String fullClassName = getClassNameFromImport(filePath, imports);

		// Starts with the name resolved from the imports, then prefixes one parent directory name
		// per pass; for "a/b/C.java" the tries are "C", "b.C", "a.b.C", and so on up the tree.
		do {
			// Every attempt builds a new class loader over all URLs under the root directory.
			final Class clazz = getClass(file, fullClassName, controller.getRootDirectory());
			if (clazz != null) {return clazz;}
			parent = parent.getParentFile();

			if (parent != null) {
				fullClassName = parent.getName() + "." + fullClassName;
			}

		} while ((parent != null && parent.isDirectory()));

		// If it's still not found in the directory, grab it from the Classpath
		fullClassName = getClassNameFromClasspath(filePath);
		// If there's no classpath match, just try the filepath (but this will probably fail)
		if (fullClassName == null) {fullClassName = filePath;}
		try {
			return Class.forName(fullClassName);
		} catch (final ClassNotFoundException e) {
			// Since Java 9 the class path no longer lists the JDK's classes: an implicitly imported
			// name such as String is looked up in java.lang.
			return getClass(file, "java.lang." + filePath, null);
		}
	}


	/**
	 * Given an import statement of the form: import java.util.*; and a class of
	 * the form: Vector
	 *
	 * @param filePath A filepath (e.g. java/util/Vector.java)
	 * @param imports a collection of imports from java classes
	 * @return the import className (e.g. java.util.Vector)
	 */
	public static String getClassNameFromImport(String filePath, Collection<String> imports) {
		// Wildcards are expanded before the null checks; a null imports collection becomes an
		// empty list, so the null check below never returns.
		imports = getExpandedImports(imports);
		if (filePath == null) {return null;}
		if (imports == null) {return null;}

		filePath = filePath.replace(";", "");
		final File file = new File(filePath);
		String className = file.getName();

		if (className.contains(".java")) {
			className = className.substring(0, className.lastIndexOf('.'));
		}

		for (String importString : imports) {

			if (importString == null) {continue;}
			importString = importString.replace(";", "");
			final String[] splitImports = importString.split("\\.");

			// Matches when the last dotted segment equals the simple name.
			if (splitImports[splitImports.length - 1].equals(className)) {
				// Strips the keyword and spaces: "import java.util.Vector" yields
				// "java.util.Vector".
				return importString.replaceFirst("^\\s*import\\s", "").replace(" ", "");
			}
		}
		// With no matching import, the bare simple name is returned.
		return className;
	}

	public static Object getFieldValue(final Object instance, final String id) {

		final Class clazz = instance.getClass();
		try {

			// The only field arrays support here is "length"; every other id yields null.
			if (instance.getClass().isArray()) {

				if (id.equals("length")) {
					return Array.getLength(instance);
				} else {
					return null;
				}
			}

			final Field field = getField(clazz, id);
			return field.get(instance);

		} catch (final Exception exception) {
			System.err.println("Internal error: attempted to retrieve data that was not accessible");
			return null;
		}
	}

	/**
	 * Invokes a method declared by the class of the given instance. The method
	 * is looked up by name and parameter classes, set to accessible and then
	 * invoked with the given parameter values.
	 *
	 * @param instance the object on which the method is invoked
	 * @param id the method name
	 * @param parameterValues the arguments passed to the method
	 * @param paramClasses the parameter classes of the method
	 * @return the value returned by the method, or null if unsuccessful.
	 */
	public static Object getMethodValue(final Object instance, final String id, final Object[] parameterValues, final Class[] paramClasses) {
		final Class clazz = instance.getClass();
		try {
			// Only methods declared directly on the instance's class are found; inherited methods
			// throw, which gives null.
			final Method method = clazz.getDeclaredMethod(id, paramClasses);
			method.setAccessible(true);
			return method.invoke(instance, parameterValues);

		} catch (final Exception exception) {
			System.err.println("Internal error: attempted to retrieve data that was not accessible");
			return null;
		}
	}

	/**
	 * Retrieves a Field instance from a parent object.
	 *
	 * @param clazz the parent object declaring the field
	 * @param fieldIdentifier the field identifier
	 * @return a Field instance, set to accessible unless its module does not open it (the JDK's own
	 *         classes since Java 9).
	 * @throws NoSuchFieldException if neither a declared nor a public field matches
	 */
	public static Field getField(final Class clazz, final String fieldIdentifier) throws NoSuchFieldException {
		// Declared fields, private ones included, take precedence; getField is tried next, and it
		// also finds inherited public fields.
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldIdentifier);
		} catch (final NoSuchFieldException e) {
			field = clazz.getField(fieldIdentifier);
		}
		field.trySetAccessible();
		return field;
	}

	/**
	 * The set removes fields that appear as both declared and public; the order of the returned
	 * array is not defined. Fields that cannot be made accessible (those of the JDK's own classes
	 * since Java 9) are left out.
	 */
	public static Field[] getFields(final Class<?> clazz) {
		final HashSet<Field> fieldsSet = new HashSet<Field>();
		if (clazz == null) {return new Field[0];}

		final Field[] declaredFields = clazz.getDeclaredFields();
		final Field[] inheritedPublicFields = clazz.getFields();

		for (Field field : declaredFields) {
			if (field.trySetAccessible()) {fieldsSet.add(field);}
		}
		for (Field field : inheritedPublicFields) {
			if (field.trySetAccessible()) {fieldsSet.add(field);}
		}

		Field[] fields = new Field[fieldsSet.size()];
		fields = fieldsSet.toArray(fields);

		return fields;
	}

	public static Method getMethod(final Class clazz, final String methodIdentifier, final Class[] parameters) throws NoSuchMethodException {

		final Method[] methods = getMethods(clazz);

		for (final Method method : methods) {

			if (methodIdentifier.equals(method.getName())) {
				final Class<?>[] paramTypes = method.getParameterTypes();

				// Reflection never returns null parameter types, so a null parameters argument
				// matches no method.
				if (parameters == null && paramTypes == null) {
					return method;
				} else if ((parameters != null) && (paramTypes != null) && (paramTypes.length == parameters.length)) {

					if (doParametersMatch(parameters, paramTypes)) {
						return method;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The union of declared methods and public inherited methods; overrides show up as separate
	 * Method objects if their declaring classes differ.
	 */
	public static Method[] getMethods(final Class clazz) {

		final HashSet<Method> methodsSet = new HashSet<Method>();
		if (clazz == null) {return new Method[0];}
		final Method[] declaredMethods = clazz.getDeclaredMethods();
		final Method[] inheritedPublicMethods = clazz.getMethods();

		for (final Method method : declaredMethods) {
			method.trySetAccessible();
			methodsSet.add(method);
		}
		for (final Method method : inheritedPublicMethods) {
			method.trySetAccessible();
			methodsSet.add(method);
		}

		Method[] methods = new Method[methodsSet.size()];
		methods = methodsSet.toArray(methods);

		return methods;
	}

	public static Constructor getConstructor(final Class clazz, final Class[] parameters) throws NoSuchMethodException {
		Constructor constructor = null;

		try {
			constructor = clazz.getDeclaredConstructor(parameters);
		} catch (final NoSuchMethodException e) {
			constructor = clazz.getConstructor(parameters);
		}

		constructor.trySetAccessible();
		return constructor;
	}

	/**
	 * Unlike getFields and getMethods, a null class is not handled here.
	 */
	public static Constructor[] getConstructors(final Class clazz) {
		final HashSet<Constructor> constructorsSet = new HashSet<Constructor>();

		final Constructor[] declaredConstructors = clazz.getDeclaredConstructors();
		final Constructor[] inheritedPublicConstructors = clazz.getConstructors();

		for (final Constructor constructor : declaredConstructors) {
			constructor.trySetAccessible();
			constructorsSet.add(constructor);
		}

		for (final Constructor constructor : inheritedPublicConstructors) {
			constructor.trySetAccessible();
			constructorsSet.add(constructor);
		}

		Constructor[] constructors = new Constructor[constructorsSet.size()];
		constructors = constructorsSet.toArray(constructors);
		return constructors;
	}

	/**
	 * Returns the first type argument for a parameterized field type such as List<String>, or
	 * Object for a wildcard or type variable argument; otherwise the field's class.
	 */
	public static Class getFieldGenericComponent(final Field field) {
		if (field.getGenericType() instanceof ParameterizedType) {
			final ParameterizedType pType = (ParameterizedType) field.getGenericType();
			final Type t = pType.getActualTypeArguments()[0];
			return t instanceof Class ? (Class) t : Object.class;
		} else {
			return field.getType();
		}
	}

	/**
	 * Returns the first type argument if the method returns a parameterized
	 * type. For example, a method returning Iterator<String> yields String.
	 *
	 * @param method the method expected to return a generic parameterized type
	 * @return the return component, or otherwise null.
	 */
	public static Class getMethodGenericReturn(final Method method) {

		if (method.getGenericReturnType() instanceof ParameterizedType) {
			final ParameterizedType pType = (ParameterizedType) method.getGenericReturnType();
			final Type t = pType.getActualTypeArguments()[0];
			// A wildcard or type variable argument such as List<T> gives null.
			return t instanceof Class ? (Class) t : null;
		}

		return null;
	}

	public static boolean isGeneric(final Method method) {
		if (method == null) {return false;}
		// Compares string forms: "java.util.List<java.lang.String>" differs from "interface
		// java.util.List", so the result is true.
		return !method.getGenericReturnType().toString().equals(method.getReturnType().toString());
	}

	/**
	 * Expands wildcard imports into the class names found under the root
	 * directory. Returns a new collection.
	 *
	 * @param imports the import statements to expand
	 * @return a Collection of imports without wildcard imports
	 */
	private static Collection<String> getExpandedImports(final Collection<String> imports) {
		ArrayList<String> expandedImports = new ArrayList<String>();
		if (imports == null) {
			return expandedImports;
		}
		for (String imprt : imports) {
			if (imprt == null) {continue;}

			if (imprt.endsWith("*;")) {
				// "import java.util.*;" becomes "java.util" before scanning the root directory for
				// matching class files.
				imprt = imprt.replace(".*;", "").replaceFirst("^\\s*import\\s", "").replace(" ", "");
				final ArrayList<String> classNames = getClassNames(controller.getRootDirectory(), imprt);
				expandedImports.addAll(classNames);

			} else {
				expandedImports.add(imprt);
			}
		}

		return expandedImports;
	}


	/**
	 * Returns null on any failure, including errors thrown while loading, so callers can keep
	 * trying other names.
	 */
	private static Class getClass(final File file, final String fullClassName, final File classPathDirectory) {
		if (fullClassName == null) {return null;}
		URLClassLoader urlClassLoader = null;
		try {

			final URL[] urls = getURLs(classPathDirectory);
			// Each call scans the root directory again; a loader that found no class is closed.
			urlClassLoader = new URLClassLoader(urls);

			final Class clss = urlClassLoader.loadClass(fullClassName);
			if (clss == null) {return null;}

			return clss;

		} catch (final Throwable e) {
			// we fail, but we don't crash
			try {
				if (urlClassLoader != null) {urlClassLoader.close();}
			} catch (final IOException closeException) {}
		}
		return null;
	}

	private static ArrayList<String> getClassNames(final File file, final String filter) {
		final ArrayList<String> classNames = new ArrayList<String>();
		if (file != null) {
			if (file.isDirectory()) {

				for (final File child : file.listFiles()) {
					for (final String childClass : getClassNames(child, filter)) {
						classNames.add(childClass);
					}
				}
			} else {

				if (file.getName().endsWith(".class")) {
					try {
						String fullPath = file.getCanonicalPath();
						fullPath = fullPath.replace(File.separator, ".");
						// Two lastIndexOf cuts: the first removes "class", the second removes the
						// simple class name, leaving the dotted package path.
						fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
						fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
						if (fullPath.startsWith(".")) {fullPath = fullPath.substring(1);}

						// Suffix match, so the filter "util" also accepts classes in a package
						// path ending in "...util".
						if (fullPath.endsWith(filter)) {
							// The filter, not the file path, forms the package part, e.g.
							// "java.util" plus "Vector".
							final String className = filter + "." + file.getName().substring(0, file.getName().lastIndexOf("."));
							classNames.add(className);
						}

					} catch (final IOException e) {/*Swallow the exception. */}
				}
			}
		}
		return classNames;
	}


	private static URL[] getURLs(final File file) {
		final ArrayList<URL> urls = new ArrayList<URL>();
		if (file != null) {

			if (file.isDirectory()) {
				try {
					urls.add(file.toURI().toURL());
				} catch (final MalformedURLException e) {}

				// Recurses through every subdirectory, adding each directory and each .class file
				// as a URL.
				for (final File child : file.listFiles()) {
					for (final URL url : getURLs(child)) {
						urls.add(url);
					}
				}
			}

			try {
				// Runs for directories as well; a directory whose name contains ".class" gets
				// added twice.
				if (file.getName().contains(".class")) {
					urls.add(file.toURI().toURL());
				}
			} catch (final MalformedURLException e) {}
		}

		return urls.toArray(new URL[urls.size()]);
	}

	/**
	 * Binary search for this specific class name
	 *
	 * @param objectName the name of the object ("java/util/Vector")
	 * @return the classpath name (e.g. java.util.Vector)
	 */
	private static String getClassNameFromClasspath(String objectName) {
		// Drops the extension so "java/util/Vector.java" compares as "java/util/Vector", whose
		// simple name the comparator reduces to "Vector".
		if (objectName.contains(".")) {
			objectName = objectName.substring(0, objectName.lastIndexOf('.'));
		}

		// Binary search depends on resources being sorted by the same comparator, which orders by
		// simple class name only, so a match may come from any package sharing that name.
		final int stringIndex = Arrays.binarySearch(resources, objectName, comparator);
		// Only -1 is rejected; other negative insertion points still fall through to the range
		// check below, which discards them.
		if (stringIndex != STRING_NOT_FOUND) {

			if (stringIndex >= 0 && stringIndex <= resources.length) {
				final String resource = resources[stringIndex];
				return resource.replace("/", ".").replace(".class", "");
			}
		}

		return null;
	}

	private static Comparator<String> getComparator() {
		return new Comparator<String>() {

			public int compare(String o1, String o2) {
				o1 = o1.replace(".class", "");
				o2 = o2.replace(".class", "");

				final String className1 = o1.substring(o1.lastIndexOf("/") + 1);
				final String className2 = o2.substring(o2.lastIndexOf("/") + 1);

				return className1.compareTo(className2);
			}
		};
	}

	private static boolean doParametersMatch(final Class[] parameters, final Class[] parameterTypes) {

		if (parameters == null && parameterTypes == null) {return true;}
		if (parameters == null || parameterTypes == null) {return false;}
		if (parameters.length != parameterTypes.length) {return false;}

		for (int parameterIndex = 0; parameterIndex < parameters.length; parameterIndex++) {

			final Class expected = parameterTypes[parameterIndex];
			Class actual = parameters[parameterIndex];

			/*
			 * If the types match, move on to the next parameter. Else try to
			 * promote a primitive argument to its wrapper class.
			 */
			if (expected == null && actual == null) {
				continue;
			} else if (expected == null || actual == null) {
				return false;
			} else if (expected.isAssignableFrom(actual) || expected.getName().equals(actual.getName())) {
				continue;
			} else {
				// Check for primitive promotion
				actual = promotePrimitive(actual);

				if (expected.isAssignableFrom(actual) || expected.getName().equals(actual.getName())) {
					continue;
				} else {
					return false;
				}
			}
		}

		return true;
	}

	private static ResourceFilter getResourceFilter() {
		return new ResourceFilter() {

			public boolean match(final String packageName, final String resourceName) {
				// Keeps only resources whose package name contains "java" anywhere, so the lookup
				// table covers those packages alone.
				return packageName.contains("java");
			}
		};
	}

	private static Class promotePrimitive(final Class potentialPrimitive) {
		// For a primitive class, isAssignableFrom holds only for the identical class, so each
		// branch maps exactly one primitive to its wrapper.
		if (potentialPrimitive.isAssignableFrom(int.class)) {
			return Integer.class;
		} else if (potentialPrimitive.isAssignableFrom(double.class)) {
			return Double.class;
		} else if (potentialPrimitive.isAssignableFrom(char.class)) {
			return Character.class;
		} else if (potentialPrimitive.isAssignableFrom(long.class)) {
			return Long.class;
		} else if (potentialPrimitive.isAssignableFrom(byte.class)) {
			return Byte.class;
		} else if (potentialPrimitive.isAssignableFrom(short.class)) {
			return Short.class;
		} else if (potentialPrimitive.isAssignableFrom(float.class)) {
			return Float.class;
		} else if (potentialPrimitive.isAssignableFrom(boolean.class)) {
			return Boolean.class;
		} else {
			return potentialPrimitive;
		}
	}

	public static boolean isPublicField(final Class clazz, final String fieldName) {
		try {
			clazz.getField(fieldName);
			return true;
		} catch (final NoSuchFieldException e) {
			return false;
		}
	}

	/**
	 * Public methods only, inherited ones included; a null parameterClasses is treated as no
	 * parameters.
	 */
	public static boolean isPublicMethod(final Class clazz, final String methodName, final Class[] parameterClasses) {
		try {
			clazz.getMethod(methodName, parameterClasses);
			return true;
		} catch (final NoSuchMethodException e) {
			return false;
		}
	}
}
