package test.generation.primitive;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import parsetype.ArrayType;
import parsetype.Bool;
import parsetype.Char;
import parsetype.Doub;
import parsetype.Int;
import parsetype.LongType;
import parsetype.Type;

import test.generation.Parameter;

import type.adapter.JavaTypeAdapter;

/**
 * Main class for generating values for all primitive types.
 *
 */
public class JavaPrimitiveGenerator {
	/**
	 * Length of every generated array; genIntArray and genDblArray fill exactly this many slots
	 * whatever size they are given.
	 */
	private static final int DEFAULT_ARRAY_SIZE = 10;
	/**
	 * Exclusive upper limit for random array characters, so they fall in 0 to 127.
	 */
	private static final int DEFAULT_CHAR_MAX = 128;
	
	/**
	 * Generates a sampling of values for the passed in Parameter. The 
	 * structure is a 5 point array sample as follows:
	 * 
	 * 		[index] = (type that index represents)
	 * 			[0] = minimum value
	 * 			[1] = minimum offset (min + 1)
	 * 			[2] = middle number of the two bounds
	 * 			[3] = max offset (max - 1)
	 * 			[4] = maximum value
	 * 
	 * @param parameter The parameter (containing the id and the type) to use for
	 * 		value generation.
	 * @param preConds  List of all preconditions for this parameter.
	 * @return The generated array of values.
	 */
	public static Object[] getSamplePrimitiveValues(
			Parameter parameter, List<String> preConds) {
		Type parameterType = parameter.getType();
		String id = parameter.getId();
		
		// Int and LongType share the int path, so long parameters are only sampled within the int
		// range.
		if(parameterType instanceof Int || parameterType instanceof LongType)
			return getIntTestPoints(id, preConds);
		else if(parameterType instanceof Doub)
			return getDoubleTestPoints(id, preConds);
		else if(parameterType instanceof Char)
			return getCharTestPoints(id, preConds);
		else if(parameterType instanceof Bool) {
		  // Five entries so a boolean lines up with the five SampleType positions like the other
		  // types.
		  return new Boolean[] {true, false, true, false, true};
		}
		/*
		 * Array Generation 
		 */
		else if(parameterType instanceof ArrayType) { 
			// The component's object class, e.g. Integer for int[].
			Class clazz = JavaTypeAdapter.getAdaptedType(parameterType.getObjectClass().getComponentType()).getObjectClass();

			if(clazz == Integer.class)
				return getIntArrayTestPoints();
			else if(clazz == Double.class)
				return getDblArrayTestPoints();
			else if(clazz == Character.class)
				return  getCharArrayTestPoints();
			else if(clazz == Boolean.class) 
					return getBoolArrayTestPoints();
		}
		
		//Anything else
		System.out.println("Unable to generate for: " + parameter.getId());
		// Five null slots keep SampleType indexing in range; callers get null for any position.
		return new Object[5];
	}
	
	/**
	 * Returns every admissible value rather than a five point sample; the Bool case always gives
	 * true then false, and other types throw.
	 */
	public static List getAllPrimitiveValues(
			Parameter parameter, List<String> preConds) {
		Type parameterType = parameter.getType();
		String id = parameter.getId();
		
		if(parameterType instanceof Int || parameterType instanceof LongType)
			return getAllIntegerPoints(id, preConds);
		else if(parameterType instanceof Doub)
			return getAllDoublePoints(id, preConds);
		else if(parameterType instanceof Char)
			return getAllCharPoints(id, preConds);
		else if(parameterType instanceof Bool) {
		  List<Boolean> booleans = new ArrayList<Boolean>();

		  booleans.add(true);
      booleans.add(false);

      return booleans;
		}
		else {
		  throw new UnsupportedOperationException();
		}
	}
	
