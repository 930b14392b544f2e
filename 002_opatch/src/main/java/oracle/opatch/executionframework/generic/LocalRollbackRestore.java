/*
 * Undoes a rollback on one Oracle home when the graph runs its restore step, using the cooked
 * patch IDs that LocalRollbackOperation recorded in OPatchEnv for that home. It derives plain
 * patch IDs, opens a dedicated restore log and calls OPatchACL.restoreOH in rollback mode for each
 * cooked ID in turn; report mode only prints the banner. Once restore work starts, the finally
 * block marks the handler done, closes the log and restores console output, while failures are
 * recorded on the handler and the state manager and rethrown.
 */
package oracle.opatch.executionframework.generic;

import model.patchmodel.PatchType;

import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeRestoreVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.opatchlogger.OLogger;

public class LocalRollbackRestore extends OperationErrorHandler implements NodeRestoreVisitor{

    public LocalRollbackRestore(){
        super("Restore patch rolling back for Local Oracle Home");
    }

    /**
     * Arguments that are not a GraphVertex are ignored without error. A null cooked-ID array means
     * no rollback was recorded for this home, so a notice is printed and nothing is marked done.
     */
    public void visit(Object vertex, Object thread){
        if (vertex instanceof GraphVertex){
            GraphVertex gv = (GraphVertex) vertex;
            String oracleHomePath = (String)gv.getAttributes().getAttribute("OMS_PATCH_OH");
            String coreOH = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");

            String[] processedCookedPatchIds = OPatchEnv.getProcessedCookedPatchIdsForOracleHome(oracleHomePath);
            
            if(null== processedCookedPatchIds) {
            	OLogger.println("No patch has been applied to Oracle home \"" + oracleHomePath + "\".\n");
            	return;
            }

            String[] patchIds = new String[processedCookedPatchIds.length];

            // For singleton patches on a home other than the core home, that home is set as the
            // plugin home first.
            if(NodeUtils.getOmsPatchType() == PatchType.SINGLETON && !(coreOH.equals(oracleHomePath))) {
                NodeUtils.setPluginHome(oracleHomePath);
            }

            String successful = (String)gv.getAttributes().getAttribute("successful");
            StringBuffer buff = new StringBuffer();
            
            // Work runs only when the vertex attribute successful is the string true; otherwise
            // nothing happens, not even setDone.
            if(successful.equals("true")){
                String logFileLocation = "";
                try{
                    int pos;
                    // Plain IDs are the text before the first underscore, joined with spaces, so
                    // 111_a and 222_b give 111 222 after trim. A cooked ID without an underscore
                    // makes substring throw, which leads to the failure path.
                    for(int i=0; i< processedCookedPatchIds.length; i++){
                        pos= processedCookedPatchIds[i].indexOf('_');
                        patchIds[i]= processedCookedPatchIds[i].substring(0,pos);
                        buff.append(patchIds[i]+" ");
                    }
                    
                    String localRestoreString = OLogger.getString("OUI-67976", new Object[]{oracleHomePath});
                    
                    if(OPatchEnv.isReport())
                    {
                        localRestoreString = "[REPORT]"+localRestoreString;
                    }
                    
                    OLogger.println("\n"+localRestoreString);
                    
                    // This return still runs the finally block, which closes the logger but skips
                    // the home log map.
                    if(OPatchEnv.isReport())
                    {
                        return;
                    }
                    
                    OPatchACL.invokeOLogger(this, "setTimeString", null);
                    OPatchACL.invokeOLogger(this, "initJavaLogger", new Object[] {oracleHomePath, buff.toString().trim(), "Restore", "OFF", "FINEST", true, false});
                
                    // Read after the logger is initialised, then published as the specified log
                    // location until the finally block clears the flag.
                    logFileLocation =  OLogger.getLogFileLocation();
                    OPatchEnv.setLogFileLocationSpecified(true);
                    OPatchEnv.setSpecifiedLogFileLocation(logFileLocation);
                
                    // Cooked IDs are restored in order, and the first failure stops the rest.
                    for(int i=0; i<processedCookedPatchIds.length; i++)
                    {
                        OPatchACL.restoreOH(this, oracleHomePath, processedCookedPatchIds[i], "rollback", false);
                    }
                }catch(Throwable t) {
             
                    // The fallback to the previous state manager comes before error code 242 is
                    // set, so the code lands on the manager that is current afterwards.
                    OPatchStateManagerFactory.fallBackToPreviousStateManager();
                    OPatchStateManagerFactory.getInstance().setErrorCode(242);
                    setVertex((GraphVertex)vertex);
                    setSuccess(false);             
                    setErrorCode(OPatchEnv.getOpatchExitCode());
                    // patchIds can still hold nulls if the failure came while the plain IDs were
                    // being derived.
                    OPatchEnv.addFailedRestorePatchIds(oracleHomePath, patchIds);
                
                    RuntimeException re = new RuntimeException(t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    setExceptionTrace(re);
                    throw re;

                }finally{
                    setDone(true);
                    
                   
                    try{
                        OPatchACL.invokeOLogger(this, "closeLogFile", null);
                        OPatchACL.invokeOLogger(this, "enableConsoleOutput", null);
                        OPatchACL.invokeOLogger(this, "resetWarningList", null);                        
                    } catch (IllegalAccessException iae) {
                        // cannot close log file or reset warning list, which is 
                        // safe to be ignored.
                    }
                    OLogger.flushBufferToStdOutput();
                    OPatchEnv.setLogFileLocationSpecified(false);
                    
                    if(!OPatchEnv.isReport())
                    {
                        // logFileLocation is still empty if the failure came before the logger was
                        // set up.
                        OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, buff.toString().trim());
                    }
                }
            }
        }
    }
}
