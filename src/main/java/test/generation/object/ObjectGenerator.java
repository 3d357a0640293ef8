/*
 * Produces up to five sample instances of a class for test generation, first from the databank's
 * prepared objects and then by building new ones. Each new object comes from a constructor given
 * minimum sample arguments. Its instance fields are then filled: generateCombo turns valueType
 * into one index per field, using the choice counts from getPossibilitiesOfValues, and
 * generateValues maps each index to a primitive sample, a subset of sample objects or one sample
 * object. Counting the choices for reference fields calls getSampleObjects again, so samples of
 * field types are built and stored first. The shared recursionClasses list cuts off a type nested
 * in itself.
 */
package test.generation.object;

import controller.Controller;

import databank.DatabankManager;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import parsetype.Type;

import support.reflection.ReflexiveSupport;

import symbol.table.generator.Function;

import test.generation.Parameter;
import test.generation.primitive.JavaPrimitiveGenerator;
import test.generation.primitive.SampleType;

public abstract class ObjectGenerator {

	/**
	 * Shared singletons: the databank supplies and stores sample objects, and the controller picks
	 * the constructor to call.
	 */
	private static DatabankManager databankManager = DatabankManager.getInstance();
	private static Controller controller = Controller.getInstance();
	/**
	 * How many sample objects getSampleObjects aims to return for a class; it also caps how many
	 * prepared ones are fetched.
	 */
	private static final int MINIMUM_OBJECT_COUNT = 5;
	
	/**
	 * Static, so every call and every nested lookup shares this list. Names are added before a
	 * nested lookup and removed after it; a name already there before the add marks a recursion.
	 */
	private static ArrayList<String> recursionClasses = new ArrayList<String>();

	public static List getSampleObjects(Class<?> clazz, HashMap<String, Function> functionTable) throws IllegalAccessException {
		Set<Object> objects = databankManager.getSampleOfPreparedObjects(clazz, MINIMUM_OBJECT_COUNT);
		ArrayList<Object> builtObjects = new ArrayList<Object>();
		
		// The prepared objects come first; new ones are built only for the shortfall.
		builtObjects.addAll(objects);
		if (objects.size() == MINIMUM_OBJECT_COUNT) {
			return builtObjects;
		}

		// The function table holds only the class under test's constructor; other classes are
		// built with their constructor without parameters.
		Function function = functionTable.get(clazz.getName());
		List<Parameter> parameters = new ArrayList<Parameter>();
		if (function != null)
			parameters = function.getParameters();
		// getDefaultObject passes one argument per listed parameter, so this constructor has to
		// match that list; a mismatch makes construction throw, yields null and ends the loop
		// below.
		Constructor<?> constructor = controller.getConstructor(clazz, parameters);
		
		// valueType counts up from 0 and names the field combination to build. The loop stops at
		// the first null; a class with no instance fields gets one built object, since
		// generateCombo gives an empty combination for 0 and null for 1.
		for (int valueType = 0; valueType < MINIMUM_OBJECT_COUNT - objects.size(); valueType++) {
			// A fresh instance each time, because generateValues writes into the object it is
			// given and returns that same object.
			Object defaultObject = getDefaultObject(constructor, parameters);
			Object newObject = getSampleObject(valueType, defaultObject, functionTable);
			if (newObject == null)
				break;
			builtObjects.add(newObject);
			databankManager.add(newObject, clazz);
		}
		
		return builtObjects;
	}
	
