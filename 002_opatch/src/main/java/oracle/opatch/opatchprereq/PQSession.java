/*
 * Runs the prerequisite checks on the patches chosen by the session's options. getPatches loads
 * them from the -ph, -phBaseDir or -phBaseFile locations; when none is given, it loads the -id
 * patches from the home's inventory. getPatchIDs reads -id for the rollback checks. Each
 * ...AndPrint check builds a PrereqResult of a status and detail lines, per patch or for the whole
 * session, and hands it to report, which prints it and returns it. The short-named checks are what
 * the command runs, and several merge a per-patch list through PrereqAPI.combine. The option
 * handlers store their values in OUSession, which getPatches reads later, so they must run before
 * any check.
 */
package oracle.opatch.opatchprereq;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import oracle.opatch.CopyAction;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIReplacer;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchutil.OUSession;

/**
 * The checks of "opatch prereq &lt;check&gt;". Each check takes the Oracle Home, runs on the
 * patches given with -ph, -phBaseDir or -phBaseFile (on the patch IDs given with -id for the
 * rollback checks), prints its result and returns it. The ...AndPrint forms are the same checks
 * for the SDK, one result per patch where the check looks at each patch by itself.
 */
public class PQSession
{
    private PQSession() // Prevent object creation.
    {
    }

    // Option handlers

    /**
     * -phbasedir: the patches are the ones in this directory (or zip); read as util reads it.
     */
    public static void phbasedir(String arg)
    {
        // Stored in OUSession, so getPatchLocations later sees isPatchBaseDirProvided and reads
        // the patches through parseBaseDirListFile instead of -ph.
        OUSession.phbasedir(arg);
    }

    /**
     * -phbasefile: the patches are the ones this file lists, one a line.
     */
    public static void phbasefile(String arg)
    {
        // Stored in OUSession; afterwards isPatchBaseFileProvided is true, and getPatchLocations
        // takes the list from the file rather than from -ph.
        OUSession.phbasefile(arg);
    }

    public static void defaultArgument(String arg)
    {
        // A stray argument is only logged at FINE; it changes no session state and fails nothing.
        OLogger.log(OLogger.FINE, "PQSession::defaultArgument(), arg = " + arg);
    }

    public static void defaultOption(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer("Unknown prereq check on Oracle Home \"");
        buff.append(oracleHomePath);
        buff.append("\"");
        // Reached when the check name matches no method here; the run stops with a
        // RuntimeException naming the home, as in Unknown prereq check on Oracle Home "<home>".
        throw new RuntimeException(buff.toString());
    }

    /**
     * Forgets the patch base directory given before, so that the next patches are checked by
     * themselves.
     */
    public static void unsetPatchHome(OPatchContext oPatchContext)
    {
        // Resets the base directory in OUSession, so later getPatches calls fall back to -ph, or
        // to -id when -ph is empty too.
        OUSession.resetPHBaseDir();
    }

    /**
     * A composite patch has etc/config/composite.xml.
     */
    public static boolean isComposite(String patchLocation)
    {
        return new File(PatchObject.getCompositeFilePath(patchLocation)).isFile();
    }

    // The checks, as "opatch prereq <check>" runs them

    public static PrereqResult checkActiveFilesAndExecutables(String oracleHomePath)
    {
        // PrereqAPI.combine merges the per-patch results into one; each was already printed inside
        // the ...AndPrint call, once per patch.
        return PrereqAPI.combine(checkActiveFilesAndExecutablesAndPrint(oracleHomePath));
    }

    public static PrereqResult checkApplicable(String oracleHomePath)
    {
        return PrereqAPI.combine(checkApplicableAndPrint(oracleHomePath));
    }

    public static PrereqResult checkCentralInventoryLocation(String oracleHomePath)
    {
        // The home argument is not passed on, because the AndPrint form reads the home and the
        // inventory pointer from OPatchEnv.
        return checkCentralInventoryLocationAndPrint();
    }

    public static PrereqResult checkComponents(String oracleHomePath)
    {
        return PrereqAPI.combine(checkComponentsAndPrint(oracleHomePath));
    }

    public static PrereqResult checkConflictAgainstOHWithDetail(String oracleHomePath)
    {
        return checkConflictAgainstOHWithDetailAndPrint(oracleHomePath);
    }

    public static PrereqResult checkConflictAmongPatches(String oracleHomePath)
    {
        return checkConflictAmongPatchesAndPrint(oracleHomePath);
    }

    public static PrereqResult checkConflictAmongPatchesWithDetail(String oracleHomePath)
    {
        // Runs the same check as checkConflictAmongPatches; both print under the WithDetail name.
        return checkConflictAmongPatchesAndPrint(oracleHomePath);
    }

    public static PrereqResult checkForIdenticalPatchInOracleHome(String oracleHomePath)
    {
        return checkForIdenticalPatchInOracleHomeAndPrint(oracleHomePath);
    }

    public static PrereqResult checkForInputValues(String oracleHomePath)
    {
        return checkForInputValuesAndPrint(oracleHomePath);
    }

    public static PrereqResult checkForNooppatches(String oracleHomePath)
    {
        return checkForNooppatchesAndPrint(oracleHomePath);
    }

    public static PrereqResult checkFusionAppsCompatible(String oracleHomePath)
    {
        return checkFusionAppsCompatibleAndPrint(oracleHomePath);
    }

