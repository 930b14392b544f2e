/*
 * Rolls several installed patches back as one session. It first rejects the whole request if any
 * ID is missing from the home, then resolves the patch objects and inventory, backs up the home
 * under a time-stamped session directory and rolls the patches back one at a time, last first,
 * before a single make pass. The session name, the ID list and whether a composite is being rolled
 * back come from OPatchEnv and OPatchUtilHelper, so these must be set before process runs. After
 * the backup, any failure other than ExitOPatchException restores the home from that backup.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.util.ArrayList;

import oracle.opatch.ApplySession;
import oracle.opatch.CompositePatchObject;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.GenericInventory;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqFailedException;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * 'opatch util nrollback': the rollback of several patches at once.
 */
public class NRollback
{
    /**
     * Rolls back the installed patches given with -id (the constituents of a composite when
     * 'rollback -id &lt;composite&gt;' is routed here), the last one first: the home and inventory are
     * backed up under .patch_storage/NRollback/&lt;time stamp&gt;, each patch is rolled back, then
     * make runs once. A failure puts the home back from that backup.
     */
    public static void process(String oracleHomePath)
    {
        OLogger.printlnres("OUI-67910");
        String sessionName = OPatchEnv.getNRollbackSessionName();
        String[] patchIDs = OPatchUtilHelper.getPatchesToRollback();
        StringBuffer notInstalled = new StringBuffer();
        // Every missing ID is collected before failing, so one error names them all; for IDs 1, 2
        // and 3 with 1 and 3 absent, the list reads "1, 3".
        for (int i = 0; i < patchIDs.length; i++)
        {
            if (PrereqAPI.getInstalledOneOff(oracleHomePath, patchIDs[i]) == null)
            {
                notInstalled.append(notInstalled.length() == 0 ? "" : ", ").append(patchIDs[i]);
            }
        }
        if (notInstalled.length() > 0)
        {
            throw new PrereqFailedException(OLogger.getString("OUI-67735", new Object[]{notInstalled}).trim());
        }
        // Only a plain multi-patch rollback is checked against composites; a rollback routed here
        // from a composite skips this check.
        if (!OPatchEnv.isCompositeRollback())
        {
            CompositePatchObject.checkCompositeNRollback(patchIDs, oracleHomePath);
        }
        String[] keptConstituents = new String[0];
        // These constituents stay installed after a composite rollback; each is passed to
        // subtractActiveXMLField only after every rollback has succeeded.
        if (OPatchEnv.isCompositeRollback())
        {
            keptConstituents = CompositePatchObject.getConstituentsToNotRollback(oracleHomePath, OPatchEnv.getCompositeActiveID());
        }
        PatchObject[] patchObjects;
        GenericInventory inventory;
        try
        {
            patchObjects = OPatchUtilHelper.getPatchesToRollback(oracleHomePath, patchIDs, sessionName);
            inventory = UtilSession.getGenericInventory(oracleHomePath);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.getMessage(), t);
        }
        MergedPatchObject merged = new MergedPatchObject(sessionName, "");
        ArrayList products = new ArrayList();
        // Reversing the order makes the last -id patch roll back first; patchObjects [A, B, C]
        // gives products [C, B, A], and the rollback loop follows that order.
        for (int i = patchObjects.length - 1; i >= 0; i--)
        {
            products.add(patchObjects[i]);
        }
        merged.setProductsList(products);

        // The time stamp nested under the session name gives each run its own storage and backup
        // directory.
        String sessionID = sessionName + File.separator + OLogger.getFormatTimeStamp();
        OPatchUtilHelper.createUtilSessionPatchStorageLocation(oracleHomePath, sessionID);
        // The backup is taken before shutdown and before any patch is touched, because the restore
        // on failure depends on it.
        ApplySession.backupFilesAndInventory(oracleHomePath, patchObjects, OPatchUtilHelper.getBackupLoc(oracleHomePath, sessionID));
        OPatchUtilHelper.promptForShutdown(oracleHomePath, inventory, sessionName, false, true, "");
        try
        {
            for (int i = 0; i < products.size(); i++)
            {
                PatchObject patchObject = (PatchObject)products.get(i);
                OPatchUtilHelper.createAndUpdatePatchList(oracleHomePath, sessionID, patchObject, sessionName);
                OPatchACL.processRollback(new NRollback(), OPatchSession.ROLLBACK, "", patchObject.getPatchID(), oracleHomePath,
                                          patchObject);
            }
            for (int i = 0; i < keptConstituents.length; i++)
            {
                CompositePatchObject.subtractActiveXMLField(oracleHomePath, keptConstituents[i]);
            }
            NApply.runMakeOnce(oracleHomePath, sessionID, patchObjects);
            NApply.generateRacFilesIfLocal(oracleHomePath, patchObjects, sessionID, sessionName);
        }
        catch (ExitOPatchException e)
        {
            // ExitOPatchException passes through unchanged, and the home is not restored.
            throw e;
        }
        catch (Throwable t)
        {
            // Any other failure, including one from make, restores the merged session from the
            // backup; the exception that restore returns is thrown.
            throw NApply.restore(merged, oracleHomePath, sessionID, t);
        }
        // Session properties and the one-off state are recorded only after every rollback and the
        // make pass have succeeded.
        ApplySession.writeSessionProperties(oracleHomePath, sessionName, sessionID, merged.getPatchID(), "");
        OPatchUtilHelper.setNRollbackOneOffs(patchObjects, oracleHomePath);
        OPatchUtilHelper.promptForStartup(oracleHomePath, inventory, patchObjects, sessionID, sessionName);
        OLogger.println("NRollback successfully rolled back the patches " + merged.getPatchID() + ".");
    }
}
