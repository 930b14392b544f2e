/*
 * Runs the binary apply prerequisite checks for every Oracle home in the vertex's home-to-patch
 * map. For each home it loads the patches, opens an OPatchContext that uses the core home's OUI
 * location, runs all apply prereqs through OPatchTarget and records the patches as failed, not
 * executed or successful in the patching summary. A home whose checks report status 1 or 2 is
 * removed from the apply map. Exceptions and missing results from any home are collected and
 * thrown together once all homes are checked. Patches failing the Windows active-files check
 * trigger a logged recommendation with a prereq command.
 */
package oracle.opatch.executionframework.generic;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingSummaryUtil;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.BuildExecutionGraphUtil;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.nodeframework.OracleHomePatchMap;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchPatchPrereq;
import oracle.opatch.opatchsdk.OPatchTarget;

public class LocalApplyPrerequisites extends OperationErrorHandler
        implements NodeExecuteVisitor {
    public LocalApplyPrerequisites() {
        super("Local Patch Apply Prerequisite Checks");
    }

    /**
     * vertex must be a GraphVertex; thread, when it is a Thread, also receives the analysis
     * message through OLogger.writeLog.
     */
    public void visit(Object vertex, Object thread) {
        if (!(vertex instanceof GraphVertex)) {
            //will not handle it if it's not GraphVertex
            throw new RuntimeException("Parameter <v1> for <LocalApplyPrerequisites> is not a GraphVertex.");
        }
        GraphVertex gv = (GraphVertex) vertex;
        // The map must be present, since getAllHomes is called on it without a check.
        OracleHomePatchMap map = (OracleHomePatchMap) gv.getAttributes().getAttribute("PATCH_OH_MAP");
        String coreOH = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");
        // Declared outside the try so finally can log the recommendation even when the step fails.
        List<String> activeFilesPatchList = new ArrayList<String>();
        try {
            // errMsg accumulates across all homes and alone decides at the end whether the step
            // fails; patches and wrnMsg are rebuilt for each home.
            StringBuffer errMsg = new StringBuffer("");
            StringBuffer wrnMsg = new StringBuffer("");
            StringBuffer patches = new StringBuffer();
            String[] oracleHomes = map.getAllHomes();
            for (int i = 0; i < oracleHomes.length; i++) {
                PatchObject[] po = map.getPatchObjects(oracleHomes[i]);
                OPatchPatch[] patch = new OPatchPatch[po.length];
                patches = new StringBuffer();
                wrnMsg = new StringBuffer();
                //construct the patches;
                for (int j = 0; j < patch.length; j++) {
                    String patchLoc = po[j].getPatchLocation();
                    patch[j] = new OPatchPatch(patchLoc);
                    patches.append(po[j].getPatchID() + " ");
                }
                OPatchContext.setCustomOUILocation(coreOH + File.separator + "oui");
                OPatchContext oc = OPatchContext.getInstance(oracleHomes[i], OPatchEnv.getGlobalInvPtrLoc());
                OPatchTarget ot = new OPatchTarget(oc);
                // This inner try keeps one home's exception from stopping the loop: the trace is
                // logged, a message joins errMsg, and the next home is checked.
                try // For destroy context
                {
                    String analyzeMsg = OLogger.getString("OUI-67934",
                            new Object[]{patches.toString().trim(), oracleHomes[i]});
                    System.out.println(analyzeMsg);
                    OPatchAutoLogger.println(analyzeMsg);
                    if (null != thread) {
                        if (thread instanceof Thread) {
                            Thread checkThread = (Thread) thread;
                            OLogger.writeLog(checkThread, Level.INFO.intValue(), analyzeMsg);
                        }
                    }
                    // Marks this home's patches as the ones to test, then runs every apply prereq;
                    // the returned map holds one StatusCheck per prereq.
                    oc.setPrereqPatchesToTest(patch, true);
                    HashMap m = ot.runAllApplyPrereqs(false);
                    if (m != null) {
                        // Any patch prereq failure will fail precheck
                        Set<OPatchPatchPrereq> patchPrereqs = m.keySet();
                        // The worst status wins: a 1 ends the scan at once, a 2 sets the status
                        // unless it comes from the active-services check on Windows, where it is
                        // ignored. For results A=0, B=2, C=1 the outcome is 1 in any order, since
                        // a 1 always breaks before a later 2 could apply.
                        int statusCode = 0;
                        for (OPatchPatchPrereq patchPrereq : patchPrereqs) {
                            OPatchTarget.StatusCheck status = (OPatchTarget.StatusCheck) m.get(patchPrereq);
                            if ((status.getStatusCode() == 1)) {
                                statusCode = 1;
                                break;
                            } else if ((status.getStatusCode() == 2)) {
                                if (!OPatchEnv.isWindows() || (OPatchEnv.isWindows()
                                        && (patchPrereq != OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME))) {

                                    statusCode = 2;
                                }
                            }
                        }
                        // A second full pass, unaffected by the break above: on Windows a status 1
                        // from the active-files check adds every patch of this home to the
                        // recommendation list, not only the one that failed.
                        for (OPatchPatchPrereq patchPrereq : patchPrereqs) {
                            OPatchTarget.StatusCheck status = (OPatchTarget.StatusCheck) m.get(patchPrereq);
                            if (((status.getStatusCode() == 1)) && (OPatchEnv.isWindows())
                                    && (patchPrereq == OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES)) {
                                // collect patches failing the active files check on Windows for a recommendation
                                for (int q = 0; q < patch.length; q++)
                                    activeFilesPatchList.add(patch[q].getPatchId());
                            }
                        }
                        if (statusCode != 0) {
                            wrnMsg.append("\nApply binary prerequisite checks failed for patch(es) \"" + patches.toString().trim() + "\".\n");
                            System.out.println(wrnMsg.toString());
                            OPatchAutoLogger.println(wrnMsg.toString());
                            // Removing the home from the apply map makes later apply steps skip
                            // it; this alone does not fail the step, because nothing is added to
                            // errMsg here.
                            OracleHomePatchMapUtil.removeApplyPatchObject(oracleHomes[i]);
                            // Status 1 records the patches as failed, status 2 as not executed.
                            if (statusCode == 1) {
                                for (OPatchPatch failPatch : patch) {
                                    PatchingSummaryUtil.putFailurePatch("applyprereq", oracleHomes[i], failPatch.getPatchId());
                                }
                            } else {
                                for (OPatchPatch notExecPatch : patch) {
                                    PatchingSummaryUtil.putNotExecutedPatch("applyprereq", oracleHomes[i], notExecPatch.getPatchId());
                                }
                            }
                        } else {
                            for (OPatchPatch sucPatch : patch) {
                                PatchingSummaryUtil.putSuccessfullyPatch("applyprereq", oracleHomes[i], sucPatch.getPatchId());
                            }
                            System.out.println("Patches \"" + patches.toString().trim() + "\" are successfully analyzed for Oracle Home \"" + oracleHomes[i] + "\"");
                            OPatchAutoLogger.println("Patches \"" + patches.toString().trim() + "\" are successfully analyzed for Oracle Home \"" + oracleHomes[i] + "\"\n");
                        }
                    } else {
                        // A null result map fails the step at the end, but this home stays in the
                        // apply map.
                        errMsg.append("\nOPatch was not able to get status on prerequisites for \"" + patches.toString().trim() + "\" and Oracle Home \"" + oracleHomes[i] + "\"");
                    }
                } catch (Throwable t) {
                    StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    String exceptionAsString = sw.toString();
                    OLogger.println(exceptionAsString);
                    System.out.println("\nApply binary prerequisite checks failed for patch(es) \"" + patches.toString().trim() + "\".");
                    OPatchAutoLogger.println("\nApply binary prerequisite checks failed for patch(es) \"" + patches.toString().trim() + "\".");
                    errMsg.append("\nApply binary prerequisite checks failed for patch(es) \"" + patches.toString().trim() + "\".");
                } finally {
                    // The log map entry and the context release run for every home, whatever its
                    // outcome.
                    String logFileLocation = OLogger.getLogFileLocation();
                    OPatchEnv.getOMSOHLogMap().add(oracleHomes[i], logFileLocation, patches.toString().trim());
                    try {
                        // Remove the context reference in every case
                        OPatchContext.destroyContextReference();
                    } catch (Throwable t) {
                        StringWriter sw = new StringWriter();
                        t.printStackTrace(new PrintWriter(sw));
                        String exceptionAsString = sw.toString();
                        OLogger.println(exceptionAsString);
                    }
                }
            }
            // if there is error throws Exception
            if (!errMsg.toString().equals("")) {
                // Thrown only after every home was checked, carrying all collected messages at
                // once.
                throw new Exception(errMsg.toString());
            }
        } catch (Throwable t) {
            // Records the vertex and failure, then rethrows the message and stack trace in a
            // RuntimeException without attaching the cause.
            setVertex((GraphVertex) vertex);
            setSuccess(false);
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            setExceptionTrace(re);
            throw re;
        } finally {
            // On failure the error code is taken from the state manager's current value, not from
            // the OPatch exit code.
            if (!isSuccess()) {
                setErrorCode(OPatchStateManagerFactory.getInstance().getErrorCode());
            }
            setDone(true);
            // The recommendation names the collected patch IDs and the prereq command built for
            // the core home, and is logged whether or not the step failed.
            if (activeFilesPatchList.size() != 0) {
                String checkApplicableCmd = BuildExecutionGraphUtil.getPrereqExecutionStepCommandString(coreOH, true);
                String recommendMsg = OLogger.getString("OUI-68047",
                        new Object[]{activeFilesPatchList.toString(), checkApplicableCmd});
                OPatchAutoLogger.println(recommendMsg);
            }
        }
    }

    public String toString() {
        return super.toString();
    }
}
