package oracle.opatch;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class PatchObjectUtil
{

    /**
     * A path a patch gives relative to the home: without the home's placeholder (%ORACLE_HOME% or
     * $ORACLE_HOME) and the separators it leaves at the start.
     */
    public static String filterString(String path)
    {
        // Every occurrence of either placeholder is removed, not just one at the start.
        String filtered = path.replace(StringResource.HOME_DIRECTORY_NAME, "")
                              .replace(StringResource.getLiteralOracleHome(), "");
        // Strips any run of leading separators of both kinds on every platform, so "//lib/x"
        // becomes "lib/x"; an empty path stays empty.
        while (filtered.startsWith("/") || filtered.startsWith("\\"))
        {
            filtered = filtered.substring(1);
        }
        return filtered;
    }

    /**
     * The path with this platform's separator in place of '/' and '\\'.
     */
    public static String getPlatformDependentPath(String path)
    {
        // Patch metadata may mix both separators, so both are mapped whatever the platform.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * The patch in a patch directory.
     */
    public static oracle.opatch.PatchObject loadPatch(String patchLocation)
    {
        return new PatchObject(patchLocation);
    }

    /**
     * A patch installed in the home, from its copy in the home's inventory.
     */
    public static oracle.opatch.PatchObject loadPatch(String oracleHomePath, String patchID)
    {
        return new PatchObject(oracleHomePath, patchID);
    }

    /**
     * The DOM of an XML file of a patch (inventory.xml, actions.xml, composite.xml, bundle.xml).
     */
    public static org.w3c.dom.Document parseXMLFile(File file)
    {
        try
        {
            // A new builder is made for each call, so concurrent callers share none.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (Exception e)
        {
            StringBuffer buff = new StringBuffer("Unable to parse the XML file \"");
            buff.append(file.getPath()).append("\": ").append(e.getMessage());
            // Any parse or I/O failure becomes unchecked, carrying the file's path and the
            // original cause.
            throw new RuntimeException(buff.toString(), e);
        }
    }

    /**
     * Every patch of the merged set applies on this platform, or the platform check is switched
     * off (OPatch.SKIP_VERIFY_PLATFORM=true).
     */
    public static boolean patchApplicableOnPlatform(String oracleHomePath, oracle.opatch.GenericInventory genericInventory,
                                                    oracle.opatch.MergedPatchObject mergedPatchObject)
    {
        // Boolean.getBoolean is true only when the property reads "true", ignoring case; unset or
        // any other value keeps the check.
        if (Boolean.getBoolean(StringResource.SYSTEM_PROPERTY_OPATCH_SKIP_PLATFORM))
        {
            return true;
        }
        // An empty merged set passes; every element must be a PatchObject, and the first patch
        // that fails ends the loop with false.
        java.util.ArrayList patches = mergedPatchObject.getProductsList();
        for (int i = 0; i < patches.size(); i++)
        {
            if (!patchApplicableOnPlatform(((PatchObject)patches.get(i)).getSupportedPlatforms()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A patch applies on this platform when it names none, the generic platform or this one
     * (OPatch.PLATFORM_ID, else the one of os.name and os.arch).
     */
    public static boolean patchApplicableOnPlatform(Platform[] platforms)
    {
        // A patch naming no platforms, or null, applies everywhere.
        if (platforms == null || platforms.length == 0)
        {
            return true;
        }
        // One platform in the list matching, by exact string equality of IDs, is enough.
        java.util.Vector current = OUIReplacer.Platform.getCurrentPlatformVector();
        for (int i = 0; i < platforms.length; i++)
        {
            String id = platforms[i].getID();
            if (current.contains(id) || java.util.Arrays.asList(StringResource.GENERIC_PLATFORM_ID).contains(id))
            {
                return true;
            }
        }
        return false;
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
            // A stream has no path, so only the parser's message is kept.
            throw new RuntimeException("Unable to parse the XML stream: " + e.getMessage(), e);
        }
    }
}
