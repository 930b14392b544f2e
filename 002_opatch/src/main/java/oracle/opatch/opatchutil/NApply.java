/*
 * process first settles the patch list. It reads the list for the session, reorders it to the
 * composite sequence when the base directory holds one, lets the prerequisite filters drop
 * entries, and maps what survives back to patch objects. All checks run for the whole set before
 * anything changes, and the report-mode test comes before the backup. The rollbacks of superseded
 * patches, each apply, make and the rac files share one try. Any failure there other than
 * ExitOPatchException goes to restore, which rebuilds the home from the backup taken just before.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import oracle.opatch.ApplySession;
import oracle.opatch.CompositePatchObject;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.GenericInventory;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.RollbackSession;
import oracle.opatch.Rules;
import oracle.opatch.StringResource;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * 'opatch util napply': the apply of several patches at once.
 */
public class NApply
{
    /**
     * Applies the patches of the patch base (-phBaseDir, -phBaseFile, the napply operand, -id
     * filter) or the constituents of a composite patch in their sequence: the prerequisites run
     * once for the set (-skip_subset, -skip_duplicate), the installed patches the set supersedes
     * are rolled back first, the home and inventory are backed up under
     * .patch_storage/NApply/&lt;time stamp&gt;, each patch is applied, then make runs once. A failure
     * puts the home back from that backup.
     */
    public static void process(String oracleHomePath)
    {
        OLogger.printlnres("OUI-67910");
        String sessionName = OPatchEnv.getNApplySessionName();
        List patches;
        try
        {
            // The list is copied into an ArrayList so that inSequence and selected can build
            // replacements. A checked failure is rethrown unchecked.
            patches = new ArrayList(Arrays.asList(OPatchUtilHelper.getPatchesToApply(oracleHomePath, null, sessionName)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        // An empty path means there is no composite; every later composite step tests its length.
        String compositeXML = OUSession.isPatchBaseDirProvided()
                ? CompositePatchObject.getCompositeFilePath(OUSession.getPatchBaseDir()) : "";
        if (compositeXML.length() > 0)
        {
            // Patches whose ID the sequence does not name are dropped here.
            patches = inSequence(patches, CompositePatchObject.getConstituentList(compositeXML));
        }
        if (patches.isEmpty())
        {
            throw new RuntimeException(StringResource.NO_PATCHES_FOUND + " (" + OUSession.getPatchLocation() + ")");
        }

        // The skip filters work on inventory entries rather than patch objects. They may remove
        // entries, and selected below maps the survivors back.
        OneOffEntry[] oneOffs = OPatchUtilHelper.getOneOffObjects(oracleHomePath, toArray(patches));
        if (OPatchEnv.isSkipSubset())
        {
            oneOffs = ConflictHandler.skipSubset(oracleHomePath, oneOffs);
        }
        if (OPatchEnv.isSkipDuplicate())
        {
            oneOffs = ConflictHandler.skipDuplicate(oracleHomePath, oneOffs);
        }
        OneOffEntry[] identical = new OneOffEntry[0];
        String activeConstituent = null;
        if (compositeXML.length() > 0)
        {
            activeConstituent = CompositePatchObject.getActiveConstituentFromCompositeXml(compositeXML);
            try
            {
                // For a composite, constituents already identical in the home are set apart. They
                // are not applied, and only their active field is updated later.
                identical = CompositePatchObject.GetIdenticalPatch(oneOffs, oracleHomePath);
                oneOffs = CompositePatchObject.GetNonIdenticalPatch(oneOffs, oracleHomePath);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // Patches keep their list order, so the composite sequence survives the filters.
        patches = selected(patches, oneOffs);
        if (compositeXML.length() > 0)
        {
            CompositePatchObject.removeDuplicateActions(CompositePatchObject.removeDuplicateActions(oneOffs), toArray(patches));
        }
        if (patches.isEmpty())
        {
            // When everything left is identical, only the active field is updated. No backup,
            // shutdown or session record is made.
            if (identical.length > 0)
            {
                CompositePatchObject.updateActiveXMLField(identical, oracleHomePath, activeConstituent);
                OLogger.println(OLogger.getString("OUI-67905"));
            }
            OLogger.println("There is no patch to apply.");
            return;
        }
        PatchObject[] patchObjects = toArray(patches);

        GenericInventory inventory;
        try
        {
            inventory = UtilSession.getGenericInventory(oracleHomePath);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.getMessage(), t);
        }
        MergedPatchObject merged = new MergedPatchObject(sessionName, "");
        try
        {
            // The product list of the merged object is set before the component prerequisite check
            // reads it.
            OPatchACL.setProductsList(new NApply(), merged, new ArrayList(patches));
            OPatchUtilHelper.componentPrereqCheck(inventory, merged);
        }
        catch (IllegalAccessException | IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        ArrayList toRollback = new ArrayList();
        HashSet validatedPatches = new HashSet();
        // Superseded entries are gathered across all patches without duplicates, in first-seen
        // order: if A supersedes X and B supersedes X and Y, the result is [X, Y].
        for (int i = 0; i < patchObjects.length; i++)
        {
            OneOffEntry[] superseded = ApplySession.checkApplyPrereqs(oracleHomePath, patchObjects[i], inventory);
            for (int j = 0; j < superseded.length; j++)
            {
                if (!toRollback.contains(superseded[j]))
                {
                    toRollback.add(superseded[j]);
                }
            }
            validatedPatches.add(patchObjects[i].getPatchID());
        }
        // In report mode this returns before the session storage, the backup or the shutdown
        // prompt, so the home is left as it was.
        if (!Rules.SystemWrite_continue())
        {
            OLogger.println("\nOPatch runs in report mode: nothing in the Oracle Home is changed.\n"
                    + "The patches " + merged.getPatchID() + " would be applied.");
            return;
        }

        // The time stamp gives each run its own storage directory under the session name.
        String sessionID = sessionName + File.separator + OLogger.getFormatTimeStamp();
        OPatchUtilHelper.createUtilSessionPatchStorageLocation(oracleHomePath, sessionID);
        // The backup is taken before the shutdown prompt and before any rollback, because restore
        // depends on it.
        ApplySession.backupFilesAndInventory(oracleHomePath, patchObjects, OPatchUtilHelper.getBackupLoc(oracleHomePath, sessionID));
        OPatchUtilHelper.promptForShutdown(oracleHomePath, inventory, sessionName, false, true, "");
        StringBuffer triggered = new StringBuffer();
        try
        {
            // Superseded patches go first. Their IDs are comma-joined for the session properties.
            for (int i = 0; i < toRollback.size(); i++)
            {
                String id = ((OneOffEntry)toRollback.get(i)).getID();
                OLogger.println("Rolling back patch " + id + "...");
                RollbackSession.rollbackPatch(oracleHomePath, PatchObjectUtil.loadPatch(oracleHomePath, id));
                triggered.append(i == 0 ? "" : ",").append(id);
            }
            OPatchUtilHelper.setAutoRollbackOneOffs((OneOffEntry[])toRollback.toArray(new OneOffEntry[toRollback.size()]));
            for (int i = 0; i < patchObjects.length; i++)
            {
                // Each patch is entered in the session's patch list just before it is applied.
                OPatchUtilHelper.createAndUpdatePatchList(oracleHomePath, sessionID, patchObjects[i], sessionName);
                OPatchACL.processApply(new NApply(), OPatchSession.APPLY, patchObjects[i].getPatchLocation(), oracleHomePath,
                                       patchObjects[i], validatedPatches);
            }
            runMakeOnce(oracleHomePath, sessionID, patchObjects);
            generateRacFilesIfLocal(oracleHomePath, patchObjects, sessionID, sessionName);
        }
        catch (ExitOPatchException e)
        {
            // ExitOPatchException passes through without restore.
            throw e;
        }
        catch (Throwable t)
        {
            // restore returns the exception to throw. It wraps the original failure, not a failure
            // from the restore itself.
            throw restore(merged, oracleHomePath, sessionID, t);
        }
        // The active field is updated only after every apply, make and rac-file step succeeded.
        if (identical.length > 0)
        {
            CompositePatchObject.updateActiveXMLField(identical, oracleHomePath, activeConstituent);
        }
        ApplySession.writeSessionProperties(oracleHomePath, sessionName, sessionID, merged.getPatchID(), triggered.toString());
        OPatchUtilHelper.promptForStartup(oracleHomePath, inventory, patchObjects, sessionID, sessionName);
        OPatchUtilHelper.cleanupPatchStorage(oracleHomePath);
        OLogger.println("NApply successfully applied the patches " + merged.getPatchID() + ".");
    }

    /**
     * With -local only this node is patched: writes the session's rac files, from which
     * 'opatch util updateremotenodes -ps &lt;session&gt;' updates the remote nodes.
     */
    static void generateRacFilesIfLocal(String oracleHomePath, PatchObject[] patchObjects, String sessionID,
                                        String sessionName) throws IOException
    {
        // Nothing is written without -local.
        if (OPatchEnv.isLocal())
        {
            OPatchUtilHelper.generateRacFiles(oracleHomePath, patchObjects, sessionID, sessionName);
            OLogger.println("Only the local node is patched: 'opatch util updateremotenodes -ps " + sessionID
                            + "' updates the remote nodes.");
        }
    }

    /**
     * Writes the make commands of the session's patches into its make.txt and runs them once
     * (unless -no_relink).
     */
    static void runMakeOnce(String oracleHomePath, String sessionID, PatchObject[] patchObjects) throws IOException
    {
        // make.txt is written whether or not make runs afterwards.
        java.nio.file.Files.write(new File(OPatchUtilHelper.getUtilSessionPatchStorageLocation(oracleHomePath, sessionID),
                StringResource.MANUAL_MAKE_FILE).toPath(), ApplySession.getMakeFileText(oracleHomePath, patchObjects).getBytes());
        if (!OPatchEnv.isNolink())
        {
            OPatchSession.runMake(oracleHomePath, sessionID);
        }
    }

    /**
     * Puts the home back from the session's backup after a failure, tells the user how it went,
     * and gives the failure to throw.
     */
    static RuntimeException restore(MergedPatchObject merged, String oracleHomePath, String sessionID, Throwable failure)
    {
        boolean restored = true;
        try
        {
            // Only a RuntimeException from the restore is caught. It turns the warning into a "not
            // restored" message instead of hiding the first failure.
            merged.restoreSystemAndInventory(oracleHomePath, sessionID);
        }
        catch (RuntimeException e)
        {
            restored = false;
        }
        OPatchUtilHelper.warnRestoreMessage(sessionID, OPatchUtilHelper.getUtilSessionPatchStorageLocation(oracleHomePath, sessionID),
                                            restored);
        return new RuntimeException(failure.getMessage(), failure);
    }

    /**
     * The patches whose ID is in the composite's sequence, in that order.
     */
    private static List inSequence(List patches, String[] sequence)
    {
        // The outer loop over the sequence sets the order. With sequence [3, 1] and patches [1, 2,
        // 3], the result is [3, 1].
        ArrayList ordered = new ArrayList();
        for (int i = 0; i < sequence.length; i++)
        {
            for (int j = 0; j < patches.size(); j++)
            {
                if (((PatchObject)patches.get(j)).getPatchID().equals(sequence[i]))
                {
                    ordered.add(patches.get(j));
                }
            }
        }
        return ordered;
    }

    /**
     * The patches that the prerequisites kept (one of the entries has their ID).
     */
    private static List selected(List patches, OneOffEntry[] oneOffs)
    {
        ArrayList kept = new ArrayList();
        for (int i = 0; i < patches.size(); i++)
        {
            // The break adds each patch at most once. A null entry array keeps nothing.
            for (int j = 0; oneOffs != null && j < oneOffs.length; j++)
            {
                if (((PatchObject)patches.get(i)).getPatchID().equals(oneOffs[j].getID()))
                {
                    kept.add(patches.get(i));
                    break;
                }
            }
        }
        return kept;
    }

    private static PatchObject[] toArray(List patches)
    {
        return (PatchObject[])patches.toArray(new PatchObject[patches.size()]);
    }
}
