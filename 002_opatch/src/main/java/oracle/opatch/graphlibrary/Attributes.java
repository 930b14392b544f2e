package oracle.opatch.graphlibrary;

/**
 * Attribute interface for vertex and edges.
 */

public interface Attributes
{
    /**
     * Gets an attribute value.
     *
     * @param key The attribute key
     * @return The attribute value
     */
    Object getAttribute(Object key);
    
    /**
     * Gets an attribute value.
     *
     * @param key The attribute key
     * @param defaultValue The default value to return is the key is not found
     * @return The attribute value
     */
    Object getAttribute(Object key, Object defaultValue);
    
    /**
     * Sets an attribute.
     *
     * @param key The attribute key
     * @param value The attribute value
     */
    void setAttribute(Object key, Object value);
    
    /**
     * Removes an attribute.
     *
     * @param key The attribute key
     * @return The attribute value
     */
    Object removeAttribute(Object key);

    /**
     * Gets the size of the attribute set.
     *
     * @return size of the attribute set
     */
    int getSize();
    
    /**
     * Gets the set of keys for this attribute set.
     *
     * @return Array of keys
     */
    Object[] getKeys();
    
    /**
     * Gets the set of values for this attribute set.
     *
     * @return Array of values
     */
    Object[] getValues();
    
}
