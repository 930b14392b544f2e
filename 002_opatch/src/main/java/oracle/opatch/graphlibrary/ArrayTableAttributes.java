package oracle.opatch.graphlibrary;

/**
 * ArrayTable attributes implementation for use by vertices and edges.
 */

public class ArrayTableAttributes implements Attributes
{
    /**
     * Created on the first setAttribute; null means no attribute has ever been set.
     */
    private ArrayTable _attributes;
    /**
     * Shared zero-length array returned while the table has never been created.
     */
    private static final Object[] EMPTY = new Object[0];

    /**
     * Gets an attribute value.
     *
     * @param key The attribute key
     * @return The attribute value
     */
    public Object getAttribute(Object key)
    {
        return ((_attributes == null)?null:_attributes.get(key));
    }
    
    /**
     * Gets an attribute value.
     *
     * @param key The attribute key
     * @param defaultValue The default value to return is the key is not found
     * @return The attribute value
     */
    public Object getAttribute(Object key, Object defaultValue)
    {
        if(_attributes == null) {
            return defaultValue;
        } else {
            Object o = _attributes.get(key);
            // A stored null value also yields the default, so the two cases cannot be told apart.
            return ((o==null)?defaultValue:o);
        }
    }

    /**
     * Sets an attribute.
     *
     * @param key The attribute key
     * @param value The attribute value
     */
    public void setAttribute(Object key, Object value)
    {
        // Uses the default table: array form up to 8 attributes, with equals-based key matching.
        if(_attributes == null) _attributes = new ArrayTable();
        _attributes.put(key, value);
    }
    
    /**
     * Removes an attribute.
     *
     * @param key The attribute key
     * @return The attribute value
     */
    public Object removeAttribute(Object key)
    {
        return ((_attributes == null)?null:_attributes.remove(key));
    }

    /**
     * Gets the size of the attribute set.
     *
     * @return size of the attribute set
     */
    public int getSize()
    {
        return ((_attributes == null)?0:_attributes.size());
    }

    /**
     * Gets the set of keys for this attribute set.
     *
     * @return Array of keys
     */
    public Object[] getKeys()
    {
        return ((_attributes == null)?EMPTY:_attributes.getKeys(null));
    }
    
    /**
     * Gets the set of values for this attribute set.
     *
     * @return Array of values
     */
    public Object[] getValues()
    {
        return ((_attributes == null)?EMPTY:_attributes.getValues(null));
    }
    
    /**
     * Lists the attributes, or an empty string if there are none.
     */
    public String toString()
    {
        return ((_attributes == null)?"":_attributes.toString());    
    }

    
}
