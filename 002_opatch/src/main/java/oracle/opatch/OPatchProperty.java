/*
 * Reads two Properties sets and combines them. getBundledProperty loads the resource shipped
 * beside this class, getUserProperty loads the file OPatchEnv names, and mergeProperties joins any
 * two sets into a fresh one, only reading its inputs. Each loader returns an empty set when it has
 * nothing to read and throws RuntimeException when reading fails.
 */
package oracle.opatch;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The OPatch properties of a run: the user's (the file given with -property_file) merged over
 * the ones bundled with OPatch (opatch.properties beside this class).
 */
public class OPatchProperty
{
    /**
     * This is a relative name, so getResourceAsStream resolves it inside this class's package,
     * oracle/opatch.
     */
    private static final String BUNDLED_PROPERTY_FILE = "opatch.properties";

    public Properties getBundledProperty()
    {
        Properties bundled = new Properties();
        InputStream is = getClass().getResourceAsStream(BUNDLED_PROPERTY_FILE);
        // A missing bundled resource is not an error; the caller gets an empty set.
        if (is == null)
        {
            return bundled;
        }
        try
        {
            bundled.load(is);
            is.close();
        }
        catch (IOException e)
        {
            StringBuffer buff = new StringBuffer("OPatchProperty::getBundledProperty() cannot read ");
            buff.append(BUNDLED_PROPERTY_FILE);
            throw new RuntimeException(buff.toString());
        }
        return bundled;
    }

    public static Properties getUserProperty()
    {
        Properties user = new Properties();
        String propertyFile = OPatchEnv.getPropertyFile();
        // no -property_file: no user properties
        if (propertyFile == null || propertyFile.equals(""))
        {
            return user;
        }
        try
        {
            FileInputStream in = new FileInputStream(propertyFile);
            // The inner finally closes the stream even when load fails, before the outer catch
            // wraps the IOException.
            try
            {
                user.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // A nonexistent or unreadable path also lands here, because FileNotFoundException is
            // an IOException.
            StringBuffer buff = new StringBuffer("Cannot read the property file \"");
            buff.append(propertyFile);
            buff.append("\": ");
            buff.append(e.getMessage());
            throw new RuntimeException(buff.toString());
        }
        return user;
    }

    /**
     * A new set holding both; where both have a key, the first set's value wins.
     */
    public static Properties mergeProperties(Properties preferred, Properties others)
    {
        Properties merged = new Properties();
        if (others != null)
        {
            // The others set goes in first so that preferred values overwrite it. For example,
            // preferred {a=1} and others {a=2, b=3} give {a=1, b=3}. A set's defaults are copied
            // in as plain entries.
            for (Enumeration e = others.propertyNames(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                merged.setProperty(key, others.getProperty(key));
            }
        }
        if (preferred != null)
        {
            for (Enumeration e = preferred.propertyNames(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                merged.setProperty(key, preferred.getProperty(key));
            }
        }
        return merged;
    }
}