	private static List getAllCharPoints(String id, List<String> preConds) {
    // Default range is the printable characters 0x20 to 0x7e unless a precondition narrows it.
    char upBound = detCharBound(id, Character.toChars(0x7e)[0], true, preConds);
    char lowBound = detCharBound(id, Character.toChars(0x20)[0], false, preConds);
    List<Character> equalsList = getFilteredCharacters(id, preConds, "==");
    List<Character> exclude = getFilteredCharacters(id, preConds, "!=");
    // Capacity is only a sizing hint; swapped bounds still give a non-negative value through
    // Math.abs.
    List<Character> result = new ArrayList<Character>(Math.abs(upBound - lowBound));
    
    /*If equals is specified in a precondition, that value is returned*/
    if(equalsList.size() > 0) {
      // Any "==" precondition overrides bounds and exclusions entirely.
      return equalsList;
    }
    
    // Order matters: the swap must happen before the exclusion walks, which assume lowBound <=
    // upBound.
    if (upBound < lowBound) {
      char temp = upBound;
      upBound = lowBound;
      lowBound = temp;
      System.err.println("Upper bound is lower than lower bound for " + id
          + "." + "Values have been swapped.");
    }

    // Walk each bound inward past excluded characters, stopping when they meet so the range never
    // inverts.
    while(exclude.contains(lowBound) && lowBound < upBound) 
      lowBound++;

    while(exclude.contains(upBound) && lowBound < upBound)
      upBound--;

    // If the bounds met on an excluded character, no value survives; callers receive null.
    if(exclude.contains(lowBound) || exclude.contains(upBound)){
      System.out.println("Preconditions for " + id + " do not allow for any valid bounds.");
      return null;
    }

    if (lowBound == upBound) {
      result.add(lowBound);
    }
    else {
      // Both bounds are included; with bounds 'a' and 'd' the result is a, b, c, d.
      for (int index = lowBound; index <= upBound;  index++) {
        if(!exclude.contains((char)index))
          result.add(((char)index));
      }
    }
    
    return result;
    
  }
	
	private static Character[] getCharTestPoints(String id, List<String> preConds) {
  	List<Character> allCharacters = getAllCharPoints(id, preConds);
  	List<Character> equalsList = getFilteredCharacters(id, preConds, "==");
  	// No character is left when the preconditions exclude every one.
  	if (allCharacters == null)
  		return new Character[0];
  	
  	// Five or more required characters are returned as-is instead of sampled.
  	if (equalsList.size() >= 5)
  		return equalsList.toArray(new Character[equalsList.size()]);
  	// Small ranges are returned whole; the set below needs at least six entries for distinct
  	// picks.
  	if (allCharacters.size() <= 5)
  		return allCharacters.toArray(new Character[allCharacters.size()]);
	  
  	Set<Character> set = new TreeSet<Character>();
	  // Index of the last element; e.g. six characters give picks at 0, 1, 2, 4, 5.
	  int numCharacters = allCharacters.size() - 1;
	  
	  // Sort so we know the min and max
	  Collections.sort(allCharacters);
	  
	  set.add(allCharacters.get(0));
	  set.add(allCharacters.get(1));
	  set.add(allCharacters.get(numCharacters / 2));
	  set.add(allCharacters.get(numCharacters - 1));
	  set.add(allCharacters.get(numCharacters));
	  
	  // TreeSet keeps the picks ascending, so positions match SampleType order.
	  return set.toArray(new Character[set.size()]);
	}
	
  private static List<Character> getFilteredCharacters(String id, List <String> preConds, String filter) {
    List<Character> filteredCharacters = new ArrayList<Character>();
    
    for(String preCond : preConds){
      String operator = getBinOp(preCond);
      String[] split;

      // A precondition with no comparison, such as a boolean parameter, filters nothing.
      if(operator.equals("NO OP")){
        continue;
      }

      // The operator is used as a regex for split; the listed operators contain no regex
      // metacharacters.
      split = preCond.split(operator);
      split[0] = split[0].replace(" ", "");

      // Only a quoted character literal bounds the values; a field or parameter does not.
      if(id.equals(split[0]) && split[1].contains("'")){
        // A quoted space is matched before spaces are stripped, otherwise it would vanish and fail
        // the length check.
        if(!split[1].contains("' '")) {
          split[1] = split[1].replace("'","");
          split[1] = split[1].replace(" ", "");

          if(split[1].length() != 1){
            System.out.println("Problem! Invalid boundary for field " + id + ".");
            return null;
          }
        }
        else {
          split[1] = " ";
        }

        // Preconditions are validated for every operator but only those matching filter are
        // collected.
        if(operator.equals(filter))
          filteredCharacters.add(split[1].charAt(0));
      }

    }
    
    return filteredCharacters;
    
  }
	
