package oracle.opatch.oplan.patch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.patchmodel.OPatchSingleton;

import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.ZipStringResource;

/**
 * Reads the parts of a patch zip out of the map a ZipStreamMapConstructor makes of it.
 */
public class PatchUtils
{
    /**
     * The contents of the automation XMLs of the zip (every file of its automation folder but
     * messages.properties).
     */
    public static List<String> getAutoXmlsFromZipStreamMap(Map map)
    {
        List<String> autoXmls = new ArrayList<String>();
        // A map without an automation entry gives an empty list.
        Map autos = (Map) map.get(ZipStringResource.AUTOS);
        if (autos != null)
        {
            for (Object name : autos.keySet())
            {
                // Any name ending in messages.properties is left out, wherever it sits in the
                // folder.
                if (!((String) name).endsWith("messages.properties"))
                {
                    // new String(byte[]) decodes with the platform's default charset.
                    autoXmls.add(new String((byte[]) autos.get(name)));
                }
            }
        }
        return autoXmls;
    }

    /**
     * The bundle.xml of a patch zip map as {entry name, content}, or an empty array when the zip
     * holds none.
     */
    public static String[] getBundleXmlFromZipStreamMap(Map map)
    {
        // The map must hold an entry for the bundle. Only an empty array means the zip has no
        // bundle.xml.
        Object[] bundleXml = (Object[])map.get(ZipStringResource.BUNDLE);
        if (bundleXml.length == 0)
        {
            return new String[0];
        }
        return new String[] { (String)bundleXml[0], new String((byte[])bundleXml[1]) };
    }

    /**
     * The content of the zip's composite.xml, or null when it holds none.
     */
    public static String getCompositeXMlFromZipStreamMap(Map map)
    {
        // Looked up by the literal key "COMPOSITE_XML". When several are held, the first one the
        // map's iterator gives is used.
        Map composites = (Map) map.get("COMPOSITE_XML");
        if (composites == null || composites.isEmpty())
        {
            return null;
        }
        return new String((byte[]) composites.values().iterator().next());
    }

    /**
     * The content of the zip's automation/messages.properties, or null.
     */
    public static String getMessagePropertyFromZipStreamMap(Map map)
    {
        Object[] messages = (Object[]) map.get(ZipStringResource.MESSAGE_PROPERTIES);
        if (messages == null || messages.length == 0)
        {
            return null;
        }
        // Index 1 of the entry holds the content bytes.
        return new String((byte[]) messages[1]);
    }

    /**
     * The inventories of every patch in the zip.
     */
    public static PatchInventory[] getPatchInventoryFromZipMap(Map map) throws PatchPackageException
    {
        // The map must hold an inventory entry. One unreadable inventory fails the whole call.
        Map inventories = (Map) map.get(ZipStringResource.INVENTORY);
        List<PatchInventory> list = new ArrayList<PatchInventory>();
        for (Object content : inventories.values())
        {
            list.add(new PatchInventory((byte[]) content));
        }
        return list.toArray(new PatchInventory[list.size()]);
    }

    /**
     * Gives the singleton its id and the rolling, shutdown and SQL facts of its inventory.
     */
    public static void setSingletonPatchInfoByPatchInventory(OPatchSingleton oPatchSingleton, PatchInventory patchInventory)
    {
        // The constituent id is not copied to the singleton.
        oPatchSingleton.setPatchID(patchInventory.getPatchID());
        oPatchSingleton.setRollingPatch(patchInventory.isRolling());
        oPatchSingleton.setInstanceShutdownPatch(patchInventory.isInstanceShutdown());
        oPatchSingleton.setSqlPatch(patchInventory.isSqlPatch());
    }
}
