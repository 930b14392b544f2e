package oracle.opatch.graphlibrary;

import java.util.Iterator;

/**
 * Singleton that returns an empty or null iterator.
 */

public class EmptyIterator implements Iterator
{
    /**
     * The iterator holds no state, so one instance serves every caller.
     */
    private static final Iterator cInstance = new EmptyIterator();
    
    /**
     * Returns an EmptyIterator. There is only one EmptyIterator instance.
     */
    public static Iterator getInstance()
    {
        return cInstance;
    }
    
    /**
     * Returns false always.
     */
    public boolean hasNext()
    {
        return false;
    }


    /**
     * Returns null always.
     */
    public Object next()
    {
        // Returns null instead of throwing NoSuchElementException.
        return null;
    }


    /**
     * Does nothing.
     */
    public void remove()
    {
    }

}
