/*
 * Runs the rollback prerequisite checks for several Oracle homes in one graph step. The vertex
 * supplies a map from each home to the list of patch IDs to roll back. For each home the step
 * opens a context, resolves the patches, runs all rollback prereqs through OPatchTarget and grades
 * the result as success, failure or error in the patching summary. Problems in one home are added
 * to a shared error message and the loop goes on to the next home; after the loop a non-empty
 * message fails the whole step with one exception. On Windows, homes whose active-files check
 * failed are gathered so that a recommendation can be logged at the end.
 */
package oracle.opatch.executionframework.generic;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.logging.Level;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.PatchingSummaryUtil;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.BuildExecutionGraphUtil;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchPatchPrereq;
import oracle.opatch.opatchsdk.OPatchTarget;

public class LocalRollbackPrerequisites extends OperationErrorHandler implements NodeExecuteVisitor{

    public LocalRollbackPrerequisites()
    {
        super("Local Rollback Prerequisites");
    }

    public void visit(Object vertex, Object thread) {
        if(vertex instanceof GraphVertex)
        {
            GraphVertex gv = (GraphVertex)vertex;            
            // A missing map makes keySet throw, and the outer catch turns that into a failure of
            // the step.
            HashMap<String, LinkedList> map = (HashMap)gv.getAttributes().getAttribute("ROLLBACK_PATCH_OH_MAP");            
            String coreOH = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");    
        
            // Holds patch IDs from homes where the Windows active-files check failed; it is read
            // only in the outer finally.
            List<String> activeFilesPatchList = new ArrayList<String>();            

            try {
                OPatchPatch[] patchObj;
                StringBuffer patches;
                // errMsg accumulates across all homes and stays empty only when every home passed.
                StringBuffer errMsg = new StringBuffer("");
                Set homes = map.keySet();
                Iterator<String> itr = homes.iterator();
                String oh;

                while(itr != null && itr.hasNext())
                {
                    patches = new StringBuffer("");
                    oh = itr.next();

                    // Set before each getInstance so every home's context uses the core home's oui
                    // directory; the inner finally destroys the context before the next home.
                    OPatchContext.setCustomOUILocation(coreOH+File.separator+"oui");               
                    OPatchContext oc = OPatchContext.getInstance(oh, OPatchEnv.getGlobalInvPtrLoc());

                    OPatchTarget ot = new OPatchTarget(oc);
                    LinkedList patch = map.get(oh);            
                    ListIterator<String> li = patch.listIterator(0);

                    // The array size matches the list, so every slot is filled unless a patch
                    // is not installed and active, which fails this home's checks.
                    patchObj = new OPatchPatch[patch.size()];
                    int patchCount = 0;

                    try{
                        while(li != null && li.hasNext()){
                            String patchID = li.next();
                            patchObj[patchCount] = oc.getInstalledActivePatch(patchID);
                            patches.append(patchObj[patchCount].getPatchLanguageId()+" ");
                            patchCount++;
                        }

                        String s = OLogger.getString("OUI-67937", new Object[]{patches.toString().trim(), oh});
                        OLogger.printlnOnConsole(s);
                        OPatchAutoLogger.println(s);
                        
                        // The message also goes to the per-thread log, but only when the thread
                        // argument is a Thread.
                        if(thread != null && thread instanceof Thread) {
                            Thread t = (Thread) thread;
                            OLogger.writeLog(t, Level.INFO.intValue(), s);
                        }
                            
                        oc.setPrereqPatchesToTest(patchObj, false, true);
                        // The result maps each prerequisite to its StatusCheck. Null means no
                        // status was obtained, which adds a note to errMsg but no summary entry.
                        HashMap m = ot.runAllRollbackPrereqs(false);

                        if(m != null) {
                        
                            Set<OPatchPatchPrereq> patchPrereqs = m.keySet();                            
                            OPatchTarget.StatusCheck status;                            
                            // A 1 breaks out of the loop and a 2 never overwrites it, so the grade
                            // does not depend on the map's iteration order. On Windows a 2 from
                            // the active-services check is not counted, so statuses {2 from that
                            // check, 0} grade as 0 there but as 2 on other platforms.
                            int statusCode = 0;
                            
                            // 1 is a failure and stops the scan, 2 is an error
                            for(Iterator patchPrereqIterator = patchPrereqs.iterator(); patchPrereqIterator.hasNext();){
                                OPatchPatchPrereq patchPrereq = (OPatchPatchPrereq)patchPrereqIterator.next();
                                status = (OPatchTarget.StatusCheck)m.get(patchPrereq);                    
                        
                                if(status.getStatusCode() == 1)
                                {
                                 statusCode = 1;
                                 break;
                                }
                                else if(status.getStatusCode() == 2 && 
                                        !(OPatchEnv.isWindows() && 
                                          patchPrereq == OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME))
                                {
                                    statusCode = 2;
                                }
                            }
                            
                            // This is a separate pass because the grading loop may break before it
                            // reaches the active-files check. On Windows a failed active-files
                            // check adds every patch of this home to activeFilesPatchList once.
                            for(OPatchPatchPrereq patchPrereq:patchPrereqs)
                            {
                                   status = (OPatchTarget.StatusCheck)m.get(patchPrereq);
                   
                                if(status.getStatusCode() == 1 && OPatchEnv.isWindows() && patchPrereq == OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES)
                                {                               
                                for(int q = 0; q < patchObj.length; q++)                                                      
                                activeFilesPatchList.add(patchObj[q].getPatchId());                               
                                break;                                
                                }
                        
                            }
                             
                            // errMsg is printed before the prereq map is appended, so only the
                            // thrown message carries the map. The printed text also includes
                            // errors already collected from earlier homes.
                            if(statusCode != 0)
                            {                                
                                errMsg.append("\nPrerequisite checks FAILED for patch(es) \""+patches.toString().trim()+"\"\n");
                                System.out.println(errMsg.toString());
                                OPatchAutoLogger.println(errMsg.toString());
                                errMsg.append(m.toString());
                    
                                // A grade of 1 records every patch of the home as a failure in the
                                // rollbackprereq summary, and a grade of 2 records them as not
                                // executed.
                                if(statusCode == 1)
                                {
                                 for(OPatchPatch failPatch : patchObj)
                                 {                                   
                                   PatchingSummaryUtil.putFailurePatch("rollbackprereq", oh, failPatch.getPatchId());
                                 }
                                }
                                else
                                {
                                 for(OPatchPatch notExecPatch : patchObj)
                                 {
                                   PatchingSummaryUtil.putNotExecutedPatch("rollbackprereq", oh, notExecPatch.getPatchId());
                                 }
                                }                    
                            }
                            else
                            {
                                // A grade of 0 records every patch of the home as successful and
                                // reports the home as analysed.
                                for(OPatchPatch sucPatch: patchObj)
                                {
		                               PatchingSummaryUtil.putSuccessfullyPatch("rollbackprereq", oh, sucPatch.getPatchId());
                                }
                                System.out.println("Patches \""+patches.toString().trim()+"\" are successfully analyzed for Oracle Home \""+oh+"\"");
                                OPatchAutoLogger.println("Patches \""+patches.toString().trim()+"\" are successfully analyzed for Oracle Home \""+oh+"\"\n");
                            }

                        }else{
                            errMsg.append("\nOPatch was not able to get status on prerequisites for \""+patches.toString().trim()+"\" and Oracle Home \""+oh+"\"");
                        }
                    }catch(Throwable t){                                     
                        System.out.println("\nPrerequisite check FAILED for patch(es) \""+ patches.toString().trim()+"\"");
                        OPatchAutoLogger.println("\nPrerequisite check FAILED for patch(es) \""+ patches.toString().trim()+"\"");
                        errMsg.append("\nPrerequisite check FAILED for patch(es) \""+ patches.toString().trim()+"\"");
                    } finally {
                        // Outside report mode, each home's log location and patch list go into the
                        // home log map even when its checks failed.
                        if(!OPatchEnv.isReport())
                        {
                            String logFileLocation =  OLogger.getLogFileLocation();
                            OPatchEnv.getOMSOHLogMap().add(oh, logFileLocation, patches.toString().trim());
                        }
                        
                        try{
                            // A failure to destroy the context is only logged, so it cannot stop
                            // the loop over homes.
                            OPatchContext.destroyContextReference();
                        }catch(Throwable t){
                            StringWriter sw = new StringWriter();
                            t.printStackTrace(new PrintWriter(sw));
                            String exceptionAsString = sw.toString();
                            OPatchAutoLogger.println(exceptionAsString);
                        }
                            
                    }
                } // end while


                 // The collected messages become one exception only after every home has been
                 // checked, so a failure in an earlier home does not stop later homes from being
                 // checked.
                 if(!(errMsg.toString().equals("")))
                    throw new Exception(errMsg.toString());
                

            } catch(Throwable t) {

                setVertex((GraphVertex)vertex);
                setSuccess(false);

                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                setExceptionTrace(re);

                throw re;
            
            } finally{

               // The error code is copied from the state manager only when the step failed; this
               // step sets no code of its own.
               if(!isSuccess())
                    setErrorCode(OPatchStateManagerFactory.getInstance().getErrorCode());

                setDone(true);
            
                // The recommendation names the affected patches and the prerequisite command built
                // for the core home, and it goes only to OPatchAutoLogger.
                if(activeFilesPatchList.size() != 0)
                {
                    String checkApplicableCmd = BuildExecutionGraphUtil.getPrereqExecutionStepCommandString(coreOH, false);
                    String recommendMsg = OLogger.getString("OUI-68047",new Object[]{activeFilesPatchList.toString(),checkApplicableCmd});
                    OPatchAutoLogger.println(recommendMsg);
                }
            }

        }else{
            throw new RuntimeException("Parameter <v1> for <LocalApplyPrerequisites> is not a GraphVertex.");
        }

    }

}