	private static Character[] getRandCharArray(int size) {
	 
	  ArrayList<Character> charList = new ArrayList<Character>();
	  
	  // Values are distinct, so size must not exceed DEFAULT_CHAR_MAX or this loop never ends.
	  while(charList.size() != size) {
      Random r = new Random();
  		int randNum = (int) (r.nextDouble() * DEFAULT_CHAR_MAX);
	    
	    if(!charList.contains((char)randNum)) {
  		  charList.add((char)randNum);
	    }
	  }
	  
	  return charList.toArray(new Character[charList.size()]);
	}

  private static Character[][] getCharArrayTestPoints() {
    Character[][] arrCharArray = new Character[5][DEFAULT_ARRAY_SIZE];
    
    for(int i = 0; i < arrCharArray.length; i++) {
      arrCharArray[i] = getRandCharArray(DEFAULT_ARRAY_SIZE);
    }
    
    return arrCharArray;
  }
  
  private static Boolean[][] getBoolArrayTestPoints() {
				
    // Five fixed patterns, one per SampleType position, each DEFAULT_ARRAY_SIZE long.
    Boolean[][] arrBoolArray = new Boolean[5][DEFAULT_ARRAY_SIZE];
	  
	  //All true
  	Arrays.fill(arrBoolArray[0], true);
  //All false
  	Arrays.fill(arrBoolArray[1], false);
	  //Half-and-Half split (First half is set to true, second is false)
    Arrays.fill(arrBoolArray[2], 0, DEFAULT_ARRAY_SIZE/2, true);
    // With size 10 the split is indices 0-4 and 5-9.
    Arrays.fill(arrBoolArray[2], DEFAULT_ARRAY_SIZE/2, DEFAULT_ARRAY_SIZE, false);
	  //Half-and-Half split (First half is set to false, second is true)
	  Arrays.fill(arrBoolArray[3], 0, DEFAULT_ARRAY_SIZE/2, false);
	  Arrays.fill(arrBoolArray[3], DEFAULT_ARRAY_SIZE/2, DEFAULT_ARRAY_SIZE, true);
	  //Even numbers true, odd numbers false
	  for(int i = 0; i < DEFAULT_ARRAY_SIZE; i++) {
			if((i % 2) == 0 )
			  arrBoolArray[4][i] = true;
			else
		    arrBoolArray[4][i] = false;
			}
	
	  return arrBoolArray;
	}

	private static Integer[] genIntArray(int size, int bound) {
		Integer[] returnArray = new Integer[size];
		
		//Fill the array with Integers
		Random randomGenerator = new Random();
		// Loop bound is DEFAULT_ARRAY_SIZE, not size; a smaller size would throw.
		for (int i = 0; i < DEFAULT_ARRAY_SIZE; i++) {
			int randomInt = randomGenerator.nextInt(bound);
			// Subtracting two draws below bound/2 centres results near zero; bound 10 gives
			// roughly -8 to 9.
			randomInt -= randomGenerator.nextInt(bound / 2);
			// bound must be at least 2, because nextInt needs a positive argument and bound/2 is
			// zero below that.
			randomInt -= randomGenerator.nextInt(bound / 2);
		  returnArray[i] = randomInt;
		}

		return returnArray;
	}
	
	public static Integer[][] getIntArrayTestPoints() {
		Integer[][] returnArray = new Integer[5][];
		//All zeros
		Integer[] newArray = new Integer[DEFAULT_ARRAY_SIZE];
		for(int i = 0; i < DEFAULT_ARRAY_SIZE; i++) {
			newArray[i] = new Integer(0);
		}
		
		returnArray[0] = newArray;
		//All small numbers!
		returnArray[1] = genIntArray(DEFAULT_ARRAY_SIZE, 10);
		//All middle numbers!
		returnArray[2] = genIntArray(DEFAULT_ARRAY_SIZE, 100);
		//All large numbers!
		returnArray[3] = genIntArray(DEFAULT_ARRAY_SIZE, 1000);
		//Full integer range
		returnArray[4] = genIntArray(DEFAULT_ARRAY_SIZE, Integer.MAX_VALUE);
		return returnArray;
	}

