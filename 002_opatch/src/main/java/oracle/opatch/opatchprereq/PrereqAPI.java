package oracle.opatch.opatchprereq;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import oracle.opatch.CopyAction;
import oracle.opatch.GenericInventory;
import oracle.opatch.Locker;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIVersion;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.PrereqSession;
import oracle.opatch.StringResource;
import oracle.sysman.oii.oiii.OiiiVersion;

public class PrereqAPI
{
    // the oraparam.ini key naming the lowest Java version the installer runs with
    private static final String JRE_VERSION_KEY = "JRE_VERSION";

    /**
     * The services of the home: the processes of this machine that run a program of the home.
     * FAILED, naming them, when there are any.
     */
    public static PrereqResult checkActiveServices(String oracleHomePath)
    {
        Vector details = new Vector();
        String[] processes = getHomeProcesses(oracleHomePath, null);
        if (processes.length > 0)
        {
            details.add("The following processes of the Oracle Home " + oracleHomePath + " are active:");
            details.addAll(Arrays.asList(processes));
            details.add("Please stop them before patching.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("No process of the Oracle Home " + oracleHomePath + " is active.");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * The central inventory must list the home (not executed for a stand alone home).
     */
    public static PrereqResult checkCentralInventoryForOH(String oracleHomePath)
    {
        Vector details = new Vector();
        if (OPatchEnv.isStandAloneHome())
        {
            return notExecutedOnStandAloneHome("central inventory");
        }
        Element[] homes = OracleHomeInventory.getCentralInventoryHomes();
        for (int i = 0; i < homes.length; i++)
        {
            // File equality compares the two paths as given and resolves neither links nor
            // relative parts.
            if (new File(homes[i].getAttribute(StringResource.XML_HOME_PATH)).equals(new File(oracleHomePath)))
            {
                details.add("The central inventory lists the Oracle Home " + oracleHomePath + ".");
                return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
            }
        }
        details.add("The central inventory does not list the Oracle Home " + oracleHomePath + ".");
        return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
    }

    /**
     * A read-write session needs a central inventory OPatch can write to (not executed for a
     * stand alone home).
     */
    public static PrereqResult checkCentralInventoryForRWSession(String oracleHomePath)
    {
        Vector details = new Vector();
        if (OPatchEnv.isStandAloneHome())
        {
            return notExecutedOnStandAloneHome("central inventory");
        }
        File centralInv = new File(OPatchEnv.getCentralInvLoc(OPatchEnv.getInvPtrLoc()));
        // A writable plain file at that path fails too, since the central inventory must be a
        // directory.
        if (centralInv.isDirectory() && centralInv.canWrite())
        {
            details.add("The central inventory " + centralInv.getPath() + " is writable.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        details.add("The central inventory " + centralInv.getPath() + " is not a writable directory.");
        return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
    }

    /**
     * The home must have each required component of the patch at its version. The components of
     * the patch that the home has (required or optional) are added to includedComponents.
     */
    public static PrereqResult checkComponents(String oracleHomePath, PatchObject patchObject, Vector includedComponents)
    {
        Vector details = new Vector();
        GenericInventory inventory = getInventory(oracleHomePath);
        boolean isMiniPatchSet = patchObject.getPatchInventory().isMiniPatchSet();
        PatchComponent[] components = patchObject.getPatchComponents();
        PatchComponent[] found = inventory.haveComponents(components, isMiniPatchSet);
        StringBuffer missing = new StringBuffer();
        for (int i = 0; i < found.length; i++)
        {
            // This relies on found running parallel to components, index by index. A component
            // counts as present only when haveComponents hands back the very object passed in. Any
            // other object, such as PatchComponentHigherVersionFound, counts as absent.
            if (found[i] == components[i])
            {
                includedComponents.add(components[i]);
            }
            else if (components[i].required)
            {
                // The separator goes before every entry but the first, giving for example "a 1.0,
                // b 2.0 (the Oracle Home has a higher version)".
                missing.append(missing.length() == 0 ? "" : ", ").append(components[i].getName());
                missing.append(" ").append(components[i].getVersion());
                if (found[i] instanceof PatchComponentHigherVersionFound)
                {
                    missing.append(" (the Oracle Home has a higher version)");
                }
            }
        }
        if (missing.length() > 0)
        {
            details.add("Patch " + patchObject.getPatchID() + ": the Oracle Home does not have the required component(s) [ "
                        + missing + " ].");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("Patch " + patchObject.getPatchID() + ": the Oracle Home has the required component(s).");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    public static PrereqResult checkComponents(String oracleHomePath, PatchObject[] patchObjects)
    {
        ArrayList results = new ArrayList();
        for (int i = 0; i < patchObjects.length; i++)
        {
            // Each patch gets a fresh Vector, so the components found here are thrown away.
            results.add(checkComponents(oracleHomePath, patchObjects[i], new Vector()));
        }
        return combine(results);
    }

    /**
     * The patches must not conflict among themselves: two of them conflict when they share a bug
     * or a file and neither fixes all the bugs of the other.
     */
    public static PrereqResult checkConflictAmongPatchesWithDetail(String oracleHomePath, OneOffEntry[] oneOffs)
    {
        Vector details = new Vector();
        boolean conflict = false;
        ConflictHandler handler = new ConflictHandler(true, false, true, true);
        for (int i = 0; i < oneOffs.length; i++)
        {
            // With j starting after i, each pair is checked once. Fewer than two patches pass with
            // no conflict.
            for (int j = i + 1; j < oneOffs.length; j++)
            {
                OneOffEntry[] other = new OneOffEntry[] { oneOffs[j] };
                String[] bugs = oneOffs[i].getBugIDsFixed();
                String[] found = new String[1];
                // A pair where one patch fixes the same bugs as the other, or all of them, is only
                // noted. It does not set conflict, and the file check is skipped. The result can
                // then still be PASSED, with "None of the patches conflict" added as well.
                if (handler.checkBugSuperset(other, bugs, found).length > 0
                        || handler.checkBugSubset(other, bugs, found).length > 0)
                {
                    details.add("Patch " + oneOffs[i].getID() + " and patch " + oneOffs[j].getID()
                                + " fix the same bugs or one fixes all the bugs of the other.");
                    continue;
                }
                String[] sharedFiles = sharedFiles(oracleHomePath, oneOffs[i].getPatchActions(), oneOffs[j].getPatchActions());
                if (handler.checkBugConflict(other, bugs, found).length > 0 || sharedFiles.length > 0)
                {
                    conflict = true;
                    StringBuffer buff = new StringBuffer("Patch ").append(oneOffs[i].getID());
                    buff.append(" conflicts with patch ").append(oneOffs[j].getID());
                    // The bug list is printed only when one of the handler checks wrote it into
                    // found[0]. A conflict found through shared files alone may have none.
                    if (found[0] != null)
                    {
                        buff.append("\n  Conflicting bugs: ").append(found[0]);
                    }
                    if (sharedFiles.length > 0)
                    {
                        buff.append("\n  Conflicting files: ").append(String.join(", ", sharedFiles));
                    }
                    details.add(buff.toString());
                }
            }
        }
        if (!conflict)
        {
            details.add("None of the patches conflict with each other.");
        }
        return new PrereqResult(conflict ? PrereqResult.ExecuteStatus.FAILED : PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * A database instance of the home is up when this machine runs its process monitor
     * (ora_pmon_&lt;SID&gt;): each SID given with -sid or -connectString on this node must be
     * up; with none given, any instance of the home will do.
     */
    public static PrereqResult checkDBInstanceUp(String oracleHomePath)
    {
        Vector details = new Vector();
        String[] sids = OPatchEnv.getDBSids();
        if (sids == null || sids.length == 0)
        {
            // A single empty SID makes the loop run once with the pattern "ora_pmon_" alone, so
            // any instance of the home passes.
            sids = new String[] { "" };
        }
        for (int i = 0; i < sids.length; i++)
        {
            // a given SID is the whole name or a path's last element: ora_pmon_ORCL does not make ORC up
            String pmonName = Pattern.quote(PMON_PREFIX + sids[i]);
            String[] pmon = getHomeProcesses(oracleHomePath, Pattern.compile(
                    sids[i].length() > 0 ? "(^|[\\s/])" + pmonName + "(\\s|$)" : pmonName));
            if (pmon.length == 0)
            {
                details.add("No database instance " + sids[i] + " of the Oracle Home " + oracleHomePath + " is up.");
                // This stops at the first SID that is not up, so the later SIDs are neither
                // checked nor reported.
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            details.add("The database instance is up: " + pmon[0]);
        }
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * A copy action that names a file version may only replace a file of a lower version: false
     * when an installed patch copied the same file with the same or a higher version.
     */
    public static boolean checkFileVersion(String oracleHomePath, Object copyAction, Map<CopyAction,String> copyActionMap)
    {
        CopyAction action = (CopyAction)copyAction;
        if (!action.isHasFileVersion())
        {
            return true;
        }
        String target = action.getParentFilePath(oracleHomePath);
        Iterator it = copyActionMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            // Only copy actions on the same target path are compared. A version not greater than
            // the installed one is refused, so 2.1 over 2.1 gives false and 2.2 over 2.1 gives
            // true. An empty map always gives true.
            if (((CopyAction)entry.getKey()).getParentFilePath(oracleHomePath).equals(target)
                    && OPatchSessionHelper.isGreaterDecimal(action.getFileVersion(), (String)entry.getValue()) <= 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * FAILED when another OPatch session holds the home's patch lock.
     */
    public static PrereqResult checkIfOHLockedForPatching(String oracleHomePath)
    {
        Vector details = new Vector();
        try
        {
            if (Locker.isLock(oracleHomePath))
            {
                details.add("The Oracle Home " + oracleHomePath + " is locked by another OPatch session.");
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
        }
        catch (IllegalAccessException e)
        {
            // The exception object itself goes into the details, which hold both text and
            // exceptions. A lock that cannot be examined is NOT_EXECUTED rather than FAILED.
            details.add(e);
            return new PrereqResult(PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
        }
        details.add("The Oracle Home " + oracleHomePath + " is not locked for patching.");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * Sorts the given patch IDs into those installed in the home and those not: FAILED when any
     * is not installed.
     */
    public static PrereqResult checkInstalledOneOffs(String oracleHomePath, String[] patchIDs, Vector installedPatchIDs,
                                                     Vector notInstalledPatchIDs)
    {
        Vector details = new Vector();
        if (patchIDs == null || patchIDs.length == 0)
        {
            details.add("No patch ID is given, please give them with -id.");
            return new PrereqResult(PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
        }
        for (int i = 0; i < patchIDs.length; i++)
        {
            (getInstalledOneOff(oracleHomePath, patchIDs[i]) == null ? notInstalledPatchIDs : installedPatchIDs).add(patchIDs[i]);
        }
        if (installedPatchIDs.size() > 0)
        {
            details.add("Patch(es) " + installedPatchIDs + " are installed in the Oracle Home.");
        }
        if (notInstalledPatchIDs.size() > 0)
        {
            details.add("Patch(es) " + notInstalledPatchIDs + " are not installed in the Oracle Home.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * Checks that the Java OPatch runs with is one the home's installer can work with: at least
     * the JRE_VERSION its oraparam.ini names. Not executed for a stand alone home or a home
     * without an installer directory.
     */
    public static PrereqResult checkJDKCompatibleOUI(String oracleHomePath)
    {
        Vector details = new Vector();
        File ouiDir = new File(OUIVersion.getOUILocation(oracleHomePath));
        if (OPatchEnv.isStandAloneHome() || !ouiDir.isDirectory())
        {
            details.add("The Oracle Home has no OUI, the JDK check is not needed.");
            return new PrereqResult(PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
        }
        String required = OUIVersion.getOUIParam(ouiDir.getPath(), JRE_VERSION_KEY);
        if (required == null)
        {
            details.add("The OUI at " + ouiDir.getPath() + " names no JRE version, any JDK will do.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        // This is the specification version, "1.8" on Java 8 and "11" from Java 11 on. It is
        // compared with the installer's JRE_VERSION as an OiiiVersion, where equal or later
        // passes.
        String running = System.getProperty("java.specification.version");
        OiiiVersion runningVer = new OiiiVersion(running);
        OiiiVersion requiredVer = new OiiiVersion(required);
        if (runningVer.equals(requiredVer) || runningVer.laterThan(requiredVer))
        {
            details.add("The JDK version " + running + " is compatible with the OUI at " + ouiDir.getPath() + ".");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        StringBuffer buff = new StringBuffer("OPatch runs with JDK version ");
        buff.append(running);
        buff.append(", but the OUI at ");
        buff.append(ouiDir.getPath());
        buff.append(" needs version ");
        buff.append(required);
        buff.append(" or later.");
        details.add(buff.toString());
        details.add("Please run OPatch with a JDK of version " + required + " or later (use the -jdk or -jre option).");
        return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
    }

    /**
     * Each patch may name the lowest OPatch version it needs (minimum_opatch_version): FAILED
     * when the given OPatch version is lower.
     */
    public static PrereqResult checkOPatchMinVersionRequirement(String oracleHomePath, PatchObject[] patchObjects,
                                                                String opatchVersion)
    {
        Vector details = new Vector();
        PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
        for (int i = 0; i < patchObjects.length; i++)
        {
            String minVersion = patchObjects[i].getPatchInventory().getMinOPatchVersion();
            // A null, empty or "NA" minimum means the patch has no requirement. Once one patch
            // fails, the status stays FAILED, but every patch is still reported.
            if (minVersion == null || minVersion.equals("") || minVersion.equals("NA"))
            {
                details.add("Patch " + patchObjects[i].getPatchID() + " names no minimum OPatch version.");
            }
            else if (OPatchSessionHelper.isGreaterDecimal(minVersion, opatchVersion) > 0)
            {
                status = PrereqResult.ExecuteStatus.FAILED;
                details.add("Patch " + patchObjects[i].getPatchID() + " needs OPatch version " + minVersion
                            + " or later, the OPatch version is " + opatchVersion + ".");
            }
            else
            {
                details.add("Patch " + patchObjects[i].getPatchID() + " needs OPatch version " + minVersion
                            + ", the OPatch version " + opatchVersion + " will do.");
            }
        }
        return new PrereqResult(status, details);
    }

    /**
     * The home's installer directory must exist (not executed for a stand alone home).
     */
    public static PrereqResult checkOUILocation(String oracleHomePath)
    {
        Vector details = new Vector();
        File ouiDir = new File(OUIVersion.getOUILocation(oracleHomePath));
        if (OPatchEnv.isStandAloneHome())
        {
            return notExecutedOnStandAloneHome("OUI");
        }
        details.add("The OUI location " + ouiDir.getPath() + (ouiDir.isDirectory() ? " is valid." : " does not exist."));
        return new PrereqResult(ouiDir.isDirectory() ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED,
                                details);
    }

    public static PrereqResult checkOUIVersionCompatible(String oracleHomePath)
    {
        return isOUIVersionApplicableForOPatch(OPatchEnv.getCallerVersion());
    }

    /**
     * An online patch is enabled per database instance; the online property file records, for
     * each SID, the patch IDs enabled on it (comma separated). To roll back (disable) the patch,
     * every given SID must have it enabled; to enable it, none may have it already.
     */
    public static PrereqResult checkOnlinePatchRollbackSid(PatchObject patchObject, HashSet sids, Properties onlineProperties,
                                                           String onlineFilePath, String oracleHomePath, boolean isRollback,
                                                           String localNode)
    {
        Vector details = new Vector();
        PrereqResult.ExecuteStatus status = PrereqResult.ExecuteStatus.PASSED;
        Iterator it = sids.iterator();
        while (it.hasNext())
        {
            String sid = (String)it.next();
            // Commas wrap both the recorded list and the ID so that only whole IDs match. Blanks
            // are removed first, so "123, 4567" becomes ",123,4567,", which holds ",123," but not
            // ",456,". A SID with no entry gives ",," and counts as not enabled.
            String enabled = "," + onlineProperties.getProperty(sid, "").replace(" ", "") + ",";
            boolean isEnabled = enabled.indexOf("," + patchObject.getPatchID() + ",") != -1;
            // A rollback needs the patch enabled and an apply needs it not enabled. Every SID is
            // still reported after one fails. An empty set of SIDs passes with no details.
            if (isEnabled != isRollback)
            {
                status = PrereqResult.ExecuteStatus.FAILED;
            }
            details.add("Online patch " + patchObject.getPatchID() + " is " + (isEnabled ? "" : "not ")
                        + "enabled on instance " + sid + " of node " + localNode + " (" + onlineFilePath + ").");
        }
        return new PrereqResult(status, details);
    }

    /**
     * The inventory pointer file must exist and name an existing central inventory.
     */
    public static PrereqResult checkOraInstLocation(String invPtrLoc)
    {
        Vector details = new Vector();
        if (invPtrLoc == null || !new File(invPtrLoc).isFile())
        {
            details.add("The inventory pointer location " + invPtrLoc + " is not a file.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        String centralInv = OPatchEnv.getCentralInvLoc(invPtrLoc);
        // The text "n/a" is what this check treats as a pointer naming no central inventory.
        if (centralInv.equals("n/a"))
        {
            details.add("The inventory pointer " + invPtrLoc + " names no existing central inventory.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("The inventory pointer " + invPtrLoc + " names the central inventory " + centralInv + ".");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * The home must exist and have its inventory (comps.xml).
     */
    public static PrereqResult checkOracleHome(String oracleHomePath)
    {
        PrereqResult result = isOHPathOK(oracleHomePath);
        File compsXML = new File(GenericInventory.getCompsXMLLocation(oracleHomePath));
        // The comps.xml check runs only when the path itself passed. The FAILED result reuses the
        // same details vector, so the path message stays first.
        if (result.getResult() == PrereqResult.ExecuteStatus.PASSED && !compsXML.isFile())
        {
            result.getResultDetails().add("The Oracle Home has no inventory " + compsXML.getPath() + ".");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, result.getResultDetails());
        }
        return result;
    }

    /**
     * Each location must be a patch area whose metadata (etc/config/inventory.xml and actions.xml)
     * loads: PASSED then, FAILED with the reason of the first one that does not.
     */
    public static oracle.opatch.opatchprereq.PrereqResult checkPatchShipHome(String[] patchLocations)
    {
        Vector details = new Vector();
        for (int i = 0; i < patchLocations.length; i++)
        {
            try
            {
                // Only a RuntimeException marks a location invalid. The first bad one ends the
                // check, and the locations before it are already reported valid. An empty array
                // passes.
                PatchObjectUtil.loadPatch(patchLocations[i]);
            }
            catch (RuntimeException e)
            {
                details.add("The patch location " + patchLocations[i] + " is not a valid patch area: " + e.getMessage());
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            details.add("The patch location " + patchLocations[i] + " is a valid patch area.");
        }
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * A home is stand alone when it has no installer directory (<home>/oui, or OPatch.OUI_LOCATION)
     * and no central inventory pointer (<home>/oraInst.loc): PASSED then, FAILED otherwise. An
     * Exception in the details means the home could not be examined.
     */
    public static PrereqResult checkStandAloneHome(String oracleHomePath)
    {
        Vector details = new Vector();
        try
        {
            File ouiDir = new File(OUIVersion.getOUILocation(oracleHomePath));
            File invPtr = new File(oracleHomePath, StringResource.ORAINST_LOC);
            // The installer directory is checked first, so a home that has both reports only its
            // OUI.
            if (ouiDir.isDirectory())
            {
                details.add("The Oracle Home " + oracleHomePath + " has an OUI at " + ouiDir.getPath() + ".");
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            if (invPtr.isFile())
            {
                details.add("The Oracle Home " + oracleHomePath + " has a central inventory pointer " + invPtr.getPath() + ".");
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            details.add("The Oracle Home " + oracleHomePath + " is a stand alone home.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        catch (SecurityException e)
        {
            // The SecurityException is wrapped in an Exception and added as an object. Callers
            // tell this case apart from a non-stand-alone home by the Exception in the details.
            details.add(new Exception("OPatch cannot examine the Oracle Home " + oracleHomePath + ": " + e.getMessage(), e));
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
    }

    /**
     * The user must be able to write to the home.
     */
    public static PrereqResult checkUserAdminPrivilege(String oracleHomePath)
    {
        Vector details = new Vector();
        // Only the home directory itself is tested for writing, not the files under it.
        boolean writable = new File(oracleHomePath).canWrite();
        details.add("The user " + System.getProperty("user.name") + (writable ? " can" : " cannot")
                    + " write to the Oracle Home " + oracleHomePath + ".");
        return new PrereqResult(writable ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.FAILED, details);
    }

    /**
     * The copy actions of the installed patches that name a file version, with that version.
     */
    public static Map<CopyAction,String> getCopyActionMap(String oracleHomePath)
    {
        Map<CopyAction,String> copyActionMap = new HashMap<CopyAction,String>();
        OneOffEntry[] oneOffs = getInstalledOneOff(oracleHomePath);
        for (int i = 0; i < oneOffs.length; i++)
        {
            PatchAction[] actions = oneOffs[i].getPatchActions();
            for (int j = 0; actions != null && j < actions.length; j++)
            {
                if (actions[j] instanceof CopyAction && ((CopyAction)actions[j]).isHasFileVersion())
                {
                    copyActionMap.put((CopyAction)actions[j], ((CopyAction)actions[j]).getFileVersion());
                }
            }
        }
        return copyActionMap;
    }

    /**
     * The bytes of all files under the directory (of the file itself for a file).
     */
    public static long getDirSize(File file)
    {
        // listFiles gives null for a plain file and for a directory that cannot be listed. Either
        // then counts as its own File.length().
        File[] children = file.listFiles();
        if (children == null)
        {
            return file.length();
        }
        long size = 0;
        for (int i = 0; i < children.length; i++)
        {
            size += getDirSize(children[i]);
        }
        return size;
    }

    /**
     * The patches installed in the home, the inactive ones too.
     */
    public static OneOffEntry[] getInstalledOneOff(String oracleHomePath)
    {
        GenericInventory inventory = getInventory(oracleHomePath);
        // Installed patches come before inactive ones. The lookup by ID returns the first match,
        // so an installed patch wins over an inactive one with the same ID.
        ArrayList all = new ArrayList(Arrays.asList(inventory.getInstalledPatches()));
        all.addAll(Arrays.asList(inventory.getInactivePatches()));
        return (OneOffEntry[])all.toArray(new OneOffEntry[all.size()]);
    }

    /**
     * The installed patch of the given ID, or null.
     */
    public static OneOffEntry getInstalledOneOff(String oracleHomePath, String patchID)
    {
        OneOffEntry[] oneOffs = getInstalledOneOff(oracleHomePath);
        for (int i = 0; i < oneOffs.length; i++)
        {
            if (oneOffs[i].getID().equals(patchID))
            {
                return oneOffs[i];
            }
        }
        return null;
    }

    /**
     * The Oracle Home path must name an existing directory.
     */
    public static PrereqResult isOHPathOK(String oracleHomePath)
    {
        Vector details = new Vector();
        File oh = new File(oracleHomePath);
        if (!oh.exists())
        {
            details.add("The Oracle Home " + oracleHomePath + " does not exist.");
            details.add("Please give an existing Oracle Home with the -oh option.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        if (!oh.isDirectory())
        {
            details.add("The Oracle Home " + oracleHomePath + " is not a directory.");
            details.add("Please give an existing Oracle Home with the -oh option.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("The Oracle Home path " + oracleHomePath + " is OK.");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * An OPatch serves installers of its own release or older: FAILED when the home's installer
     * has a later major version than OPatch, or its version cannot be read. A stand alone home has
     * no installer and passes.
     */
    public static PrereqResult isOUIVersionApplicableForOPatch(String opatchVersion)
    {
        Vector details = new Vector();
        if (OPatchEnv.isStandAloneHome())
        {
            details.add("The Oracle Home is a stand alone home, there is no OUI version to check.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        // The OUI location comes from the system property, not from a home path.
        // checkOUIVersionCompatible passes its oracleHomePath on to nothing.
        String ouiLoc = System.getProperty(StringResource.SYSTEM_PROPERTY_OUI_LOC);
        String ouiVersion = OUIVersion.getOUIVersion(ouiLoc);
        if (ouiVersion == null)
        {
            StringBuffer buff = new StringBuffer("OPatch cannot find the OUI version of the Oracle Home: ");
            buff.append("there is no ");
            buff.append(StringResource.OUI_VERSION_INIT_KEY);
            buff.append(" entry in ");
            buff.append(new File(ouiLoc, OUIVersion.OUI_INIT_FILE).getPath());
            buff.append(".");
            details.add(buff.toString());
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        // An unknown OPatch version ("n/a" or null) passes without any comparison.
        if (opatchVersion == null || opatchVersion.equals("n/a"))
        {
            details.add("The OPatch version is not known, the OUI version " + ouiVersion + " is not checked.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        OiiiVersion opatchMajor = new OiiiVersion(majorOf(opatchVersion));
        OiiiVersion ouiMajor = new OiiiVersion(majorOf(ouiVersion));
        if (ouiMajor.laterThan(opatchMajor))
        {
            StringBuffer buff = new StringBuffer("OPatch version ");
            buff.append(opatchVersion);
            buff.append(" is not applicable to this Oracle Home, whose OUI version is ");
            buff.append(ouiVersion);
            buff.append(".");
            details.add(buff.toString());
            details.add("Please use an OPatch of release " + majorOf(ouiVersion) + " or later.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("OPatch version " + opatchVersion + " is applicable to OUI version " + ouiVersion + ".");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    // the first part of a dotted version: "11" of "11.2.0.3.0"
    private static String majorOf(String version)
    {
        int dot = version.indexOf('.');
        // A version with no dot is its own major part, so "12" stays "12".
        return (dot == -1) ? version : version.substring(0, dot);
    }

    // the name of a database instance's process monitor is this prefix and its SID
    private static final String PMON_PREFIX = "ora_pmon_";

    /**
     * The inventory the session has loaded for the home, else the home's inventory loaded now.
     */
    private static GenericInventory getInventory(String oracleHomePath)
    {
        GenericInventory inventory = OracleHomeInventory.getSetOracleHomeInventory();
        // The session's inventory is reused only when its path is the same string. Another
        // spelling of the same home loads the inventory again.
        if (inventory != null && inventory.getOracleHomePath().equals(oracleHomePath))
        {
            return inventory;
        }
        return PrereqSession.getGenericInventory(oracleHomePath);
    }

    /**
     * The processes of this machine (pid and command line) whose program lies under the home and
     * whose command line the given pattern finds (any, for null).
     */
    private static String[] getHomeProcesses(String oracleHomePath, Pattern name)
    {
        // The trailing separator keeps "/u01/db" from matching a program under "/u01/db2". The
        // absolute path is not canonical, so a home reached through a link may not match.
        String home = new File(oracleHomePath).getAbsolutePath() + File.separator;
        ArrayList processes = new ArrayList();
        Iterator it = ProcessHandle.allProcesses().iterator();
        while (it.hasNext())
        {
            ProcessHandle process = (ProcessHandle)it.next();
            // A process whose program cannot be read gives "", which never starts with the home,
            // so such processes are never listed.
            String command = process.info().command().orElse("");
            // Without a readable command line, the pattern is matched against the program path
            // alone.
            String commandLine = process.info().commandLine().orElse(command);
            if (command.startsWith(home) && (name == null || name.matcher(commandLine).find()))
            {
                // Each entry is the pid, a space and the command line.
                processes.add(process.pid() + " " + commandLine);
            }
        }
        return (String[])processes.toArray(new String[processes.size()]);
    }

    /**
     * The files under the home that both lists of actions touch.
     */
    static String[] sharedFiles(String oracleHomePath, PatchAction[] actions, PatchAction[] otherActions)
    {
        HashSet files = new HashSet();
        for (int i = 0; actions != null && i < actions.length; i++)
        {
            files.add(actions[i].getParentFilePath(oracleHomePath));
        }
        ArrayList shared = new ArrayList();
        for (int i = 0; otherActions != null && i < otherActions.length; i++)
        {
            String file = otherActions[i].getParentFilePath(oracleHomePath);
            // A file that otherActions touch twice is listed once. The order follows otherActions.
            if (files.contains(file) && !shared.contains(file))
            {
                shared.add(file);
            }
        }
        return (String[])shared.toArray(new String[shared.size()]);
    }

    static PrereqResult notExecutedOnStandAloneHome(String what)
    {
        Vector details = new Vector();
        details.add("The Oracle Home is a stand alone home, it has no " + what + ".");
        return new PrereqResult(PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
    }

    /**
     * One result of several: FAILED when one failed, else PASSED when one passed, else
     * NOT_EXECUTED; with all their details.
     */
    static PrereqResult combine(ArrayList results)
    {
        Vector details = new Vector();
        boolean failed = false;
        boolean passed = false;
        for (int i = 0; i < results.size(); i++)
        {
            PrereqResult result = (PrereqResult)results.get(i);
            // FAILED outweighs PASSED, and PASSED outweighs NOT_EXECUTED. An empty list gives
            // NOT_EXECUTED.
            failed |= result.getResult() == PrereqResult.ExecuteStatus.FAILED;
            passed |= result.getResult() == PrereqResult.ExecuteStatus.PASSED;
            details.addAll(result.getResultDetails());
        }
        // Details are gathered from every result even when one has failed, so the caller sees them
        // all.
        if (failed)
        {
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        return new PrereqResult(passed ? PrereqResult.ExecuteStatus.PASSED : PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
    }
}
