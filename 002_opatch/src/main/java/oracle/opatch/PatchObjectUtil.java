package oracle.opatch;

import java.io.*;
import java.util.*;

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

    public static org.w3c.dom.Document parseXMLFile(File file)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean patchApplicableOnPlatform(String str, oracle.opatch.GenericInventory genericInventory, oracle.opatch.MergedPatchObject mergedPatchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static org.w3c.dom.Document parseXMLFile(java.io.InputStream inputStream)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