	/**
	 * Fills the instance fields of defaultObject with the valueType-th combination of sample
	 * values and returns that same object. It returns null when defaultObject is null or no such
	 * combination exists.
	 */
	public static Object getSampleObject(int valueType, Object defaultObject, HashMap<String, Function> functionTable) throws IllegalAccessException {
		if (defaultObject == null)
			return null;
		
		Class<?> clazz = defaultObject.getClass();
		// Static fields belong to the class, not to a sample object, and are left as they are.
		ArrayList<Field> instanceFields = new ArrayList<Field>();
		for (Field field : ReflexiveSupport.getFields(clazz))
			if (!Modifier.isStatic(field.getModifiers()))
				instanceFields.add(field);
		Field[] fields = instanceFields.toArray(new Field[instanceFields.size()]);
		
		// A count of 0, given for a type already being built further up the lookup, becomes -1 in
		// the combination, and generateValues stores null for it.
		int[] maxPossibilities = getPossibilitiesOfValues(valueType, fields, functionTable);
		int[] combination = generateCombo(valueType, maxPossibilities);
		        
        if (combination != null)
        	return generateValues(defaultObject, fields, functionTable, combination);
        else {
        	System.out.println("All field permutations exhausted. Cannot create another object for this type.");
        	return null;
        }
	}
	
	/**
	 * Returns every prepared object the databank holds for the class that the parameter's type
	 * represents.
	 */
	public static List<Object> getAllObjects(Parameter parameter, List<String> conditions) {
		Type parameterType = parameter.getType();
		List<Object> objects = new ArrayList<Object>();
		
		objects.addAll(databankManager.getAllPreparedObjects(parameterType.getRepresentedClass()));
		
		//TODO: Filter objects using conditions
		
		return objects;
	}

	/**
	 * Writes one value per field into defaultObject, chosen by combination[i]; Field.set throws
	 * IllegalAccessException for a field it cannot write, and that exception reaches the caller.
	 */
	private static Object generateValues(Object defaultObject, Field[] fields, HashMap<String, Function> functionTable,
			int[] combination) throws IllegalAccessException {
		
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			
			if (field.getType().isPrimitive()) {
				// combination[i] picks the kind of sample value by its position in
				// SampleType.ordinal.
				fields[i].set(defaultObject, JavaPrimitiveGenerator.getPrimitiveValue(field, new ArrayList(), SampleType.ordinal[combination[i]]));
			} else if (field.getType().isArray() && !field.getType().getComponentType().isPrimitive()) {
				if (combination[i] == -1)
					fields[i].set(defaultObject, null);
				else {
					// The index's binary digits pick which samples of the component type go into
					// the array: with 3 samples, index 5 is 101 and selects samples 2 and 0, in
					// that order.
					int[] arrayChoice = getSubsetChoice(combination[i], getSampleObjects(field.getType().getComponentType(), functionTable).size());
					
					List possibleObjects = getSampleObjects(field.getType().getComponentType(), functionTable);
					// Array.newInstance builds an array of the component type itself, so Field.set
					// sees the field's declared array type and not Object[].
					Object[] fieldValue = (Object[]) Array.newInstance(field.getType().getComponentType(), arrayChoice.length);
					
					for (int j = 0; j < arrayChoice.length; j++)
						fieldValue[j] = possibleObjects.get(arrayChoice[j]);
					fields[i].set(defaultObject, fieldValue);
				}
			} else if (Collection.class.isAssignableFrom(field.getType())) {
				// The element class is the field's type argument, e.g. String for List<String>.
				Class<?> componentType = ReflexiveSupport.getFieldGenericComponent(field);
				if (combination[i] == -1) {
					fields[i].set(defaultObject, null);
					continue;
				}
				// The index modulo 2 to the power of the element sample count selects the element
				// subset. The same index modulo the number of sample collections of the field's
				// type picks the collection instance that receives those elements.
				int[] collectionChoice = getSubsetChoice(combination[i] % (int)Math.pow(2d, getSampleObjects(componentType, functionTable).size()), getSampleObjects(componentType, functionTable).size());
				Collection<Object> fieldValue = (Collection) getSampleObjects(field.getType(), functionTable).get(combination[i] % getSampleObjects(field.getType(), functionTable).size());
				
				// For primitive elements the chosen positions serve as SampleType positions, not
				// as positions in a sample list.
				if (componentType.isPrimitive()) {
					for (int j = 0; j < collectionChoice.length; j++)
						fieldValue.add(JavaPrimitiveGenerator.getPrimitiveValue(field, new ArrayList(), SampleType.ordinal[collectionChoice[j]]));
				} else {
					List possibleObjects = getSampleObjects(componentType, functionTable);
					for (int j = 0; j < collectionChoice.length; j++)
						fieldValue.add(possibleObjects.get(collectionChoice[j]));
				}
				fields[i].set(defaultObject, fieldValue);
			} else { //object type
				// combination[i] is a position in the list of sample objects of the field's type.
				if (combination[i] == -1)
					fields[i].set(defaultObject, null);
				else
					fields[i].set(defaultObject, getSampleObjects(field.getType(), functionTable).get(combination[i]));
			}
		}
		
