/*
 * Checks whether patch files in a vertex's core Oracle home are locked, by running OPatch's apply
 * or rollback prerequisites for that home. The visitor reads the core home and action type from
 * vertex attributes. For apply it builds patch objects from the patch locations in the
 * PATCH_OH_MAP attribute. For rollback it looks up the installed patches whose IDs are listed in
 * the ROLLBACK_PATCH_OH_MAP attribute. It passes these to a per-call OPatchContext and runs the
 * matching prerequisite set through OPatchTarget. The context reference is destroyed in finally,
 * before the results are read. Any exception during the checks is printed and swallowed, which
 * leaves no results and so raises nothing.
 */
package oracle.opatch.executionframework.oms;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

import oracle.opatch.OPatchEnv;
import oracle.opatch.PatchObject;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.nodeframework.OracleHomePatchMap;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchPatchPrereq;
import oracle.opatch.opatchsdk.OPatchTarget;

public class AdminServerLockPrerequisite extends OperationErrorHandler implements NodeExecuteVisitor
{

    public AdminServerLockPrerequisite()
    {
        super("Check for admin server lock");
    }

    /**
     * Only a GraphVertex is acted on; any other nodeObj makes this a no-op, and threadObj is not
     * read.
     */
    public void visit(Object nodeObj, Object threadObj)
    {
        if (nodeObj instanceof GraphVertex)
        {
            GraphVertex gv = (GraphVertex)nodeObj;
            String coreOH = (String)(gv.getAttributes().getAttribute("SET_CORE_HOME"));
            String actionType = (String)(gv.getAttributes().getAttribute("ActionType"));
            OPatchContext patchContext = null;
            // The silent flag is captured here so it can be put back after the prerequisite run;
            // the restore happens only when the run completes without throwing.
            boolean silent = OPatchEnv.isSilent();
            HashMap prereqResults = null;
            try {
                // point OPatch at the OUI location of the core home
                OPatchContext.setCustomOUILocation(coreOH + File.separator + "oui");

                patchContext = OPatchContext.getInstance(coreOH, OPatchEnv.getGlobalInvPtrLoc());

                OPatchPatch[] patch = new OPatchPatch[0];

                // Any action type other than "apply" takes the rollback branch; a null action type
                // throws NullPointerException, which the catch below prints and swallows.
                if(actionType.equals("apply"))
                {
                    PatchObject[] po = new PatchObject[0];
                    OracleHomePatchMap map = (OracleHomePatchMap)(gv.getAttributes().getAttribute("PATCH_OH_MAP"));
                    po = map.getPatchObjects(coreOH);

                    // Returning here still runs the finally block, so the context created above is
                    // destroyed even when the home has no patches.
                    if(po == null || po.length == 0)
                        return;

                    patch = new OPatchPatch[po.length];

                    for(int j=0; j<patch.length; j++)
                    {
                        String patchLoc = po[j].getPatchLocation();

                        patch[j] = new OPatchPatch(patchLoc);
                    }
                }
                else
                {
                    HashMap<String, LinkedList> map = (HashMap)(gv.getAttributes().getAttribute("ROLLBACK_PATCH_OH_MAP"));

                    // A home with no entry in the rollback map has nothing to check, so the visit
                    // ends without running prerequisites.
                    if(!map.keySet().contains(coreOH))
                        return;

                    LinkedList patchList = map.get(coreOH);
                    ListIterator<String> patchIterator = patchList.listIterator(0);
                    // The array is sized from the list, so the counter i never passes its end
                    // while the iterator walks the same list.
                    patch = new OPatchPatch[patchList.size()];
                    int i = 0; 

                    //roll through patches applied
                    while(patchIterator != null && patchIterator.hasNext()) {
                        String patchID = patchIterator.next();
                        patch[i] = patchContext.getInstalledActivePatch(patchID);
                        i++;
                    }
                }

                System.out.println(OLogger.getString("OUI-68041"));
                OPatchAutoLogger.println(OLogger.getString("OUI-68041"));
                OPatchTarget target = new OPatchTarget(patchContext);

                if(actionType.equals("apply"))
                {
                    //tell patch this is being applied
                    patchContext.setPrereqPatchesToTest(patch, true);
                    prereqResults = target.runAllApplyPrereqs(false);
                }
                else
                {
                    //tell patch these patches are to be rolled back
                    patchContext.setPrereqPatchesToTest(patch, false, true);
                    prereqResults = target.runAllRollbackPrereqs(false);
                }
                OPatchEnv.setSilent(silent);
            } catch(Exception e) {
                e.printStackTrace();
            } catch(Throwable t) {
                t.printStackTrace();
            } finally {
                if (patchContext != null)
                try {
                    OPatchContext context = patchContext;
                    // Context teardown errors are ignored, so a cleanup failure cannot replace the
                    // outcome of the checks.
                    OPatchContext.destroyContextReference();
                } catch(Throwable t) {
                }
            }

            if (prereqResults != null) {
                // Results map each OPatchPatchPrereq to its OPatchTarget.StatusCheck; every
                // prerequisite is visited, but only the one below can fail the step.
                Set<OPatchPatchPrereq> patchPrereqs = prereqResults.keySet();
                int statusCode = 0;

                for(OPatchPatchPrereq patchPrereq : patchPrereqs) {
                    OPatchTarget.StatusCheck status = (OPatchTarget.StatusCheck)prereqResults.get(patchPrereq);

                    // on Windows, fail when the active files check reports files locked by the admin server
                    if(status.getStatusCode() == 1 &&
                       OPatchEnv.isWindows() &&
                       patchPrereq == OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES) {
                        System.out.println(status.getResult());
                        // This RuntimeException is thrown after the try block, so it escapes visit
                        // to the caller instead of being swallowed like errors from the checks.
                        throw new RuntimeException("Some of the files or services are locked by admin server");
                    }
                }
            }
        }
    }
}
