package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * The rollback session: rolls a patch back from the Oracle Home.
 */
public class RollbackSession extends OPatchSession implements Help
{
    protected RollbackSession(String name, boolean readOnly)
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
        if (OPatchEnv.isFromOPatchAutoScript())
        {
            displayHelp("opatchauto_rollback_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("rollback_sa_help.txt");
        }
        else
        {
            displayHelp("rollback_help.txt");
        }
    }

    /**
     * Rolls the installed patch of the given ID (-id) back from the home.
     */
    public void process(String patchLocation, String patchID, String oracleHomePath)
    {
        // This is the command entry: it passes no patch object, so the patch is loaded from the
        // home.
        OLogger.printlnres("OUI-67910");
        process(patchLocation, patchID, oracleHomePath, null);
        // The lock is released and storage cleaned up only when the rollback returns normally; a
        // thrown error skips both.
        Locker.release(oracleHomePath);
        OPatchUtilHelper.cleanupPatchStorage(oracleHomePath);
    }

    /**
     * Rolls an installed patch back: takes the home's lock, refuses a patch that is not installed,
     * inactive, not rollbackable or needed by another installed patch, then puts back the files
     * the apply backed up, removes those it added, runs make and removes the patch from the home's
     * inventory. An error once the home is touched is thrown as an Error.
     */
    public void process(String patchLocation, String patchID, String oracleHomePath, PatchObject patchObject)
    {
        GenericInventory inventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
        inventory.load();
        // An inactive patch is refused with its own message before the installed patches are
        // searched.
        OneOffEntry[] inactive = inventory.getInactivePatches();
        for (int i = 0; i < inactive.length; i++)
        {
            if (inactive[i].getID().equals(patchID))
            {
                throw new PrereqFailedException(OLogger.getString("OUI-67637", new Object[]{patchID}));
            }
        }
        OneOffEntry[] installed = inventory.getInstalledPatches();
        OneOffEntry entry = null;
        StringBuffer dependents = new StringBuffer();
        // One pass finds the patch and collects every other installed patch that lists it as a
        // prerequisite, e.g. "p2, p3".
        for (int i = 0; i < installed.length; i++)
        {
            if (installed[i].getID().equals(patchID))
            {
                entry = installed[i];
            }
            else if (java.util.Arrays.asList(installed[i].getPrereqPatchIDs()).contains(patchID))
            {
                dependents.append(dependents.length() == 0 ? "" : ", ").append(installed[i].getID());
            }
        }
        // Checks run in this order: not installed, not rollbackable, needed by others. Only the
        // first failing check is reported.
        if (entry == null)
        {
            throw new PrereqFailedException(OLogger.getString("OUI-67735", new Object[]{patchID}).trim());
        }
        if (!entry.isRollbackable())
        {
            throw new PrereqFailedException("Patch " + patchID + " is not rollbackable.");
        }
        if (dependents.length() > 0)
        {
            throw new PrereqFailedException("Patch " + patchID + " cannot be rolled back: the installed patch(es) "
                    + dependents + " need it.");
        }
        // A caller that already holds the patch object passes it in, and loading from the home is
        // skipped.
        if (patchObject == null)
        {
            patchObject = PatchObjectUtil.loadPatch(oracleHomePath, patchID);
        }
        setSessionPatchObject(patchObject);
        // With -report or -no_sysmod, the checks above still run but nothing below does: no
        // prompt, no session properties, no change.
        if (!Rules.SystemWrite_continue())
        {
            OLogger.println("\nOPatch runs in report mode: nothing in the Oracle Home is changed.\n"
                    + "Patch " + patchID + " would be rolled back.");
            return;
        }
        if (!patchObject.isPromptForShutdownDisabled())
        {
            OPatchUtilHelper.promptForShutdown(oracleHomePath, inventory, getSessionName(), false, true, "");
        }
        // The session properties are written and the home is marked modified before any file is
        // touched. A failure in rollbackPatch therefore leaves the home recorded as modified.
        ApplySession.writeSessionProperties(oracleHomePath, getSessionName(), patchObject.getCookedPatchID(), patchID, "");
        setOracleHomeHasBeenModified(this);
        try
        {
            rollbackPatch(oracleHomePath, patchObject);
        }
        catch (RuntimeException e)
        {
            // An Error passes through handlers that catch Exception or RuntimeException; the
            // message and cause are kept.
            throw new Error(e.getMessage(), e);
        }
        // Reached only after rollbackPatch returns normally.
        if (!patchObject.isPromptForStartupDisabled())
        {
            OPatchUtilHelper.promptForStartup(oracleHomePath, inventory, new PatchObject[] {patchObject}, patchObject.getCookedPatchID(),
                                              getSessionName());
        }
        OLogger.println("Patch " + patchID + " successfully rolled back.");
    }

    /**
     * Undoes an installed patch: each action is undone from the files its apply kept (last
     * action first), make runs again (unless -no_relink), the post script runs with -rollback,
     * and the patch leaves the home's inventory (unless -no_inventory).
     */
    public static void rollbackPatch(String oracleHomePath, PatchObject patchObject)
    {
        String backupDirectory = ApplySession.getRollbackFilesPath(oracleHomePath, patchObject.getCookedPatchID());
        PatchAction[] actions = patchObject.getAllActions();
        // Actions are undone last first, so an action applied on top of an earlier action's result
        // is undone before that earlier action.
        for (int i = actions.length - 1; i >= 0; i--)
        {
            OLogger.printlnOnLog("Restoring " + actions[i].getParentFilePath(oracleHomePath));
            actions[i].restore(oracleHomePath, backupDirectory);
        }
        // make is skipped with -no_relink or when the patch disables it.
        if (!OPatchEnv.isNolink() && !patchObject.isMakeActionDisabled())
        {
            runMake(OPatchSession.ROLLBACK.getSessionName(), oracleHomePath, new PatchObject[] {patchObject});
        }
        // Runs after make and before the inventory update, whether or not make ran.
        ApplySession.runPostScript(patchObject, StringResource.POST_ROLLBACK);
        if (OPatchEnv.isInvmod())
        {
            OLogger.println("Updating inventory...");
            // The patch leaves the inventory before its file map directory is removed. If removing
            // the directory fails, the inventory is already updated.
            GenericInventory.removePatch(oracleHomePath, patchObject.getPatchID());
            try
            {
                HomeInventoryHelper.removePatchDirectoryStructure(
                        OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchObject.getPatchID()));
            }
            catch (Exception e)
            {
                throw new RuntimeException("Cannot remove patch " + patchObject.getPatchID() + " from the inventory: "
                        + e.getMessage(), e);
            }
        }
    }
}
