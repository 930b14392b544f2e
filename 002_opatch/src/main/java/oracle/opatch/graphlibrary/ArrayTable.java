package oracle.opatch.graphlibrary;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keyed-Value data structure. Stores a small set of keys in an array and
 * switches to a Map once the set grows past a boundary.
 */

public class ArrayTable implements Cloneable
{
    /**
     * Null when empty; while _isArray, an Object[] of alternating key/value slots (two entries
     * give length 4); otherwise a Map.
     */
    private Object _table;
    /**
     * Largest number of entries kept in array form. With the default of 8, a put made while 8
     * entries are held switches to a Map.
     */
    private int _arrayBoundary;
    private boolean _isArray = true;
    /**
     * When set, keys match where compare() returns 0, and the Map form is a TreeMap ordered by it,
     * so both forms agree on equality.
     */
    private Comparator _comparator;
    
    /**
     * Constructor for ArrayTable
     */
    public ArrayTable()
    {
        this(8);
    }
    
    /**
     * Constructor for ArrayTable
     *
     * @param boundary Specifies the size or number of keys to switch from
     * an array implementation to a Map implementation.
     */
    public ArrayTable(int boundary)
    {
        this(boundary, null);
    }
    
    /**
     * Constructor for ArrayTable
     *
     * @param c The Comparator associated with this key set
     */
    public ArrayTable(Comparator c)
    {
        this(8, c);
    }
    
    /**
     * Constructor for ArrayTable
     *
     * @param boundary Specifies the size or number of keys to switch from
     * an array implementation to a Map implementation.
     * @param c The Comparator associated with this key set
     */
    public ArrayTable(int boundary, Comparator c)
    {
        _arrayBoundary = boundary;
        _comparator = c;
    }
    
    /**
     * Adds a keyed-value to the data structure.
     *
     * @param key The key to be added
     * @param value The corresponting value to be stored with the key
     */
    public void put(Object key, Object value)
    {
        if(_table == null) {
            // The first entry always starts as a two-slot array, whatever the boundary.
            _table = new Object[]{key, value};
        } else {
            int size = size();
            
            // array not filled to _arrayBoundray
            if(size < _arrayBoundary) {
                
                // replace value if the key exist
                if(containsKey(key)) {
                    Object tmp[] = (Object[])_table;
                    for(int i=0; i<tmp.length-1; i+=2) {
                        if(isEqual(tmp[i], key)) {
                            tmp[i+1] = value;
                            break;
                        }  
                    }
                    
                } else {  // New key/value insertion
                    // Each insert copies into an array two slots longer, so array-form puts cost
                    // time linear in the size.
                    Object[] array = (Object[])_table;
                    int i = array.length;
                    Object tmp[] = new Object[i+2];
                    System.arraycopy(array, 0, tmp, 0, i);
                    tmp[i] = key;
                    tmp[i+1] = value;
                    _table = tmp;
                }
                
            } else {
                
                // array reached the boundary, switch to a map
                if(size == _arrayBoundary && _isArray) grow();
                    
                ((Map)_table).put(key, value);
            
            }
        
        }
    }
    
    /**
     * Gets a value given corr. key from the data structure.
     *
     * @param key The key to be found
     * @return corresponding value
     */
    public Object get(Object key)
    {
        Object value = null;
        if(_table != null) {
            if(_isArray) {
                Object[] array = (Object[])_table;
                // Keys sit at even indices; the value follows at i+1.
                for(int i=0; i<array.length-1; i+=2) {
                    if(isEqual(array[i], key)) {
                        value = array[i+1];
                        break;
                    }
                }
            } else {
                value = ((Map)_table).get(key);
            }
        }
        return value;
    }
    
    /**
     * Gets the size of the data structure.
     *
     * @return size of the data structure
     */
    public int size()
    {
        if(_table == null) {
            return 0;
        } else {
            int size;
            if(_isArray) {
                // Two slots per entry, e.g. 6 slots hold 3 entries.
                size = ((Object[])_table).length >> 1;
            } else {
                size = ((Map)_table).size();   
            }
            
            return size;   
        }
    }
    
    /**
     * Determine if a key is contained within the data structure.
     *
     * @param key The key to be found
     * @return True if the key is found
     */
    public boolean containsKey(Object key)
    {
        boolean contains = false;
        if(_table != null) {
            if(_isArray) {
                Object[] array = (Object[])_table;
                for(int i=0; i<array.length-1; i+=2) {
                    if(isEqual(array[i], key)) {
                        contains = true;
                        break;
                    }
                }
            } else {
                contains = ((Map)_table).containsKey(key);     
            }
           
        }
        
        return contains;
    }
    
    /**
     * Removes a keyed-value from the data structure.
     *
     * @param key The key to be removed
     * @return The value associated with the key
     */
    public Object remove(Object key)
    {
        Object value = null;
        // A null key returns null without searching.
        if(key == null) return null;
        
        if(_table != null) {
            if(_isArray) {
                int index = -1;
                Object[] array = (Object[])_table;
                for(int i=array.length-2; i>=0; i-=2) {
                    if(isEqual(array[i], key)) {
                        index = i;
                        value = array[i+1];
                        break;
                    }
                }
                // found key to remove, resize array
                if(index != -1) {
                    // Copies the pairs before index, then shifts the later pairs down by two.
                    // Example: length 6, index 2 gives tmp length 4, holding slots 0-1 and former
                    // slots 4-5.
                    Object[] tmp = new Object[array.length-2];
                    System.arraycopy(array, 0, tmp, 0, index);
                    if(index < tmp.length) {
                        System.arraycopy(array, index+2, tmp, index, (tmp.length-index));
                    }
                    
                    // dereference for GC
                    _table = (tmp.length == 0)?null:tmp;
                }
                
            } else {
                value = ((Map)_table).remove(key);    
            }
            
            // converting back to array form
            if((size() == _arrayBoundary-1) && !(_isArray)) shrink();
           
        }
        
        return value;
    }
    
