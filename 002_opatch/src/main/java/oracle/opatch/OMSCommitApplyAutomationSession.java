/*
 * Marks the given OMS patches for commit by running the commit automation graph on the core Oracle
 * home. process drops empty IDs and uses OracleHomePatchMapUtil to map each ID to the homes and
 * patch lists that hold it. A patch spanning several homes, or a home holding several patches,
 * sets the bundle flag, and one chosen patch ID and its home name the cooked log directory. Next
 * it builds the graph, lists the patches from the OMS patch map, and executes the graph, turning
 * any failure into a RuntimeException. The finally block records and copies logs and restores the
 * silent flag.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import oracle.opatch.executionframework.GraphExecution;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.graphlibrary.AdjacencyListGraph;
import oracle.opatch.nodeframework.BuildExecutionGraph;
import oracle.opatch.nodeframework.GenericNode;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.opatchlogger.OLogger;

public class OMSCommitApplyAutomationSession extends OPatchSession implements Help{

    protected OMSCommitApplyAutomationSession(String sessionName, boolean readOnly){
        super(sessionName, readOnly);
    }

    /**
     * patchLocation is not read; IDs come from patchIDs, where empty strings are skipped.
     */
    protected void process(String patchLocation, String[] patchIDs, String oracleHomePath)
    throws RuntimeException, Error{
        OLogger.debug("OMSCommitApplyAutomationSession::process()");
        boolean silent = OPatchEnv.isSilent();
        try{
            // release the OUI lock before running the graph
            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null){
                ohInv.releaseOUILock(oracleHomePath);
            }
            Object[] obj = null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            Stack<GenericNode> s = new Stack<GenericNode>();
            StringBuffer buff = new StringBuffer("");
            // Starts as the core home and is replaced by a home whose patch list contains the
            // chosen patchID.
            String specifiedOracleHomePath = oracleHomePath;
            // For input {"101", "", "102"} this gives " 101 102 " and the list [101, 102]; the
            // buffer is used, trimmed, only in the not-found error message.
            StringBuffer patchIDBuff = new StringBuffer(" ");
            ArrayList<String> patchIDList = new ArrayList<String>();
            for(int i = 0; i < patchIDs.length; i++){
                if(!(patchIDs[i]).equals("")){
                    patchIDBuff.append(patchIDs[i]);
                    patchIDBuff.append(" ");
                    patchIDList.add(patchIDs[i]);
                }
            } //end of for getting patchIDs

            //initializing bundle flags
            boolean bundleFound = false;
            boolean bundle = false;
            String patchID = "";
            //loop to find out if the patchIds specified are part of bundle patch
            while(!patchIDList.isEmpty()){
                String ID = patchIDList.get(0);
                HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil.getRollbackPatchOHMap(oracleHomePath, ID);
                Set<String> oracleHomeSet = m.keySet();
                // More than one home marks a bundle; the flags are never reset, so once a bundle
                // is seen they stay true for later IDs.
                if(oracleHomeSet.size() > 1){
                    bundleFound = true;
                    bundle = true;
                }
                Iterator<String> it = oracleHomeSet.iterator();
                StringBuffer patchIDString = new StringBuffer(" ");
                while(it.hasNext()){
                    String oracleHome = it.next();
                    LinkedList<String> idList = m.get(oracleHome);
                    //Here selecting patchID and specified oracle home path
                    if(patchID.equals("")){
                        patchID = idList.get(0);
                    }
                    if(idList.contains(patchID)){
                        specifiedOracleHomePath = oracleHome;
                    }
                    if(idList.size() > 1){
                        bundleFound = true;
                        bundle = true;
                    }
                    // make it into a string buffer
                    Iterator<String> listIt = idList.iterator();
                    while(listIt.hasNext()){
                        String id = listIt.next();
                        if(patchIDList.contains(id)){
                            patchIDString.append(id);
                            patchIDString.append(" ");
                            // Removal is by value, dropping the first equal entry from patchIDList
                            // while the separate idList is being iterated.
                            patchIDList.remove(id);
                        }
                    }
                } //end of oracle home iteration

                //remove ID
                patchIDList.remove(ID);
                // describe the system patch the given patches belong to
                if(bundle && !OPatchEnv.getESysPatchIDList().contains(ID)){
                    buff.append("\n" + "Patch(es) \"" + patchIDString.toString() + "\" is part of the following oms system patch:" + "\n");
                    for(String oracleHome: oracleHomeSet){
                        LinkedList<String> list = m.get(oracleHome);
                        buff.append("Oracle home: " + oracleHome + ", Patches: " + list.toString());
                        buff.append("\n");
                    }
                    buff.append("\n");
                }
            } //end of while patchID List



            String logFileLocation = OPatchEnv.getLogFileLocation(oracleHomePath);

            //inventory location of the selected patch
            StringBuffer inventoryPatchLoc = new StringBuffer(specifiedOracleHomePath);
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append("inventory");
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append("oneoffs");
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append(patchID);
            String inventoryPatch = inventoryPatchLoc.toString();
            NodeUtils.getCookedTopLogDirectoryName(oracleHomePath, inventoryPatch, false, bundle);
            NodeUtils.setCoreOracleHome(oracleHomePath);
            NodeUtils.setLogFileLocation(logFileLocation);

            // The commit graph is built from the core home only, not from the specified home
            // chosen above; index 0 is the graph and index 1 its root.
            obj = BuildExecutionGraph.buildCommitAutomationGraph(oracleHomePath);
            OLogger.println("");
            alg = (AdjacencyListGraph)obj[0];
            root = (GenericNode)obj[1];
            s.push(root);

            StringBuffer patchesToBeMarked = new StringBuffer("");
            // Keys of the OMS patch map are joined with commas; for keys 101 and 102 this gives
            // "101,102,", which is trimmed below to "101,102".
            Map<String, String> patchOHMap = OracleHomePatchMapUtil.getOMSPatchMap();
            Set<String> set = patchOHMap.keySet();
            Iterator<String> it = set.iterator();
            while(it.hasNext()){
                String id = it.next();
                patchesToBeMarked.append(id);
                patchesToBeMarked.append(",");
            }
            // none of the IDs is an installed patch or system patch of the homes
            if(patchesToBeMarked.length() == 0){
                throw new RuntimeException("The patch \"" + patchIDBuff.toString().trim() + "\" is not part of any OMS bundle or singleton.");
            }
            // Drops the trailing comma.
            String patchesToBeMarkedStr = patchesToBeMarked.toString().substring(0, patchesToBeMarked.toString().length() - 1);
            OLogger.println(OLogger.getString("OUI-68022", new Object[]{ patchesToBeMarkedStr }));


            //execute here
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, true);
            // A non-null, non-empty queue returned from execution means some OMS operations
            // failed.
            if(q != null&&q.size() != 0){
                throw new RuntimeException("OPatch failed to execute some of the OMS operations. Please refer log file(s) for details.");
            }
        } catch(ExitOPatchException e){
            throw e;
        } catch(Exception e){
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch(Throwable t){
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally{
            // Runs on success and failure alike: the session log is recorded for the core home,
            // all logs are copied to the core home, silent is restored and command-line mode is
            // turned on.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();
            OPatchEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);
        }
    } // end of parameterized process method.

    @Override
    public boolean helpPresent(){
        return true;
    }

    @Override
    public void displayHelp(){
        // Loads oms_commit_help.txt relative to this class's package and logs it at INFO; any
        // exception, including a missing resource, prints OUI-67108 naming the file instead.
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        helpFile = "oms_commit_help.txt";
        try{
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while((thisLine = br.readLine()) != null){
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.log(OLogger.INFO, helpM.toString());
            br.close();
            is.close();
        } catch(Exception e){
            String msg = OLogger.getString("OUI-67108", new Object[]{ helpFile });
            OLogger.println(msg);
        }
    } //end of displayHelp()

} //end of class
