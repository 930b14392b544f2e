/*
 * Runs as a graph-node visitor before patches are applied. For each Oracle home in the vertex's
 * patch map, it asks OPatch which installed patches the new ones would roll back and checks those
 * against the recorded applied-patch entries. If any home yields a conflict, printErrorMsg reports
 * them grouped by ConflictType and the node fails with error code 236. Otherwise the per-home
 * lists of patch IDs to roll back are handed to NodeUtils. conflictDetect classifies the
 * conflicts, and getLsPatchesCmdStr builds the lspatches command shown in some messages.
 */
package oracle.opatch.executionframework.generic;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;
import java.util.logging.Level;

import oracle.opatch.ESysPatchMetadataCommit;
import oracle.opatch.OPatchEnv;
import oracle.opatch.PatchObject;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.MapPatchEntry;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OracleHomePatchMap;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;

/*
 * This is an implementation of NodeExecuteVisitor
 */

public class LocalApplyConflictPrerequisites extends OperationErrorHandler implements NodeExecuteVisitor {

    /**
     * Each kind selects its own message in printErrorMsg. conflictDetect chooses between two of
     * them, depending on whether the ESys patch ID list is empty.
     */
    enum ConflictType {
        ONEPATCH_CONFLICT_WITH_AUTOONEPATCH,
        SINGLETON_CONFLICT_WITH_AUTOSINGLETON,
        SINGLETON_CONFLICT_WITH_AUTOONEPATCH,
        NONAUTOONEPATCH_CONFLICT_WITH_AUTOSINGLETON
    }

    public LocalApplyConflictPrerequisites() {
        super("Conflict detection for apply patch");
    }