    /**
     * Removes all keys and value from the data structure.
     */
    public void clear()
    {
        // Returns to array form; boundary and comparator are kept.
        _table = null;
        _isArray = true;
    }
    
    /**
     * Clones this ArrayTable
     */
    public Object clone()
    {
        // Entries are put again one by one, so the clone has its own storage while sharing the key
        // and value objects.
        ArrayTable newArrayTable = new ArrayTable(_arrayBoundary, _comparator);
        if(_table == null) {
            return newArrayTable;
        }
        if(_isArray) {
            Object[] array = (Object[])_table;
            for(int i=0; i<array.length-1; i+=2) {
                newArrayTable.put(array[i], array[i+1]);
            }
        } else {
            Map tmp = (Map)_table;
            Object o;
            for(Iterator keys=tmp.keySet().iterator(); keys.hasNext();) {
                o = keys.next();
                newArrayTable.put(o, tmp.get(o));
            }
        }
        
        return newArrayTable;
    }
    
    /**
     * Get an array of keys.
     *
     * @param keys An array to hold the keys
     * @return An Array of keys
     */
    public Object[] getKeys(Object[] keys)
    {
        // An empty table returns null, not an empty array.
        if(_table == null) {
            return null;
        }
        
        if(_isArray) {
            Object[] array = (Object[])_table;
            // A supplied array must hold at least size() entries; null allocates one of exactly
            // that size.
            if(keys == null) keys = new Object[array.length >> 1];
            for(int i=0,index=0; i<array.length-1; i+=2, index++) {
                keys[index] = array[i];
            }
        } else {
            Map tmp = (Map)_table;
            int counter = tmp.size();
            if(keys == null) keys = new Object[counter];
            Iterator it = tmp.keySet().iterator();
            while(it.hasNext()) {
                // Map form fills from the last slot backwards, so slot order is the reverse of the
                // map's key iteration.
                counter--;
                keys[counter] = it.next();
            }
        }
        return keys;
    }

    /**
     * Get an array of values. Note that there is no one to one corresponding
     * stored ordering between a value and its key. It is merely just a
     * list of values.
     *
     * @param values An array to hold the values
     * @return An Array of values
     */
    public Object[] getValues(Object[] values)
    {
        if(_table == null) {
            return null;
        }
        
        if(_isArray) {
            Object[] array = (Object[])_table;
            if(values == null) values = new Object[array.length >> 1];
            for(int i=0, index=0; i<array.length-1; i+=2, index++) {
                values[index] = array[i+1];
            }
        } else {
            Map tmp = (Map)_table;
            int counter = tmp.size();
            if(values == null) values = new Object[counter];
            Iterator it = tmp.values().iterator();
            while(it.hasNext()) {
                counter--;
                values[counter] = it.next();
            }
        }
        return values;
    }
    
    /**
     * Lists the key/value pairs of this table.
     */
    public String toString()
    {
        if(!(_isArray)) {
            return _table.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append('{');
            // Each key is looked up again with get, a linear scan while in array form.
            Object keys[] = new Object[size()];
            getKeys(keys);
            for(int i=0; i < keys.length; i++) {
                sb.append(keys[i]).append('=')
                  .append(get(keys[i])).append(' ');
            }
            sb.append('}');
            return sb.toString();
        }
    }

    /*
     * Switch from array to a map implementation because we have reached our
     * _arrayBoundary.
     */
    private void grow()
    {
        Object[] array = (Object[])_table;
        Map tmp = null;
        if(_comparator == null) {
            // Sized by the entry count, e.g. 16 slots give a capacity hint of 8.
            tmp = new HashMap(array.length >> 1);
        } else {
            tmp = new TreeMap(_comparator);
        }
        
        for(int i=0; i < array.length; i+=2) {
            tmp.put(array[i], array[i+1]);
        }
        _table = tmp;
        _isArray = false;
    }
    
    /*
     * Switch from an Map implementation to an array implementation
     */
    private void shrink()
    {
        Map tmp = (Map)_table;
        Object[] array = new Object[tmp.size() << 1];
       
        int j = 0;
        Object o;
        for(Iterator keys=tmp.keySet().iterator(); keys.hasNext();) {
            o = keys.next();
            array[j] = o;
            array[j+1] = tmp.get(o);
            j+=2;
        }
        
        // The old map is emptied after its entries are copied; only the array remains referenced.
        tmp.clear();
        _table = array;
        _isArray = true;
    }
    
    /*
     * Determines if two objects are equal or are equal based on the
     * specified Comparator.
     */
    private boolean isEqual(Object o1, Object o2)
    {
        if(_comparator == null) {
            // The stored key (o1) is the receiver of equals.
            return o1.equals(o2);
        } else {
            return (_comparator.compare(o1, o2) == 0);
        }
    }
}