    public static PrereqResult checkInstalledOneOffs(String oracleHomePath)
    {
        return checkInstalledOneOffsAndPrint(oracleHomePath);
    }

    public static PrereqResult checkMinimumOpatchVersion(String oracleHomePath)
    {
        return checkMinimumOpatchVersionAndPrint(oracleHomePath);
    }

    public static PrereqResult checkOneoffSuperset(String oracleHomePath)
    {
        return checkOneoffSupersetAndPrint(oracleHomePath);
    }

    public static PrereqResult checkPatchApplicableOnCurrentPlatform(String oracleHomePath)
    {
        return PrereqAPI.combine(checkPatchApplicableOnCurrentPlatformAndPrint(oracleHomePath));
    }

    public static PrereqResult checkPatchApplyDependents(String oracleHomePath)
    {
        return PrereqAPI.combine(checkPatchApplyDependentsAndPrint(oracleHomePath));
    }

    public static PrereqResult checkPatchRollbackDependents(String oracleHomePath)
    {
        return PrereqAPI.combine(checkPatchRollbackDependentsAndPrint(oracleHomePath));
    }

    public static PrereqResult checkPatchShipHome(String oracleHomePath)
    {
        // Needs no home, because the check looks only at the patch locations that
        // getPatchLocations gives.
        return PrereqAPI.combine(checkPatchShipHomeAndPrint());
    }

    public static PrereqResult checkPatchingModel(String oracleHomePath)
    {
        return checkPatchingModelAndPrint(oracleHomePath);
    }

    public static PrereqResult checkRequiredLibs(String oracleHomePath)
    {
        return checkRequiredLibsAndPrint(oracleHomePath);
    }

    public static PrereqResult checkRollbackable(String oracleHomePath)
    {
        return PrereqAPI.combine(checkRollbackableAndPrint(oracleHomePath));
    }

    public static PrereqResult checkSystemCommandAvailable(String oracleHomePath)
    {
        return PrereqAPI.combine(checkSystemCommandAvailableAndPrint(oracleHomePath));
    }

    public static PrereqResult checkSystemSpace(String oracleHomePath)
    {
        return checkSystemSpaceAndPrint(oracleHomePath);
    }

    // The checks with their output

