package oracle.opatch.opatchutil;

import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.GenericInventory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * 'opatch util verify': the patch's inventory entry and its actions' files are in the home.
 */
public class VerifyPatch
{
    /**
     * Checks that the patch at the given location is recorded in the home's inventory and that
     * each copy, jar, archive and make action of the components the home has is in the home.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     * @param patchLocation
     *                the patch's directory.
     * @return true when the patch is verified; a failure throws RuntimeException.
     */
    public static boolean verify(String oracleHomePath, String patchLocation)
    {
        PatchObject patchObject = new PatchObject(patchLocation);
        String patchID = patchObject.getPatchID();
        // The inventory check comes first, so an unregistered patch fails before any component or
        // file is looked at.
        OneOffEntry installed = PrereqAPI.getInstalledOneOff(oracleHomePath, patchID);
        if (installed == null)
        {
            StringBuffer buff = new StringBuffer("Patch ");
            buff.append(patchID).append(" is not registered in the inventory of the Oracle Home.");
            throw new RuntimeException(buff.toString());
        }
        // Filled by checkComponents with the patch's components that the home has. The prereq
        // result itself is not used here.
        Vector included = new Vector();
        PrereqAPI.checkComponents(oracleHomePath, patchObject, included);
        ArrayList copyActions = new ArrayList();
        ArrayList jarActions = new ArrayList();
        ArrayList archiveActions = new ArrayList();
        ArrayList pluginActions = new ArrayList();
        ArrayList makeActions = new ArrayList();
        // Only actions of components the home has are gathered, so components the home lacks are
        // not verified. Plugin actions are passed on as well.
        for (int i = 0; i < included.size(); i++)
        {
            PatchComponent component = (PatchComponent)included.get(i);
            copyActions.addAll(component.getCopyList());
            jarActions.addAll(component.getJarList());
            archiveActions.addAll(component.getArchiveList());
            pluginActions.addAll(component.getPluginList());
            makeActions.addAll(component.getMakeList());
        }
        GenericInventory genericInventory = null;
        try
        {
            // Any Throwable from loading the inventory becomes a RuntimeException, with the
            // original kept as the cause.
            genericInventory = UtilSession.getGenericInventory(oracleHomePath);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.getMessage(), t);
        }
        OLogger.println("Verifying the actions of patch " + patchID + "...");
        // A false result throws. This method never returns false.
        if (!OPatchSessionHelper.verifyPatchAction(oracleHomePath, patchLocation, copyActions, jarActions,
                                                   archiveActions, pluginActions, makeActions, genericInventory))
        {
            StringBuffer buff = new StringBuffer("Patch ");
            buff.append(patchID).append(" is not applied as its files say: see the files named above.");
            throw new RuntimeException(buff.toString());
        }
        return true;
    }
}