	/**
	 * Returns a generated value for the given sample type.
	 * 
	 * Warning! The result may be null. Make sure to handle the case of
	 * returning null
	 * 
	 * @param parameter The Parameter object that the value is generated for
	 * @param preconditions List of preconditions.
	 * @param sampleType {@link SampleType} representing the point in the sampling
	 * @return The object representing the given sample point for the parameter
	 */
	public static Object getPrimitiveValue(Parameter parameter,
			List<String> preconditions, SampleType sampleType) {
	  
		Object[] generated = getSamplePrimitiveValues(parameter, preconditions);
		// Relies on SampleType order MIN, MINOFF, MID, MAXOFF, MAX matching sample positions.
		int position = sampleType.ordinal();

		// Deduplicated samples can be shorter than five, so higher positions yield null.
		if(generated == null || position >= generated.length ) {
			System.err.print("Unable to generate a primitive value");
			return null;
		}
		
		return generated[position];
	}
	
	/**
	 * Returns a generated value for the given sample type, based on a Field
	 * object.
	 * 
	 * Warning! The result may be null. Make sure to handle the case of
	 * returning null
	 * 
	 * @param field The Field object that the value is generated for
	 * @param preconditions List of preconditions.
	 * @param sampleType {@link SampleType} representing the point in the sampling
	 * @return The object representing the given sample point for the field
	 */
	public static Object getPrimitiveValue(Field field,
			List<String> preconditions, SampleType sampleType) {
		
		Parameter parameter = 
				new Parameter(field.getName(), JavaTypeAdapter.getAdaptedType(field.getType()));
		
		return getPrimitiveValue(parameter, preconditions, sampleType);
	}
	
	/**
	 * The count of unique values that are generated for the given primitive type
	 * @param parameter The parameter (containing the id and the type) to use for
	 * 		value generation.
	 * @param preconditions List of all preconditions for this parameter.
	 * @return The number of unique values that can be generated.
	 */
	public static int getPrimitiveValueCount(Parameter parameter, List<String> preconditions){
		Object[] generated = getSamplePrimitiveValues(parameter, preconditions);
		if(generated == null)
			return 0;
		
		// Counts distinct values, since duplicate sample points collapse.
		return new HashSet<Object>(Arrays.asList(generated)).size();
	}
	
  /**
   * The count of unique values that are generated for the given primitive type
   * @param field The Field object that the value is generated for
   * @param preconditions List of all preconditions for this parameter.
   * @return The number of unique values that can be generated.
   */
	public static int getPrimitiveValueCount(Field field, List<String> preconditions){
		Parameter parameter = 
				new Parameter(field.getName(), JavaTypeAdapter.getAdaptedType(field.getType()));

		return getPrimitiveValueCount(parameter, preconditions);
	}

	private static Integer[] getIntTestPoints(String id, List<String> preConds) {

		List<Integer> banList = new ArrayList<Integer>();
		List<Integer> requireList = new ArrayList<Integer>();
		// Both bound searches share banList; only the first collects the required values.
		Integer upBound = detNumberBound(id, Integer.MAX_VALUE, true, preConds, banList, requireList);
		Integer lowBound = detNumberBound(id, Integer.MIN_VALUE, false, preConds, banList, new ArrayList<Integer>());

		// Required values replace the sample.
		if(requireList.size() > 0)
			return requireList.toArray(new Integer[requireList.size()]);
		// A null bound comes from a malformed or contradictory precondition.
		if(upBound == null || lowBound == null || banList.contains(upBound) || banList.contains(lowBound) || upBound < lowBound) {
			System.err.println("Unable to create values for: " + id);
			return new Integer[0];
		}
		
		// Sorted, so positions match SampleType order.
		Set<Integer> result = new TreeSet<Integer>();
		result.add(lowBound);
		// The neighbours lie within the bounds only when the bounds differ.
		if(lowBound < upBound)
			result.add(lowBound + 1);
		// Halving first avoids int overflow; MIN and MAX average to -0.5, cast to 0.
		result.add((int) average(lowBound, upBound));
		if(lowBound < upBound)
			result.add(upBound - 1);
		result.add(upBound);

		return result.toArray(new Integer[result.size()]);
		
	}
	
