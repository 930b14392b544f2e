package oracle.opatch.oplan.patch;

import java.util.List;
import java.util.Map;

import oracle.osysmodel.patchsdk.ZipStringResource;

public class PatchUtils
{

    public static List<String> getAutoXmlsFromZipStreamMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The bundle.xml of a patch zip map as {entry name, content}, or an empty array when the zip
     * holds none.
     */
    public static String[] getBundleXmlFromZipStreamMap(Map map)
    {
        Object[] bundleXml = (Object[])map.get(ZipStringResource.BUNDLE);
        if (bundleXml.length == 0)
        {
            return new String[0];
        }
        return new String[] { (String)bundleXml[0], new String((byte[])bundleXml[1]) };
    }

    public static String getCompositeXMlFromZipStreamMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessagePropertyFromZipStreamMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.oplan.patch.PatchInventory[] getPatchInventoryFromZipMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setSingletonPatchInfoByPatchInventory(model.patchmodel.OPatchSingleton oPatchSingleton, oracle.opatch.oplan.patch.PatchInventory patchInventory)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
