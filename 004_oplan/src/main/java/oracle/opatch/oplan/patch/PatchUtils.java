package oracle.opatch.oplan.patch;

import java.io.*;
import java.util.*;

public class PatchUtils
{

    public static List<String> getAutoXmlsFromZipStreamMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String[] getBundleXmlFromZipStreamMap(Map map)
    {
        throw new UnsupportedOperationException("not joined yet");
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