	private static List<Integer> getAllIntegerPoints(String id, List<String> preConds) {
	  List<Integer> banList = new ArrayList<Integer>();
		List<Integer> requireList = new ArrayList<Integer>();
		Integer upBound = detNumberBound(id, Integer.MAX_VALUE, true, preConds, banList, requireList);
		Integer lowBound = detNumberBound(id, Integer.MIN_VALUE, false, preConds, banList, requireList);
		// A null bound comes from a malformed or contradictory precondition.
		if(upBound == null || lowBound == null)
			return new ArrayList<Integer>();
		// The capacity is only a hint; an overflowing width gives the default. The loop below
		// enumerates every int between the bounds.
		List<Integer> allPoints = new ArrayList<Integer>(Math.max(0, upBound - lowBound));
		
		// A long counter ends the loop at Integer.MAX_VALUE, where an int would wrap.
		for(long curValue = lowBound; curValue <= upBound; curValue++) {
		  allPoints.add((int) curValue);
		}
		
		allPoints.removeAll(banList);

		return allPoints;
	}
	
	private static List<Double> getAllDoublePoints(String id, List<String> preConds) {
    List<Integer> integers = getAllIntegerPoints(id, preConds);
    List<Double> doubles = new ArrayList<Double>(integers.size());
    // Fixed seed makes the fractional offsets repeat on every call.
    Random random = new Random(0);

    // The fraction never takes a value past the largest admissible one.
    for (Integer integer : integers)
      doubles.add(Math.min((double) integer + random.nextDouble(), integers.get(integers.size() - 1)));

    return doubles;
  }
  
  private static List<Long> getAllLongPoints(String id, List<String> preConds) {	
    List<Integer> integers = getAllIntegerPoints(id, preConds);
    List<Long> longs = new ArrayList<Long>(integers.size());

    for (Integer integer : integers)
      longs.add(integer.longValue());

    return longs;
  }
	/*
	 * BELOW THIS LINE ARE DOUBLE BOUND AND ARRAY GENERATION CLASSES
	 */
	
	private static Double[] genDblArray(int size, double bound) {
		Double[] returnArray = new Double[size];
		
		//Fill the array with Doubles
		Random randomGenerator = new Random();
		for(int i = 0; i < DEFAULT_ARRAY_SIZE; i++) {
			double randomDbl = randomGenerator.nextDouble() * bound;
			// Float literal divisor widens to double; draws centre the value near zero, and bound
			// 0 gives all zeros.
			randomDbl -= (randomGenerator.nextDouble() * bound) / 2.0f;
			randomDbl -= (randomGenerator.nextDouble() * bound) / 2.0f;
		  returnArray[i] = randomDbl;
		}

		return returnArray;
	}
	
	public static Double[][] getDblArrayTestPoints() {
		Double[][] returnArray = new Double[5][];
		//All zeros
		returnArray[0] = genDblArray(DEFAULT_ARRAY_SIZE, 0);
		//All small numbers!
		returnArray[1] = genDblArray(DEFAULT_ARRAY_SIZE, 10);
		//All middle numbers!
		returnArray[2] = genDblArray(DEFAULT_ARRAY_SIZE, 100);
		//All large numbers!
		returnArray[3] = genDblArray(DEFAULT_ARRAY_SIZE, 1000);
		//Full double range
		returnArray[4] = genDblArray(DEFAULT_ARRAY_SIZE, Double.MAX_VALUE);
		return returnArray;
	}
	
