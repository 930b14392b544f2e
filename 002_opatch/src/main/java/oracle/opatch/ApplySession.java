/*
 * Applies one patch to an Oracle home in a fixed order. The process overloads load the patch, run
 * the checks of checkApplyPrereqs, and then either only report what would happen or roll back the
 * patches it replaces, back up, record the session, change the home, run make and update the
 * inventory. The static helpers write the patch storage (the restore backup, rollback files,
 * original_patch, make.txt, restore.sh and the session properties) and run the patch's own init,
 * pre and post scripts. Some helpers are public so code outside this class can call them.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * The apply session: applies a patch to the Oracle Home.
 */
public class ApplySession extends OPatchSession implements Help
{
    /**
     * Passed as the last argument of the superset and conflict messages built in
     * checkApplyPrereqs.
     */
    private static final String INTERIM_PATCH = "Interim Patch";

    protected ApplySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of this command. */
    public void displayHelp()
    {
        // The running mode picks the help file: a start from the opatchauto script is tested
        // first, then a standalone home, and otherwise the plain apply help is shown.
        if (OPatchEnv.isFromOPatchAutoScript())
        {
            displayHelp("opatchauto_apply_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("apply_sa_help.txt");
        }
        else
        {
            displayHelp("apply_help.txt");
        }
    }

    /**
     * Loads the patch at the location and applies it to the home.
     */
    public void process(String patchLocation, String oracleHomePath)
    {
        OLogger.printlnres("OUI-67910");
        PatchObject patchObject;
        try
        {
            // A failure to load is rethrown with a message that names the location, keeping the
            // original exception as the cause.
            patchObject = PatchObjectUtil.loadPatch(patchLocation);
        }
        catch (RuntimeException e)
        {
            throw new RuntimeException(OLogger.getString("OUI-67075", new Object[]{patchLocation, e.getMessage()}), e);
        }
        // A fresh empty set means the prerequisites always run for a patch applied this way.
        process(patchLocation, oracleHomePath, patchObject, new HashSet());
    }

    /**
     * Applies a loaded patch to the home: takes the home's lock, runs the apply prerequisites
     * (unless the patch is among the validated ones), rolls back the installed patches it
     * supersedes (and, with -force, those it conflicts with), backs up what it changes under
     * .patch_storage/&lt;cooked patch id&gt;, runs its actions and make, and records it in the home's
     * inventory. An error once the home is touched is thrown as an Error, on which the session
     * restores the home from the backup.
     */
    public void process(String patchLocation, String oracleHomePath, PatchObject patchObject, HashSet validatedPatches)
    {
        String patchID = patchObject.getPatchID();
        String cookedPatchID = patchObject.getCookedPatchID();
        setSessionPatchObject(patchObject);
        // The init script runs before the inventory is loaded and before any check, so a failing
        // script stops the session while the home is still untouched.
        runInitOrPreScript(patchObject, StringResource.INIT_APPLY, true);
        GenericInventory inventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
        inventory.load();

        OneOffEntry[] toRollback = new OneOffEntry[0];
        // A caller applying several patches can pass one shared set: the first call checks the
        // patch and adds its ID, and a later call for the same ID skips the checks. A null set
        // means the checks run every time and nothing is recorded.
        if (validatedPatches == null || !validatedPatches.contains(patchID))
        {
            try
            {
                // When the checks are skipped, toRollback stays empty, so no installed patch is
                // rolled back for this call.
                toRollback = checkApplyPrereqs(oracleHomePath, patchObject, inventory);
            }
            catch (PrereqFailedException e)
            {
                // the session only logs a failed prerequisite: the user reads it here
                OLogger.println(e.getMessage());
                throw e;
            }
            if (validatedPatches != null)
            {
                validatedPatches.add(patchID);
            }
        }

        PatchAction[] actions = patchObject.getAllActions();
        // In report mode the method only prints the rollbacks and actions it would perform and
        // returns. The init script and the checks have already run, but no shutdown prompt,
        // rollback, backup or change takes place.
        if (!Rules.SystemWrite_continue())
        {
            StringBuffer buff = new StringBuffer("\nOPatch runs in report mode: nothing in the Oracle Home is changed.\n");
            buff.append("Applying patch ").append(patchID).append(" would:\n");
            for (int i = 0; i < toRollback.length; i++)
            {
                buff.append("   roll back patch ").append(toRollback[i].getID()).append("\n");
            }
            for (int i = 0; i < actions.length; i++)
            {
                // A make action is shown by its make command and any other action by its file path
                // in the home.
                buff.append("   ").append(actions[i] instanceof MakeAction
                        ? ((MakeAction)actions[i]).getMakeCommand(oracleHomePath) : actions[i].getParentFilePath(oracleHomePath));
                buff.append("\n");
            }
            OLogger.println(buff.toString());
            return;
        }

        if (!patchObject.isPromptForShutdownDisabled())
        {
            OPatchUtilHelper.promptForShutdown(oracleHomePath, inventory, getSessionName(), false, true, "");
        }
        // Collects the rolled-back IDs joined by commas, for example "111,222", for the session
        // properties written after the backup.
        StringBuffer triggered = new StringBuffer();
        for (int i = 0; i < toRollback.length; i++)
        {
            OLogger.println("Rolling back patch " + toRollback[i].getID() + "...");
            // The replaced patches are rolled back before this patch's backup is taken, so the
            // backup holds the home as it is after those rollbacks.
            RollbackSession.rollbackPatch(oracleHomePath, PatchObjectUtil.loadPatch(oracleHomePath, toRollback[i].getID()));
            triggered.append(i == 0 ? "" : ",").append(toRollback[i].getID());
        }

        // The backup is written before the session is recorded and before the pre script runs. The
        // home is marked as modified only after that, just before the first action, so an error
        // from this point on has a backup to restore from.
        String backupDirectory = OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID);
        backup(oracleHomePath, patchObject, backupDirectory);
        writeSessionProperties(oracleHomePath, getSessionName(), cookedPatchID, patchID, triggered.toString());
        runInitOrPreScript(patchObject, StringResource.PRE_APPLY, false);
        setOracleHomeHasBeenModified(this);
        try
        {
            OLogger.println("\nApplying patch " + patchID + "...");
            for (int i = 0; i < actions.length; i++)
            {
                // Make actions are left out here and run together afterwards through runMake.
                // Actions already flagged as failed to apply are skipped.
                if (!(actions[i] instanceof MakeAction) && !actions[i].isApplyFailed())
                {
                    OLogger.printlnOnLog("Patching " + actions[i].getParentFilePath(oracleHomePath));
                    actions[i].apply(oracleHomePath, patchLocation);
                }
            }
            // With -nolink, or when the patch disables make, nothing is built; only the path of
            // the manual make file is logged.
            if (OPatchEnv.isNolink() || patchObject.isMakeActionDisabled())
            {
                OLogger.printlnOnLog("Make is skipped; the make commands are in " + OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID));
            }
            else
            {
                runMake(getSessionName(), oracleHomePath, new PatchObject[] {patchObject});
            }
            // The inventory records the patch only when inventory modification is on; otherwise
            // the files change but the inventory does not list the patch.
            if (OPatchEnv.isInvmod())
            {
                OLogger.println("Updating inventory...");
                HomeInventoryHelper.savePatchMetaFileToInventory(oracleHomePath, patchObject);
                GenericInventory.recordPatch(oracleHomePath, patchObject);
            }
        }
        catch (RuntimeException e)
        {
            // Any runtime failure during the actions, make or inventory update is turned into an
            // Error that keeps its message and cause. The post script and startup prompt are then
            // not reached.
            throw new Error(e.getMessage(), e);
        }
        // The post script runs only after the home and inventory have been changed, and its
        // failure is merely a warning, so nothing is undone.
        runPostScript(patchObject, StringResource.POST_APPLY);
        if (!patchObject.isPromptForStartupDisabled())
        {
            OPatchUtilHelper.promptForStartup(oracleHomePath, inventory, new PatchObject[] {patchObject}, cookedPatchID,
                                              getSessionName());
        }
        OLogger.printlnres("OUI-67917", new Object[]{patchID});
    }

    /**
     * The apply prerequisites: the home has the patch's required components, the platform and
     * OPatch version fit, the patch is not installed yet and is no subset of an installed one,
     * supersedes none with -no_bug_superset and conflicts with none (unless -force). Gives the
     * installed patches to roll back first: those it supersedes, and with -force those it
     * conflicts with.
     */
    public static OneOffEntry[] checkApplyPrereqs(String oracleHomePath, PatchObject patchObject, GenericInventory inventory)
    {
        String patchID = patchObject.getPatchID();
        StringBuffer missing = new StringBuffer();
        // haveComponents returns one entry per required component. Each entry of type
        // PatchComponentMissing adds a space, its name, a space and its version to one message, so
        // every missing component is reported together.
        PatchComponent[] required = inventory.haveComponents(patchObject.getRequiredPatchComponents(),
                                                             patchObject.getPatchInventory().isMiniPatchSet());
        for (int i = 0; i < required.length; i++)
        {
            if (required[i] instanceof PatchComponentMissing)
            {
                missing.append(" ").append(required[i].getName()).append(" ").append(required[i].getVersion());
            }
        }
        if (missing.length() > 0)
        {
            throw new PrereqFailedException("Patch " + patchID + " needs component(s) that the Oracle Home \""
                    + oracleHomePath + "\" does not have at that version:" + missing);
        }
        // The platform check is skipped only when the system property named by
        // SYSTEM_PROPERTY_OPATCH_SKIP_PLATFORM is set to "true", as Boolean.getBoolean reads it.
        if (!Boolean.getBoolean(StringResource.SYSTEM_PROPERTY_OPATCH_SKIP_PLATFORM)
            && !PatchObjectUtil.patchApplicableOnPlatform(patchObject.getSupportedPlatforms()))
        {
            throw new PrereqFailedException(OLogger.getString("OUI-67020", new Object[]{patchID, oracleHomePath}));
        }
        OPatchSessionHelper.checkMinOPatchVersions(new PatchObject[] {patchObject});

        OneOffEntry[] installed = inventory.getInstalledPatches();
        ConflictHandler handler = new ConflictHandler(true, true, true, true);
        String[] bugs = patchObject.toOneOffEntry(oracleHomePath).getBugIDsFixed();
        ArrayList supersets = new ArrayList();
        ArrayList conflicts = new ArrayList();
        StringBuffer subsetOf = new StringBuffer();
        // Each installed patch is checked on its own, wrapped in a one-element array because the
        // handler's checks take arrays. The one-slot string arrays passed in are not read
        // afterwards.
        for (int i = 0; i < installed.length; i++)
        {
            OneOffEntry[] entry = new OneOffEntry[] {installed[i]};
            // An installed patch with the same ID fails the prerequisites at once, before any bug
            // comparison.
            if (installed[i].getID().equals(patchID))
            {
                throw new PrereqFailedException(OLogger.getString("OUI-67632", new Object[]{patchID}));
            }
            try
            {
                // The checks run in order and the first match wins: superseded, then subset, then
                // bug or generic file conflict. An installed patch that matches none of them is
                // left alone.
                if (handler.isBugSuperset(entry, bugs, new String[1]))
                {
                    supersets.add(installed[i]);
                }
                else if (handler.isBugSubset(entry, bugs, new String[1]))
                {
                    subsetOf.append(subsetOf.length() == 0 ? "" : ", ").append(installed[i].getID());
                }
                else if (handler.isBugConflict(entry, bugs, new String[1])
                         || handler.isGenericConflict(oracleHomePath, entry, patchObject.getAllActions(), new String[1]))
                {
                    conflicts.add(installed[i]);
                }
            }
            catch (Exception e)
            {
                // Any exception from a check becomes a prerequisite failure that carries its
                // message.
                throw new PrereqFailedException("Conflict check of patch " + patchID + " failed: " + e.getMessage());
            }
        }
        // Subsets are gathered over all installed patches before failing, so one message names
        // them all, for example "111, 222".
        if (subsetOf.length() > 0)
        {
            throw new PrereqFailedException(OLogger.getString("OUI-67072", new Object[]{patchID, subsetOf, oracleHomePath}));
        }
        // Superseded patches fail the checks only under -no_bug_superset. Otherwise they are just
        // reported and returned for rollback.
        if (!supersets.isEmpty())
        {
            if (OPatchEnv.isNoBugSuperset())
            {
                throw new PrereqFailedException(OLogger.getString("OUI-67626",
                        new Object[]{patchID, ids(supersets), "", INTERIM_PATCH}) + " (-no_bug_superset)");
            }
            OLogger.println(OLogger.getString("OUI-67620", new Object[]{patchID, ids(supersets), "", INTERIM_PATCH}));
        }
        if (!conflicts.isEmpty())
        {
            // Conflicts fail the checks unless -force is set. With -force they are appended after
            // the superseded patches, so process rolls back the superseded ones first and the
            // conflicting ones after.
            if (!OPatchEnv.isForce())
            {
                throw new PrereqFailedException(OLogger.getString("OUI-67619",
                        new Object[]{patchID, ids(conflicts), "", INTERIM_PATCH}));
            }
            OLogger.println(OLogger.getString("OUI-67617", new Object[]{patchID, ids(conflicts), INTERIM_PATCH}));
            supersets.addAll(conflicts);
        }
        return (OneOffEntry[])supersets.toArray(new OneOffEntry[supersets.size()]);
    }

    private static String ids(ArrayList entries)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < entries.size(); i++)
        {
            // Joins the IDs with single spaces, so entries 111 and 222 give "111 222".
            buff.append(i == 0 ? "" : " ").append(((OneOffEntry)entries.get(i)).getID());
        }
        return buff.toString();
    }

    /**
     * Saves under .patch_storage/&lt;cooked patch id&gt;: the files the patch replaces and the home's
     * inventory (backup, to restore the home if the session fails; "util cleanup" removes it), the
     * files it replaces again for its rollback (files), the patch's metadata (original_patch),
     * its make commands (make.txt) and a script to put the backup back by hand (restore.sh).
     */
    private static void backup(String oracleHomePath, PatchObject patchObject, String backupDirectory)
    {
        OLogger.println("Backing up files and inventory (patch '" + patchObject.getPatchID() + "')...");
        String cookedPatchID = patchObject.getCookedPatchID();
        // The backup directory is emptied first, so files left by an earlier run with the same
        // cooked ID cannot be restored together with this patch's backup.
        SystemCall.deleteRecurse(new File(backupDirectory), false);
        backupFilesAndInventory(oracleHomePath, new PatchObject[] {patchObject}, backupDirectory);
        PatchAction[] actions = patchObject.getAllActions();
        // Each action is backed up a second time into the files directory, kept apart from the
        // restore backup for the patch's later rollback.
        String filesDirectory = getRollbackFilesPath(oracleHomePath, cookedPatchID);
        SystemCall.deleteRecurse(new File(filesDirectory), false);
        for (int i = 0; i < actions.length; i++)
        {
            actions[i].backup(oracleHomePath, filesDirectory);
        }
        String originalPatch = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, cookedPatchID);
        // Copies the patch's etc metadata from its location into original_patch under the patch
        // storage.
        SystemCall.copyRecurse(new File(PatchObject.getEtcPath(patchObject.getPatchLocation())),
                               new File(PatchObject.getEtcPath(originalPatch)), false);

        StringBuffer restore = new StringBuffer("#!/bin/sh\n# Puts back the Oracle Home as it was before patch ");
        restore.append(patchObject.getPatchID()).append(" was applied.\n");
        for (int i = 0; i < actions.length; i++)
        {
            // An action whose file has no copy in the backup directory, and is not a make action,
            // gets an rm line. These lines come before the copy, so files the patch adds are
            // removed and replaced ones are put back.
            if (!new File(backupDirectory, actions[i].getRelativeFilePath()).exists() && !(actions[i] instanceof MakeAction))
            {
                restore.append("rm -f \"").append(actions[i].getParentFilePath(oracleHomePath)).append("\"\n");
            }
        }
        // The "/." form copies the backup directory's contents, hidden entries included, onto the
        // home instead of nesting the directory.
        restore.append("cp -Rp \"").append(backupDirectory).append("/.\" \"").append(oracleHomePath).append("/\"\n");
        try
        {
            // make.txt is written every time, while restore.sh is written and made executable only
            // when the patch does not disable it. The result of setExecutable is not checked.
            writeFile(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator
                      + StringResource.MANUAL_MAKE_FILE, getMakeFileText(oracleHomePath, new PatchObject[] {patchObject}));
            if (!patchObject.isRestoreFileCreationDisabled())
            {
                File restoreScript = new File(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID), "restore.sh");
                writeFile(restoreScript.getPath(), restore.toString());
                restoreScript.setExecutable(true);
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot write to the patch storage of " + cookedPatchID + ": " + e.getMessage(), e);
        }
    }

    /**
     * Saves the files the patches change and the home's inventory (ContentsXML and oneoffs) under
     * the backup directory, at their places relative to the home.
     */
    public static void backupFilesAndInventory(String oracleHomePath, PatchObject[] patchObjects, String backupDirectory)
    {
        // The actions of all the patches are backed up into the same directory, so for a file
        // changed by more than one patch the later copy replaces the earlier.
        for (int p = 0; p < patchObjects.length; p++)
        {
            PatchAction[] actions = patchObjects[p].getAllActions();
            for (int i = 0; i < actions.length; i++)
            {
                actions[i].backup(oracleHomePath, backupDirectory);
            }
        }
        File homeInventory = new File(OPatchEnv.getOracleHomeInventoryLoc(oracleHomePath));
        String[] inventoryParts = {StringResource.CONTENTS_XML, StringResource.ONE_OFFS};
        for (int i = 0; i < inventoryParts.length; i++)
        {
            // Only inventory parts that exist are copied. They are placed under a folder with the
            // same name as the home's inventory folder, which keeps their path relative to the
            // home.
            File part = new File(homeInventory, inventoryParts[i]);
            if (part.exists())
            {
                SystemCall.copyRecurse(part, new File(backupDirectory, homeInventory.getName() + File.separator + inventoryParts[i]), false);
            }
        }
    }

    /**
     * The make commands of the patches as make.txt keeps them: a line "cd $ORACLE_HOME/&lt;dir&gt;;make
     * -f &lt;make file&gt; &lt;target&gt; ORACLE_HOME=$ORACLE_HOME" a make action (see OPatchSession.runMake).
     */
    public static String getMakeFileText(String oracleHomePath, PatchObject[] patchObjects)
    {
        StringBuffer make = new StringBuffer();
        // Only the make actions that getIncludedMakeActions returns appear in the output. The
        // command is rendered with the literal $ORACLE_HOME, so the text does not depend on the
        // home's path.
        MakeAction[] makes = OPatchSessionHelper.getIncludedMakeActions(oracleHomePath, patchObjects);
        for (int i = 0; i < makes.length; i++)
        {
            make.append("cd $ORACLE_HOME/").append(makes[i].getChangeDirectory()).append(";");
            make.append(makes[i].getMakeCommand("$ORACLE_HOME")).append("\n");
        }
        return make.toString();
    }

    /**
     * Where the apply keeps the files a patch replaced, for its rollback:
     * .patch_storage/&lt;cooked patch id&gt;/files.
     */
    public static String getRollbackFilesPath(String oracleHomePath, String cookedPatchID)
    {
        return OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator
                + StringResource.PATCH_FILE_DIR;
    }

    private static void writeFile(String path, String text) throws IOException
    {
        // Missing parent directories are created first. Files.write then creates the file or
        // replaces its contents, writing the text as UTF-8.
        new File(path).getParentFile().mkdirs();
        java.nio.file.Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Records the session in .patch_storage/LatestOPatchSession.properties, which "util restoreoh"
     * reads.
     */
    public static void writeSessionProperties(String oracleHomePath, String sessionName, String sessionID, String patchID,
                                       String triggeredPatchID)
    {
        Properties properties = new Properties();
        properties.setProperty(StringResource.SESSION_NAME, sessionName);
        properties.setProperty(StringResource.SESSION_ID, sessionID);
        properties.setProperty(StringResource.PATCH_ID, patchID);
        // When nothing was rolled back, the triggered ID is stored as an empty string and not left
        // out.
        properties.setProperty(StringResource.TRIGGERED_PATCH_ID, triggeredPatchID);
        try
        {
            FileOutputStream out = new FileOutputStream(OPatchEnv.getSessionProperties(oracleHomePath));
            properties.store(out, null);
            out.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot record the session in " + OPatchEnv.getSessionProperties(oracleHomePath), e);
        }
    }

    /**
     * Runs the patch's post script (custom/scripts/post), if it has one, with the -post
     * arguments; a failing script is a warning.
     */
    static void runPostScript(PatchObject patchObject, String operation)
    {
        String script = PatchObject.getPostScriptFilePath(patchObject.getPatchLocation());
        if (PatchObject.isTherePostScript(patchObject.getPatchLocation()))
        {
            OLogger.println("Running the post script of patch " + patchObject.getPatchID() + "...");
            // A non-zero exit code of the post script is only a warning; the session still ends
            // normally.
            int ret = new PostScriptAction(script).process(OPatchEnv.getPostopt(), operation, patchObject.getPatchID());
            if (ret != 0)
            {
                OLogger.warn("OUI-67133", new Object[]{"POST", Integer.toString(ret)});
            }
        }
    }

    /**
     * Runs the patch's init script (when the session starts) or pre script (before its actions),
     * if it has one, with the -init or -pre arguments; a failing script stops the session.
     */
    static void runInitOrPreScript(PatchObject patchObject, String operation, boolean init)
    {
        String location = patchObject.getPatchLocation();
        // The init flag selects the existence check, the script path, the option set (-init or
        // -pre) and the label in the messages and errors.
        if (init ? PatchObject.isThereInitScript(location) : PatchObject.isTherePreScript(location))
        {
            String id = patchObject.getPatchID();
            OLogger.println("Running the " + (init ? "init" : "pre") + " script of patch " + id + "...");
            int ret = init ? new InitScriptAction(PatchObject.getInitScriptFilePath(location)).process(OPatchEnv.getInitopt(), operation, id)
                           : new PreScriptAction(PatchObject.getPreScriptFilePath(location)).process(OPatchEnv.getPreopt(), operation, id);
            if (ret != 0)
            {
                // Both the init script and the pre script run before process enters its try block,
                // so this exception reaches the caller as a RuntimeException and is not turned
                // into an Error.
                throw new RuntimeException(OLogger.getString("OUI-67133", new Object[]{init ? "INIT" : "PRE", Integer.toString(ret)}));
            }
        }
    }
}
