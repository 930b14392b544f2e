/*
 * Implements the lspatches session. process reads the command options from OPatchEnv and turns
 * them into flags. It asks Rules which actions apply, then runs them in a fixed order: verify one
 * installed patch, find which patch owns a file, print staged patches, print installed patches,
 * verify staged patches. The helpers create a GenericInventory for the home and load it before
 * reading its active and inactive OneOffEntry arrays. Output goes through OLogger. Failures
 * surface as NotFoundException, VerifyFailedException or a RuntimeException, which usually keeps
 * the original stack trace.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;
import model.patchmodel.PatchType;

import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatch;
import oracle.opatch.patchsdk.OPatchSingletonPatch;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Session for the lspatches command. It declares no fields, so every input comes from OPatchEnv or
 * from the oracleHomePath passed to process, and each helper builds its own inventory.
 */
public class LsPatchesSession extends OPatchSession {
    /**
     * Passes the session name and readOnly flag unchanged to OPatchSession.
     */
    protected LsPatchesSession(String name, boolean readOnly) {
        super(name, readOnly);
    }

    /**
     * Entry point of the session. The actions chosen below run one after another, so an exception
     * thrown by an earlier action stops every later one.
     */
    protected void process(String oracleHomePath)
            throws RuntimeException, NotFoundException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::process() invoke");
        OLogger.debug(buff);

        // patchId, patchLoc and qfile are the only string inputs. Each is reduced to a "specified"
        // flag below before any decision is made.
        String patchId = OPatchEnv.getRollbackPatchid();
        String patchLoc = OPatchEnv.getPatchloc();
        String qfile = OPatchEnv.getLsp_queryfile();

        boolean all = OPatchEnv.isLsp_all();
        boolean required = OPatchEnv.isLsp_Required();
        boolean verify = OPatchEnv.isLsp_Verified();
        boolean bugs = OPatchEnv.isLsp_bugs();

        // indicate whether user has specified some value for the option
        boolean specifiedID = false;
        boolean specifiedLoc = false;
        boolean queryFile = false;
            // A value counts as specified only when it is neither null nor the empty string, so an
            // empty option behaves exactly like an absent one.
            specifiedID = (patchId == null || patchId.equals("")) ? false
            : true;
            specifiedLoc = (patchLoc == null || patchLoc.equals("")) ? false
            : true;
            queryFile = (qfile == null || qfile.equals("")) ? false : true;

        // Decide which actions to take from the given options
        boolean verifyPatchExist = Rules.shouldVerifyPatchExist(specifiedID,
                specifiedLoc, required, bugs, verify, queryFile);
        // Each decision comes from a Rules method fed with the same specified and option flags.
        // Only the installed-patch decision also receives the all flag.
        boolean shouldPrintInstalledPatch = Rules.printInstalledPatchInfo(all,
                specifiedID, specifiedLoc, required, bugs, verify, queryFile);
        boolean shouldPrintStagedPatch = Rules.printStagedPatchInfo(specifiedID,
                specifiedLoc, required, bugs, verify, queryFile);
        boolean shouldQueryFile = Rules.shouldQueryFile(specifiedID,
                specifiedLoc, required, bugs, verify, queryFile);
        boolean verifyStagedPatch = Rules.verifyStagedPatch(specifiedID,
                specifiedLoc, required, bugs, verify, queryFile);

        // The raw options and the derived decisions are logged together at debug level, so a run's
        // chosen actions can be read back from the log.
        buff = new StringBuffer("Option: " + "[ required:" + required + " ] ");
        buff.append(" [ all:" + all + " ] ");
        buff.append(" [ verify:" + verify + " ] ");
        buff.append(" [ bugs:" + bugs + " ] ");
        buff.append(" [ specifiedID:" + specifiedID + " ] ");
        buff.append(" [ specifiedLoc:" + specifiedLoc + " ] ");
        buff.append(" [ queryFile:" + queryFile + " ] \n");
        buff.append("Rules : " + "[ verifyPatchExist:" + verifyPatchExist
                + " ] ");
        buff.append("[ shouldPrintInstalledPatch:" + shouldPrintInstalledPatch
                + " ] ");
        buff.append("[ shouldPrintStagedPatch:" + shouldPrintStagedPatch
                + " ] ");
        buff.append("[ shouldQueryFile:" + shouldQueryFile + " ] ");
        buff.append("[ verifyStagedPatch:" + verifyStagedPatch + " ] ");
        OLogger.debug(buff);

        // With the all flag there are three cases. From the auto script without an id, every
        // platform and plugin home is listed and nothing else runs. Outside the auto script, a
        // RuntimeException with the OUI-68020 message is thrown. From the auto script with an id,
        // control falls through to the normal actions.
        if (all) {
            if (OPatchEnv.isFromOPatchAutoScript() && !specifiedID) {
                printInstalledPatchForAllHomes(oracleHomePath,bugs);
                return ;
            }
            if(!OPatchEnv.isFromOPatchAutoScript()) {
                throw new RuntimeException(OLogger.getString("OUI-68020"));
            }
        }

        // Runs before the file query and both listings. A NotFoundException or
        // VerifyFailedException from it therefore prevents any later action.
        if (verifyPatchExist) {
            /**
             * Check that the installed patch is registered and its files
             * are intact.
             */
            verifyInstalledPatch(oracleHomePath, patchId);
        }

        if (shouldQueryFile) {
            /**
             * The query tells us which patch the file belongs to
             */
            verifyFileBelongstoSomePatch(oracleHomePath, qfile);
        }

        // Staged listing runs before the installed listing, so both can appear in one run when
        // Rules enables both.
        if (shouldPrintStagedPatch) {
            /**
             * These options list/check staged patches, including component
             * information
             */
            loadAndPrintStagedPatchMetadata(oracleHomePath, patchLoc, required);
        }

        if (shouldPrintInstalledPatch) {
            /**
             * These options list/check applied patches, including component
             * information
             */
            if (!specifiedID) {
                // Without an id, the basic information of the active patches of this home is
                // printed.
                loadAndPrintInstalledPatchMetadata(oracleHomePath, patchId,
                        bugs, required);
            } else {
                // With an id, the system-patch path is tried first. A false result means the id is
                // treated as an ordinary patch and printed from this home only.
                if (!loadAndPrintInstalledPatchMetadataForSystemPatch(oracleHomePath,
                        patchId, bugs, required,all)) {
                    loadAndPrintInstalledPatchMetadata(oracleHomePath,
                            patchId, bugs, required);
                } else {
                    // A true result outside the auto script ends with OUI-68015. In that case
                    // nothing has been printed, because the system-patch helper prints only when
                    // called from the auto script.
                    if (!OPatchEnv.isFromOPatchAutoScript()) {
                    throw new RuntimeException(OLogger.getString("OUI-68015"));
                  }
                }
            }
        }