		return defaultObject;
	}

	/**
	 * Counts the values each field can take, in field order. Primitive fields and primitive arrays
	 * use getPrimitiveValueCount. Collections of objects get the subset count times the number of
	 * sample collections. Other reference fields get the number of samples of their type.
	 */
	private static int[] getPossibilitiesOfValues(int valueType, Field[] fields, HashMap<String, Function> functionTable) throws IllegalAccessException {
		
		int[] maxPossibilities = new int[fields.length];
		
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			
			if (field.getType().isPrimitive()) {
				maxPossibilities[i] = JavaPrimitiveGenerator.getPrimitiveValueCount(field, new ArrayList());
			} else if (field.getType().isArray() && field.getType().getComponentType().isPrimitive()) {
				maxPossibilities[i] = JavaPrimitiveGenerator.getPrimitiveValueCount(field, new ArrayList());
			} else if (field.getType().isArray() && !field.getType().getComponentType().isPrimitive()) {
				recursionClasses.add(field.getType().getComponentType().getName());
				
				if (Collections.frequency(recursionClasses, field.getType().getComponentType().getName()) > 1)
					maxPossibilities[i] = 0;
				else {
				// One possibility for each subset of the component's sample objects.
				maxPossibilities[i] = (int)Math.pow(2d, getSampleObjects(field.getType().getComponentType(), functionTable).size());
				}
				
				// List.remove(Object) drops the first equal entry; entries with the same name are
				// interchangeable, so this undoes the add above.
				recursionClasses.remove(field.getType().getComponentType().getName());
			} else if (Collection.class.isAssignableFrom(field.getType())) {
				Class<?> componentType = ReflexiveSupport.getFieldGenericComponent(field);
				if (componentType.isPrimitive())
					maxPossibilities[i] = JavaPrimitiveGenerator.getPrimitiveValueCount(field, new ArrayList());
				else {
					recursionClasses.add(componentType.getName());
					
					if (Collections.frequency(recursionClasses, componentType.getName()) > 1)
						maxPossibilities[i] = 0;
					else
						maxPossibilities[i] = ((int)Math.pow(2d, getSampleObjects(componentType, functionTable).size())) * getSampleObjects(field.getType(), functionTable).size();
				
					recursionClasses.remove(componentType.getName());
				}
			} else {
				// For a class Node with a field of type Node: building Node lists Node once and
				// builds nested Node samples. Their own Node field then finds Node listed twice,
				// counts 0 and is left null, so the recursion ends one level down.
				recursionClasses.add(field.getType().getName());
				
				if (Collections.frequency(recursionClasses, field.getType().getName()) > 1)
					maxPossibilities[i] = 0;
				else
					maxPossibilities[i] = getSampleObjects(field.getType(), functionTable).size(); 
				
				recursionClasses.remove(field.getType().getName());
			}
		}
		
		
		
		return maxPossibilities;
	}
	
	/**
	 * Turns index into the positions 0..setSize-1 whose bits are set, with position 0 as the most
	 * significant bit, listed from highest to lowest. Index 6 with setSize 3 gives bits 110 and
	 * the subset {1, 0}. Index 8 leaves clicks at 1 and returns null. setSize 0 with index 0 gives
	 * an empty subset.
	 */
	private static int[] getSubsetChoice(int index, int setSize) {
		int[] inclusionMap = new int[setSize];
		int subSetSize = 0;
		int subSetIndex = 0;
		
		Arrays.fill(inclusionMap, 1);
		int clicks = index;
		
		for (int i = inclusionMap.length - 1; i >= 0; i--) { //binary digits of the index mark the included elements
			inclusionMap[i] = clicks % 2;
			clicks = clicks / 2;
		}
		
		if (clicks != 0)
			return null;
		
		for (int i = inclusionMap.length - 1; i >= 0; i--)
			subSetSize = subSetSize + inclusionMap[i];
		
		int[] subset = new int[subSetSize];
		
		for (int i = inclusionMap.length - 1; i >= 0; i--)
			if (inclusionMap[i] == 1)
				subset[subSetIndex++] = i;
		
		return subset;
	}

	/**
	 * Maps value to one index per position, each within 0..bases[i]-1, or -1 where bases[i] is 0.
	 * Values below the largest base take the diagonal, where each position is min(value,
	 * bases[i]-1). With bases {3, 2}, values 0, 1 and 2 give {0,0}, {1,1} and {2,1}, while 5 gives
	 * clicks 3, then combo[0] = 0 and clicks 1, so null.
	 */
	public static int[] generateCombo(int value, int[] bases) {
		int[] combo = new int[bases.length];
		boolean exhausted = true;
		int maxPossible = -1;
		
		for (int i = bases.length - 1; i >= 0; i--) {
			maxPossible = bases[i] > maxPossible ? bases[i] : maxPossible;
			
			// A base of 0 ends as -1 either way, since it is never above value and the else branch
			// then stores 0 - 1.
			if (bases[i] == 0)
				combo[i] = -1;
			
			if (bases[i] > value) {
				combo[i] = value;
				exhausted = false;
			}
			else
				combo[i] = bases[i] - 1; //highest value for this position
		}
		
		if (!exhausted)
			return combo;
		
		//mixed-radix enumeration of the remaining combinations
		
		// The diagonal above gives maxPossible combinations, and one (all -1) when no base is above 0.
		int clicks = value - (Math.max(maxPossible, 1) - 1);

		// Starts one before the last position, so the last keeps its highest value from the pass
		// above. Each earlier position with a base above 0 takes one mixed-radix digit of clicks,
		// and any remainder means value lies beyond the combinations.
		for (int i = combo.length - 2; i >= 0; i--) {
			if (bases[i] > 0) {
				if (value != 0) {
					combo[i] = clicks % bases[i];
					clicks = clicks / bases[i];
				} else if (value == 0)
					combo[i] = 0;
			}
			else
				combo[i] = -1;
		}
		
		if (clicks != 0)
			return null;
		else
			return combo;
	}

	/**
	 * Calls the constructor with the MIN sample value for each parameter, in parameter order. If
	 * construction throws, it prints the stack trace and returns null, so getSampleObject returns
	 * null too and the build loop ends.
	 */
	public static Object getDefaultObject(Constructor<?> constructor, List<Parameter> parameters) {

		Object[] defaultParameters = new Object[parameters.size()];
		
		for (int i = 0; i < parameters.size(); i++)
			defaultParameters[i] = JavaPrimitiveGenerator.getPrimitiveValue(parameters.get(i), new ArrayList(), SampleType.MIN);
		
		Object defaultObject = null;
		
		try {
			defaultObject = constructor.newInstance(defaultParameters);
		} catch (Exception exception) { //TODO: Discern between instantiation and invocation target exceptions
			exception.printStackTrace();
		}
		
		return defaultObject;
	}
}
