package databank;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This manager is responsible for holding all prepared objects created by the user in test methods.
 * The prepared objects are stored as  standard hashmap, where the key is the class of the object 
 * (the object declared type), and the value the underlying objects.
 * Objects added together as a list are stored under their common superclass.
 * The main use is to retrieve prepared objects of some class.
 */
public class DatabankManager {

    private HashMap<Class,HashSet> preparedObjectsMap= new HashMap<Class, HashSet>();
    private static final DatabankManager instance  = new DatabankManager();

    private DatabankManager(){};

    //TODO: Ugly workaround to bypassing the synchronization process?
    public static DatabankManager getInstance(){
        return instance;
    }

    /////////////////////////////////////////////
    //Inserting data into the databank
    /////////////////////////////////////////////

    /**
     * Adds the object to the underlying container, keyed by its runtime class.
     * @param newObject
     */
    public void add(Object newObject){
        // Null objects are ignored. Non-null objects are keyed by their exact runtime class, not
        // by any declared or super type.
        if(newObject != null) {
            Class clazz = newObject.getClass();
            add(newObject, clazz);
        }
    }

    /**
     * Adds the object under the given key to the underlying container
     * @param newObject
     * @param key
     */
    public void add(Object newObject, Class key){
        // A null key silently drops the object.
        if(key != null) {
            HashSet container = getContainer(key);
            container.add(newObject);
        }
    }

    /**
     * Adds several objects with the same given key to the databank. The key will
     * be initialized as the closest least common superclass of the objects. Duplicates will be removed
     * in this add.
     * @param items
     */
    public void add(List items){
        // The key is the common class of the non-null items. An empty or null list gives a null
        // key, which is still used to get and create a container.
        Class clazz = getCommonClass(items);
        HashSet container = getContainer(clazz);
        // Adding to a HashSet removes duplicates by equals and hashCode across earlier adds too.
        if(items != null)
            for(Object item : items) {
                container.add(item);
            }
    }

    ////////////////////////////////
    //Getting data from the databank
    ////////////////////////////////

    /**
     * Retrieves all prepared objects stored under the key "type".
     * Duplicates objects are removed
     * @param type
     * @return
     */
    public Set getAllPreparedObjects(Class type) {
        if(preparedObjectsMap.containsKey(type)){
            // The returned set is the live container, so changes to it change the databank.
            return preparedObjectsMap.get(type);
        }
        return new HashSet<Object>();

    }

    /**
     * Samples at most numberToSample objects from the databank stored under the key.
     * @param type
     * @param numberToSample
     * @return
     */
    public Set<Object> getSampleOfPreparedObjects(Class type, int numberToSample){
        Set objects = getAllPreparedObjects(type);
        Set subset = new HashSet<Object>();
        for(Object object : objects) {
            // The method stops as soon as numberToSample items are collected. Which items are
            // chosen follows HashSet iteration order, not random choice.
            if(subset.size() >= numberToSample) {
                return subset;
            }
            subset.add(object);
        }
        return subset;
    }

   






    //////////////////
    //Various functions
    //////////////////

    /**
     * Retrieves the set associated with the class.  If the set does not exist a new one is created
     * @param clazz
     * @return
     */
    private HashSet getContainer(Class clazz){
        // A fresh set is created on every call but is kept only when the class has no container
        // yet, so each key maps to one shared set.
        HashSet set = new HashSet();
        if(preparedObjectsMap.containsKey(clazz)){
            set = preparedObjectsMap.get(clazz);
        } else
            preparedObjectsMap.put(clazz,set);

        return set;
    }

    /**
     * Retrieves the class that this collection of object can all be casted to.
     * Equivalent to finding least common ancestor of a set of nodes in a tree
     * @param items
     * @return
     */
    private Class getCommonClass(List items){
        Class parent = null;
        if(items == null || items.isEmpty())
            return null;

        for(int itemIndex = 0; itemIndex < items.size(); ++itemIndex){
            Object object = items.get(itemIndex);
            if (object != null) {
                if(parent == null)
                    parent = object.getClass();
                // When an item is not an instance of the current candidate, the candidate moves
                // one step up its superclass chain and the scan begins again. For example, Integer
                // then Double climbs from Integer to Number. Null items are skipped.
                if(!parent.isAssignableFrom(object.getClass())){
                    parent = parent.getSuperclass();

                    // Restart the check with the superclass
                    itemIndex = 0;
                }
            }
        }
        return parent;
    }
}