    public void visit(Object input, Object context) {
        if (!(input instanceof GraphVertex)) {
            throw new RuntimeException("Parameter <v1> for " +
                    "<LocalApplyPrerequisites> is not a GraphVertex.");
        }
        GraphVertex gv = (GraphVertex) (input);
        // PATCH_OH_MAP supplies the homes and each home's patches. SET_CORE_HOME is the home whose
        // oui directory and OPatch command are used for every home.
        OracleHomePatchMap map =
                (OracleHomePatchMap) gv.getAttributes().getAttribute("PATCH_OH_MAP");
        String coreOH =
                (String) gv.getAttributes().getAttribute("SET_CORE_HOME");
        try {
            StringBuffer result = new StringBuffer("");
            StringBuffer patches = new StringBuffer();
            String[] oracleHomes = map.getAllHomes();
            // Holds the applied patch entries keyed first by home, then by patch ID.
            // conflictDetect looks rollback candidates up here.
            HashMap<String, HashMap<String, MapPatchEntry>> ohOMSPatchEntryMap = ESysPatchMetadataCommit.getRelatedAppliedPatchEntryOHMap(map);
            HashMap<String, LinkedList<String>> ohRollbackPatchIDsMap = new HashMap<String, LinkedList<String>>();
            // The per-home conflict map only decides whether to fail. allConflictPatches merges
            // every home's conflicts per type for the single error report.
            HashMap<String, HashMap<ConflictType, LinkedList<MapPatchEntry>>> ohConflictPatchesMap = new HashMap();
            HashMap<ConflictType, LinkedList<MapPatchEntry>> allConflictPatches = new HashMap<ConflictType, LinkedList<MapPatchEntry>>();
            for (int i = 0; i < oracleHomes.length; i++) {
                PatchObject[] po = map.getPatchObjects(oracleHomes[i]);
                OPatchPatch[] patch = new OPatchPatch[po.length];
                // patches is rebuilt for each home, so after the loop it holds only the last
                // home's patch IDs, each followed by a space. That string is what printErrorMsg
                // receives.
                patches = new StringBuffer();
                for (int j = 0; j < patch.length; j++) {
                    String patchLoc = po[j].getPatchLocation();
                    patch[j] = new OPatchPatch(patchLoc);
                    patches.append(po[j].getPatchID()+" ");
                }
                // The OUI location is set before getInstance, so the context for this home is
                // built with the core home's oui directory.
                OPatchContext.setCustomOUILocation(coreOH + File.separator + "oui");
                OPatchContext oc = OPatchContext.getInstance(oracleHomes[i], OPatchEnv.getGlobalInvPtrLoc());
                OPatchTarget ot = new OPatchTarget(oc);
                try {
                    String s = OLogger.getString("OUI-67991", new Object[] {oracleHomes[i]});
                    OLogger.printlnOnLog(s);
                    // The progress message always goes to the log, and also to the thread's own
                    // log when the context is a Thread.
                    if (context != null && context instanceof Thread) {
                        Thread t = (Thread)context;
                        OLogger.writeLog(t, Level.INFO.intValue(), s);
                    }
                    // A null result skips this home. An empty array yields no conflicts and no
                    // IDs, so nothing is recorded for the home.
                    OPatchPatch[] rollbackPatches = oc.getDeltaPatchesToRollBack(patch);
                    if (rollbackPatches != null) {
                        HashMap<ConflictType, LinkedList<MapPatchEntry>> conflictPatches = conflictDetect(rollbackPatches, ohOMSPatchEntryMap.get(oracleHomes[i]));
                        if (!conflictPatches.isEmpty()) {
                            ohConflictPatchesMap.put(oracleHomes[i], conflictPatches);
                            Set<ConflictType> conflictTypeSet = conflictPatches.keySet();
                            for (ConflictType conflictType : conflictTypeSet) {
                                LinkedList conflictPatchList = conflictPatches.get(conflictType);
                                // The first list for a type is stored by reference. Later homes'
                                // addAll calls therefore extend that same list object, which the
                                // first home's entry in ohConflictPatchesMap also holds.
                                if (allConflictPatches.get(conflictType) != null) {
                                    allConflictPatches.get(conflictType).addAll(conflictPatchList);
                                }
                                else {
                                    allConflictPatches.put(conflictType, conflictPatchList);
                                }
                            }
                        } else {
                            // Rollback IDs are recorded only for homes without conflicts. For
                            // example, rollback patches 101 and 102 give ids [101, 102] for that
                            // home.
                            LinkedList<String> ids = new LinkedList();
                            StringBuffer idStr = new StringBuffer("");
                            for (int j = 0; j < rollbackPatches.length; j++) {
                                String id = rollbackPatches[j].getPatchId();
                                idStr.append(id);
                                ids.add(id);
                            }
                            if (!ids.isEmpty()) {
                                ohRollbackPatchIDsMap.put(oracleHomes[i], ids);
                                OLogger.printlnOnLog("patch(es)" + idStr + " will be auto rollbacked");
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Marks the node failed and rethrows with the original message and stack
                    // trace. The outer catch then handles it again the same way.
                    setVertex((GraphVertex) input);
                    setSuccess(false);
                    RuntimeException re = new RuntimeException(t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    setExceptionTrace(re);
                    throw re;
                } finally {
                    try {
                        // The context reference is released after every home, whether or not it
                        // failed. An error here is only logged, so it does not replace the outcome
                        // of the home.
                        OPatchContext.destroyContextReference();
                    } catch (Throwable t) {
                        StringWriter sw = new StringWriter();
                        t.printStackTrace(new PrintWriter(sw));
                        String exceptionAsString = sw.toString();
                        OLogger.printlnOnLog(exceptionAsString);
                    }
                }
            }
            // A conflict in any home stops the whole operation before rollback IDs are published,
            // because the throw skips addOhRollbackPatchIDsMap.
            if (!ohConflictPatchesMap.isEmpty()) {
                printErrorMsg(allConflictPatches, coreOH, patches.toString().trim());
                throw new Exception("some patches can't be auto rollbackable");
            }
            NodeUtils.addOhRollbackPatchIDsMap(ohRollbackPatchIDsMap);
        } catch (Throwable t) {
            setVertex((GraphVertex) input);
            setSuccess(false);
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            setExceptionTrace(re);
            throw re;
        } finally {
            // Error code 236 is set when isSuccess() reports failure, as both catch paths arrange.
            // setDone marks the node finished in every case.
            if (!isSuccess()) {
                setErrorCode(236);
            }
            setDone(true);
        }
    }

    /**
     * Classifies each rollback candidate by looking up its ID among the home's applied entries.
     * Candidates without an entry are not conflicts. A conflict needs an entry that is not a
     * bundle and is auto, while this run is not auto. The type then depends only on whether
     * OPatchEnv's ESys patch ID list is empty. Example: candidates 101 and 102, entry 101
     * non-bundle and auto, run not auto, empty list: the result is
     * {SINGLETON_CONFLICT_WITH_AUTOSINGLETON: [entry 101]}. A null map yields an empty result.
     */
    public HashMap<ConflictType, LinkedList<MapPatchEntry>> conflictDetect(OPatchPatch[] po, HashMap<String, MapPatchEntry> idOMSPatchEntryMap) {
        HashMap<ConflictType, LinkedList<MapPatchEntry>> conflictPatches = new HashMap<ConflictType, LinkedList<MapPatchEntry>>();
        if (idOMSPatchEntryMap == null) {
            return conflictPatches;
        }
        boolean auto = OPatchEnv.getisAuto();
        StringBuffer result = new StringBuffer("");
        for (int j = 0; j < po.length; j++) {
            OPatchPatch patch = po[j];
            String id = patch.getPatchId();
            ConflictType conflictType = null;
            MapPatchEntry omsPatchEntry = idOMSPatchEntryMap.get(id);
            if (omsPatchEntry != null) {
                if (!OPatchEnv.getESysPatchIDList().isEmpty()) {
                    if (!omsPatchEntry.isBundle() && omsPatchEntry.isAuto()
                            && !auto) {
                        conflictType = ConflictType.NONAUTOONEPATCH_CONFLICT_WITH_AUTOSINGLETON;
                    }
                }
                else {
                    if (!omsPatchEntry.isBundle() && omsPatchEntry.isAuto()
                            && !auto) {
                        conflictType = ConflictType.SINGLETON_CONFLICT_WITH_AUTOSINGLETON;
                    }
                }
            }
            // Entries of the same type collect in one list, in candidate order.
            if (conflictType != null) {
                if (conflictPatches.get(conflictType) == null) {
                    LinkedList<MapPatchEntry> patchEntryList = new LinkedList<MapPatchEntry>();
                    patchEntryList.add(omsPatchEntry);
                    conflictPatches.put(conflictType, patchEntryList);
                } else {
                    conflictPatches.get(conflictType).add(omsPatchEntry);
                }
            }
        }
        return conflictPatches;
    }

    /**
     * For example, coreOH "/u01/oms" on a Unix host gives "/u01/oms/OPatch/opatch lspatches".
     */
    public String getLsPatchesCmdStr(String coreOH) {
        StringBuffer cmd = new StringBuffer(coreOH);
        cmd.append(File.separator);
        cmd.append("OPatch");
        cmd.append(File.separator);
        cmd.append("opatch ");
        cmd.append("lspatches");
        return cmd.toString();
    }

    /**
     * Prints one message for each conflict type present, in HashMap iteration order, which is not
     * fixed. Each branch joins the entries' patch IDs with single spaces, so 101 and 102 give "101
     * 102". It then fills that type's message, which may also take the lspatches command built
     * from coreOH or the caller's patches string.
     */
    public void printErrorMsg(HashMap<ConflictType, LinkedList<MapPatchEntry>> conflictTypePatchMap, String coreOH, String patches) {
        StringBuffer result = new StringBuffer("");
        Set<ConflictType> conflictTypeSet = conflictTypePatchMap.keySet();
        for (ConflictType conflictType : conflictTypeSet) {
            LinkedList conflictPatchList = conflictTypePatchMap.get(conflictType);
            ListIterator patchEntries = conflictPatchList.listIterator(0);
            if (patchEntries != null && conflictType == ConflictType.ONEPATCH_CONFLICT_WITH_AUTOONEPATCH) {
                StringBuffer ids = new StringBuffer("");
                while (patchEntries.hasNext()) {
                    MapPatchEntry patch = (MapPatchEntry)patchEntries.next();
                    ids.append(patch.getPatchID());
                    if (patchEntries.hasNext()) {
                        ids.append(" ");
                    }
                }
                String s = OLogger.getString("OUI-67989", new Object[] {ids.toString().trim(), getLsPatchesCmdStr(coreOH)} );
                OLogger.println(s);
            } else if (patchEntries != null && conflictType == ConflictType.NONAUTOONEPATCH_CONFLICT_WITH_AUTOSINGLETON) {
                StringBuffer ids = new StringBuffer("");
                while (patchEntries.hasNext()) {
                    MapPatchEntry patch = (MapPatchEntry)patchEntries.next();
                    ids.append(patch.getPatchID());
                    if (patchEntries.hasNext()) {
                        ids.append(" ");
                    }
                }
                String s = OLogger.getString("OUI-67987", new Object[] {ids.toString().trim()} );
                OLogger.println(s);
            } else if (patchEntries != null && conflictType == ConflictType.SINGLETON_CONFLICT_WITH_AUTOONEPATCH) {
                StringBuffer ids = new StringBuffer("");
                while (patchEntries.hasNext()) {
                    MapPatchEntry patch = (MapPatchEntry)patchEntries.next();
                    ids.append(patch.getPatchID());
                    if (patchEntries.hasNext()) {
                        ids.append(" ");
                    }
                }
                // This message takes the caller's patch IDs first, then the conflicting IDs, then
                // the lspatches command.
                String s = OLogger.getString("OUI-67988", new Object[] {patches.trim(), ids.toString().trim(), getLsPatchesCmdStr(coreOH)} );
                OLogger.println(s);
            } else if (patchEntries != null && conflictType == ConflictType.SINGLETON_CONFLICT_WITH_AUTOSINGLETON) {
                StringBuffer ids = new StringBuffer("");
                while (patchEntries.hasNext()) {
                    MapPatchEntry patch = (MapPatchEntry)patchEntries.next();
                    ids.append(patch.getPatchID());
                    if (patchEntries.hasNext()) {
                        ids.append(" ");
                    }
                }
                // Here the conflicting IDs come before the caller's patch IDs, the reverse of the
                // order above.
                String s = OLogger.getString("OUI-67990", new Object[] {ids.toString().trim(), patches.trim()} );
                OLogger.println(s);
            }
        }
    }

    /**
     * Delegates unchanged to the parent's toString.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
