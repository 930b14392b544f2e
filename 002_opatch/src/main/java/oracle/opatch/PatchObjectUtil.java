package oracle.opatch;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class PatchObjectUtil
{

    public static Object filterString(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPlatformDependentPath(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.PatchObject loadPatch(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.PatchObject loadPatch(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The DOM of an XML file of a patch (inventory.xml, actions.xml, composite.xml, bundle.xml).
     */
    public static org.w3c.dom.Document parseXMLFile(File file)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (Exception e)
        {
            StringBuffer buff = new StringBuffer("Unable to parse the XML file \"");
            buff.append(file.getPath()).append("\": ").append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }

    public static boolean patchApplicableOnPlatform(String str, oracle.opatch.GenericInventory genericInventory, oracle.opatch.MergedPatchObject mergedPatchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The DOM of an XML file of a patch, read from a stream (an entry of a patch zip).
     */
    public static org.w3c.dom.Document parseXMLFile(java.io.InputStream inputStream)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to parse the XML stream: " + e.getMessage(), e);
        }
    }
}
