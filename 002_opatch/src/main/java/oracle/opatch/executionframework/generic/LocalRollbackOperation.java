/*
 * Rolls back a list of patches from one Oracle home as a node of the execution graph. It opens an
 * OPatchContext for the home using the oui directory under the core home, looks up each patch as
 * installed and active, and records its cooked ID in OPatchEnv, where LocalRollbackRestore later
 * reads the IDs for the same home. Outside report mode it rolls back through OPatchTarget and
 * records each ID as a success in the patching summary. On failure it records the failure, files
 * the IDs as failed rollbacks or failed restores, and rethrows. The context reference is destroyed
 * in every case.
 */
package oracle.opatch.executionframework.generic;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import model.patchmodel.PatchType;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.PatchingSummaryUtil;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;

public class LocalRollbackOperation extends OperationErrorHandler implements NodeExecuteVisitor{

    public LocalRollbackOperation(){
        super("Rollback Patch from local Oracle Home");
    }

    public void visit(Object vertex, Object thread){
        if(vertex instanceof GraphVertex){
            GraphVertex gv = (GraphVertex) vertex;
            
            String oracleHomePath = (String) gv.getAttributes().getAttribute("OMS_PATCH_OH");
            // PATCH_IDS is copied to an array; its order fixes the order of lookups and of the
            // patch array passed to the rollback.
            List arrLoc = (List) gv.getAttributes().getAttribute("PATCH_IDS"); 
            String patchIDs[]= new String[arrLoc.size()];
            arrLoc.toArray(patchIDs);

            String coreOH = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");

            if(NodeUtils.getOmsPatchType() == PatchType.SINGLETON && !(coreOH.equals(oracleHomePath))) {
                NodeUtils.setPluginHome(oracleHomePath);
            }

            OPatchContext oc = null;            
            StringBuffer buff = new StringBuffer();

            try{
                // The custom OUI location must be set before getInstance so the context is built
                // from the core home's oui directory.
                OPatchContext.setCustomOUILocation(coreOH+File.separator+"oui");                
                oc = OPatchContext.getInstance(oracleHomePath, OPatchEnv.getGlobalInvPtrLoc());
                OPatchPatch[] patch = new OPatchPatch[patchIDs.length];

                //we are saving processed patchIds ( it could be more than one ) of this home to be used in
                //restore
                for(int i=0; i< patchIDs.length; i++){
                    patch[i] = oc.getInstalledActivePatch(patchIDs[i]);
                    buff.append(patch[i].getPatchLanguageId()+" ");
                    // Recording happens during lookup, before the report return and before any
                    // rollback, so the cooked IDs are stored even in report mode or when the
                    // rollback later fails.
                    OPatchEnv.addProcessedCookedPatchID(oracleHomePath, patch[i].getCookedPatchID());
                }
                
                String localRollbackString = OLogger.getString("OUI-67936", new Object[]{buff.toString().trim(), oracleHomePath});
                
                if(OPatchEnv.isReport())
                {
                    localRollbackString = "[REPORT] "+localRollbackString;
                }

                // In report mode the banner, prefixed with [REPORT], goes only to
                // OPatchAutoLogger; otherwise it goes to both loggers.
                if(!OPatchEnv.isReport())
                {
                    OLogger.println("\n"+localRollbackString);
                }
                
                OPatchAutoLogger.println("\n"+localRollbackString);
                
                // This return still runs the finally block, which marks the handler done and
                // destroys the context but skips the home log map.
                if(OPatchEnv.isReport())
                {
                    return;
                }

                //rollback ...
                OPatchTarget ot = new OPatchTarget(oc);
                // Clears the restore-failed flag so that the check in the catch block reflects
                // only this rollback.
                OPatchEnv.resetRestoreFailed();

                // A single patch uses rollback. Several patches go through NRollback, with the
                // state manager disabled for that call and enabled again once it returns.
                if(patch.length == 1){
                    ot.rollback(patch[0]);
                }else{
                    OPatchStateManagerFactory.getInstance().disable();
                    ot.NRollback(patch);
                    OPatchStateManagerFactory.getInstance().enable();
                }
                
                for (String id:patchIDs) {
                    PatchingSummaryUtil.putSuccessfullyPatch("rollback", oracleHomePath, id);
                }

            }catch(Throwable t){                
                // Error code 242 goes to the state manager, while the handler takes the OPatch
                // exit code.
                OPatchStateManagerFactory.getInstance().setErrorCode(242);
                
                setVertex((GraphVertex)vertex);
                setSuccess(false);            
                setErrorCode(OPatchEnv.getOpatchExitCode());

                for (String id:patchIDs) {
                    PatchingSummaryUtil.putFailurePatch("rollback", oracleHomePath, id);
                }                
                
                // If the rollback left the restore-failed flag set, the IDs are filed as failed
                // restores for this home; otherwise they are filed as failed rollbacks.
                if(OPatchEnv.getRestoreFailed()){
                    OPatchEnv.addFailedRestorePatchIds(oracleHomePath, patchIDs);
                }else{
                    OPatchEnv.addFailedRollbackPatchIds(patchIDs);
                }

                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                setExceptionTrace(re);
                throw re;
            }finally{
                setDone(true);
                
                if(!OPatchEnv.isReport())
                {
                    String logFileLocation =  OLogger.getLogFileLocation();
                
                    OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, buff.toString().trim());   
                }
                
                try{
                    OPatchContext context = oc;
                    // A failure to destroy the context is only written, with its stack trace, to
                    // OPatchAutoLogger, so it cannot replace the outcome of the rollback.
                    OPatchContext.destroyContextReference();
                }catch(Throwable t){
                	StringWriter sw = new StringWriter();
                	t.printStackTrace(new PrintWriter(sw));  
                	String exceptionAsString = sw.toString();
                	
                	OPatchAutoLogger.println(exceptionAsString);
                }
            }            
        }else{
            // Unlike the restore steps, which ignore such arguments, this step rejects a
            // non-GraphVertex argument with an exception.
            throw new RuntimeException("Parameter <v1> for <LocalRollbackOperation> is not a GraphVertex.");
        }
    }

    public String toString(){
        return super.toString();
    }

}