	private static Double[] getDoubleTestPoints(String id, List<String> preConds) {
		
		List<Double> banList = new ArrayList<Double>();
		List<Double> requireList = new ArrayList<Double>();
		//Used to make certain we don't have duplicate number between the different points.
		Set<Double> uniqueNums = new TreeSet<Double>();
		// Default bounds are the int limits, not the double limits.
		Double upBound = detDblNumberBound(id, Integer.MAX_VALUE, true, preConds, banList, requireList);
		Double lowBound = detDblNumberBound(id, Integer.MIN_VALUE, false, preConds, banList, requireList);
		// A null bound comes from a malformed or contradictory precondition.
		if(upBound == null || lowBound == null) {
			System.err.println("Something went wrong with the bounds!");
			return null;
		}
		double lowBoundPlusOne = lowBound;
		double upBoundMinusOne = upBound;
		if((lowBound + 1) < upBound)
			lowBoundPlusOne = lowBound + 1;
		double mid = average(upBound, lowBound);
		if((upBound - 1) > lowBound)
			upBoundMinusOne = upBound - 1;
		// Step away from banned values
		while(banList.contains(lowBoundPlusOne))
			lowBoundPlusOne++;
		while(banList.contains(upBoundMinusOne))
			upBoundMinusOne--;
		while(banList.contains(mid)) 
			mid++;
		
		Double dblPoints[] = null;
	  // Null bounds returned above, so this check only catches inverted bounds.
	  if(upBound == null || lowBound == null || (Double.compare(upBound, lowBound) < 0)) {
			System.err.println("Something went wrong with the bounds!");
		} else { 
			uniqueNums.add(new Double(lowBound));
			uniqueNums.add(new Double(lowBoundPlusOne));
			uniqueNums.add(new Double(mid));
			uniqueNums.add(new Double(upBoundMinusOne));
			uniqueNums.add(new Double(upBound));
			// Required values are merged into the sample rather than replacing it.
			for(Double num : requireList) 
				uniqueNums.add(num);
			
			// TreeSet keeps the points ascending and distinct.
			dblPoints = uniqueNums.toArray(new Double[0]);
		}
			
		return dblPoints;
	}
	
	private static String getBinOp(String preCond) {
		// Two-character operators come first so "<=" is not read as "<".
		String[] opLookUp = {"==", "!=", "<=", ">=", "<", ">"};
		String operator = "NO OP";
		
		for(int i = 0; i < opLookUp.length; i++)
			if(preCond.contains(opLookUp[i])){ 
				operator = opLookUp[i];
				return operator;
			}
		
		return operator;
	}
	
  private static char detCharBound(String id, char initBound, boolean upperBound, List<String> preConds) {
    char bound = initBound;
    char max = initBound;
    int condCount = 0;
    
    for(String preCond : preConds) {
      String operator = getBinOp(preCond);
      String[] split;

      // A precondition with no comparison, such as a boolean parameter, bounds nothing.
      if(operator.equals("NO OP")){
        continue;
      }
      
      split = preCond.split(operator);
      split[0] = split[0].replace(" ", "");

      if (id.equals(split[0]) && split[1].contains("'")) {

        if(!split[1].contains("' '")) {
          split[1] = split[1].replace("'","");
          split[1] = split[1].replace(" ", "");

          if(split[1].length() != 1){
            System.out.println("Problem! Invalid bounds for field " + id + " encountered.");
            return (char)0;
          }
        }
        else {
          split[1] = " ";
        }

        bound = split[1].charAt(0);

        if(operator.equals(">") && !upperBound) {
          // Strict bounds shift by one: x > 'a' gives lower bound 'b'.
          max = (char)(bound + 1);
          condCount++;
        }
        else if (operator.equals(">=") && !upperBound){
          max = bound;
          condCount++;
        }
        else if(operator.equals("<") && upperBound) {
          max = (char)(bound - 1);
          condCount++;
        }
        else if (operator.equals("<=") && upperBound){
          max = bound; 
          condCount++;
        }

      }
    }
    // Only the last matching bound is kept when several apply.
    if (condCount > 1)
    	System.out.println("Conflicting or duplicate bounds for " + id + " encountered!");
    return max;
  }
	
