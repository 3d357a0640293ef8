package support;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds prepared objects for pairwise testing, grouped by their class.
 */
public class PreparedObjects {
	
	/**
	 * Shared by all callers for the whole run; nothing here clears it or guards it against
	 * concurrent access.
	 */
	public static HashMap<Class,ArrayList<Object>> preparedObjects = new HashMap<Class, ArrayList<Object>>();
	
	/**
	 * Adds a prepared Object to the HashMap.
	 * @param newObj prepared object
	 */
	public static void addPreparedObject(Object newObj){
		//Check if Key already exists
		if(preparedObjects.containsKey(newObj.getClass())){
			//If it does, add the object to the list.
			preparedObjects.get(newObj.getClass()).add(newObj);
		} else {
			//If it doesn't, make a new ArrayList and add the class and the new ArrayList.
			ArrayList<Object> newlist = new ArrayList<Object>();
			newlist.add(newObj);
			// Objects are keyed by their exact runtime class, so a subclass instance goes into its
			// own list. A null object fails on getClass.
			preparedObjects.put(newObj.getClass(), newlist);
		}
	}
	
}
