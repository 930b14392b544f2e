package oracle.opatch;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The inventory of an installer-managed home (or of a standalone one), with what the central
 * inventory (ContentsXML/inventory.xml of the directory oraInst.loc names) records of the home:
 * &lt;HOME NAME="OraDb11g_home1" LOC="/u01/db" CRS="false"&gt;&lt;NODE_LIST&gt;&lt;NODE NAME="n1"/&gt;...
 */
public class OracleHomeInventory extends GenericInventory
{
    /**
     * One inventory for the whole process, shared by all callers; null until
     * setOracleHomeInventory is called.
     */
    private static OracleHomeInventory oracleHomeInventory = null;

    protected OracleHomeInventory(String oracleHomePath)
    {
        super(oracleHomePath);
    }

    /**
     * The HOME entries of the central inventory; none when there is no central inventory (a
     * standalone home, or an oraInst.loc naming no inventory).
     */
    public static Element[] getCentralInventoryHomes()
    {
        String centralInvLoc = OPatchEnv.getCentralInvLoc(OPatchEnv.getInvPtrLoc());
        // The file is looked for under the central inventory that the inventory pointer names. If
        // the file is missing, the result is no homes rather than a parse failure.
        File inventoryXml = new File(centralInvLoc + File.separator + StringResource.CONTENTS_XML
                                     + File.separator + StringResource.INVENTORY_FILENAME);
        // A standalone home gets no homes even when an inventory file exists at that place.
        if (OPatchEnv.isStandAloneHome() || !inventoryXml.isFile())
        {
            return new Element[0];
        }
        // HOME elements are found at any depth, in document order.
        NodeList homeNodes = PatchObjectUtil.parseXMLFile(inventoryXml).getElementsByTagName(StringResource.XML_HOME);
        Element[] homes = new Element[homeNodes.getLength()];
        for (int i = 0; i < homes.length; i++)
        {
            homes[i] = (Element)homeNodes.item(i);
        }
        return homes;
    }

    /**
     * The HOME entry of the given home in the central inventory, or null.
     */
    private static Element getCentralInventoryHome(String oracleHomePath)
    {
        // Each call reads and parses inventory.xml again; nothing is cached.
        Element[] homes = getCentralInventoryHomes();
        for (int i = 0; i < homes.length; i++)
        {
            // Paths are compared in canonical form, so "/u01/db/" or a linked path to the same
            // directory matches "/u01/db". The first matching entry wins.
            if (sameFile(homes[i].getAttribute(StringResource.XML_HOME_PATH), oracleHomePath))
            {
                return homes[i];
            }
        }
        return null;
    }

    private static boolean sameFile(String path, String otherPath)
    {
        try
        {
            return new File(path).getCanonicalPath().equals(new File(otherPath).getCanonicalPath());
        }
        catch (IOException e)
        {
            // If either path cannot be made canonical, the raw strings must be equal.
            return path.equals(otherPath);
        }
    }

    /**
     * The GUID the central inventory records for the home, or null.
     */
    public static String getGUID(String oracleHomePath)
    {
        Element home = getCentralInventoryHome(oracleHomePath);
        // A HOME without a GUID attribute gives null, not the empty string that getAttribute would
        // return.
        return home == null || !home.hasAttribute("GUID") ? null : home.getAttribute("GUID");
    }

    /**
     * The home's name and nodes in the central inventory, or null when the home is not registered
     * there.
     */
    public OUIOracleHomeInfo getOUIOracleHomeInfo()
    {
        Element home = getCentralInventoryHome(oracleHomePath);
        if (home == null)
        {
            return null;
        }
        // NODE elements are found at any depth under HOME. With no NODE_LIST the array is empty,
        // and a NODE without NAME gives "".
        NodeList nodes = home.getElementsByTagName(StringResource.XML_HOME_NODE);
        String[] nodeList = new String[nodes.getLength()];
        for (int i = 0; i < nodeList.length; i++)
        {
            nodeList[i] = ((Element)nodes.item(i)).getAttribute(StringResource.XML_HOME_NODE_NAME);
        }
        return new OUIOracleHomeInfo(home.getAttribute(StringResource.XML_HOME_NAME), nodeList);
    }

    /**
     * The inventory of the home the run has opened last, or null when none was opened.
     */
    public static OracleHomeInventory getSetOracleHomeInventory()
    {
        return oracleHomeInventory;
    }

    static void setOracleHomeInventory(OracleHomeInventory inventory)
    {
        oracleHomeInventory = inventory;
    }

    /**
     * true when the central inventory marks the home as the cluster's home (CRS="true").
     */
    public boolean isCRSHome()
    {
        Element home = getCentralInventoryHome(oracleHomePath);
        // A missing attribute reads as "", so the home is not CRS. The comparison ignores case.
        return home != null && StringResource.TRUE.equalsIgnoreCase(home.getAttribute(StringResource.XML_HOME_TYPE));
    }

    /**
     * Ends the inventory session of the home and frees its lock.
     */
    public void releaseOUILock(String oracleHomePath)
    {
        // This works on the path given, not on the home of this inventory.
        Locker.releaseOUILock(oracleHomePath);
    }
}