	private static Integer detNumberBound(String id, int initBound, boolean upperBound, List <String> preConds, List<Integer> banList, List<Integer> requireList) {
		int bound = initBound;
		int max = initBound;

		for(String preCond : preConds) {			
			String operator = getBinOp(preCond);
			
			// A precondition with no comparison, such as a boolean parameter, bounds nothing.
			if(operator.equals("NO OP")){
				continue;
			}
			// Spaces are stripped before splitting, unlike the char parser.
			preCond = preCond.replace(" ", "");
			String[] split = preCond.split(operator);
			
			if(split.length != 2) {
				System.out.println("Problem!");
				return null;
			}
			
			if (id.equals(split[0])) { 
				
				try { 
					// A bound that is not a literal (a field or another parameter) does not bound the values.
					bound = Integer.parseInt(split[1]);
				} catch(Exception e) { 
					continue;
				}
				if(operator.equals("==")) { 
					if(banList.contains(bound)) {
						System.out.println("Problem! " + id + "cannot == and != value of " + bound + " ...");
						return null;
					}
					requireList.add(bound);
				} else if(operator.equals("!=")) { 
					banList.add(bound);
					// A banned value only moves the bound when it equals the current bound.
					if(max == bound && upperBound) { 
						while(banList.contains(max))
							max--;
					} else if(max == bound && !upperBound) { 
						while(banList.contains(max)) 
							max++;
					}
				} else if(operator.equals(">") && !upperBound) { 
					// "<" and ">" overwrite unconditionally, while "<=" and ">=" only tighten.
					max = bound + 1;
					while(banList.contains(max))
						max++; 
				} else if(operator.equals("<") && upperBound) { 
					max = bound - 1;
					while(banList.contains(max))
						max--; 
				} else if (operator.equals("<=") && upperBound){ 
					if(max > bound)
						max = bound;
					while(banList.contains(max))
						max--; 
				} else if(operator.equals(">=") && !upperBound){ 
					if(max  < bound)
						max = bound;
					while(banList.contains(max))
						max++; 			
				}
			} 
		}

		return max;
	}
	
	private static Double detDblNumberBound(String id, double initBound, boolean upperBound, List <String> preConds, List<Double> banList, List<Double> requireList) {
    double bound = initBound;
    double max = initBound;

		for(String preCond : preConds) {			
			String operator = getBinOp(preCond);
			
			// A precondition with no comparison, such as a boolean parameter, bounds nothing.
			if(operator.equals("NO OP")){
				continue;
			}
			preCond = preCond.replace(" ", "");
			String[] split = preCond.split(operator);
			
			if(split.length != 2) {
				System.out.println("Problem!");
				return null;
			}
			
			//Cases of operator types:
			if (id.equals(split[0])) {
				try {
					bound = Double.parseDouble(split[1]);
				} catch(NumberFormatException e) {
					continue;
				}
				//Make sure this doesn't contain a value that is in banList
				if(operator.equals("==")) { 
					if(banList.contains(bound)) {
						System.out.println("Problem! " + id + "cannot == and != value of " + bound + " ...");
						return null;
					}
					requireList.add(bound);
				} else if(operator.equals("!=")) { 
					banList.add(bound);
					if(Double.compare(max, bound) == 0 && upperBound) { 
						while(banList.contains(max)) 
							max--;
					} else if(Double.compare(max, bound) == 0 && !upperBound) { 
						while(banList.contains(max))
							max++;
					}
				} else if(operator.equals(">") && !upperBound) { 
					max = bound + 1;
					while(banList.contains(max))
						max++;
				} else if(operator.equals("<") && upperBound) { 
					max = bound - 1;
					while(banList.contains(max))
						max--;
				} else if (operator.equals("<=") && upperBound){ 
					//If the accumulated value is larger, set max equal to the bound
					if(Double.compare(max, bound) == 1) 
						max = bound;
					while(banList.contains(max))
						max--;
				} else if(operator.equals(">=") && !upperBound){ 
					if(Double.compare(max, bound) == -1) 
						max = bound;
					while(banList.contains(max))
						max++;	
				}
			} 
		}

		return max;
	}
	
	private static double average(double x, double y){
		// Halving each term first keeps the sum from overflowing for extreme values.
		return (x / 2.0) + (y / 2.0);
	}
	
}