        // Staged-patch verification runs last. The verify helper may reset the global patch format
        // while it works.
        if (verifyStagedPatch) {
            verifyStagedPatch(oracleHomePath, patchLoc);
        }
    }

    /**
     * Print the installed patches of all platform and plugin homes.
     */
    private void printInstalledPatchForAllHomes(String oracleHomePath,
                                                boolean bugs) {
        // The OUI lock for oracleHomePath is released before any home is visited. If the release
        // fails, the whole listing aborts with a RuntimeException wrapping the cause.
        try {
            Locker.releaseOUILock(oracleHomePath);
        } catch (Throwable t) {
            OLogger.debug(
                    new StringBuffer(
                            "Failed to release the previous inventory session"));
            throw new RuntimeException(t);
        }
        // emptyFlags becomes true once any home has at least one active patch to print. If it
        // stays false, only the OUI-67095 message is printed and the system-patch summary is
        // skipped.
        boolean emptyFlags = false;
        String[] oracleHomes = ProductDriverWrapper
                .getAllPlatformAndPluginHomes(oracleHomePath);
        for (int i = 0; i < oracleHomes.length; i++) {
            String oracleHome = oracleHomes[i];
            StringBuffer buff = new StringBuffer("");
            // A home gets a header line and a basic listing only when its active list is non-null
            // and non-empty. A home whose inventory can't be created yields null after printing
            // its own OUI-67121 message.
            OneOffEntry[] oneOffs = loadInstalledPatchMetadataForOMSCore(oracleHome,bugs);
            if (oneOffs != null && oneOffs.length!= 0) {
                buff.append("\nOracle Home:").append(oracleHome);
                emptyFlags = true;
                OLogger.println(buff.toString());
                LsPatchesPrinter.printBasicInfoForPatches(oracleHome, oneOffs,bugs);
            }
        }
        // Reached only when no home printed anything, so the system-patch section never appears
        // without at least one listed home.
        if (!emptyFlags) {
            OLogger.printlnres("OUI-67095");
            return;
        }
        // System patch information
        Map<String, LinkedList<String>> eSysPatchIdsMap =  ESysPatchMetadataCommit.getESysPatchIDsMap(oracleHomes);
        Iterator<String> eSysPatchIdsIter =  eSysPatchIdsMap.keySet().iterator ();
        if (eSysPatchIdsIter != null && eSysPatchIdsIter.hasNext ()) {
            OLogger.println("\n");
        }
        // The heading is printed only when the map has at least one key, so an empty map leaves
        // just the closing hint.
        if (eSysPatchIdsIter.hasNext ()) {
            OLogger.println("\nThe following groups of patch(es) are applied as System Patch bundle(s):");
        }
        // Ids are joined with commas and no trailing comma. A list holding x, y and z prints as
        // "x,y,z" followed by a newline.
        while (eSysPatchIdsIter.hasNext()) {
            String eSysPatchID =  eSysPatchIdsIter.next ();
            LinkedList<String> ids = eSysPatchIdsMap.get(eSysPatchID);
            Iterator<String>   idsIter = ids.iterator ();
            while(idsIter.hasNext ()) {
                String id = idsIter.next ();
                OLogger.print(id);
                if (idsIter.hasNext ()) {
                    OLogger.print(",");
                }
            }
            OLogger.print("\n");

        }
        // The closing hint is printed whenever at least one home listed patches, whether or not
        // any system-patch groups were found.
        OLogger.println(
                "\nFor more details on individual homes, Please do '$ORACLE_HOME/OPatch/opatch lsinventory -details -oh <desired home>'\n");
    }

    /**
     * Load the active patches registered in the inventory of the given home.
     *
     * @param oracleHomePath
     *            the Oracle Home whose inventory is loaded.
     * @return the active patches, or null if the inventory can't be created.
     */
    private OneOffEntry[] loadInstalledPatchMetadataForOMSCore(
            String oracleHomePath,  boolean showbugs)
            throws RuntimeException, NotFoundException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::loadAndPrintInstalledPatchMetadataForOMSCore() call");
        OLogger.debug(buff);

        RuntimeException re = null;

        GenericInventory inventory = null;
        OneOffEntry[] oneoffs = null;
        // 1-off active entries
        OneOffEntry[] activeOneoff  = null;
        OneOffEntry[] inactive = null;
        // The inner try rethrows NotFoundException unchanged. It logs OUI-67028 for any other
        // Throwable and rethrows it as a RuntimeException with the same message and stack trace.
        // The outer try wraps later failures the same way. The finally block releases this home's
        // lock on every exit, including the early null return.
        try {
            try {
                String patchID = "";
                inventory = GenericInventory.createInstance(oracleHomePath,
                        patchID, this);
                if (inventory == null) {
                    OLogger.printlnres("OUI-67121");
                    return null;
                }
                inventory.load();
                activeOneoff = inventory.getInstalledPatches();
                inactive = inventory.getInactivePatches();
                // A null from either inventory list is reported as NotFoundException rather than
                // being treated as an empty list.
                if (activeOneoff == null || inactive == null) {
                    buff = new StringBuffer(
                            "Can't get the registered oneoff patches.");
                    throw new NotFoundException(buff.toString());
                }
                oneoffs = new OneOffEntry[activeOneoff.length + inactive.length];
                for (int i = 0; i < activeOneoff.length; i++) {
                    oneoffs[i] = activeOneoff[i];
                }
                for (int i = 0; i < inactive.length; i++) {
                    oneoffs[i + activeOneoff.length] = inactive[i];
                }

            } catch (NotFoundException e) {
                throw e;
            } catch (Throwable t) {
                // Only report this unexpected exception to log file.
                OLogger.error("OUI-67028",
                        new Object[]{"LsPatchesSession::loadAndPrintInstalledPatch()"});
                re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
            OneOffEntry[] validOneOffs = new OneOffEntry[1];
            validOneOffs = activeOneoff;
            // Only the active entries are returned, so inactive patches never appear in the
            // per-home listing of printInstalledPatchForAllHomes.
            return validOneOffs;
        } catch (NotFoundException e) {
            throw e;
        } catch (Throwable t) {
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            // Releasing here matters because printInstalledPatchForAllHomes calls this once per
            // home in a loop, and each call creates its own inventory.
            Locker.release(oracleHomePath, false);

            buff = new StringBuffer("LsPatches::getInstance() returns");
            OLogger.debug(buff);
        }
    }

    /**
     * Verify that the patches staged in the patch location are registered in
     * the Oracle Home inventory and that their files are present in the home.
     * If a patch is not registered, NotFoundException is thrown; if its files
     * don't match, VerifyFailedException is thrown.
     *
     * For a combo patch on a CRS home, GI patches are verified in the current
     * home and DB patches in each DB home; on a DB home only the DB patches
     * are verified in the current home.
     *
     * @param oracleHomePath
     *            the Oracle Home to verify against
     * @param patchLoc
     *            path of the patch files
     */
    private void verifyStagedPatch(String oracleHomePath, String patchLoc)
            throws RuntimeException, NotFoundException, VerifyFailedException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::verifyStagedPatch() call");
        OLogger.debug(buff);
        // patchFound is reset for every staged patch. It is then set twice: first when the id is
        // among the active entries, then again only if the patch metadata also loads from the
        // home.
        boolean patchFound = false;
        boolean patchOK = false;
        GenericInventory genericInventory = null;
        ArrayList stagedPatches;
        RuntimeException re = null;
        try {
            String patchID = "";
            genericInventory = GenericInventory.createInstance(oracleHomePath,
                    patchID, this);
            if (genericInventory == null) {
                buff = new StringBuffer(
                        "verifyStagedPatch() was not able to get a Session.");
                OLogger.log(OLogger.SEVERE, buff.toString());
                throw new RuntimeException(buff.toString());
            }
            // Load the patches installed in this Oracle Home.
            genericInventory.load();

            // stagedPatches collects PatchObject instances from the patch location according to
            // the patch format. The combo format builds its own lists instead and returns before
            // this list is used.
            stagedPatches = new ArrayList();
            // The format selects how patchLoc is read. 4 is refused with OUI-68015. 3 is a combo
            // described by bundle.xml. 1 and 2 hold one patch per sub-directory. Any other value
            // is a single patch.
            int patchFormat= OPatchEnv.getPatchFormat();

            if(patchFormat==4){
                throw new RuntimeException(OLogger.getString("OUI-68015"));
            }
            if (patchFormat == 3) {
                // Combo verification is only done on a home that is not stand-alone. A stand-alone
                // home just gets a printed message, and the method returns without checking
                // anything.
                if (!OPatchEnv.isStandAloneHome()) {
                    // Parse bundle.xml in the patch location and verify each sub patch
                    String bundleFile = patchLoc + File.separator
                            + "bundle.xml";
                    Document document = PatchObjectUtil.parseXMLFile(new File(
                            bundleFile));
                    // Each entity element names a sub-patch directory through its first attribute,
                    // relative to patchLoc. Entities that fail to load are dropped. The rest are
                    // split by patch type: "bundle_top" goes to the GI list, anything else to the
                    // DB list. Each is stored as a {location, id} pair.
                    NodeList entityList = document.getElementsByTagName("entity");
                    ArrayList giPatchesLocs = new ArrayList();
                    ArrayList dbPatchesLocs = new ArrayList();
                    for (int j = 0; j < entityList.getLength(); j++) {
                        Node entity = entityList.item(j);
                        String bundleLoc = patchLoc + File.separator
                                + entity.getAttributes().item(0).getNodeValue();
                        PatchObject po = null;
                        try {
                            po = new PatchObject(bundleLoc);
                        } catch (Exception e) {
                            // Entries that can't be loaded are skipped
                        }
                        if (po != null) {
                            if (po.getPatchType().equals("bundle_top")) {
                                giPatchesLocs.add(new String[]{bundleLoc,
                                        po.getPatchID()});
                            } else {
                                dbPatchesLocs.add(new String[]{bundleLoc,
                                        po.getPatchID()});
                            }
                        }
                    }
                    // If no entity loaded at all, the whole location counts as not found and
                    // OUI-67736 is thrown for patchLoc.
                    if (dbPatchesLocs.size() == 0 && giPatchesLocs.size() == 0) {
                        throw new NotFoundException(OLogger.getString("OUI-67736",
                                new Object[]{patchLoc}));
                    }
                    //Set Patch Format as -1 for the following call
                    OPatchEnv.setPatchFormat(-1);
                    // The inventory is cast to OracleHomeInventory only to ask whether this is a
                    // CRS home, which decides where each group of sub-patches is verified.
                    OracleHomeInventory oracleHomeInv = (OracleHomeInventory) genericInventory;
                    // Failures of the recursive calls are collected rather than thrown at once,
                    // each as {location, id, home}. This way every sub-patch in every home is
                    // checked before one combined exception is raised.
                    ArrayList notFound = new ArrayList();
                    ArrayList verifyFailed = new ArrayList();
                    if (oracleHomeInv.isCRSHome()) {
                            // DB homes are looked up only for a CRS home. Each DB sub-patch is
                            // checked once per DB home, so 2 DB sub-patches and 3 DB homes make 6
                            // recursive checks. GI sub-patches are checked only in the current
                            // home.
                            String[] dbHomes = OPatchSessionHelper.getDBHomes(
                                    oracleHomePath);
                            // CRS home -> GI patches here, DB patches in each DB home
                        for (int i = 0; i < giPatchesLocs.size(); i++) {
                            String[] pairs = new String[3];
                            String[] locToId = ((String[])giPatchesLocs.get(i));
                            pairs[0] = locToId[0];
                            pairs[1] = locToId[1];
                            pairs[2] = oracleHomePath;
                            try {
                            verifyStagedPatch(oracleHomePath, locToId[0]);
                            } catch (NotFoundException e) {
                                notFound.add(pairs);
                            } catch (VerifyFailedException e) {
                                verifyFailed.add(pairs);
                            }
                        }
                        for (int i = 0; i < dbPatchesLocs.size(); i++) {
                            // verify the patch in each dbhome
                            for (int j = 0; j < dbHomes.length; j++) {
                                String[] pairs = new String[3];
                                String[] locToId = ((String[])dbPatchesLocs.get(i));
                                pairs[0] = locToId[0];
                                pairs[1] = locToId[1];
                                pairs[2] = dbHomes[j];
                                try {
                                verifyStagedPatch(dbHomes[j], locToId[0]);
                                } catch (NotFoundException e) {
                                    notFound.add(pairs);
                                } catch (VerifyFailedException e) {
                                    verifyFailed.add(pairs);
                                }
                            }
                        }
                    } else {
                        // On a non-CRS home a combo with no DB sub-patch can't be checked at all,
                        // and fails with NotFoundException asking for the CRS home.
                        if (dbPatchesLocs.size() == 0) {
                            // DB home & no DB patch -> throw exception
                            buff = new StringBuffer(
                                    "Current oracle home is DB home while Combo Patch doesn't contain DB patches. Please set CRS home as current oracle home.");
                            throw new NotFoundException(buff.toString());
                        } else {
                            // DB home -> verify with current oh
                            for (int i = 0; i < dbPatchesLocs.size(); i++) {
                                String[] pairs = new String[3];
                                String[] locToId = ((String[])dbPatchesLocs.get(i));
                                pairs[0] = locToId[0];
                                pairs[1] = locToId[1];
                                pairs[2] = oracleHomePath;
                                try {
                                verifyStagedPatch(oracleHomePath, locToId[0]);
                                } catch (NotFoundException e) {
                                    notFound.add(pairs);
                                } catch (VerifyFailedException e) {
                                    verifyFailed.add(pairs);
                                }
                            }
                        }
                    }
                    // Not-found results take priority. If any exist, NotFoundException is thrown
                    // with one line per {id, location, home}, and any verify failures collected
                    // alongside are not reported.
                    if (notFound.size() > 0) {
                        buff = new StringBuffer();
                        for (int i = 0; i < notFound.size(); i++) {
                            String[] pairs = (String[])notFound.get(i);
                            buff.append("Patch [ ").append(pairs[1]).append(
                                    " ] staged in patch location \"").append(
                                    pairs[0]).append(
                                    "\" is NOT registered in Oracle Home \"").append(
                                    pairs[2]).append(
                                    "\" or can't load it's metadata.\n");
                        }
                        throw new NotFoundException(buff.toString());
                    }
                    if (verifyFailed.size() > 0) {
                        buff = new StringBuffer();
                        for (int i = 0; i < verifyFailed.size(); i++) {
                            String[] pairs = (String[])verifyFailed.get(i);
                            buff.append("Patch [ ").append(pairs[1]).append(
                                    " ] staged in patch location \"").append(
                                    pairs[0]).append(
                                    "\" have corruptted files in Oracle Home \"").append(
                                    pairs[2]).append("\".\n");
                        }
                        throw new VerifyFailedException(buff.toString());
                    }
                    // Combo verification ends here, so the generic per-patch loop below is never
                    // reached for format 3.
                    return;
                } else {
                    // Combo patch verification does not apply to stand alone homes
                    buff = new StringBuffer(
                            "Combo patch verification is not appliable for stand alone home.");
                    OLogger.println(buff.toString());
                    return;
                }

            }  else if (patchFormat == 1
                    || patchFormat == 2) {
                // Each sub-directory of the patch location holds one patch
                File baseDir = new File(patchLoc);
                // Only sub-directories are considered. Each one's canonical path falls back to the
                // absolute path on IOException, and a sub-directory that doesn't load as a
                // PatchObject is skipped without a message.
                File[] subPatchLocs = baseDir.listFiles();
                for (int i = 0; i < subPatchLocs.length; i++) {
                    if (subPatchLocs[i].isDirectory()) {
                        String subPatchLoc = "";
                        try {
                            subPatchLoc = subPatchLocs[i].getCanonicalPath();
                        } catch (IOException e) {
                            subPatchLoc = subPatchLocs[i].getAbsolutePath();
                        }
                        PatchObject tmp = null;
                        try {
                            tmp = new PatchObject(subPatchLoc);
                        } catch (Exception e) {

                        }
                        if (tmp != null) {
                            stagedPatches.add(tmp);
                        }
                    }
                }
            } else {
                // Load the single patch from the patch location
                PatchObject tmp = null;
                // A load failure leaves tmp null. The empty check below then turns that into
                // NotFoundException OUI-67736.
                try {
                tmp = PatchObjectUtil.loadPatch(patchLoc);
                } catch (Exception e) {

                }
                if (tmp != null)
                    stagedPatches.add(tmp);
            }
            // Whatever the format, no loadable staged patch ends here with NotFoundException
            // OUI-67736 naming patchLoc.
            if (stagedPatches.size() == 0) {
                throw new NotFoundException(OLogger.getString("OUI-67736",
                        new Object[]{patchLoc}));
            }

            // Now check each subpatch is registered in Oracle Home.
            ArrayList notFoundList = new ArrayList();
            ArrayList fileCheckFailedList = new ArrayList();
            // For each staged patch: an inactive registration skips it. Otherwise the patch must
            // be an active entry, load its metadata from the home, and pass the file check.
            // Failures of the last three go into two lists reported after the loop.
            stagedloop:
            for (int len = 0; len < stagedPatches.size(); len++) {
                PatchObject po = (PatchObject)stagedPatches.get(len);
                // patchID is reused to hold the id of the staged patch currently being checked.
                // The messages and lists below refer to it.
                patchID = po.getPatchID();
                patchFound = false;
                // The inventory arrays are read again for every staged patch. Ids are compared
                // ignoring case in both the inactive and the active search.
                OneOffEntry[] inactive = genericInventory.getInactivePatches();
                for (int i = 0; i < inactive.length; i++) {
                    OneOffEntry inactiveOneoff = inactive[i];
                    if(inactiveOneoff!=null) {
                        String id = inactiveOneoff.getID();
                        // An inactive match skips only this staged patch. Staged patches after it
                        // are still checked.
                        if (id.equalsIgnoreCase(patchID)){
                            OLogger.println("Specified patch [ "+ patchID + " ] is registered in Oracle Home inventory but it is inactive. Skip verifying patch files.");
                        continue stagedloop;
                        }
                    }
                }
                OneOffEntry[] actives = genericInventory.getInstalledPatches();
                    for (int i=0;i<actives.length;i++){
                        OneOffEntry oneOff = actives[i];
                        if(oneOff!=null){
                            String id = oneOff.getID();
                            buff = new StringBuffer("Comparing patch ID ");
                            buff.append(patchID).append(" against ").append(id);
                            OLogger.log(OLogger.FINE, buff.toString());
                            if (id.equalsIgnoreCase(patchID)) {
                                patchFound = true;
                                break;
                            }
                        }
                    }
                // The copy-action owner map is built from all entries, active and inactive, sorted
                // by OneOffEntry's natural order.
                OneOffEntry oneOffs[] = new OneOffEntry[inactive.length + actives.length];
                System.arraycopy(actives,0,oneOffs,0,actives.length);
                System.arraycopy(inactive,0,oneOffs,actives.length,inactive.length);
                Arrays.sort(oneOffs);
                // Record which patch each copy action belongs to: (CopyAction, patchID)
                HashMap copyActions = new HashMap();
                // Walking from the last index to the first means that when two patches hold
                // CopyActions the map treats as equal, the final put, and thus the owner kept, is
                // the entry sorted first.
                for (int i = oneOffs.length - 1; i >= 0; i--) {
                    OneOffEntry oneoff = oneOffs[i];
                    PatchAction[] actions = oneoff.getPatchActions();
                    for (int j = 0; j < actions.length; j++) {
                        if (actions[j] instanceof CopyAction) {
                            copyActions.put(actions[j],oneoff.getID());
                        }
                    }
                }
                // Being in the active list is not enough. The metadata must also load from the
                // home for this id, otherwise the patch is recorded as not found.
                if (patchFound) {
                    buff = new StringBuffer("Patch ID ");
                    buff.append(patchID).append(" is registered in Oracle Home inventory.");
                    OLogger.log(OLogger.FINE, buff.toString());
                    patchFound = false;
                    // oneOffLoc appears only in log messages. The metadata itself is loaded by
                    // loadPatch from the home path and the patch id.
                    String oneOffLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
                    buff = new StringBuffer("Search for patch meta-data under \"");
                    buff.append(oneOffLoc).append("\".");
                    OLogger.log(OLogger.FINE, buff.toString());
                    PatchObject tmpP;
                    try {
                        tmpP = PatchObjectUtil.loadPatch(oracleHomePath,
                                patchID);
                        buff = new StringBuffer(
                                "Successfully loaded the patchobject from \"");
                        buff.append(oneOffLoc).append(
                                "\", so patch is found properly, its ID is ");
                        buff.append(tmpP.getPatchID());
                        OLogger.debug(buff);
                        patchFound = true;
                    } catch (Exception e) {
                        patchFound = false;
                    }
                    if (patchFound) {
                        buff = new StringBuffer("Inventory check OK: Patch ID ");
                        buff.append(patchID).append(
                                " is registered in Oracle Home ").append(
                                "\"").append(oracleHomePath).append(
                                "\"");
                        buff.append(" inventory with proper meta-data.");
                        OLogger.println(buff.toString());

                        // Collect the actions of the patch components to be verified
                        OLogger.log(OLogger.FINE,
                                "Add all required components and their actions " +
                                "to list to be verified. Optional components " +
                                "not present in Oracle Home will be filtered out.");
                        ArrayList compsToVerify = new ArrayList();
                        // Verify all required actions
                        // Filter Out Optional Actions not in OracleHome
                        PatchComponent[] optPCs = po.getOptionalPatchComponents();
                        // Optional components are verified only when haveComponents returns them
                        // as a plain PatchComponent. Entries marked missing or with a higher
                        // version in the home are logged and left out.
                        PatchComponent[] presentOptComponents = genericInventory.
                                haveComponents(
                                optPCs,
                                po.getPatchInventory().isMiniPatchSet());
                        for (int i = 0; i < presentOptComponents.length; i++) {
                            Object obj = presentOptComponents[i];
                            if (obj instanceof PatchComponentMissing) {
                                PatchComponentMissing missingPc = (PatchComponentMissing)obj;
                                buff = new StringBuffer(
                                        "Optional comps. not in OH, no verification: ");
                                buff.append(missingPc.getName()).append(", ").
                                        append(
                                        missingPc.getVersion());
                                OLogger.debug(buff);
                            } else if (obj instanceof PatchComponentHigherVersionFound) {
                                PatchComponentHigherVersionFound missingPc = (
                                        PatchComponentHigherVersionFound)obj;
                                buff = new StringBuffer(
                                        "Optional comps. with higer version in OH, no verification: ");
                                buff.append(missingPc.getName()).append(", ").
                                        append(
                                        missingPc.getVersion());
                                OLogger.debug(buff);
                            } else if (obj instanceof PatchComponent) {
                                PatchComponent pc = (PatchComponent)obj;
                                buff = new StringBuffer("VerifyPatch() for ");
                                buff.append(pc.getName()).append(", ").append(
                                        pc.getVersion());
                                OLogger.debug(buff);
                                compsToVerify.add(pc);
                            }
                        }

                        // Required components are always added, whether or not the home reports
                        // them present.
                        PatchComponent[] pcs = po.getRequiredPatchComponents();
                        for (int i = 0; i < pcs.length; i++) {
                            PatchComponent pc = pcs[i];
                            compsToVerify.add(pc);
                        }
                        // We have all PCs to verify now, and verify each action one by one here
                        ArrayList copyActionToVerify = new ArrayList();
                        ArrayList jarActionToVerify = new ArrayList();
                        ArrayList arActionToVerify = new ArrayList();
                        ArrayList pluginActionToVerify = new ArrayList();
                        ArrayList makeActionToVerify = new ArrayList();
                        // Actions are gathered per kind across all selected components and handed
                        // to a single verifyPatchAction call for this patch.
                        for (int i = 0; i < compsToVerify.size(); i++) {
                            PatchComponent pc = (PatchComponent)compsToVerify.
                                    get(
                                    i);
                            LinkedList cList = pc.getCopyList();
                            LinkedList jList = pc.getJarList();
                            LinkedList aList = pc.getArchiveList();
                            LinkedList mList = pc.getMakeList();
                            // plugin actions
                            LinkedList pList = pc.getPluginList();
                            for (int j = 0; j < cList.size(); j++) {
                                // A copy action whose owner in the map is another patch is
                                // skipped, because the file now belongs to that patch. Actions
                                // owned by this patch, or absent from the map, are verified.
                                CopyAction ca = (CopyAction)cList.get(j);
                                //Does not need to verify if overlay happens!
                                if (copyActions.containsKey(ca)&&!copyActions.get(ca).toString().equals(patchID)) {

                                } else {
                                    copyActionToVerify.add(ca);
                                }
                            }
                            for (int j = 0; j < jList.size(); j++) {
                                JarAction ja = (JarAction)jList.get(j);
                                jarActionToVerify.add(ja);
                            }
                            for (int j = 0; j < aList.size(); j++) {
                                ArchiveAction aa = (ArchiveAction) aList.get(j);
                                arActionToVerify.add(aa);
                            }
                            // Plugin actions are kept only if they implement Verifiable. Any other
                            // plugin action is left out of the check.
                            for (int j = 0; j < pList.size(); j++) {
                                if(pList.get(j) instanceof Verifiable){
                                Verifiable va = (Verifiable)pList.get(j);
                                pluginActionToVerify.add(va);
                            }}
                            for (int j = 0; j < mList.size(); j++) {
                                MakeAction ma = (MakeAction)mList.get(j);
                                makeActionToVerify.add(ma);
                            }
                        }
                        // Composite and sub-patch formats keep each patch in its own sub-directory
                        String finalPatchLoc = patchLoc;
                        // For formats 1 and 2 the patch files sit in a sub-directory named by the
                        // patch id. For example, patchLoc "/stage" and id "123" give "/stage/123"
                        // with the platform separator.
                        if (patchFormat == 1 ||
                                patchFormat == 2) {
                            finalPatchLoc += File.separator + po.getPatchID();
                        }
                        patchOK = OPatchSessionHelper.verifyPatchAction(
                                oracleHomePath,
                                finalPatchLoc, copyActionToVerify,
                                jarActionToVerify, arActionToVerify, pluginActionToVerify,
                                makeActionToVerify, genericInventory);
                        // A failed file check is printed at once but only collected. The
                        // VerifyFailedException comes after every staged patch has been checked.
                        if (!patchOK) {
                            buff = new StringBuffer(
                                    "Files check failed: Some files under ORACLE_HOME ").
                                    append("\"").append(
                                    oracleHomePath).append("\"").
                                    append(
                                    " are not patched. ");
                            buff.append("Please see log file for details.");
                            fileCheckFailedList.add(patchID);
                            OLogger.println(buff.toString());

                        } else {
                            buff = new StringBuffer("Files check OK: Files from Patch ID ");
                            buff.append(patchID).append(
                                    " are present in Oracle Home ").append(
                                    "\"").append(oracleHomePath).append(
                                    "\"").append(".");
                            OLogger.println(buff.toString());
                        }
                    } else {
                        // The patch is registered but its meta-data can't be loaded.
                        buff = new StringBuffer("Inventory check failed: Patch ID ");
                        buff.append(patchID).append(
                                " is registered in Oracle Home ").append(
                                "\"").append(oracleHomePath).append(
                                "\"");
                        buff.append(" inventory but OPatch can't load its meta-data.");
                        notFoundList.add(patchID);

                        OLogger.println(buff.toString());
                    }
                } else {
                    buff = new StringBuffer("Inventory check failed: Patch ID ");
                    buff.append(patchID).append(
                            " is NOT registered in Oracle Home ").append(
                            "\"").append(oracleHomePath).append(
                            "\"").append(" inventory.");
                    notFoundList.add(patchID);
                    OLogger.println(buff.toString());
                }
            }
            // Not-found ids are reported first and end the method. A file-check failure is raised
            // only when every staged patch was found and loaded.
            if (notFoundList.size() > 0) {
                buff = new StringBuffer("Following patches [ ");
                for (int i = 0; i < notFoundList.size(); i++) {
                    buff.append(notFoundList.get(i) + " ");
                }
                buff.append(
                        "] are NOT registered in Oracle Home ").append(
                        "\"").append(oracleHomePath).append(
                        "\"" ).append(
                        " inventory or can't load its meta-data");
                throw new NotFoundException(buff.toString());
            }
            if (fileCheckFailedList.size() > 0 ) {
                buff = new StringBuffer("Following patches [ ");
                for (int i = 0; i < fileCheckFailedList.size(); i++) {
                    buff.append(fileCheckFailedList.get(i) + " ");
                }
                buff.append(" ] have corruptted files under Oracle Home ").append(
                        "\"").append(oracleHomePath).append(
                        "\"" ).append(
                        ".");
                throw new VerifyFailedException(buff.toString());
            }
        } catch (NotFoundException e) {
            // NotFoundException and VerifyFailedException pass through unchanged. Any other
            // Throwable becomes a RuntimeException with the same message and stack trace.
            throw e;
        } catch (VerifyFailedException e) {
            throw e;
        } catch (Throwable t) {
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            // This home's lock is released on every exit, including the stand-alone return. Each
            // recursive call for a sub-patch releases the lock of the home it checked.
            boolean force = false;
            Locker.release(oracleHomePath, force);

            buff = new StringBuffer("LsPatches::getInstance() returns");
            OLogger.debug(buff);
        }
    }

    /**
     * Verify that an installed patch is registered in the inventory and that
     * its files are present and unchanged. If the patch is not found,
     * NotFoundException will be thrown.
     *
     * @param oracleHomePath
     *            the Oracle Home to check
     * @param patchID
     *            installed patch id
     */
    private void verifyInstalledPatch(String oracleHomePath, String patchID)
            throws RuntimeException, NotFoundException, VerifyFailedException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::verifyInstalledPatch() call");
        OLogger.debug(buff);
        GenericInventory genericInventory = null;
        // Any failure while creating or loading the inventory, including the null check inside,
        // becomes a RuntimeException that carries only a message built from the cause.
        try {
            genericInventory = GenericInventory.createInstance(oracleHomePath, "",
                    this);
            if (genericInventory == null) {
                buff = new StringBuffer(
                        "verifyInstalledPatch() was not able to get a Session.");
                OLogger.log(OLogger.SEVERE, buff.toString());
                throw new RuntimeException(buff.toString());
            }
            genericInventory.load();
        } catch (Throwable t) {
            buff = new StringBuffer("Throwable occured: " + t.getMessage());
            throw new RuntimeException(buff.toString());
        }
        OneOffEntry[] oneoffs = genericInventory.getInstalledPatches();
        // An empty active list gives NotFoundException with the OUI-67095 text, even when the
        // requested id is among the inactive patches.
        if (oneoffs.length == 0) {
            String noOneOff = OLogger.getString("OUI-67095");
            throw new NotFoundException(noOneOff);
        }
        //same logic as loadinstalled patch
        OneOffEntry[] inactive = genericInventory.getInactivePatches();
        // Inactive ids are compared case-sensitively here. A match only prints a note and returns
        // without error, so an inactive patch is never file-checked.
        for (int i = 0; i < inactive.length; i++) {
            OneOffEntry inactiveOneoff = inactive[i];
            if (inactiveOneoff.getID().equals(patchID)) {
                OLogger.println("Specified patch [ "+ patchID + " ] is registered in Oracle Home inventory but it is inactive. Skip verifying patch files.");
                return;
            }
        }
        int len = oneoffs.length;
        HashMap compositePatches = new HashMap();
        // Composite entries are grouped by their active constituent id. Asking for a non-active
        // sub-patch redirects the whole check to the active one and stops. For example, with
        // sub-patch B under active A, id B prints a note and then verifies A.
        for (int i = 0; i < len; i++) {
            OneOffEntry oneoff = oneoffs[i];
            if(oneoff.getIsComposite()){
                String active = oneoff.getActiveConstituent();
                if(!oneoff.getID().equals(active)){
                    if(oneoff.getID().equals(patchID)) {
                        OLogger.println("Patch [ " + patchID +
                                        " ] is a non-active sub-patch of composite patch [ " +
                                        active + " ]." + "Here is the output for \'opatch lspatches -id "+active+" -verify\': \n");
                        verifyInstalledPatch(oracleHomePath, active);
                        return;
                        }
                }
                // Every composite entry is added to the list keyed by its active constituent id,
                // including an entry whose own id equals that active id.
                ArrayList ids = (ArrayList)compositePatches.get(active);
                if(ids==null){
                    ids = new ArrayList();
                }
                ids.add(oneoff);

                compositePatches.put(active,ids);
            }
        }
        // As in verifyStagedPatch, the copy-action owner map covers active and inactive entries
        // sorted together. Walking from the end keeps the entry sorted first as owner of equal
        // CopyActions.
        OneOffEntry allPatches[] = new OneOffEntry[oneoffs.length+inactive.length];
        System.arraycopy(oneoffs,0,allPatches,0,oneoffs.length);
        System.arraycopy(inactive,0,allPatches,oneoffs.length,inactive.length);
        Arrays.sort(allPatches);
        HashMap copyActions = new HashMap();
        OneOffEntry foundOneOff = null;
        // foundOneOff is overwritten on each exact id match, so after the walk it holds the
        // matching entry with the lowest sort position.
        for (int i = allPatches.length-1; i>=0;i--){
            OneOffEntry oneoff = allPatches[i];
            if(oneoff.getID().equals(patchID)){
            foundOneOff = oneoff;
                }
            PatchAction[] actions = oneoff.getPatchActions();
            for (int j = 0; j < actions.length; j++) {
                if(actions[j] instanceof CopyAction){

                copyActions.put(actions[j],oneoff.getID());
            }}
        }

        // Every action of the patch is checked for an existing parent file path in the home. The
        // first missing file stops the scan and later raises VerifyFailedException.
        if (foundOneOff != null) {
            PatchAction[] actions = foundOneOff.getPatchActions();
            boolean hasFileNotExist = false;
            for (int i = 0; i < actions.length; i++) {
                File f = new File(((PatchAction)actions[i]).getParentFilePath(
                        oracleHomePath));
                if (!f.exists()) {
                    hasFileNotExist = true;
                    break;
                }
            }
            if (foundOneOff.getIsComposite()) {
                buff = new StringBuffer("Note: For a composite patch, we only check the files of the active sub-patch");
                OLogger.println(buff.toString());
            }
            if (hasFileNotExist) {
                buff = new StringBuffer(
                        "Files check failed: Some patches files under ORACLE_HOME are removed.");
                throw new VerifyFailedException(buff.toString());
            }
            buff = new StringBuffer("Files check OK: Files from Patch ID ");
            buff.append(patchID).append(
                    " are present in Oracle Home.");
            OLogger.println(buff.toString());
            // Checksums recorded at install time are compared with freshly computed ones. The
            // first mismatch throws VerifyFailedException naming the file and both values. An
            // IOException while computing becomes a RuntimeException.
            ChecksumEntity[] checksums = foundOneOff.getChecksumList();

            for (int i = 0; i < checksums.length; i++) {
                ChecksumEntity checksum = checksums[i];
                // If the file was overlaid by another patch, skip it
                Iterator copyIte = copyActions.keySet().iterator();
                // A file counts as overlaid when a copy action owned by a different patch resolves
                // to the same File. Such a file is not checksummed. The scan goes over all copy
                // actions for each checksum, so the work grows with checksums times copy actions.
                boolean isOverlay = false;
                while(copyIte.hasNext()){
                    CopyAction copyAct = (CopyAction)copyIte.next();
                    File copyFile = new File(copyAct.getParentFilePath(
                            oracleHomePath));
                    File checksumFile = new File(checksum.getComputeFilePath());
                    if(copyFile.equals(checksumFile)&&(!copyActions.get(copyAct).toString().equals(patchID))){
                        isOverlay = true;
                        break;
                    }
                }
                if(isOverlay){
                    continue;
                }
                String installedChecksum = checksum.getChecksum();
                String currentChecksum = "";
                try {
                    currentChecksum = OPatchSessionHelper.computeChecksum(
                            checksum.
                            getComputeFilePath());
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage());
                }
                if (!currentChecksum.equals(installedChecksum)) {
                    buff = new StringBuffer("The patch file \"");
                    buff.append(checksum.getComputeFilePath()).append(
                            "\" of the patch [ ").append(patchID).append(" ] " +
                            "was modified after applying. Current checksum of the " +
                            "file is [ ").append(currentChecksum).append(" ], " +
                            "while checksum at installed time was [ ").append(
                            installedChecksum).
                            append(" ].");
                    throw new VerifyFailedException(buff.toString());
                }
            }
            //print out sub patches if the patch is composite
            if(foundOneOff.getIsComposite()){
                // For a composite, every entry grouped under this patch id is printed as
                // registered, one line each, in the order they were added.
                ArrayList subPatches = (ArrayList)compositePatches.get(patchID);
                Iterator subPatchIterator = subPatches.iterator();
                buff = new StringBuffer("");
                while (subPatchIterator.hasNext()) {
                    buff.append("Inventory check OK: ");
                    buff.append("Patch ID ").append(
                            ((OneOffEntry)subPatchIterator.next()).getID()).
                            append(
                            " is registered in Oracle Home inventory. \n");
                }
            }
            else {
            buff = new StringBuffer("Inventory check OK: ");
            buff.append("Patch ID ").append(
                    patchID).append(
                    " is registered in Oracle Home inventory.");
            }
            OLogger.println(buff.toString());
            return;
        } else {
            // Reached when no entry carries this exact id. NotFoundException with OUI-67735 is
            // thrown for the patch id.
            buff =
                    new StringBuffer(OLogger.getString("OUI-67735", new Object[]{patchID}));
            throw new NotFoundException(buff.toString());
        }
    }

    /**
     * Check the current file whether it belongs to one of the registered patch.
     */
    private void verifyFileBelongstoSomePatch(String oracleHomePath,
                                              String verifyFile) throws
            RuntimeException, NotFoundException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::verifyFileBelongstoSomePatch() call");
        OLogger.debug(buff);

        RuntimeException re = null;

        GenericInventory inventory = null;
        OneOffEntry[] oneoffs = null;
        //1-off active entries
        OneOffEntry[] active  = null;
        OneOffEntry[] inactive = null;
        try {

                String patchID = "";
                inventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
                // A null inventory prints OUI-67121 and returns normally, so the caller sees no
                // error for this query.
                if (inventory == null) {
                    OLogger.printlnres("OUI-67121");
                    return;
                }

                inventory.load();

                active = inventory.getInstalledPatches();
                inactive = inventory.getInactivePatches();
                if (active == null || inactive == null) {
                    buff = new StringBuffer("Can't get the registered oneoff patches.");
                    throw new NotFoundException(buff.toString());
                }
                // Active entries come first and inactive ones after. Both are then sorted
                // together, so active and inactive patches are searched alike.
                oneoffs = new OneOffEntry[active.length + inactive.length];
                for (int i = 0; i < active.length; i++) {
                    oneoffs[i] = active[i];
                }
                for (int i = 0; i < inactive.length; i++) {
                    oneoffs[i + active.length] = inactive[i];
                }
                Arrays.sort(oneoffs);
                String belongTo = "";
                String tempVersion = "";
                OneOffEntry oneoff = null;
                boolean isSnowball = false;
                // Patches are scanned from the last in sort order to the first. Within a patch,
                // actions are checked in order until one's parent file path equals verifyFile
                // after canonicalisation, falling back to absolute paths on IOException.
                bloop:
                for (int i = oneoffs.length - 1; i > -1; i--) {
                    //walk the sorted patches from last to first
                    oneoff = oneoffs[i];
                    buff = new StringBuffer("Search current patch file from patch [ " + oneoff.getID() + " ]");
                    OLogger.debug(buff);
                    PatchAction[] actions = oneoff.getPatchActions();
                    boolean found = false;
                    fileloop:for (int j = 0; j < actions.length; j++) {
                        PatchAction action = actions[j];
                        File pfile = new File(action.getParentFilePath(oracleHomePath));
                        File vfile = new File(verifyFile);
                        String cpPath = "";
                        String cvPath = "";
                        try {
                            cpPath = pfile.getCanonicalPath();
                            cvPath = vfile.getCanonicalPath();
                        } catch (IOException e) {
                            cpPath = pfile.getAbsolutePath();
                            cvPath = vfile.getAbsolutePath();
                        }
                        // Every action visited before the match must point at an existing file.
                        // The first missing one aborts the whole lookup with NotFoundException,
                        // even if another patch would have matched.
                        if (!pfile.exists()) {
                            throw new NotFoundException("Destination file \"" +
                                    cpPath + "\" does not exist.");
                        }
                        buff = new StringBuffer("File path of registered patch :" +
                                cpPath + "\n");
                        buff.append("Searching file path : ").append(cvPath);
                        OLogger.debug(buff);
                        if (cvPath.equals(cpPath)) {
                            found = true;
                            // Any non-copy action, or a copy action without a file version, makes
                            // the current patch the owner. A versioned copy action that is not a
                            // snowball copy sets owner and version outright. A snowball one takes
                            // over only when isGreaterDecimal returns 1 for its version against
                            // the one kept.
                            if (action instanceof CopyAction) {

                                CopyAction copy = (CopyAction)action;
                                //For repeatable copy actions, keep the highest file version

                                if(!copy.isHasFileVersion()) {
                                    belongTo = oneoff.getID();
                                }
                                else {
                                    isSnowball = true;
                                    String newVersion = copy.getFileVersion();
                                if(!copy.isSnowBallCopyAction()){
                                    belongTo = oneoff.getID(); //Will assign both belongTo & tempVersion
                                    tempVersion = newVersion;
                                }
                                else{
                                    int ret = OPatchSessionHelper.isGreaterDecimal(newVersion,tempVersion);
                                        //if new > temp
                                        if (ret == 1) {

                                            belongTo = oneoff.getID();
                                            tempVersion = newVersion;
                                        }
                                    }
                                }
                            } else {
                                belongTo = oneoff.getID();
                            }
                            break fileloop;
                        }
                    }
                    // A plain match stops at the first matching patch. After a versioned match,
                    // isSnowball stays true and the scan visits every remaining patch. For
                    // example, a versioned non-snowball match at 2, then snowball matches at 5 and
                    // 3, ends with the version-5 patch as owner.
                    if(!isSnowball) {
                        if (found) {
                            break bloop;
                            }
                    }
                }
                // The composite check uses oneoff, the last entry the loop visited. That is the
                // matching entry when the scan broke early, or the first entry in sort order when
                // it ran to the end.
                if (belongTo != null && !belongTo.equals("")) {
                    if(oneoff!=null){
                        if(oneoff.getIsComposite()){
                            buff = new StringBuffer("The specified file \"" + verifyFile + "\" belongs to sub-patch [ ");
                            buff.append(belongTo).append(" ] of the composite patch [ ").append(oneoff.getActiveConstituent()).append(" ]");
                            OLogger.println(buff.toString());
                            return;
                        }
                    }
                    buff = new StringBuffer("The specified file \"" + verifyFile + "\" belongs to patch [ ");
                    buff.append(belongTo).append(" ]");
                    OLogger.println(buff.toString());
                    return;
                } else {
                    // No action of any patch matched the file, so NotFoundException names the
                    // file.
                    buff = new StringBuffer("The specified file \"" + verifyFile +
                            "\" does not belong to any registered patch");
                    throw new NotFoundException(buff.toString());
                }
        } catch (NotFoundException e) {
            throw e;
        } catch (Throwable t) {
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

    }

    /**
     * Print the patches of a system patch in every home it was applied to.
     *
     * @return true if the given patch is handled as a system patch, false if
     *         it should be printed as a regular installed patch.
     */
    private boolean loadAndPrintInstalledPatchMetadataForSystemPatch(String oracleHomePath
                                                               , String patchId,
                                                               boolean showbugs,
                                                               boolean required, boolean all)
            throws RuntimeException, NotFoundException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::loadAndPrintInstalledPatchForOMSCore() call");
        OLogger.debug(buff);
        Map<String, LinkedList<String>> m =  null;
        // Any exception from the map lookup returns false, and the caller then prints the id as an
        // ordinary patch from the current home.
        try {
            m =  OracleHomePatchMapUtil.getRollbackPatchOHMap(oracleHomePath, patchId);
        } catch (Exception e) {
            return false;
        }
        // The id counts as a system patch only if it appears in none of the per-home id lists. A
        // null map skips the check and keeps it true.
        boolean isSystemPatch = true;
        if (m != null) {
            for (String oh:m.keySet()) {
                LinkedList<String> patchIdList  =   m.get(oh);
                if (patchIdList.contains(patchId)) {
                    isSystemPatch = false;
                }
            }
            // Printing happens only from the auto script, for a system patch or when all is set.
            // Each id is printed from its own home, so a map with 2 homes of 3 ids each gives 6
            // single-patch listings.
            if ( (isSystemPatch || all) &&
                 OPatchEnv.isFromOPatchAutoScript()) {
                for (String oh:m.keySet()) {
                    LinkedList<String> patchIdList  =   m.get(oh);
                    for (String id:patchIdList) {
                        loadAndPrintInstalledPatchMetadata(oh, id, showbugs, required);
                    }
                }
            }

        }
        // The result does not depend on whether anything was printed. The all flag alone makes it
        // true.
        return isSystemPatch || all;
    }

    /**
     * Load installed patch metadata from the inventory and print it. With a
     * patch ID, the metadata of that patch (or of the constituents of a
     * composite patch) is printed; otherwise basic info of all active patches.
     *
     * @param oracleHomePath
     *            get OracleHome information when load patch metadata.
     */
    private void loadAndPrintInstalledPatchMetadata(String oracleHomePath,
                                                    String patchId,
                                                    boolean showbugs,
                                                    boolean required)
            throws RuntimeException, NotFoundException {
        StringBuffer buff = new StringBuffer(
                "LsPatchesSession::loadAndPrintInstalledPatch() call");
        OLogger.debug(buff);

        RuntimeException re = null;

        GenericInventory inventory = null;
        OneOffEntry[] oneoffs = null;
        //1-off active entries
        OneOffEntry[] activeOneoff  = null;
        OneOffEntry[] inactive = null;
        // The inner try rethrows NotFoundException and wraps other failures after logging
        // OUI-67028. The finally block releases the home lock on every exit, including the
        // null-inventory return and the redirect to an active constituent.
        try {
            try {
                String patchID = "";
                inventory = GenericInventory.createInstance(oracleHomePath,
                        patchID, this);
                if (inventory == null) {
                    OLogger.printlnres("OUI-67121");
                    return;
                }
                inventory.load();
                activeOneoff = inventory.getInstalledPatches();
                inactive = inventory.getInactivePatches();
                if (activeOneoff == null || inactive == null) {
                    buff = new StringBuffer(
                            "Can't get the registered oneoff patches.");
                    throw new NotFoundException(buff.toString());
                }
                // Active entries come first and inactive ones after, so a search by id also finds
                // inactive patches.
                oneoffs = new OneOffEntry[activeOneoff.length + inactive.length];
                for (int i = 0; i < activeOneoff.length; i++) {
                    oneoffs[i] = activeOneoff[i];
                }
                for (int i = 0; i < inactive.length; i++) {
                    oneoffs[i + activeOneoff.length] = inactive[i];
                }

            } catch (NotFoundException e) {
                throw e;
            } catch (Throwable t) {
                // Only report this unexpected exception to log file.
                OLogger.error("OUI-67028",
                        new Object[]{"LsPatchesSession::loadAndPrintInstalledPatch()"});
                re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
            OneOffEntry[] validOneOffs = new OneOffEntry[1];
            boolean pidSpecified = false;
            // With an id, the merged list is scanned once. Composites are grouped under their
            // active constituent, and a non-active sub-patch redirects to the active one. The
            // matching entry is kept in validOneOffs[0]; if several entries share the id, the last
            // in merged order wins.
            if (patchId != null && !patchId.equals("")) {
                boolean exist = false;
                pidSpecified = true;
                HashMap compositePatches = new HashMap();
                for (int i = 0; i < oneoffs.length; i++) {
                    OneOffEntry entry = oneoffs[i];
                    if(entry.getIsComposite()){
                        String active = entry.getActiveConstituent();
                        if(!entry.getID().equals(active)){
                            if(entry.getID().equals(patchId)) {
                                OLogger.println("Patch [ " + patchId +
                                                " ] is a non-active sub-patch of composite patch [ " +
                                                active + " ]." + "Here is the output for \'opatch lspatches -id "+active+" \': \n");

                                loadAndPrintInstalledPatchMetadata(oracleHomePath, active, showbugs, required);
                            return;
                        }
                        }
                        ArrayList ids = (ArrayList)compositePatches.get(active);
                        if(ids==null){
                            ids = new ArrayList();
                        }
                        ids.add(entry);

                        compositePatches.put(active,ids);
                    }
                    if (entry.getID().equals(patchId)) {
                        validOneOffs[0] = entry;
                        exist = true;
                    }
                }
                if (!exist) {
                    throw new NotFoundException(OLogger.getString("OUI-67735",
                            new Object[]{patchId}));
                }
                // If the found id is the key of a composite group, the whole group replaces the
                // single entry. It is reordered to match the constituent list of the composite
                // file found from the home.
                ArrayList constituents = (ArrayList)compositePatches.get(validOneOffs[0].getID());
                if(constituents != null && constituents.size()>0){
                    validOneOffs = new OneOffEntry[constituents.size()];
                    constituents.toArray(validOneOffs);
                    String[] sortedOrder =
                           CompositePatchObject.getConstituentList(CompositePatchObject.getCompositeFilePathFromOH(oracleHomePath,
                                                                                                            patchId));

                    // Reorder the constituents as listed in the composite file
                    for (int x=0;x<sortedOrder.length;x++){
                        // Each position x receives the entry whose id is sortedOrder[x], searched
                        // from index 0 and swapped into x. For example, group [B, A] with file
                        // order [A, B]: x=0 finds A at 1 and swaps to [A, B]; x=1 finds B at 1 and
                        // leaves it.
                        int y=0;
                        int patchCount =0;

                        while(y<validOneOffs.length) {
                            String currentEntryID = validOneOffs[y].getID();
                            if(currentEntryID.equals(sortedOrder[x])){
                                patchCount++;
                                break;
                            }
                            y++;
                        }

                        // patchCount is 1 only when the id was found. A constituent listed in the
                        // file but absent from the group throws a plain Exception, which the outer
                        // catch turns into a RuntimeException.
                        if(patchCount!=1) {
                            throw new Exception();
                        }

                        OneOffEntry currentEntry = validOneOffs[y];
                        validOneOffs[y] = validOneOffs[x];
                        validOneOffs[x] = currentEntry;
                    }
                }

            } else {
                // Without an id only the active entries are listed, so inactive patches stay
                // hidden in the basic listing.
                validOneOffs = activeOneoff;
            }
            // An id gives the full metadata print, honouring required. No id gives the basic
            // listing, honouring showbugs.
            if (pidSpecified) {
                LsPatchesPrinter.printMetadataForPatches(oracleHomePath,
                        validOneOffs, required);
                return;
            } else {
                LsPatchesPrinter.printBasicInfoForPatches(oracleHomePath,
                        validOneOffs, showbugs);
            }
        } catch (NotFoundException e) {
            throw e;
        } catch (Throwable t) {
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            // The lock is released here as well for the recursive redirect, so the home is
            // released once by the inner call and again by this outer one.
            Locker.release(oracleHomePath, false);

            buff = new StringBuffer("LsPatches::getInstance() returns");
            OLogger.debug(buff);
        }
    }

    /**
     * Load specified patch metadata and print them out. The metadata format is
     * the same as that in PatchHistoryEntry and OneOffEntry, but don't output
     * time information since it's not installed.
     *
     * @param oracleHomePath
     *            get OracleHome information when load patch metadata.
     */
    private void loadAndPrintStagedPatchMetadata(String oracleHomePath,
                                                 String patchLoc,
                                                 boolean required)
            throws RuntimeException, NotFoundException {

        RuntimeException re = null;

        ArrayList oneoffsArr = new ArrayList();
        try {
            // The patch format from OPatchEnv decides how patchLoc is read. Each branch appends
            // OneOffEntry objects built against oracleHomePath. A checked Exception from a branch
            // becomes NotFoundException OUI-67736, while a RuntimeException passes through.
            switch(OPatchEnv.getPatchFormat()) {
                // Format 1 tries every entry of patchLoc, files and directories alike, and skips
                // those that fail to load. It throws if none loaded.
                case 1:
                    // this is composite patch
                    File compositeLoc = new File(patchLoc);
                    File[] compPatches = compositeLoc.listFiles();
                    for (int i = 0; i < compPatches.length; i++) {
                        PatchObject patchObj = null;
                        String compPatchLoc = "";
                        try {
                            compPatchLoc = compPatches[i].getCanonicalPath();
                        } catch (IOException e) {
                            compPatchLoc = compPatches[i].getAbsolutePath();
                        }
                        try {
                            patchObj = new PatchObject(compPatchLoc);
                        } catch (Exception e) {

                        }
                        if (patchObj != null) {
                            oneoffsArr.add(patchObj.toOneOffEntry(
                                    oracleHomePath));
                        }
                    }
                    if (oneoffsArr.size() == 0) {
                        throw new Exception();
                    }
                    // The staged entries are reordered to the constituent list of the composite
                    // XML path from OPatchEnv, with the same swap scheme as the installed listing.
                    // A listed id missing from the staged entries fails the call with OUI-67736.
                    String[] sortedOrder =
                           CompositePatchObject.getConstituentList(OPatchEnv.getCompositeXMLPath());

                    // Reorder the constituents as listed in the composite file
                    for (int x=0;x<sortedOrder.length;x++){
                    int y=0;
                    int patchCount =0;

                    while(y<oneoffsArr.size()) {
                        String currentEntryID = ((OneOffEntry)oneoffsArr.get(y)).getID();
                        if(currentEntryID.equals(sortedOrder[x])){
                            patchCount++;
                            break;
                        }
                        y++;
                    }

                    if(patchCount!=1) {
                        throw new Exception();
                    }

                    OneOffEntry currentEntry = (OneOffEntry)(oneoffsArr.get(y));
                    oneoffsArr.set(y,oneoffsArr.get(x));
                    oneoffsArr.set(x,currentEntry);
                    }
                    break;

                // Format 4 is accepted only from the auto script. Only an ENGSYSTEM package whose
                // tool is "opatch" is expanded, and only OPatchSingletonPatch sub-patches are
                // added. Unlike formats 1 and 2, a sub-patch that fails to load is not skipped.
                case 4:
                    if(!OPatchEnv.isFromOPatchAutoScript()) {
                        throw new RuntimeException(OLogger.getString("OUI-68015"));
                    }
                    PatchPackage patch =   ESysPatchSDKHandler.getPatchInstance(patchLoc);
                    //Currently it supports only support OPatch.
                  if (patch.getPatchType() == PatchType.ENGSYSTEM &&
                      patch.getPatchTool().equals("opatch")) {
                    OPatchEngineeredSystemPatch  oesPatch = (OPatchEngineeredSystemPatch )patch;
                    for (GenericPatch subPatch:oesPatch.getSubPatches ()) {
                        if ((Object) subPatch instanceof OPatchSingletonPatch) {
                            OPatchSingletonPatch osPatch   = (OPatchSingletonPatch)(Object)subPatch;
                            PatchObject patchObj = new PatchObject(osPatch.getPatchLocation ());
                            oneoffsArr.add(patchObj.toOneOffEntry(oracleHomePath));
                        }
                    }
                  }
                    if (oneoffsArr.size() == 0) {
                        throw new Exception();
                    }
                    break;
                // Format 3 reads bundle.xml and loads each entity's location from its first
                // attribute. One failing entity fails the whole listing, whereas the combo
                // verification skips it.
                case 3:
                    String bundleFile = patchLoc + File.separator + "bundle.xml";
                    Document document = PatchObjectUtil.parseXMLFile(new File(bundleFile));
                    NodeList entityList = document.getElementsByTagName("entity");
                    for (int j = 0; j < entityList.getLength(); j++) {
                        Node entity = entityList.item(j);
                        String bundleLoc = patchLoc + File.separator + entity.getAttributes().item(0).getNodeValue();
                        PatchObject po = new PatchObject(bundleLoc);
                        oneoffsArr.add(po.toOneOffEntry(oracleHomePath));
                    }
                    if (oneoffsArr.size() == 0) {
                        throw new Exception();
                    }
                    break;
                // Format 2 takes only sub-directories and skips those that fail to load. If none
                // loaded, OUI-67736 is thrown.
                case 2:
                    File[] subPatchFiles = new File(patchLoc).listFiles();
                    for (int i = 0; i < subPatchFiles.length; i++) {
                        if (subPatchFiles[i].isDirectory()) {
                            String subPatchLoc = "";
                            try {
                                subPatchLoc = subPatchFiles[i].getCanonicalPath();
                            } catch (IOException e) {
                                subPatchLoc = subPatchFiles[i].getAbsolutePath();
                            }
                            PatchObject po = null;
                            try {
                                po = new PatchObject(subPatchLoc);
                            } catch (Exception e) {

                            }
                            if (po != null) {
                                oneoffsArr.add(po.toOneOffEntry(oracleHomePath));
                            }
                        }
                    }
                    if (oneoffsArr.size() == 0) {
                        throw new Exception();
                    }
                    break;
                // Any other format treats patchLoc itself as one patch. If it fails to load, the
                // result is OUI-67736.
                default:
                    PatchObject patchObj = new PatchObject(patchLoc);
                    oneoffsArr.add(patchObj.toOneOffEntry(oracleHomePath));
                    break;
            }
        } catch (Exception e) {
            // The RuntimeException rethrown here includes the OUI-68015 refusal for format 4, so
            // it reaches the caller with its own message instead of OUI-67736.
            if (e instanceof RuntimeException) {
                 throw (RuntimeException)e;
            }
            throw new NotFoundException(OLogger.getString("OUI-67736",
                    new Object[]{patchLoc}));
        }
        try {
            // The list is copied to an array so the shared metadata printer used for installed
            // patches can print staged ones too.
            OneOffEntry[] oneOffs = new OneOffEntry[oneoffsArr.size()];
            oneoffsArr.toArray(oneOffs);
            // Staged patches are not applied, so they have no applied date
            for (int i = 0; i < oneOffs.length; i++) {
                oneOffs[i].setAppliedDate(null);
            }
            LsPatchesPrinter.printMetadataForPatches(oracleHomePath, oneOffs,
                    required);
        } catch (NotFoundException e) {
            throw e;
        } catch (Throwable t) {
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    }

    @Override
    public boolean helpPresent() {
        // Always reports that help text is available; displayHelp supplies it.
        return true;
    }

    @Override
    public void displayHelp() {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        // The help resource name depends on whether the call comes from the auto script. It is
        // resolved relative to this class's package.
        if(OPatchEnv.isFromOPatchAutoScript()) {
            helpFile = "opatchauto_lspatches_help.txt";
        } else {
          helpFile = "lspatches_help.txt";
        }
        try {
            // getResourceAsStream returns null for a missing resource. The reader then fails with
            // NullPointerException, which the catch below reports with OUI-67108 and the resource
            // name.
            InputStream is =  this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null) {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.println(helpM.toString());

        } catch (Exception e) {
            //In this case, fail to read help file
            String msg = OLogger.getString("OUI-67108",
                    new Object[]{helpFile});
            OLogger.println(msg);
        }
    }
}
