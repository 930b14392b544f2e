package oracle.opatch.opatchutil;

import oracle.opatch.GenericInventory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;
import oracle.opatch.Rac;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util lsfiles', 'lsinvfiles' and 'lsinvrac': the files of a patch, the files of the
 * installed patches, and the nodes of the home.
 */
public class LsSession
{
    /**
     * Lists the files in the home that the actions of the patch given with -ph touch.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void lsfiles(String oracleHomePath)
    {
        String patchLoc = OPatchEnv.getPatchloc();
        if (patchLoc == null || patchLoc.equals(""))
        {
            throw new RuntimeException("Please use -ph to point to the patch location.");
        }
        PatchObject patchObject = new PatchObject(patchLoc);
        StringBuffer buff = new StringBuffer("Files of patch ");
        buff.append(patchObject.getPatchID()).append(":\n");
        appendFiles(buff, patchObject.getAllActions(), oracleHomePath);
        OLogger.println(buff.toString());
    }

    /**
     * Lists, for each patch the home's inventory records, the files its actions touch.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void lsinvfiles(String oracleHomePath)
    {
        OneOffEntry[] patches = inventory(oracleHomePath).getInstalledPatches();
        StringBuffer buff = new StringBuffer();
        if (patches.length == 0)
        {
            buff.append("There are no interim patches installed in this Oracle Home.\n");
        }
        for (int i = 0; i < patches.length; i++)
        {
            buff.append("Files of patch ").append(patches[i].getID()).append(":\n");
            appendFiles(buff, patches[i].getPatchActions(), oracleHomePath);
        }
        OLogger.println(buff.toString());
    }

    /**
     * Lists the nodes of the home: this node and the remote nodes the central inventory names.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void lsinvrac(String oracleHomePath)
    {
        GenericInventory genericInventory = inventory(oracleHomePath);
        Rac.RacType racType = Rac.getInstance(OPatchEnv.isStandAloneHome() ? null
                : ((OracleHomeInventory)genericInventory).getOUIOracleHomeInfo());
        StringBuffer buff = new StringBuffer("Local node : ");
        buff.append(racType.getLocalNode()).append("\nRemote nodes :");
        String[] remoteNodes = racType.getRemoteNodes();
        for (int i = 0; i < remoteNodes.length; i++)
        {
            buff.append(" ").append(remoteNodes[i]);
        }
        OLogger.println(buff.toString());
    }

    static GenericInventory inventory(String oracleHomePath)
    {
        try
        {
            return UtilSession.getGenericInventory(oracleHomePath);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.getMessage(), t);
        }
    }

    private static void appendFiles(StringBuffer buff, PatchAction[] actions, String oracleHomePath)
    {
        for (int i = 0; i < actions.length; i++)
        {
            String className = actions[i].getClass().getName();
            buff.append("   ").append(className.substring(className.lastIndexOf('.') + 1)).append(" --> ");
            buff.append(actions[i].getParentFilePath(oracleHomePath)).append("\n");
        }
    }
}