    /**
     * The files a patch replaces and the executables it names must not be in use (fuser); not
     * executed when OPatch.NO_FUSER is true.
     */
    public static ArrayList checkActiveFilesAndExecutablesAndPrint(String oracleHomePath)
    {
        // The patches are loaded once up front; each then gets its own result, so one failing
        // patch does not hide the others.
        PatchObject[] patches = getPatches();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
            // The property is read again for each patch. parseBoolean counts only "true", in any
            // case, as set; a missing property counts as unset.
            if (Boolean.parseBoolean(System.getProperty(StringResource.SYSTEM_PROPERTY_OPATCH_NO_FUSER)))
            {
                details.add("OPatch.NO_FUSER is set, the active files are not checked.");
                status = PrereqResult.ExecuteStatus.NOT_EXECUTED;
            }
            else if (findCommand("fuser") == null)
            {
                // When no fuser is found on PATH or in the JDK's bin, the patch is NOT_EXECUTED
                // rather than FAILED.
                details.add("There is no fuser command on the PATH, the active files are not checked.");
                status = PrereqResult.ExecuteStatus.NOT_EXECUTED;
            }
            else
            {
                // Collects the home files the patch's actions touch, plus each executable the
                // one-off entry names, taken relative to the home.
                ArrayList files = new ArrayList(Arrays.asList(filesTouched(oracleHomePath, patches[i].getAllActions())));
                String[] executables = patches[i].toOneOffEntry(oracleHomePath).getExecutables();
                // A null executables array adds no file.
                for (int j = 0; executables != null && j < executables.length; j++)
                {
                    files.add(oracleHomePath + File.separator + executables[j]);
                }
                for (int j = 0; j < files.size(); j++)
                {
                    File file = new File((String)files.get(j));
                    // Files that do not exist yet are skipped. fuser exits with 0 when some
                    // process has the file open, so 0 means in use. Each such file adds a detail
                    // and sets FAILED, and the loop goes on so that every active file is listed.
                    if (file.exists() && runCommand(new String[] { findCommand("fuser"), file.getPath() }) == 0)
                    {
                        details.add("The file " + file.getPath() + " is active (in use).");
                        status = PrereqResult.ExecuteStatus.FAILED;
                    }
                }
                // Only a patch with no active file gets this summary. The count includes files
                // that were skipped as absent: for example, 12 touched files plus 2 executables
                // prints "None of the 14 file(s)".
                if (status == PrereqResult.ExecuteStatus.PASSED)
                {
                    details.add("None of the " + files.size() + " file(s) the patch touches is active.");
                }
            }
            // report prints this patch's lines and its outcome line before the result is kept in
            // the list.
            results.add(report("checkActiveFilesAndExecutables", patches[i].getPatchID(), new PrereqResult(status, details)));
        }
        return results;
    }

    /**
     * The home must have the patch's components, and the directories the patch writes to must be
     * writable where they exist.
     */
    public static ArrayList checkApplicableAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector included = new Vector();
            // checkComponents gives the component result and fills included; only the actions of
            // those components are then tested for writable directories.
            PrereqResult result = PrereqAPI.checkComponents(oracleHomePath, patches[i], included);
            for (int j = 0; j < included.size(); j++)
            {
                PatchAction[] actions = ((PatchComponent)included.get(j)).getAllActions();
                for (int k = 0; k < actions.length; k++)
                {
                    // This is the directory that holds the action's target path. A directory that
                    // does not exist yet passes, because isDirectory is false for it.
                    File dir = new File(actions[k].getParentFilePath(oracleHomePath)).getParentFile();
                    if (dir.isDirectory() && !dir.canWrite())
                    {
                        result.getResultDetails().add("The directory " + dir.getPath() + " is not writable.");
                        // The failure line is added to the existing details, and the result is
                        // then rebuilt as FAILED around those same details, so any component lines
                        // stay first. Each unwritable directory adds a line, even when several
                        // actions share it.
                        result = new PrereqResult(PrereqResult.ExecuteStatus.FAILED, result.getResultDetails());
                    }
                }
            }
            results.add(report("checkApplicable", patches[i].getPatchID(), result));
        }
        return results;
    }

    /**
     * The inventory pointer must name an existing central inventory that lists the home (not
     * executed for a stand alone home).
     */
    public static PrereqResult checkCentralInventoryLocationAndPrint()
    {
        PrereqResult result;
        // A stand alone home has no central inventory, so PrereqAPI gives NOT_EXECUTED and no
        // lookups are made.
        if (OPatchEnv.isStandAloneHome())
        {
            result = PrereqAPI.notExecutedOnStandAloneHome("central inventory");
        }
        else
        {
            ArrayList results = new ArrayList();
            // The inventory pointer location and the home's entry in the central inventory are
            // checked separately and then merged. Both values come from OPatchEnv, not from the
            // caller's home path.
            results.add(PrereqAPI.checkOraInstLocation(OPatchEnv.getInvPtrLoc()));
            results.add(PrereqAPI.checkCentralInventoryForOH(OPatchEnv.getOracleHome()));
            result = PrereqAPI.combine(results);
        }
        // A null patch ID makes report name the -id list, the patch location or the home.
        return report("checkCentralInventoryLocation", null, result);
    }

    public static ArrayList checkComponentsAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            // A fresh Vector is passed because only the component result matters here, not the
            // components collected into it.
            results.add(report("checkComponents", patches[i].getPatchID(),
                               PrereqAPI.checkComponents(oracleHomePath, patches[i], new Vector())));
        }
        return results;
    }

    /**
     * Each patch against the installed ones: an installed patch whose bugs it all fixes is a
     * subset that it supersedes; a patch whose bugs an installed one all fixes is not needed
     * (FAILED); an installed patch that shares a bug or a file with it otherwise conflicts
     * (FAILED, naming the bugs and files).
     */
    public static PrereqResult checkConflictAgainstOHWithDetailAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        // The installed one-offs are read once and reused for every patch of the session.
        OneOffEntry[] installed = PrereqAPI.getInstalledOneOff(oracleHomePath);
        ConflictHandler handler = new ConflictHandler(true, false, true, true);
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            OneOffEntry patch = patches[i].toOneOffEntry(oracleHomePath);
            String[] bugs = patch.getBugIDsFixed();
            Vector details = new Vector();
            PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
            // Any installed entry returned here makes the patch FAILED, with OUI-67072 naming
            // those entries and the home.
            OneOffEntry[] subsetOf = handler.checkBugSubset(installed, bugs, new String[installed.length]);
            if (subsetOf.length > 0)
            {
                status = PrereqResult.ExecuteStatus.FAILED;
                details.add(OLogger.getString("OUI-67072", new Object[] { patch.getID(), ids(subsetOf), oracleHomePath }));
            }
            OneOffEntry[] supersetOf = handler.checkBugSuperset(installed, bugs, new String[installed.length]);
            // Entries found as subset or superset are removed, so the bug and file test below sees
            // only the rest and no installed patch is reported twice. removeAll matches entries by
            // OneOffEntry's equals.
            ArrayList others = new ArrayList(Arrays.asList(installed));
            others.removeAll(Arrays.asList(subsetOf));
            others.removeAll(Arrays.asList(supersetOf));
            // The OUI-67620 line is added only when no subset was found. It leaves the status
            // unchanged, so it does not fail the patch by itself.
            if (supersetOf.length > 0 && subsetOf.length == 0)
            {
                details.add(OLogger.getString("OUI-67620", new Object[] { patch.getID(), ids(supersetOf), "", "Patch" }));
            }
            OneOffEntry[] rest = (OneOffEntry[])others.toArray(new OneOffEntry[others.size()]);
            String[] conflictBugs = new String[rest.length];
            // The handler fills conflictBugs index for index with rest; a null slot is read as no
            // shared bug.
            handler.checkBugConflict(rest, bugs, conflictBugs);
            for (int j = 0; j < rest.length; j++)
            {
                // These are the home files that both this patch and the installed one touch; a
                // shared file alone is enough to fail the patch.
                String[] files = PrereqAPI.sharedFiles(oracleHomePath, patch.getPatchActions(), rest[j].getPatchActions());
                if (conflictBugs[j] == null && files.length == 0)
                {
                    continue;
                }
                status = PrereqResult.ExecuteStatus.FAILED;
                // One detail per conflicting installed patch: the OUI-67619 message, then indented
                // lines for the bugs and files. For example, shared files a.o and b.o give
                // "Conflicting files: a.o, b.o".
                StringBuffer buff = new StringBuffer(OLogger.getString("OUI-67619",
                        new Object[] { patch.getID(), rest[j].getID(), "", "Patch" }));
                if (conflictBugs[j] != null)
                {
                    buff.append("\n  Conflicting bugs: ").append(conflictBugs[j]);
                }
                if (files.length > 0)
                {
                    buff.append("\n  Conflicting files: ").append(String.join(", ", files));
                }
                details.add(buff.toString());
            }
            // details is still empty only when no subset, superset or conflict line was added,
            // which means the patch is still PASSED.
            if (details.isEmpty())
            {
                details.add("Patch " + patch.getID() + " does not conflict with the patches in the Oracle Home.");
            }
            results.add(report("checkConflictAgainstOHWithDetail", patch.getID(), new PrereqResult(status, details)));
        }
        // The per-patch results, each already printed, are merged into the single result this
        // check returns.
        return PrereqAPI.combine(results);
    }

    public static PrereqResult checkConflictAmongPatchesAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        OneOffEntry[] oneOffs = new OneOffEntry[patches.length];
        for (int i = 0; i < patches.length; i++)
        {
            oneOffs[i] = patches[i].toOneOffEntry(oracleHomePath);
        }
        // Every patch of the session goes to PrereqAPI as a one-off entry built against the home,
        // and PrereqAPI compares them with each other.
        return report("checkConflictAmongPatchesWithDetail", null,
                      PrereqAPI.checkConflictAmongPatchesWithDetail(oracleHomePath, oneOffs));
    }

    /**
     * FAILED when the home already has a patch of the same ID, or one that fixes the same bugs.
     */
    public static PrereqResult checkForIdenticalPatchInOracleHomeAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        OneOffEntry[] installed = PrereqAPI.getInstalledOneOff(oracleHomePath);
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            OneOffEntry patch = patches[i].toOneOffEntry(oracleHomePath);
            // Installed patches that ConflictHandler finds identical by the bugs they fix are
            // collected first.
            ArrayList identical = new ArrayList(Arrays.asList(
                    new ConflictHandler().checkIdenticalPatch(installed, patch.getBugIDsFixed())));
            // An installed patch with the same ID counts too, even when its bugs differ; the
            // inventory lookup is made a second time to add it.
            if (PrereqAPI.getInstalledOneOff(oracleHomePath, patch.getID()) != null)
            {
                identical.add(PrereqAPI.getInstalledOneOff(oracleHomePath, patch.getID()));
            }
            if (identical.isEmpty())
            {
                details.add("The Oracle Home has no patch identical to patch " + patch.getID() + ".");
                results.add(report("checkForIdenticalPatchInOracleHome", patch.getID(),
                                   new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details)));
                continue;
            }
            // The HashSet drops the copy when both lookups found the same installed patch (by
            // equals), so each ID is named once, as in [ 111 222 ].
            details.add("Patch " + patch.getID() + " is identical to the patch(es) [ "
                        + ids((OneOffEntry[])new HashSet(identical).toArray(new OneOffEntry[0])) + " ] in the Oracle Home.");
            results.add(report("checkForIdenticalPatchInOracleHome", patch.getID(),
                               new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return PrereqAPI.combine(results);
    }

    /**
     * The inputs of the session: a patch location that exists, or patch IDs.
     */
    public static PrereqResult checkForInputValuesAndPrint(String oracleHomePath)
    {
        Vector details = new Vector();
        // Both sources are read independently, so a location alone, IDs alone, or both can pass.
        String[] patchIDs = OPatchEnv.getUserSuppliedPatchIDs();
        String location = OUSession.getPatchLocation();
        PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
        if (location != null)
        {
            boolean exists = new File(location).exists();
            details.add("The patch location " + location + (exists ? " exists." : " does not exist."));
            // A location that does not exist fails the check even when -id also gives patch IDs.
            status = exists ? status : PrereqResult.ExecuteStatus.FAILED;
        }
        if (patchIDs != null && patchIDs.length > 0)
        {
            details.add("The patch ID(s) are " + Arrays.asList(patchIDs) + ".");
        }
        else if (location == null)
        {
            // The check fails here only when there is neither a location nor any ID; an empty -id
            // array counts as no ID.
            details.add("No patch is given: please use -ph, -phBaseDir, -phBaseFile or -id.");
            status = PrereqResult.ExecuteStatus.FAILED;
        }
        return report("checkForInputValues", null, new PrereqResult(status, details));
    }

    /**
     * A patch does nothing to the home when an installed patch already fixes all its bugs, or when
     * the home has none of its components: FAILED, naming such patches.
     */
    public static PrereqResult checkForNooppatchesAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        OneOffEntry[] installed = PrereqAPI.getInstalledOneOff(oracleHomePath);
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            Vector included = new Vector();
            // The returned result is not kept; the call is made to fill included, and an empty
            // included means the home has none of the patch's components.
            PrereqAPI.checkComponents(oracleHomePath, patches[i], included);
            OneOffEntry[] subsetOf = new ConflictHandler(false, false, false, true).checkBugSubset(installed,
                    patches[i].toOneOffEntry(oracleHomePath).getBugIDsFixed(), new String[installed.length]);
            // Either reason makes the patch a no-op. For example, a patch whose components are all
            // absent from the home fails even if it fixes new bugs.
            boolean noop = included.isEmpty() || subsetOf.length > 0;
            details.add("Patch " + patches[i].getPatchID() + (noop ? " is a no-op patch for the Oracle Home."
                                                                   : " changes the Oracle Home."));
            results.add(report("checkForNooppatches", patches[i].getPatchID(), new PrereqResult(
                    noop ? PrereqResult.ExecuteStatus.FAILED : PrereqResult.ExecuteStatus.PASSED, details)));
        }
        return PrereqAPI.combine(results);
    }

    /**
     * Fusion Applications patches (product family "fusionapps") go together only with patches of
     * the same family; not executed when there is none.
     */
    public static PrereqResult checkFusionAppsCompatibleAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        Vector details = new Vector();
        HashSet families = new HashSet();
        for (int i = 0; i < patches.length; i++)
        {
            // String.valueOf turns a patch without a product family into "null", which then counts
            // as a family of its own.
            families.add(String.valueOf(patches[i].toOneOffEntry(oracleHomePath).getProductFamily()));
        }
        PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
        // There are three outcomes: no fusionapps patch passes, fusionapps mixed with any other
        // family fails, and fusionapps alone passes. For example, families {fusionapps, other}
        // give FAILED.
        if (!families.contains(FUSION_APPS_FAMILY))
        {
            details.add("None of the patches is a Fusion Applications patch.");
        }
        else if (families.size() > 1)
        {
            details.add("Fusion Applications patches cannot go with patches of the product families " + families + ".");
            status = PrereqResult.ExecuteStatus.FAILED;
        }
        else
        {
            details.add("All the patches are Fusion Applications patches.");
        }
        return report("checkFusionAppsCompatible", null, new PrereqResult(status, details));
    }

    /**
     * The patch IDs given with -id must be installed in the home.
     */
    public static PrereqResult checkInstalledOneOffsAndPrint(String oracleHomePath)
    {
        // getPatchIDs is not used here, so a missing -id does not throw before PrereqAPI is
        // called; the list goes to PrereqAPI as OPatchEnv holds it.
        return report("checkInstalledOneOffs", null, PrereqAPI.checkInstalledOneOffs(oracleHomePath,
                      OPatchEnv.getUserSuppliedPatchIDs(), new Vector(), new Vector()));
    }

    public static PrereqResult checkMinimumOpatchVersionAndPrint(String oracleHomePath)
    {
        // getPatches loads the session's patches, and PrereqAPI compares the caller's version from
        // OPatchEnv with what those patches require.
        return report("checkMinimumOPatchVersion", null, PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath,
                      getPatches(), OPatchEnv.getCallerVersion()));
    }

    /**
     * A patch that fixes all the bugs of an installed patch supersedes it, and must then also touch
     * all the files that patch touches: FAILED when it does not.
     */
    public static PrereqResult checkOneoffSupersetAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        OneOffEntry[] installed = PrereqAPI.getInstalledOneOff(oracleHomePath);
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
            OneOffEntry patch = patches[i].toOneOffEntry(oracleHomePath);
            // Each installed patch that checkBugSuperset returns is then tested file by file.
            OneOffEntry[] supersetOf = new ConflictHandler().checkBugSuperset(installed, patch.getBugIDsFixed(),
                                                                              new String[installed.length]);
            for (int j = 0; j < supersetOf.length; j++)
            {
                PatchAction[] actions = supersetOf[j].getPatchActions();
                // Counts the files both patches touch against all the files the installed patch
                // touches. For example, if the installed patch touches 5 files and 4 are shared, 4
                // < 5 gives FAILED with OUI-67644; 5 of 5 adds only the OUI-67620 line.
                int sharedCount = PrereqAPI.sharedFiles(oracleHomePath, patch.getPatchActions(), actions).length;
                if (sharedCount < filesTouched(oracleHomePath, actions).length)
                {
                    status = PrereqResult.ExecuteStatus.FAILED;
                    details.add(OLogger.getString("OUI-67644", new Object[] { patch.getID(), supersetOf[j].getID() }).trim());
                }
                else
                {
                    details.add(OLogger.getString("OUI-67620", new Object[] { patch.getID(), supersetOf[j].getID(), "", "Patch" }));
                }
            }
            // With no superset found, the patch passes with a line saying so.
            if (supersetOf.length == 0)
            {
                details.add("Patch " + patch.getID() + " is not a superset of any patch in the Oracle Home.");
            }
            results.add(report("checkOneoffSuperset", patch.getID(), new PrereqResult(status, details)));
        }
        return PrereqAPI.combine(results);
    }

    /**
     * A patch that names platforms (os_platforms) must name the current one or the generic one.
     */
    public static ArrayList checkPatchApplicableOnCurrentPlatformAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        // The current platform is read only for the PASSED message; the test itself is
        // patchApplicableOnPlatform on the patch's platform list.
        Vector current = OUIReplacer.Platform.getCurrentPlatformVector();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            boolean applicable = PatchObjectUtil.patchApplicableOnPlatform(
                    patches[i].toOneOffEntry(oracleHomePath).getSupportedPlatforms());
            if (applicable)
            {
                details.add("Patch " + patches[i].getPatchID() + " applies to the current platform " + current + ".");
            }
            else
            {
                details.add(OLogger.getString("OUI-67020", new Object[] { patches[i].getPatchID(), oracleHomePath }));
            }
            results.add(report("checkPatchApplicableOnCurrentPlatform", patches[i].getPatchID(), new PrereqResult(
                    applicable ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return results;
    }

    /**
     * The patches a patch needs (prereq_oneoffs) must be installed or given with it; the patches
     * it goes with (coreq_oneoffs) too.
     */
    public static ArrayList checkPatchApplyDependentsAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        // Holds the IDs of all patches given in this session, so a patch that needs another one
        // given with it passes before that one is installed.
        HashSet given = new HashSet();
        for (int i = 0; i < patches.length; i++)
        {
            given.add(patches[i].getPatchID());
        }
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            OneOffEntry patch = patches[i].toOneOffEntry(oracleHomePath);
            ArrayList missing = new ArrayList();
            // Prereq and coreq lists are treated alike, and a null list is skipped. For example,
            // with needs {100, 200}, 100 given and 200 neither given nor installed, missing is
            // [200] and the patch fails.
            String[][] needed = { patch.getPrereqPatchIDs(), patch.getCoreqPatchIDs() };
            for (int k = 0; k < needed.length; k++)
            {
                for (int j = 0; needed[k] != null && j < needed[k].length; j++)
                {
                    if (!given.contains(needed[k][j]) && PrereqAPI.getInstalledOneOff(oracleHomePath, needed[k][j]) == null)
                    {
                        missing.add(needed[k][j]);
                    }
                }
            }
            if (missing.isEmpty())
            {
                details.add("The patches patch " + patch.getID() + " depends on are present.");
            }
            else
            {
                details.add("Patch " + patch.getID() + " needs the patch(es) " + missing
                            + ", which are neither installed in the Oracle Home nor given.");
            }
            results.add(report("checkPatchApplyDependents", patch.getID(), new PrereqResult(
                    missing.isEmpty() ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return results;
    }

    /**
     * A patch given with -id cannot be rolled back while an installed patch that is not rolled
     * back with it needs it (prereq_oneoffs).
     */
    public static ArrayList checkPatchRollbackDependentsAndPrint(String oracleHomePath)
    {
        // This check needs -id: getPatchIDs throws when it is absent or empty.
        String[] patchIDs = getPatchIDs();
        OneOffEntry[] installed = PrereqAPI.getInstalledOneOff(oracleHomePath);
        ArrayList results = new ArrayList();
        for (int i = 0; i < patchIDs.length; i++)
        {
            Vector details = new Vector();
            ArrayList dependents = new ArrayList();
            for (int j = 0; j < installed.length; j++)
            {
                String[] prereqs = installed[j].getPrereqPatchIDs();
                // An installed patch counts only when it lists this ID as a prereq and is not
                // itself in the -id list, since rolling both back together is allowed. For
                // example, with -id 10,20, an installed 20 that needs 10 adds nothing, while an
                // installed 30 that needs 10 gives [30].
                if (prereqs != null && Arrays.asList(prereqs).contains(patchIDs[i])
                        && !Arrays.asList(patchIDs).contains(installed[j].getID()))
                {
                    dependents.add(installed[j].getID());
                }
            }
            if (dependents.isEmpty())
            {
                details.add("No installed patch depends on patch " + patchIDs[i] + ".");
            }
            else
            {
                details.add("The installed patch(es) " + dependents + " depend on patch " + patchIDs[i]
                            + ", please roll them back first or with it.");
            }
            results.add(report("checkPatchRollbackDependents", patchIDs[i], new PrereqResult(
                    dependents.isEmpty() ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return results;
    }

    public static ArrayList checkPatchShipHomeAndPrint()
    {
        ArrayList results = new ArrayList();
        // All locations get one result together, printed under the session subject because the
        // patch ID is null.
        results.add(report("checkPatchShipHome", null, PrereqAPI.checkPatchShipHome(getPatchLocations())));
        return results;
    }

    /**
     * The patches of one session must have the same patching model.
     */
    public static PrereqResult checkPatchingModelAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        HashSet models = new HashSet();
        for (int i = 0; i < patches.length; i++)
        {
            // The HashSet keeps one copy of each model, so a size above one means at least two
            // different models: {A, B} fails and {A} passes.
            models.add(patches[i].toOneOffEntry(oracleHomePath).getPatchModel());
        }
        Vector details = new Vector();
        details.add("The patching model(s) of the patches: " + models + ".");
        return report("checkPatchingModel", null, new PrereqResult(
                models.size() > 1 ? PrereqResult.ExecuteStatus.FAILED : PrereqResult.ExecuteStatus.PASSED, details));
    }

    /**
     * The archives and jars the patch updates in place must be in the home.
     */
    public static PrereqResult checkRequiredLibsAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Vector details = new Vector();
            PatchAction[] actions = patches[i].getAllActions();
            for (int j = 0; j < actions.length; j++)
            {
                File lib = new File(actions[j].getParentFilePath(oracleHomePath));
                // Copy actions are skipped. Only a target name ending in .a or .jar is tested, and
                // it must already be a regular file; for example, lib/libx.a must exist.
                if (!(actions[j] instanceof CopyAction) && lib.getName().matches(".*\\.(a|jar)") && !lib.isFile())
                {
                    details.add("The library " + lib.getPath() + " that patch " + patches[i].getPatchID()
                                + " updates is not in the Oracle Home.");
                }
            }
            // The status is taken before the success line is added, because that line would make
            // details non-empty.
            PrereqResult.ExecuteStatus status = details.isEmpty() ? PrereqResult.ExecuteStatus.PASSED
                                                                  : PrereqResult.ExecuteStatus.FAILED;
            if (details.isEmpty())
            {
                details.add("The libraries patch " + patches[i].getPatchID() + " updates are in the Oracle Home.");
            }
            results.add(report("checkRequiredLibs", patches[i].getPatchID(), new PrereqResult(status, details)));
        }
        return PrereqAPI.combine(results);
    }

    /**
     * Each patch ID given with -id must be installed and rollbackable.
     */
    public static ArrayList checkRollbackableAndPrint(String oracleHomePath)
    {
        String[] patchIDs = getPatchIDs();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patchIDs.length; i++)
        {
            Vector details = new Vector();
            OneOffEntry oneOff = PrereqAPI.getInstalledOneOff(oracleHomePath, patchIDs[i]);
            // rollbackable is false when oneOff is null, so a patch ID not installed in the home
            // is both reported with OUI-67735 and FAILED.
            boolean rollbackable = oneOff != null && oneOff.isRollbackable();
            if (oneOff == null)
            {
                details.add(OLogger.getString("OUI-67735", new Object[] { patchIDs[i] }).trim());
            }
            else
            {
                details.add("Patch " + patchIDs[i] + (rollbackable ? " is" : " is not") + " rollbackable.");
            }
            results.add(report("checkRollbackable", patchIDs[i], new PrereqResult(
                    rollbackable ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return results;
    }

    /**
     * The commands the patch's actions run must be on the PATH: make for make actions, ar for
     * archive actions, jar for jar actions (also the JDK's), fuser unless OPatch.NO_FUSER is set.
     */
    public static ArrayList checkSystemCommandAvailableAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        ArrayList results = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            HashSet commands = new HashSet();
            PatchComponent[] components = patches[i].getPatchComponents();
            for (int j = 0; j < components.length; j++)
            {
                // Each kind of action adds one command name across all components; the HashSet
                // keeps each name once, however many components need it.
                if (!components[j].getMakeList().isEmpty())
                {
                    commands.add("make");
                }
                if (!components[j].getArchiveList().isEmpty())
                {
                    commands.add("ar");
                }
                if (!components[j].getJarList().isEmpty())
                {
                    commands.add("jar");
                }
            }
            // fuser is asked for unless the NO_FUSER property is true, even for a patch with no
            // make, ar or jar work, because checkActiveFilesAndExecutables runs it.
            if (!Boolean.parseBoolean(System.getProperty(StringResource.SYSTEM_PROPERTY_OPATCH_NO_FUSER)))
            {
                commands.add("fuser");
            }
            Vector details = new Vector();
            ArrayList missing = new ArrayList();
            Object[] names = commands.toArray();
            for (int j = 0; j < names.length; j++)
            {
                // Each command found is listed with its path; the missing ones are gathered into
                // one line, and any missing command fails the patch.
                String path = findCommand((String)names[j]);
                if (path == null)
                {
                    missing.add(names[j]);
                }
                else
                {
                    details.add("The command " + names[j] + " is available: " + path);
                }
            }
            if (!missing.isEmpty())
            {
                details.add("Patch " + patches[i].getPatchID() + " needs the command(s) " + missing + ", which are not on the PATH.");
            }
            results.add(report("checkSystemCommandAvailable", patches[i].getPatchID(), new PrereqResult(
                    missing.isEmpty() ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details)));
        }
        return results;
    }

    /**
     * The home's file system must have room for the patches' files and for the backup of the
     * files they replace.
     */
    public static PrereqResult checkSystemSpaceAndPrint(String oracleHomePath)
    {
        PatchObject[] patches = getPatches();
        long needed = 0;
        for (int i = 0; i < patches.length; i++)
        {
            // The need adds the patch's own files directory and, below, the current size of each
            // home file the patch touches. For example, 30 MB of patch files plus 10 MB of touched
            // files need 40 MB.
            needed += PrereqAPI.getDirSize(new File(patches[i].getPatchLocation(), StringResource.PATCH_FILE_DIR));
            String[] files = filesTouched(oracleHomePath, patches[i].getAllActions());
            for (int j = 0; j < files.length; j++)
            {
                // length() is 0 for a file that does not exist yet, so new files add nothing here.
                needed += new File(files[j]).length();
            }
        }
        // getUsableSpace gives the bytes this JVM may use on that file system, and 0 when the path
        // names none, in which case any nonzero need fails.
        long free = new File(oracleHomePath).getUsableSpace();
        Vector details = new Vector();
        details.add("The patches need " + needed + " bytes, the Oracle Home's file system has " + free + " bytes free.");
        // Only a need strictly above the free space fails; an exactly equal need passes.
        return report("checkSystemSpace", null, new PrereqResult(
                needed > free ? PrereqResult.ExecuteStatus.FAILED : PrereqResult.ExecuteStatus.PASSED, details));
    }

    /**
     * PASSED for a home the installer manages (its OUI and central inventory pointer), FAILED for
     * a stand alone home.
     */
    public static PrereqResult checkifouihome(String oracleHomePath)
    {
        PrereqResult standAlone = PrereqAPI.checkStandAloneHome(oracleHomePath);
        // The stand alone result is inverted: FAILED there means an installer home and gives
        // PASSED here, while PASSED or NOT_EXECUTED there give FAILED. The details are kept
        // unchanged.
        PrereqResult.ExecuteStatus status = standAlone.getResult() == PrereqResult.ExecuteStatus.FAILED
                                            ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED;
        return report("checkIfOUIHome", null, new PrereqResult(status, standAlone.getResultDetails()));
    }

    // Helpers

    // the product family of Fusion Applications patches
    private static final String FUSION_APPS_FAMILY = "fusionapps";

    /**
     * The patch locations of the session: those of -phBaseDir or -phBaseFile (the SDK's list of
     * sub-patches under an opatchauto run's -ph), else -ph.
     */
    private static String[] getPatchLocations()
    {
        // A base dir or base file takes precedence over -ph. An IOException while reading the list
        // is turned into a RuntimeException, which stops the check.
        if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided())
        {
            try
            {
                return OUSession.parseBaseDirListFile();
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // An empty -ph string means no -ph was given; with no source at all, the check stops.
        if (!OPatchEnv.getPatchloc().equals(""))
        {
            return new String[] { OPatchEnv.getPatchloc() };
        }
        throw new RuntimeException("No patch location is given: please use -ph, -phBaseDir or -phBaseFile.");
    }

    /**
     * The patches of the session's locations or, when none is given (a rollback), the installed
     * patches of the -id list.
     */
    private static PatchObject[] getPatches()
    {
        // The -id lookup runs only when no location of any kind is given. getPatchIDs then throws
        // if -id is missing too, so every check that calls this needs one of the two.
        if (OPatchEnv.getPatchloc().equals("") && !OUSession.isPatchBaseDirProvided() && !OUSession.isPatchBaseFileProvided())
        {
            String[] patchIDs = getPatchIDs();
            PatchObject[] installed = new PatchObject[patchIDs.length];
            for (int i = 0; i < patchIDs.length; i++)
            {
                // The patch is loaded from OPatchEnv's home, not from the home passed to the
                // check.
                installed[i] = PatchObjectUtil.loadPatch(OPatchEnv.getOracleHome(), patchIDs[i]);
            }
            return installed;
        }
        String[] locations = getPatchLocations();
        PatchObject[] patches = new PatchObject[locations.length];
        for (int i = 0; i < locations.length; i++)
        {
            // One PatchObject per location, in the order the locations came.
            patches[i] = PatchObjectUtil.loadPatch(locations[i]);
        }
        return patches;
    }

    private static String[] getPatchIDs()
    {
        String[] patchIDs = OPatchEnv.getUserSuppliedPatchIDs();
        if (patchIDs == null || patchIDs.length == 0)
        {
            throw new RuntimeException("No patch ID is given: please use -id.");
        }
        return patchIDs;
    }

    /**
     * Joins the IDs with single spaces: entries 111 and 222 give "111 222", and an empty array
     * gives an empty string.
     */
    private static String ids(OneOffEntry[] oneOffs)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < oneOffs.length; i++)
        {
            buff.append(i == 0 ? "" : " ").append(oneOffs[i].getID());
        }
        return buff.toString();
    }

    private static String[] filesTouched(String oracleHomePath, PatchAction[] actions)
    {
        // Passes the same actions as both arguments of sharedFiles, to get the files these actions
        // touch in the home.
        return PrereqAPI.sharedFiles(oracleHomePath, actions, actions);
    }

    /**
     * The command's path on the PATH (for jar, also in the JDK OPatch runs with), or null.
     */
    private static String findCommand(String command)
    {
        // PATH is split on the platform's path separator, and the JDK's bin directory is added
        // last, so a command found on PATH wins.
        ArrayList dirs = new ArrayList(Arrays.asList(String.valueOf(System.getenv("PATH")).split(File.pathSeparator)));
        dirs.add(System.getProperty("java.home") + File.separator + "bin");
        for (int i = 0; i < dirs.size(); i++)
        {
            File file = new File((String)dirs.get(i), command);
            // Only an executable regular file counts; a directory of the same name is passed over.
            if (file.isFile() && file.canExecute())
            {
                return file.getPath();
            }
        }
        return null;
    }

    private static int runCommand(String[] command)
    {
        try
        {
            // Standard error is merged into standard output, and all output is read and dropped
            // before waitFor, so the process cannot block on a full pipe. The exit code is
            // returned.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is set again before the check stops, so callers up the stack can
            // still see it.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Prints the result's details and its outcome for the patch (for the session's patches when
     * patchID is null), and gives the result back.
     */
    private static PrereqResult report(String check, String patchID, PrereqResult result)
    {
        // Each detail is printed on its own line; for an Exception detail, only its message is
        // printed.
        Vector details = result.getResultDetails();
        for (int i = 0; i < details.size(); i++)
        {
            Object detail = details.get(i);
            OLogger.println(detail instanceof Exception ? ((Exception)detail).getMessage() : detail.toString());
        }
        String subject = patchID;
        if (subject == null)
        {
            // With no patch ID, the subject is the -id list joined with commas, else the patch
            // location, else the home. For example, -id 111 222 gives "111,222".
            String[] patchIDs = OPatchEnv.getUserSuppliedPatchIDs();
            String location = OUSession.getPatchLocation();
            subject = location == null ? OPatchEnv.getOracleHome() : location;
            subject = patchIDs != null && patchIDs.length > 0 ? String.join(",", patchIDs) : subject;
        }
        // NOT_EXECUTED gets its own line; any other status prints OUI-68018 when PASSED and
        // OUI-68019 otherwise, with the check name and the subject.
        if (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
        {
            OLogger.println("\n" + check + " prereq for \"" + subject + "\" was not executed.");
        }
        else
        {
            OLogger.println(OLogger.getString(result.getResult() == PrereqResult.ExecuteStatus.PASSED ? "OUI-68018"
                                              : "OUI-68019", new Object[] { check, subject }));
        }
        return result;
    }
}
