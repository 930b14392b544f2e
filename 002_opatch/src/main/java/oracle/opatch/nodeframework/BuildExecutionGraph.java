/*
 * Builds directed execution graphs for OPatch runs: interview prompts, prerequisite checks,
 * deployment prerequisites, Windows admin-server steps, the commit step and the main patching
 * graph across OMS hosts. Each public build method creates a graph with a top-level vertex, lets a
 * private process method hang child vertices off it through edges that carry a dependency link
 * number, and returns the graph and that vertex as a two-element array. The main path runs
 * buildGraph, processAllNodes, processOneNode, the insert helpers and then processNonAutoApply or
 * processNonAutoRollback, which add one vertex per Oracle home. Static fields and the
 * OracleHomePatchMapUtil report buffers carry state from one call to the next.
 */
package oracle.opatch.nodeframework;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.db_crs.DB;
import model.oms.AgentCoreHome;
import model.oms.OMS;
import model.oms.OMSSystem;

import oracle.opatch.ESysPatchSDKHandler;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchObject;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.NodeRestoreVisitor;
import oracle.opatch.executionframework.artifactprereq.ProceduresPrerequisite;
import oracle.opatch.executionframework.artifactprereq.SwlibPrerequisite;
import oracle.opatch.executionframework.generic.InterviewOperation;
import oracle.opatch.executionframework.generic.LocalApplyConflictPrerequisites;
import oracle.opatch.executionframework.generic.LocalApplyOperation;
import oracle.opatch.executionframework.generic.LocalApplyPrerequisites;
import oracle.opatch.executionframework.generic.LocalApplyRestore;
import oracle.opatch.executionframework.generic.LocalRollbackOperation;
import oracle.opatch.executionframework.generic.LocalRollbackPrerequisites;
import oracle.opatch.executionframework.generic.LocalRollbackRestore;
import oracle.opatch.executionframework.oms.AdminServerLockPrerequisite;
import oracle.opatch.executionframework.oms.AdminServerStatusPrerequisites;
import oracle.opatch.executionframework.oms.CommitApplyAutomation;
import oracle.opatch.executionframework.oms.OMSLifecycleOperation;
import oracle.opatch.executionframework.oms.OMSRepManagerOperation;
import oracle.opatch.executionframework.oms.RepositoryStatusPrerequisites;
import oracle.opatch.executionframework.oms.StopAdminServerForWindowsOperation;
import oracle.opatch.executionframework.oms.UpdateMRSOperation;
import oracle.opatch.executionframework.oms.UpdateRcuOperation;
import oracle.opatch.graphlibrary.AdjacencyListGraph;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphEdge;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OUSessionHelper;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.AutomationVariables;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatch.system.automation.jaxb.Variable;

/*
 * The class builds the final execution graph.
 */
public class BuildExecutionGraph {
    /**
     * Running count of patches placed in apply or rollback vertices since the last reset.
     * processNonAutoApply adds the number of patch objects for each home, and
     * processNonAutoRollback adds one per patch ID. processAllNodes reads the count to number the
     * edge that chains one host's non-automated patch vertex to the next host's, then sets it back
     * to 0. Because the field is static, counts from earlier graph builds in the same process
     * remain until that reset runs.
     */
    protected static int      processPatchCount = 0;
    /**
     * Steps that insertAutomationNodeAndEdge chose to drop while processOneNode walks a phase.
     * processOneNode clears the list at the start of each phase. Once the loop over that phase's
     * steps has ended, it removes the collected steps from the phase itself, so the same plan
     * walked again for a later host no longer contains them. Removal is deferred so that the step
     * list is not changed while it is being iterated.
     */
    private static List<ExecutionStep> stepToBeRemoved = new ArrayList<ExecutionStep>();

    
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    public static Object[] buildInterviewGraph(String refOH, Automation automation) {
        // Result layout shared by every build method here: index 0 holds the AdjacencyListGraph
        // and index 1 the top-level vertex, and callers cast each element back. The interview
        // graph is flat, with every interview vertex a direct child of the top-level vertex.
        OLogger.debug("BuildExecutionGraph::buildInterviewGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        alg.insertVertex(topLevelNode);
        //Acquire InterviewVariables and build the Directed Graph
        processInterviewNodes(root, alg, refOH, automation);
        // The array is built only after processing has finished, so the graph it returns already
        // holds every child vertex and edge.
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    
    
    
    /**
     * Adds one InterviewOperation vertex under root for each automation variable that has a
     * non-blank prompt, carrying the variable name as key, the prompt text and the secured and
     * required flags. Both automation and its variable container are dereferenced, so neither may
     * be null. Edge link numbers count only prompted variables: for A (prompted), B (no prompt)
     * and C (prompted), A becomes Interview_Node0 with link 0 and C becomes Interview_Node1 with
     * link 1.
     */
    public static void processInterviewNodes(GraphVertex root, AdjacencyListGraph alg, String refOH,
            Automation automation) {
        int order = 0;
        AutomationVariables autoVariable = automation.getAutomationVariables();
        List<Variable> variables = autoVariable.getVariable();
        for (Variable variable : variables) {
            // A variable qualifies only when the prompt element exists, its value is non-null and
            // the value is not empty after trimming, so a prompt made only of spaces yields no
            // vertex.
            if (null != variable.getPromptUser() && null != variable.getPromptUser().getValue() &&
                    !variable.getPromptUser().getValue().trim().equals("")) {
                Attributes interviewNodeAttr = AttributeMap.setEmpty();
                interviewNodeAttr.setAttribute("key", variable.getName());
                interviewNodeAttr.setAttribute("prompt", variable.getPromptUser().getValue());
                // Flags are stored as the strings true or false, matching how this class stores
                // and compares other flag attributes such as auto and multi.
                interviewNodeAttr.setAttribute("secured",
                                               variable.isSecured() ? "true" : "false");
                interviewNodeAttr.setAttribute("required",
                                               variable.isRequired() ? "true" : "false");
                NodeExecuteVisitor ne = null;
                ne = new InterviewOperation();
                GraphVertex interviewNode =
                    BuildExecutionGraphUtil.getNode(interviewNodeAttr, ne, null, "Interview_Node" +
                                                                                 order);
                alg.insertVertex(interviewNode);
                // Each interview edge goes straight from root and takes the same order number as
                // its vertex name suffix.
                Attributes interviewEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
                GraphEdge interviewEdge =
                    BuildExecutionGraphUtil.getEdge(root,
                                                    interviewNode,
                                                    interviewEdgeAttr,
                                                    "Interview_Edge" + order);
                alg.insertDirectedEdge(root,
                                       interviewNode,
                                       interviewEdge);
                // Advanced only when a vertex was added, which keeps vertex names and link numbers
                // contiguous.
                order++;
            }
        }
    }
    
    
    //po: new patches to be applied
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //applyPlan is Uber plan
    //autoRbPlanMap maps the plan of each auto-rollbackable patch to its patch ID
    public static Object[] buildDeploymentPrereqGraph(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan applyPlan, Map<ExecutionPlan, String> autoRbPlanMap, SystemInstance instance, boolean apply) throws Exception{
        // Unlike the other prerequisite builders, this graph has no OMS_Local_Node layer:
        // processDeploymentPrereqs attaches its ProceduresPrerequisite vertices straight to the
        // top-level vertex. instance is read for its entities, so it must not be null.
        OLogger.debug("BuildExecutionGraph::buildDeploymentPrereqGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        alg.insertVertex(topLevelNode);
        // The top-level vertex itself is passed as the parent, so every deployment prerequisite
        // becomes a direct child of it.
        processDeploymentPrereqs(po, patchIDs, refOH, applyPlan, autoRbPlanMap, instance, topLevelNode, alg, apply);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    
    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //plan is applyPlan i.e. uber plan of the patches to be applied
    public static Object[] buildPreDeploymentPrereqGraph(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan plan, SystemInstance instance,
                                                    boolean auto, boolean local, boolean apply) throws Exception{
        // Shape: the top-level vertex, one OMS_Local_Node child reached by an edge with link
        // number 1, and under that the admin-server, repository and optional software-library
        // checks added by processLocalPreDeploymentPrereqs.
        OLogger.debug("BuildExecutionGraph::buildPreDeploymentPrereqGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        GraphVertex localOMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node");
        alg.insertVertex(topLevelNode);
        alg.insertVertex(localOMSNode);
        // attr is reused: the restore-ignore attributes were already handed to both vertices, and
        // the variable now holds the edge attributes.
        attr = AttributeMap.setDependencyLinkNumber(1);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(topLevelNode, localOMSNode, attr, "OMS_Edge1");
        OLogger.debug("Edge created: " + omsEdge.toString());
        alg.insertDirectedEdge(topLevelNode, localOMSNode, omsEdge);
        // OMS_Local_Node, not the top-level vertex, is the parent of every check vertex, so the
        // checks sit one level below the root.
        processLocalPreDeploymentPrereqs(po, patchIDs, refOH, plan, instance, localOMSNode, alg, auto, apply);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    public static Object[] buildAdminServerLockPrereqGraphForWindows(PatchObject[] po, String []patchIDs, String refOH, boolean apply) throws Exception{
        // Same two-level shape as buildPreDeploymentPrereqGraph, with a single
        // AdminServerLockPrerequisite vertex under OMS_Local_Node, built from the apply map of po
        // or the rollback map of patchIDs depending on apply.
        OLogger.debug("BuildExecutionGraph::buildAdminServerOperationGraphForWindows() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        GraphVertex localOMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node");
        alg.insertVertex(topLevelNode);
        alg.insertVertex(localOMSNode);
        attr = AttributeMap.setDependencyLinkNumber(1);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(topLevelNode, localOMSNode, attr, "OMS_Edge1");
        OLogger.debug("Edge created: " + omsEdge.toString());
        alg.insertDirectedEdge(topLevelNode, localOMSNode, omsEdge);
        processLocalAdminServerLockPrereqForWindows(po, patchIDs, refOH, localOMSNode, alg, apply);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    /**
     * Same two-level shape, with one StopAdminServerForWindowsOperation vertex under
     * OMS_Local_Node whose only attribute is coreOracleHomePath set to refOH.
     */
    public static Object[] buildAdminServerOperationGraphForWindows(String refOH) throws Exception{
        OLogger.debug("BuildExecutionGraph::buildAdminServerOperationGraphForWindows() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        GraphVertex localOMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node");
        alg.insertVertex(topLevelNode);
        alg.insertVertex(localOMSNode);
        attr = AttributeMap.setDependencyLinkNumber(1);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(topLevelNode, localOMSNode, attr, "OMS_Edge1");
        OLogger.debug("Edge created: " + omsEdge.toString());
        alg.insertDirectedEdge(topLevelNode, localOMSNode, omsEdge);
        processLocalAdminServerOperationForWindows(refOH, localOMSNode, alg);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }

    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the Opatch)
    //plan is Uber Plan (of currently being applied patches) when apply is true
    public static Object[] buildPatchPrereqGraph(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan plan, 
                                                SystemInstance instance, boolean auto, boolean local, boolean apply) 
    throws Exception{
        // Delegates with autoRb false, so rollback prerequisites are computed through the
        // two-argument getRollbackPatchOHMap call.
        return buildPatchPrereqGraph(po, patchIDs, refOH,
                                     plan, instance, auto, local, apply, false);
    }
    
    public static Object[] buildPatchPrereqGraph(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan plan,
                                                 SystemInstance instance, boolean auto, boolean local,
                                                 boolean apply,
                                                 boolean autoRb) throws Exception {
        // Builds the top-level vertex, OMS_Local_Node and a single apply or rollback prerequisite
        // vertex chosen in processLocalPatchPrereqs. autoRb matters only for rollback, where it
        // selects the getRollbackPatchOHMap overload that is given false as a third argument.
        OLogger.debug("BuildExecutionGraph::buildPrerequisiteGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        GraphVertex localOMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node");
        alg.insertVertex(topLevelNode);
        alg.insertVertex(localOMSNode);
        attr = AttributeMap.setDependencyLinkNumber(1);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(topLevelNode, localOMSNode, attr, "OMS_Edge1");
        OLogger.debug("Edge created: " + omsEdge.toString());
        alg.insertDirectedEdge(topLevelNode, localOMSNode, omsEdge);
        processLocalPatchPrereqs(po, patchIDs, refOH, plan, instance, localOMSNode, alg, auto, apply, autoRb);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    public static Object[] buildPatchAutoRollbackablePrereqGraph(PatchObject[] po, String patchID, String refOH, ExecutionPlan plan, 
                                                SystemInstance instance, boolean auto, boolean local, boolean apply) 
    throws Exception{
        // Only the apply case adds anything below OMS_Local_Node, namely one
        // LocalApplyConflictPrerequisites vertex; with apply false the returned graph holds just
        // the top-level and local vertices.
        OLogger.debug("BuildExecutionGraph::buildPatchAutoRollbackablePrerqGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        GraphVertex localOMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node");
        alg.insertVertex(topLevelNode);
        alg.insertVertex(localOMSNode);
        attr = AttributeMap.setDependencyLinkNumber(1);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(topLevelNode, localOMSNode, attr, "OMS_Edge1");
        OLogger.debug("Edge created: " + omsEdge.toString());
        alg.insertDirectedEdge(topLevelNode, localOMSNode, omsEdge);
        processLocalPatchAutoRollbackablePrereqs(po, patchID, refOH, plan, instance, localOMSNode, alg, auto, apply);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    /**
     * Builds the attribute set from the patch-to-home mapping for the chosen direction and tags it
     * with ActionType apply or rollback, so the AdminServerLockPrerequisite visitor knows which
     * operation it guards. With apply true only po is read; with apply false only patchIDs is
     * read.
     */
    private static void processLocalAdminServerLockPrereqForWindows(PatchObject[] po, String []patchIDs, 
                                                                    String refOH, GraphVertex root, 
                                                                     AdjacencyListGraph alg,  boolean apply) throws Exception{
        int order = 0;
        NodeExecuteVisitor ne = null;
        /***AdminServerLockPrerequisite***/ 
        ne = new AdminServerLockPrerequisite();
        Attributes stopAdminServerAttr = null;
        if(apply)
        {
            // The apply map is computed for po against refOH and turned into prerequisite
            // attributes before ActionType is added on top.
            OracleHomePatchMap ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(po, refOH);
            stopAdminServerAttr = AttributeMap.setPatchPrereqAttr(ohp, refOH);
            stopAdminServerAttr.setAttribute("ActionType", "apply");
        }
        else
        {
            // The rollback map is keyed by Oracle home path, with the list of patch IDs for that
            // home as its value.
            HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil.getRollbackPatchOHMap(refOH, patchIDs);
            stopAdminServerAttr = AttributeMap.setPatchRollbackPrereqAttr(m, refOH);
            stopAdminServerAttr.setAttribute("ActionType", "rollback");
        }
        
        GraphVertex stopAdminServerNode =
            BuildExecutionGraphUtil.getNode(stopAdminServerAttr, ne, null,
                                            "stop_admin_server_for_windows_Node" +
                                            order);
        alg.insertVertex(stopAdminServerNode);
        // order is 0 here, so the vertex name, the edge link number and the edge name all use 0;
        // the post-increment inside the edge name still yields a name ending in Edge0.
        Attributes stopAdminServerEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge stopAdminServerEdge =
            BuildExecutionGraphUtil.getEdge(root, stopAdminServerNode,
                                            stopAdminServerEdgeAttr,
                                            "stop_admin_server_for_windows_Edge" +
                                            order++);
        alg.insertDirectedEdge(root, stopAdminServerNode, stopAdminServerEdge);
    }
    
    /**
     * Attaches exactly one StopAdminServerForWindowsOperation vertex under root, named
     * stop_admin_server_for_windows_Node0, with an edge of link number 0.
     */
    private static void processLocalAdminServerOperationForWindows(String refOH,
                                                                  GraphVertex root, 
                                                                  AdjacencyListGraph alg) throws Exception{
        int order = 0;
        NodeExecuteVisitor ne = null;
        /***StopAdminServerForWindowsOperation***/
        ne = new StopAdminServerForWindowsOperation();
        Attributes stopAdminServerAttr = AttributeMap.setEmpty();
        // refOH is the only input the stop operation receives through its attributes.
        stopAdminServerAttr.setAttribute("coreOracleHomePath", refOH);
        
        GraphVertex stopAdminServerNode =
            BuildExecutionGraphUtil.getNode(stopAdminServerAttr, ne, null,
                                            "stop_admin_server_for_windows_Node" +
                                            order);
        alg.insertVertex(stopAdminServerNode);
        Attributes stopAdminServerEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge stopAdminServerEdge =
            BuildExecutionGraphUtil.getEdge(root, stopAdminServerNode,
                                            stopAdminServerEdgeAttr,
                                            "stop_admin_server_for_windows_Edge" +
                                            order++);
        alg.insertDirectedEdge(root, stopAdminServerNode, stopAdminServerEdge);
    }
    
    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //plan is the applyPlan
    private static void processLocalPreDeploymentPrereqs(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan plan, SystemInstance instance, GraphVertex root, 
                                        AdjacencyListGraph alg, boolean auto, boolean apply) throws Exception {
        // Attaches up to three check vertices under root, numbered by order in creation sequence:
        // AdminServerStatusPrerequisites with 0, RepositoryStatusPrerequisites with 1 and
        // SwlibPrerequisite with 2 when it is added. The post-increment inside each edge name both
        // names the edge with the current number and advances order for the next vertex.
        int order = 0;
        NodeExecuteVisitor ne = null;
        /***AdminServerStatusPrerequisites***/
        ne = new AdminServerStatusPrerequisites();
        Attributes adminServerPrereqAttr = AttributeMap.setEmpty();
        GraphVertex adminServerPrereqNode = BuildExecutionGraphUtil.getNode(adminServerPrereqAttr, ne, null, "Admin_Server_Prerequisites_Node"+order);
        alg.insertVertex(adminServerPrereqNode);
        Attributes adminServerPrereqEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge adminServerPrereqEdge = BuildExecutionGraphUtil.getEdge(root, adminServerPrereqNode, adminServerPrereqEdgeAttr, "Admin_Server_Prerequisites_Edge"+order++);
        alg.insertDirectedEdge(root, adminServerPrereqNode, adminServerPrereqEdge);
        
        // The repository database is taken from the first primary OMS of the first OMSSystem
        // entity. If instance holds no OMSSystem, db stays null and reading its connection string
        // below throws a NullPointerException; an empty primary list makes get(0) throw
        // IndexOutOfBoundsException.
        List<BaseClass> entities = instance.getEntities();
        DB db = null;
        for(BaseClass entity : entities){
            if(entity instanceof OMSSystem){
                OMSSystem omsSystem = (OMSSystem)entity;
                db = omsSystem.getPrimaryOMSs().get(0).getDB();
                break;
            }
        }
        /***RepositoryStatusPrerequisites***/
        ne = new RepositoryStatusPrerequisites();
        Attributes reposPrereqAttr = AttributeMap.setEmpty();
        reposPrereqAttr.setAttribute("connectionString", db.getConnectionString());
        reposPrereqAttr.setAttribute("username", ProductDriverWrapper.getReposUsername());
        // The repository username and key are fetched once and reused for the software-library
        // check, so both vertices connect with the same values.
        String reposKey = ProductDriverWrapper.getReposPassword();
        reposPrereqAttr.setAttribute("reposkey", reposKey);
        GraphVertex reposPrereqNode = BuildExecutionGraphUtil.getNode(reposPrereqAttr, ne, null, "Repository_Prerequisites_Node"+order);
        alg.insertVertex(reposPrereqNode);
        Attributes reposPrereqEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge reposPrereqEdge = BuildExecutionGraphUtil.getEdge(root, reposPrereqNode, reposPrereqEdgeAttr, "Repository_Prerequisites_Edge"+order++);
        alg.insertDirectedEdge(root, reposPrereqNode, reposPrereqEdge);

        /***SwlibPrerequisite***/
        if (auto && ESysPatchSDKHandler.doesSystemPatchContainMRSArtifacts(po, apply)) {
            ne = new SwlibPrerequisite();
            Attributes swlibPrereqAttr = AttributeMap.setEmpty();
            swlibPrereqAttr.setAttribute("connectionString", db.getConnectionString());
            swlibPrereqAttr.setAttribute("username", ProductDriverWrapper.getReposUsername());
            swlibPrereqAttr.setAttribute("reposkey", reposKey);
            GraphVertex swlibPrereqNode = BuildExecutionGraphUtil.getNode(swlibPrereqAttr, ne, null, "Check_Swlib_Configuration_Node"+order);
            alg.insertVertex(swlibPrereqNode);
            Attributes swlibPrereqEdgeAttr = AttributeMap.setDependencyLinkNumber(order);
            GraphEdge swlibPrereqEdge = BuildExecutionGraphUtil.getEdge(root, swlibPrereqNode, swlibPrereqEdgeAttr, "Check_Swlib_Configuration_Edge"+order++);
            alg.insertDirectedEdge(root, swlibPrereqNode, swlibPrereqEdge);
        }
    }

    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //plan is Uber Plan (of currently being applied patches) when apply is true
    private static void processLocalPatchPrereqs(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan plan, SystemInstance instance, GraphVertex root, 
                                        AdjacencyListGraph alg, boolean auto, boolean apply, boolean autoRb) throws Exception {
        // Chooses the apply or rollback prerequisite builder. Both start numbering at 0, so the
        // single vertex either adds gets link number 0 under root.
        int order = 0;
        if(apply)
        {
            processLocalNonAutoApplyPrereqs(po, refOH, root, alg, order);
        }
        else
        {
            processLocalNonAutoRollbackPrereqs(patchIDs, refOH, root, alg, order, autoRb);
        }
    }
    
    //po: new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    private static void processLocalPatchAutoRollbackablePrereqs(PatchObject[] po, String patchID, String refOH, ExecutionPlan plan, SystemInstance instance, GraphVertex root, 
                                        AdjacencyListGraph alg, boolean auto, boolean apply) throws Exception {
        // Nothing is added when apply is false, so the auto-rollbackable prerequisite graph stays
        // empty below its local vertex.
        int order = 0;
        if(apply)
        {
            processLocalNonAutoApplyAutoRollbackablePrereqs(po, refOH, root, alg, order);
        }
    }
    
    /**
     * Adds a single LocalRollbackPrerequisites vertex covering every home in the rollback map.
     * autoRb picks the getRollbackPatchOHMap overload that is given false as a third argument. A
     * null or empty map ends graph building with a RuntimeException before any vertex is inserted.
     */
    private static void processLocalNonAutoRollbackPrereqs(String []patchIDs, String refOH, GraphVertex root,
                                                           AdjacencyListGraph alg, int startOrder, boolean autoRb) throws Exception{
        HashMap<String, LinkedList<String>> m = new HashMap();
        if (autoRb)
            m = OracleHomePatchMapUtil.getRollbackPatchOHMap(refOH, patchIDs,
                                                             false);
        else
            m = OracleHomePatchMapUtil.getRollbackPatchOHMap(refOH, patchIDs);
        if(m == null || m.size() == 0){
            throw new RuntimeException("OracleHome-Patch Map object is <null> or empty. OPatch was not able to get the map.");
        }else{
            Attributes attr = AttributeMap.setPatchRollbackPrereqAttr(m, refOH);
            NodeExecuteVisitor nev = new LocalRollbackPrerequisites();
            GraphVertex gv = BuildExecutionGraphUtil.getNode(attr, nev, null, "Rollback_Patch_Prerequisites_Node"+startOrder);
            // getNode has already received the prerequisite attributes, so assigning the edge
            // attributes to attr leaves the vertex's attributes in place.
            attr = AttributeMap.setDependencyLinkNumber(startOrder);
            alg.insertVertex(gv);
            GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, gv, attr, "OMS_Edge"+startOrder);
            alg.insertDirectedEdge(root, gv, omsEdge);
            OLogger.debug("Edge created: " + omsEdge.toString());
        }
    }

    /**
     * Adds one LocalApplyPrerequisites vertex built from the apply map of po against refOH. A null
     * map, or a map whose getAllHomes is null or empty, throws a RuntimeException before anything
     * is inserted, so no apply prerequisite vertex is ever created without a target home.
     */
    private static void processLocalNonAutoApplyPrereqs(PatchObject[] po, String refOH, GraphVertex root,
                                                        AdjacencyListGraph alg, int startOrder) throws Exception{
        OracleHomePatchMap ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(po, refOH);
        PatchObject curPatchObject = null;
        if(ohp == null){
            throw new RuntimeException("OracleHome-PatchMap object is <null>.");
        }else{
            if(ohp.getAllHomes() == null || ohp.getAllHomes().length == 0)
            {
                throw new RuntimeException("Nont of the patch(es) can be applied.");
            }
            else
            {
                // The vertex name and the edge link number both use startOrder, which callers in
                // this class pass as 0.
                Attributes attr = AttributeMap.setPatchPrereqAttr(ohp, refOH);
                NodeExecuteVisitor nev = new LocalApplyPrerequisites();
                GraphVertex gv = BuildExecutionGraphUtil.getNode(attr, nev, null, "Apply_Patch_Prerequisites_Node"+startOrder);
                attr = AttributeMap.setDependencyLinkNumber(startOrder);
                alg.insertVertex(gv);
                GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, gv, attr, "OMS_Edge"+startOrder++);
                alg.insertDirectedEdge(root, gv, omsEdge);
                OLogger.debug("Edge created: " + omsEdge.toString());
            }
        }
    }
    
    //To check if any existing patches conflict with auto-rollback patch or not
    private static void processLocalNonAutoApplyAutoRollbackablePrereqs(PatchObject[] po, String refOH, GraphVertex root,
                                                           AdjacencyListGraph alg, int startOrder) throws Exception{
                                                            
        // Only a null map is rejected here; unlike processLocalNonAutoApplyPrereqs, a map with no
        // homes still yields the AUTO_Rollbackable_Prerequisites vertex.
        OracleHomePatchMap ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(po, refOH);
        PatchObject curPatchObject = null;
        if(ohp == null){
            throw new RuntimeException("OracleHome-PatchMap object is <null>.");
        }
        
        Attributes attr = AttributeMap.setPatchPrereqAttr(ohp, refOH);
        // The conflict-check visitor takes the same prerequisite attributes as the apply check,
        // built from po and refOH.
        NodeExecuteVisitor nev = new LocalApplyConflictPrerequisites();
        GraphVertex gv = BuildExecutionGraphUtil.getNode(attr, nev, null, "AUTO_Rollbackable_Prerequisites_Node"+startOrder);
        attr = AttributeMap.setDependencyLinkNumber(startOrder);
        alg.insertVertex(gv);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, gv, attr, "OMS_Edge"+startOrder++);
        alg.insertDirectedEdge(root, gv, omsEdge);
        OLogger.debug("Edge created: " + omsEdge.toString());
    }
        
    /**
     * Produces the top-level vertex plus one CommitApplyAutomation vertex, so the commit phase can
     * run as a graph of its own.
     */
    public static Object[] buildCommitAutomationGraph(String refOH) {
        OLogger.debug("BuildExecutionGraph::buildCommitAutomationGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        alg.insertVertex(topLevelNode);
        processCommitAutomationNodes(topLevelNode, alg, refOH);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    /**
     * The commit vertex gets link number 0 and patchingPhase commit, and its edge is given the
     * same name string as the vertex.
     */
    private static void processCommitAutomationNodes(GraphVertex root, AdjacencyListGraph alg, String refOH) {
        NodeExecuteVisitor nev = new CommitApplyAutomation();
        // Base attributes come from setSubmitAutomationNodes for refOH; patchingPhase is added on
        // top.
        Attributes attr = AttributeMap.setSubmitAutomationNodes(refOH);
        attr.setAttribute("patchingPhase", "commit");
        GraphVertex commitNode = BuildExecutionGraphUtil.getNode(attr, nev, null, "Apply_Patch_OH_Map_Commit_Node");
        alg.insertVertex(commitNode);
        Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(0);
        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, commitNode, edgeAttr, "Apply_Patch_OH_Map_Commit_Node");
        alg.insertDirectedEdge(root, commitNode, omsEdge);
    }

    //new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //applyPlan is Uber Plan (of currently being applied patches)
    //autoRbPlanMap maps the plan of each auto-rollbackable patch to its patch ID
    public static Object[] buildGraph(PatchObject[] po, String[] patchIDs, String refOH, ExecutionPlan applyPlan, Map<ExecutionPlan, String> autoRbPlanMap, 
                                                    ExecutionPlan checkPlan,
                                                    SystemInstance instance, boolean auto, boolean local, boolean apply) throws Exception{
        // Entry point for the main patching graph. The work happens in processAllNodes, which
        // builds per-host subtrees from the system instance or, when instance is null, a single
        // apply or rollback subtree directly under the top-level vertex.
        OLogger.debug("BuildExecutionGraph::buildGraph() called");
        AdjacencyListGraph alg = new AdjacencyListGraph(true);
        GraphVertex root = null;
        Attributes attr = null;
        attr = AttributeMap.setRestoreIgnore();
        GraphVertex topLevelNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Top_Level_GC_Node");
        root = topLevelNode; //top level
        alg.insertVertex(topLevelNode);
        //Acquire the system instance entities and build the Directed Graph
        processAllNodes(po, patchIDs, refOH, instance, applyPlan, autoRbPlanMap, checkPlan, topLevelNode, alg, auto, local, apply);
        Object[] obj = new Object[2];
        obj[0] = (Object) alg;
        obj[1] = (Object) topLevelNode;
        return obj;
    }
    
    //new patches to be applied (applicable only when apply is set to true)
    //refOH: location of ORACLE_HOME where opatch command is invoked (this is not location of the OPatch)
    //applyPlan is Uber Plan (of currently being applied patches)
    //autoRbPlanMap maps the plan of each auto-rollbackable patch to its patch ID
    private static void processAllNodes(PatchObject[] po, String []patchIDs, String refOH, SystemInstance instance, ExecutionPlan applyPlan,
                                            Map<ExecutionPlan, String> autoRbPlanMap,
                                        ExecutionPlan checkPlan,
                                        GraphVertex root,
                                        AdjacencyListGraph alg, boolean auto, boolean local, boolean apply) throws Exception{
        // order numbers the per-host vertices under root and advances only for hosts that are
        // processed. isRollingCompatible is read once and, when false, turns on the chaining of
        // each host's extra vertices to the previous host's.
        int order = 0; //order is for configuration host
        boolean isRollingCompatible = BuildExecutionGraphUtil.isRollingModeCompatible();
        if (null != instance) {
            //patch
            Map<String, GraphVertex> lastExtraNodes = null;   //save last primaryList OMS's extra nodes
            Map<String, GraphVertex> currentExtraNodes = null;  //save current primaryList's extra nodes
            
            //Acquire All Entities
            List<BaseClass> entities = instance.getEntities();
            OMSSystem omsSystem = null;
            OMS localOMS = null;
            /*
             * Only the first OMSSystem is considered.
             * In standby mode its "standbyOMSs" list is used, otherwise its "primaryOMSs" list.
             * The local OMS is placed first, followed by the remote ones.
             */
            List<BaseClass> halfSortedEntities = new ArrayList<BaseClass>();    //contain:List<OMS>
            List<BaseClass> sortedEntities = new ArrayList<BaseClass>();        //contain:List<OMS>
            for (BaseClass entity : entities) {
                if (entity instanceof OMSSystem) {
                    omsSystem = (OMSSystem)entity;
                    if (!OPatchEnv.isStandBy()) {
                        for (OMS oms : omsSystem.getPrimaryOMSs()) {
                            // The OMS host is the WebLogic server listen address, and isLocalHost
                            // on it decides whether this OMS is held aside as the local one.
                            String host = oms.getEMplatform().getWLServer().getListenAddress();
                            if (OUSessionHelper.isLocalHost(host)) {
                                localOMS = oms;
                            } else {
                                halfSortedEntities.add(oms);
                            }
                        }
                    } else {
                        for (OMS oms : omsSystem.getStandByOMSs()) {
                            String host = oms.getEMplatform().getWLServer().getListenAddress();
                            if (OUSessionHelper.isLocalHost(host)) {
                                localOMS = oms;
                            } else {
                                halfSortedEntities.add(oms);
                            }
                        }
                    }
                    break;
                }
            }
            // The local OMS, if found, goes first and remote OMSs follow in their list order.
            // Example: primaries R1, L, R2 with L local give sortedEntities L, R1, R2.
            if (null != localOMS) {
                sortedEntities.add(localOMS);
            }
            for (BaseClass oms : halfSortedEntities) {
                sortedEntities.add(oms);
            }
 
            for (BaseClass entity : sortedEntities) {
                if(entity instanceof OMS){
                    OMS oms = (OMS)entity;
                    // isLocalHost on the listen address decides both whether a remote OMS is
                    // skipped in local mode and the local flag later passed to processOneNode.
                    String host = oms.getEMplatform().getWLServer().getListenAddress();
                    if ((!OUSessionHelper.isLocalHost(host)) && local) {    //for local oplan , do not need remote oms's nodes
                        // continue also skips the order increment and the lastExtraNodes update,
                        // so a skipped remote OMS neither uses a number nor becomes the
                        // predecessor for chaining.
                        continue;
                    }
                    
                    Attributes attr = AttributeMap.setRestoreIgnore(); //OMSHome Attr
                    // actOnHost on the per-host vertex is how processOneNode learns which host its
                    // steps target.
                    attr.setAttribute("actOnHost",host);
                    GraphVertex OMSNode = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Node"+order); //OMS_Local_Node
                    alg.insertVertex(OMSNode);
                    attr = AttributeMap.setDependencyLinkNumber(order); //Dependency number
                    // Each per-host vertex hangs off root with a link number equal to its position
                    // among processed hosts, so the local OMS, placed first, gets 0.
                    GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, OMSNode, attr, "OMS_Edge"+order);
                    alg.insertDirectedEdge(root, OMSNode, omsEdge);
                    //for one node(host)
                    currentExtraNodes = processOneNode(po, patchIDs, refOH, applyPlan, autoRbPlanMap, checkPlan,
                                                       instance,
                                                       OMSNode,
                                                       alg, auto,
                                                       OUSessionHelper.isLocalHost(host),
                                                       apply); 
                }
                // An AgentCoreHome entity gets an Agent_Node and its subtree is always built with
                // local true; no actOnHost is set on this vertex here.
                if(entity instanceof AgentCoreHome){
                    AgentCoreHome agentCoreHome = (AgentCoreHome)entity;
                    
                    Attributes attr = AttributeMap.setRestoreIgnore(); //AgentCoreHome Attr
                    GraphVertex agentNode = BuildExecutionGraphUtil.getNode(attr, null, null, "Agent_Node"+order); //Agent_Node
                    alg.insertVertex(agentNode);
                    attr = AttributeMap.setDependencyLinkNumber(order); //Dependency number
                    GraphEdge agentEdge = BuildExecutionGraphUtil.getEdge(root, agentNode, attr, "Agent_Edge"+order);
                    alg.insertDirectedEdge(root, agentNode, agentEdge);
                    //for one node(host)
                    currentExtraNodes = processOneNode(po, patchIDs, refOH, applyPlan, autoRbPlanMap, checkPlan,
                                                       instance,
                                                       agentNode,
                                                       alg, auto,
                                                       true, apply);
                }
                //insert dependencies between current OMS's extra nodes and pre-OMS's extra nodes
                if (!isRollingCompatible && null != lastExtraNodes) {
                        // Chaining is skipped for standby OMSs. omsSystem is non-null here because
                        // lastExtraNodes is set only after a loop pass, and the loop has entries
                        // only when an OMSSystem was found.
                        if ((null != omsSystem.getStandByOMSs() && !omsSystem.getStandByOMSs().contains(entity)) ||
                            (null == omsSystem.getStandByOMSs())) {
                            // Only keys present in both maps are linked, so a host whose subtree
                            // lacks, for example, a stop-oms vertex gets no edge for that key.
                            // Keys come from processOneNode, such as CopyGCPatch, all-prereqs,
                            // stop-oms, patch0, start-oms or commit.
                            for (String vertexKey : lastExtraNodes.keySet()) {
                                GraphVertex lastExtraNode = lastExtraNodes.get(vertexKey);
                                GraphVertex currentExtraNode = currentExtraNodes.get(vertexKey);
                                if (lastExtraNode != null && currentExtraNode != null) {
                                    /*check lastExtraNode's attribute "auto",
                                    * if "auto" is false,it is a non-auto-rollbackable patch deployment steps node,
                                    * its dependency will be: processPatchCount + 1
                                    */
                                    int dependencyNumber = 2;
                                    // Every vertex stored in a processOneNode map has auto set,
                                    // false on apply and rollback vertices and true on the others,
                                    // so the cast and comparison find a value.
                                    if (((String)lastExtraNode.getAttributes().getAttribute("auto")).equals("false")) {
                                        // Example: if both hosts' subtrees added 2 patches each
                                        // since the last reset, processPatchCount is 4 and this
                                        // edge gets link number 5. After the reset a second
                                        // non-auto key in the same pass would get 1.
                                        dependencyNumber = processPatchCount + 1;
                                        processPatchCount = 0;
                                    }
                                    Attributes extraAttr = AttributeMap.setDependencyLinkNumber(dependencyNumber);
                                    // The edge runs from the previous host's vertex to this
                                    // host's, so the previous one must finish first in a
                                    // non-rolling run.
                                    GraphEdge extraEdge = BuildExecutionGraphUtil.getEdge(lastExtraNode, currentExtraNode, extraAttr, "Extra_Edge" + dependencyNumber);
                                    alg.insertDirectedEdge(lastExtraNode, currentExtraNode, extraEdge);
                                }
                            }
                        }
                }
                // Updated for every processed host, including standby OMSs that were not chained,
                // so the next host links to the most recent one.
                lastExtraNodes = currentExtraNodes;
                order++;
            }
        } else { //no system instance
            //patch
            if(apply){
                // Without a system instance there is no host: the subtree hangs under root with
                // link number 0, no actOnHost and local true.
                insertApplyOperationNode(po, refOH, root, alg, null, true, order++);
            }else{
                insertRollbackOperationNode(patchIDs, refOH, root, alg, null, true, order++);
            }
        }
    }
     
    /**
     * Adds one ProceduresPrerequisite vertex under root for each step, across all auto-rollback
     * plans and then the apply plan, whose action is an OmsDeregister for the procedures service;
     * every other step is skipped. instance must hold an OMSSystem whose first primary OMS
     * supplies the repository database, and applyPlan must not be null because it is always walked
     * last.
     */
    private static void processDeploymentPrereqs(PatchObject[] po, String []patchIDs, String refOH, ExecutionPlan applyPlan, Map<ExecutionPlan, String> autoRbPlanMap, SystemInstance instance, GraphVertex root, 
                                        AdjacencyListGraph alg, boolean apply) throws Exception{
        ExecutionPlan []autoRbPlans = new ExecutionPlan[0];
        if(autoRbPlanMap != null){
            // Auto-rollback plans are taken in the key-iteration order of autoRbPlanMap; a null
            // map leaves the array empty, so only applyPlan is walked.
            autoRbPlans = new ExecutionPlan[autoRbPlanMap.keySet().size()];
            autoRbPlanMap.keySet().toArray(autoRbPlans);
        }
        
        List<BaseClass> entities = instance.getEntities();
        DB db = null;
        for(BaseClass entity : entities){
            if(entity instanceof OMSSystem){
                OMSSystem omsSystem = (OMSSystem)entity;
                db = omsSystem.getPrimaryOMSs().get(0).getDB();
                break;
            }
        }
        int order = 0;
        // The loop runs one past the array: i equal to autoRbPlans.length selects applyPlan.
        // Example: with two auto-rollback plans, i takes 0 and 1 for them and 2 for the apply
        // plan.
        for(int i =0; i<=autoRbPlans.length; i++){
            ExecutionPlan plan = null;
            /*
             * There is one plan for every auto-rollbackable patches
             * and one apply plan for non-auto-rollbackable patches.
             */
            if(i < autoRbPlans.length){  //plan : auto-rollbackable patch
                plan = autoRbPlans[i];
            }else{ //apply plan : non-auto-rollbackable patch
                plan = applyPlan;
            }
            List<ExecutionPhase> phases = plan.getExecutionPhase();
            for(ExecutionPhase phase : phases){
                List<ExecutionStep> steps = phase.getExecutionStep();
                for(ExecutionStep step : steps){
                    ActionType action = step.getAutomationAction();
                    NodeExecuteVisitor ne = null;
                    // Attributes and the edge link number are prepared for every step, but they
                    // are used only when the step turns out to be a procedures deregistration.
                    Attributes nodeAttr = AttributeMap.setEmpty();
                    nodeAttr.setAttribute("leafNode", "true");
                    nodeAttr.setAttribute("coreOracleHomePath", refOH);
                    nodeAttr.setAttribute("ActionType", apply ? "apply" : "rollback");
                    Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(order);
                    String nodeString = "";
                    String edgeString ="";
                    
                    if(action instanceof OmsDeregister){
                        OmsDeregister ra = (OmsDeregister)action;
                        // getService is dereferenced before the comparison, so a deregister action
                        // without a service throws here.
                        if(ra.getService().equals("procedures")){
                            nodeAttr.setAttribute("connectionString", db.getConnectionString());
                            nodeAttr.setAttribute("username", ProductDriverWrapper.getReposUsername());
                            String reposKey = ProductDriverWrapper.getReposPassword();
                            nodeAttr.setAttribute("reposkey", reposKey);
                            /***ProceduresPrerequisite***/
                            ne = new ProceduresPrerequisite();
                            nodeString = "Check_Active_Procedures_Node";
                            edgeString = "Check_Active_Procedures_Edge";
                        }
                    }
                    // Steps with no matching prerequisite are skipped before any vertex is made,
                    // so order advances only for inserted vertices and prerequisites are numbered
                    // 0, 1, 2 in plan order.
                    if(ne == null)
                    continue;
                    GraphVertex deploymentVertex = BuildExecutionGraphUtil.getNode(nodeAttr, ne, null, nodeString+order);
                    alg.insertVertex(deploymentVertex);
                    GraphEdge deploymentEdge = BuildExecutionGraphUtil.getEdge(root, deploymentVertex, edgeAttr, edgeString+order++);
                    alg.insertDirectedEdge(root, deploymentVertex, deploymentEdge);
                }
            }
        }
    }
    
   
    
    /**
     * Builds one host's subtree under root and returns the vertices that processAllNodes links
     * between consecutive hosts, keyed by role. In automated mode it adds copy-patch, all-prereqs
     * and stop-OMS vertices, then walks every auto-rollback plan and finally the apply plan phase
     * by phase, placing the patch vertex where pre-patch phases end and an automation vertex for
     * each qualifying step; after the apply plan come a start-OMS vertex and, when applying, a
     * commit vertex. Otherwise only the apply or rollback subtree is added.
     */
    private static Map<String, GraphVertex> processOneNode(PatchObject[] po, String []patchIDs,
                                                           String refOH,
                                                           ExecutionPlan applyPlan,
                                                           Map<ExecutionPlan, String> autoRbPlanMap,
                                                           ExecutionPlan checkPlan, SystemInstance instance,
                                                           GraphVertex root,
                                                           AdjacencyListGraph alg, boolean auto, boolean local,
                                                           boolean apply) throws Exception{
        int order = 0; 
        // host comes from the per-host vertex made in processAllNodes; for a vertex without
        // actOnHost it is null, which turns off the host filter on steps below.
        String host = (String)root.getAttributes().getAttribute("actOnHost");
        Map<String, GraphVertex> allExtraNodes = new HashMap();
        GraphVertex lastVertex = null;
           
        ExecutionPlan []autoRbPlans = new ExecutionPlan[0];
        if(autoRbPlanMap != null){
            autoRbPlans = new ExecutionPlan[autoRbPlanMap.keySet().size()];
            autoRbPlanMap.keySet().toArray(autoRbPlans);
        }
        // Each optional vertex is recorded in allExtraNodes and advances order only when it was
        // created, so link numbers stay contiguous under root.
        if(auto){
           
            ExecutionStep copyPatchStep =
                BuildExecutionGraphUtil.computeCopyPatchNode(applyPlan);
            if (null != copyPatchStep) {
                GraphVertex copyPatchVertex =
                    insertCopyPatchNodeAndEdge(refOH, copyPatchStep, alg,
                                                root, order, host, local,
                                                "pre", apply);
                if (null != copyPatchVertex) {
                    allExtraNodes.put("CopyGCPatch", copyPatchVertex);
                    order++;
                }
            }
            ExecutionStep prereqStep =
                BuildExecutionGraphUtil.computePrereqNode(applyPlan);
            if (null != prereqStep) {
                GraphVertex prereqVertex =
                    insertAllPrereqNodeAndEdge(refOH, prereqStep, alg,
                                                root, order, host, local,
                                                "pre", apply);
                if (null != prereqVertex) {
                    allExtraNodes.put("all-prereqs", prereqVertex);
                    order++;
                }
            }
            // Stop and start steps are computed once from all plans together and inserted with
            // allowStop or allowStart set; inside the phase loop both flags are false, so OMS
            // lifecycle steps found in the plans produce no vertex there.
            ExecutionStep stopStep = BuildExecutionGraphUtil.computeStopNode(autoRbPlans, applyPlan);
            ExecutionStep startStep = BuildExecutionGraphUtil.computeStartNode(autoRbPlans, applyPlan);
            if (null != stopStep) {
                GraphVertex autoVertex =
                    insertAutomationNodeAndEdge(refOH, stopStep, checkPlan,
                                                instance,
                                                (ActionType)stopStep.getAutomationAction(),
                                                alg, root, order, host,
                                                local, "pre", apply, true,
                                                false);

                if (null != autoVertex) {
                    allExtraNodes.put("stop-oms", autoVertex);
                    order++;
                }
            }
            // Walks auto-rollback plans first and the apply plan last, at i equal to
            // autoRbPlans.length, so the auto-rollback plans' vertices get lower order numbers
            // than the apply plan's.
            for(int i =0; i<=autoRbPlans.length; i++){
                ExecutionPlan plan = null;
                /*
                 * There is one plan for every auto-rollbackable patches
                 * and one apply plan for non-auto-rollbackable patches.
                 */
                if(i < autoRbPlans.length){  //plan : auto-rollbackable patch
                    plan = autoRbPlans[i];
                }else{ //apply plan : non-auto-rollbackable patch
                    plan = applyPlan;
                }
                List<ExecutionPhase> phases = plan.getExecutionPhase();
                // preEnd marks that the first phase other than PRE_PATCH has been reached;
                // shouldAddPatchNode then stays true until a step passes the host filter, so the
                // patch vertex goes just before that step. Example: phases PRE_PATCH, POST_PATCH
                // place it right before the first POST_PATCH step, and if no step follows, this
                // plan gets no patch vertex.
                boolean preEnd = false;
                boolean shouldAddPatchNode = false;
                for(ExecutionPhase phase : phases){
                    // In post-deploy-only mode only POST_PATCH phases are walked, and in
                    // pre-deploy-only mode only PRE_PATCH phases, so the latter never reaches the
                    // patch vertex.
                    if((OPatchEnv.isPostDeployOnly() && !phase.getPhaseType().equals(ExecutionPhase.PhaseType.POST_PATCH))
                        || (OPatchEnv.isPreDeployOnly() && !phase.getPhaseType().equals(ExecutionPhase.PhaseType.PRE_PATCH)))
                    continue;
                    if(!phase.getPhaseType().equals(ExecutionPhase.PhaseType.PRE_PATCH) && !preEnd){
                        preEnd = true;
                        shouldAddPatchNode = true;
                    }
                    List<ExecutionStep> steps = phase.getExecutionStep();
                    // Cleared per phase because the removal after the step loop applies to this
                    // phase's own step list.
                    stepToBeRemoved.clear();
                    for(ExecutionStep step : steps){
                        Host actOnHost = step.getHost();
                        ActionType action = step.getAutomationAction();
                        // A step bound to another host is skipped on this host; steps with no
                        // host, or any step when this subtree has no host, are kept.
                        if(host != null && actOnHost != null && !host.equals(actOnHost.getHostName()))
                            continue;
                        
                        
                        // In deploy-only mode the patch vertex is never created, so only
                        // automation vertices appear for the plan.
                        if(shouldAddPatchNode && !OPatchEnv.isDeployOnly()){
                            GraphVertex patchVertex = null;
                        if(apply){
                            /*when applying, i == autoRbPlans.length is the apply plan, other plans are auto-rollback plans*/
                            if(i == autoRbPlans.length){
                                // The vertex acts on the step's host when the step names one,
                                // otherwise on this subtree's host.
                                GraphVertex applyVertex = insertApplyOperationNode(po, refOH, root, alg, actOnHost != null ? actOnHost.getHostName() : host, local, order);
                                patchVertex = applyVertex;
                            }else{
                                // For an auto-rollback plan, the patch vertex rolls back the
                                // single patch ID that autoRbPlanMap maps to this plan, with
                                // autoRb true.
                                String []autoRbPatchIDs = new String[1];
                                autoRbPatchIDs[0] = autoRbPlanMap.get(plan);
                                GraphVertex rollbackVertex = insertRollbackOperationNode(autoRbPatchIDs, refOH, root, alg, actOnHost != null ? actOnHost.getHostName() : host, local, order, true);
                                patchVertex = rollbackVertex;
                            }
                        }else{
                            GraphVertex rollbackVertex = insertRollbackOperationNode(patchIDs, refOH, root, alg, actOnHost != null ? actOnHost.getHostName() : host, local, order);
                            patchVertex = rollbackVertex;
                        }
                        // The key patch plus the plan index keeps one entry per plan, and
                        // lastVertex now points at a vertex whose auto attribute is false.
                        allExtraNodes.put("patch" + i, patchVertex);
                        lastVertex = patchVertex;

                        order++;
                        shouldAddPatchNode=false;
                        }
                        /*when applying, i == autoRbPlans.length is the apply plan, other plans (i < autoRbPlans.length) are auto-rollback plans*/
                        GraphVertex autoVertex =
                            insertAutomationNodeAndEdge(refOH, step,
                                                        checkPlan, instance,
                                                        action, alg, root,
                                                        order, actOnHost != null ? actOnHost.getHostName() : host,
                                                        local,
                                                        phase.getPhaseType().equals(ExecutionPhase.PhaseType.POST_PATCH)
                                                        ?
                                                        "post" : "pre",
                                                        apply && i ==
                                                        autoRbPlans.length,
                                                        false, false);
                        // The apply flag passed in is true only for the apply plan during an apply
                        // run, so automation steps of auto-rollback plans are tagged ActionType
                        // rollback even then; the phase type sets patchingPhase to post or pre.
                        if (null != autoVertex) {
                            // A vertex with multi true is recorded under deploy plus the plan
                            // index, a later one of the same plan replacing the earlier. Any other
                            // vertex is chained from lastVertex with link number 1, unless there
                            // is no lastVertex yet or lastVertex is an apply or rollback vertex,
                            // whose auto is false.
                            if (autoVertex.getAttributes().getAttribute("multi").equals("true")) {
                                allExtraNodes.put("deploy " + i, autoVertex);
                            } else {
                                //If lastVertex's attribute auto is true, will insert an edge between lastVertex and deployVertex                            
                                if (lastVertex != null && !((String)lastVertex.getAttributes().getAttribute("auto")).equals("false")) {
                                    int dependencyNumber = 1;
                                    //Dependency number
                                    Attributes extraAttr =
                                        AttributeMap.setDependencyLinkNumber(dependencyNumber);
                                    GraphEdge extraEdge =
                                        BuildExecutionGraphUtil.getEdge(lastVertex, autoVertex, extraAttr, "Extra_Edge" + dependencyNumber);
                                    alg.insertDirectedEdge(lastVertex,
                                                           autoVertex,
                                                           extraEdge);
                                }
                            }
                            // lastVertex follows the latest automation vertex in every case, so
                            // single-host steps form a chain in step order.
                            lastVertex = autoVertex;
                            order++;
                        }
                        
                    }
                    // Steps marked while walking this phase, such as a register step whose file is
                    // absent during rollback, are removed from the plan now that iteration over it
                    // has ended.
                    if (stepToBeRemoved.size() > 0) {
                        for (ExecutionStep step : stepToBeRemoved) {
                            phase.getExecutionStep().remove(step);
                        }
                    }
                }



                /*i == autoRbPlans.length is the apply plan, others (i < autoRbPlans.length) are auto-rollback plans*/
                if (i == autoRbPlans.length ) {
                    // The start-OMS step goes after the last plan's phases; its edge takes the
                    // current order value and the vertex is stored under start-oms for linking
                    // across hosts.
                    if (startStep != null) {
                        GraphVertex autoVertex =
                        insertAutomationNodeAndEdge(refOH, startStep,
                                                    checkPlan, instance,
                                                    (ActionType)startStep.getAutomationAction(),
                                                    alg, root, order++,
                                                    host, local, "post",
                                                    apply, false, true);
                        if (null != autoVertex) {
                            if (!local &&
                                autoVertex.getAttributes().getAttribute("multi").equals("true")) {
                                allExtraNodes.put("start-oms", autoVertex);
                            } else {
                                allExtraNodes.put("start-oms", autoVertex);
                            }
                            lastVertex = autoVertex;
                            order++;
                        }
                    }
                    // Only when applying, a CommitApplyAutomation vertex is added last, carrying
                    // the commit command built from refOH and po, run as the owner of refOH on
                    // this host, and stored under commit.
                    if(apply){
                        NodeExecuteVisitor nev = new CommitApplyAutomation();
                        Attributes attr = AttributeMap.setSubmitAutomationNodes(refOH);
                        attr.setAttribute("patchingPhase", "commit");
                        attr.setAttribute("auto", "true");
                        attr.setAttribute("leafNode", "true");
                        attr.setAttribute("actOnHost", host);
                        attr.setAttribute("command", BuildExecutionGraphUtil.getCommitStepCommandString(refOH, po));
                        attr.setAttribute("user", OPatchSessionHelper.getFileOwner(refOH));
                        GraphVertex commitNode = BuildExecutionGraphUtil.getNode(attr, nev, null, "Apply_Patch_OH_Map_Commit_Node");
                        alg.insertVertex(commitNode);
                        // The commit edge takes the current order value, after every plan's
                        // vertices and the start-OMS vertex.
                        Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(order++);
                        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, commitNode, edgeAttr, "Apply_Patch_OH_Map_Commit_Node");
                        alg.insertDirectedEdge(root, commitNode, omsEdge);
                        allExtraNodes.put("commit", commitNode);
                    }       
                }
            }
        }else{ //Not auto
            // Non-automated mode adds one apply or rollback subtree with link number 0, stored
            // under patch.
            if(apply){
                GraphVertex applyVertex = insertApplyOperationNode(po, refOH, root, alg, host, local, order++);
                allExtraNodes.put("patch", applyVertex);
            }else{
                GraphVertex rollbackVertex = insertRollbackOperationNode(patchIDs, refOH, root, alg, host, local, order++);
                allExtraNodes.put("patch", rollbackVertex);
            }
        }
        return allExtraNodes;
    }
    
    /**
     * Creates an intermediate vertex, named local or remote, with auto set to false so
     * processOneNode and processAllNodes can tell it from automation vertices, links it from root
     * with the given order, and lets processNonAutoApply add one apply vertex per Oracle home
     * beneath it.
     */
    private static GraphVertex insertApplyOperationNode(PatchObject[] po, String refOH, GraphVertex root, AdjacencyListGraph alg, String actOnHost, boolean local, int order)throws Exception{
        
        Attributes attr = AttributeMap.setRestoreIgnore();
        attr.setAttribute("auto", "false");
        GraphVertex applyVertex = null;
        if (local) {
            applyVertex = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Apply_Node");
        } else {
            applyVertex = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Remote_Apply_Node");
        }
        alg.insertVertex(applyVertex);
        attr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge applyEdge = BuildExecutionGraphUtil.getEdge(root, applyVertex, attr, "OMS_Edge"+order);
        OLogger.debug("Edge created: " + applyEdge.toString());
        alg.insertDirectedEdge(root, applyVertex, applyEdge);
        processNonAutoApply(po, refOH, applyVertex, alg, actOnHost, local);
        return applyVertex;
    }

    /**
     * Plain rollback: delegates with autoRb false.
     */
    private static GraphVertex insertRollbackOperationNode(String [] patchIDs, String refOH, GraphVertex root, AdjacencyListGraph alg, String actOnHost, boolean local, int order)throws Exception{
        return insertRollbackOperationNode(patchIDs, refOH, root, alg, actOnHost, local, order, false);
    }
    /**
     * Same layout as insertApplyOperationNode but for rollback; autoRb is passed through to
     * processNonAutoRollback, where it selects the rollback map overload and where local
     * auto-rollback commands are stored.
     */
    private static GraphVertex insertRollbackOperationNode(String [] patchIDs, String refOH, GraphVertex root, AdjacencyListGraph alg, String actOnHost, boolean local, int order, boolean autoRb)throws Exception{
        Attributes attr = AttributeMap.setRestoreIgnore();
        attr.setAttribute("auto", "false");
        GraphVertex rollbackVertex = null;
        if (local) {
            rollbackVertex = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Local_Rollback_Node");
        } else {
            rollbackVertex = BuildExecutionGraphUtil.getNode(attr, null, null, "OMS_Remote_Rollback_Node");
        }
        alg.insertVertex(rollbackVertex);
        attr = AttributeMap.setDependencyLinkNumber(order);
        GraphEdge applyEdge = BuildExecutionGraphUtil.getEdge(root, rollbackVertex, attr, "OMS_Edge"+order);
        OLogger.debug("Edge created: " + applyEdge.toString());
        alg.insertDirectedEdge(root, rollbackVertex, applyEdge);
        processNonAutoRollback(patchIDs, refOH, rollbackVertex, alg, actOnHost, autoRb, local);
        return rollbackVertex;
    }
   
    /**
     * Adds a leaf vertex with no execution visitor that carries the all-prerequisites command for
     * the home, run as the home's file owner on host, together with the plan step; its edge from
     * src takes the given order. The new vertex is always returned.
     */
    private static GraphVertex insertAllPrereqNodeAndEdge(String omsOracleHomePath,
                                                      ExecutionStep step,
                                                      AdjacencyListGraph alg,
                                                      GraphVertex src,
                                                      int order,
                                                      String host,
                                                      boolean local,
                                                      String patchingPhase,
                                                      boolean apply) {
        Attributes nodeAttr = AttributeMap.setEmpty();
        nodeAttr.setAttribute("actOnHost", host);
        nodeAttr.setAttribute("command",
                              BuildExecutionGraphUtil.getPrereqExecutionStepCommandString(omsOracleHomePath, apply));
        nodeAttr.setAttribute("user",
                              OPatchSessionHelper.getFileOwner(omsOracleHomePath));
        nodeAttr.setAttribute("leafNode", "true");
        nodeAttr.setAttribute("auto", "true");
        nodeAttr.setAttribute("coreOracleHomePath", omsOracleHomePath);
        // The ExecutionStep object itself is stored as an attribute value next to the string
        // attributes.
        nodeAttr.setAttribute("ExecutionStep", step);
        nodeAttr.setAttribute("patchingPhase", patchingPhase);
        nodeAttr.setAttribute("ActionType", apply ? "apply" : "rollback");
        Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(order);

        GraphVertex prereqVertex =
            BuildExecutionGraphUtil.getNode(nodeAttr, null, null,
                                            "OMS_Prereq_Node" + order);
        alg.insertVertex(prereqVertex);
        GraphEdge prereqEdge =
            BuildExecutionGraphUtil.getEdge(src, prereqVertex, edgeAttr,
                                            "omS_Prereq_Edge" + order);
        alg.insertDirectedEdge(src, prereqVertex, prereqEdge);
        return prereqVertex;
    }

    /**
     * Like insertAllPrereqNodeAndEdge but for the copy-patch command, which is built without a
     * home argument; the new vertex is always returned.
     */
    private static GraphVertex insertCopyPatchNodeAndEdge(String omsOracleHomePath,
                                  ExecutionStep step,
                                  AdjacencyListGraph alg,
                                  GraphVertex src,
                                  int order, String host, boolean local,
                                  String patchingPhase, boolean apply) {
        Attributes nodeAttr = AttributeMap.setEmpty();
        nodeAttr.setAttribute("actOnHost", host);
        nodeAttr.setAttribute("command",
                              BuildExecutionGraphUtil.getCopyPatchExecutionStepCommandString());
        nodeAttr.setAttribute("user",
                              OPatchSessionHelper.getFileOwner(omsOracleHomePath));
        //leafNode is false for the local host and true for remote hosts
        nodeAttr.setAttribute("leafNode", local ? "false" : "true");
        nodeAttr.setAttribute("auto", "true");
        nodeAttr.setAttribute("coreOracleHomePath", omsOracleHomePath);
        nodeAttr.setAttribute("ExecutionStep", step);
        nodeAttr.setAttribute("patchingPhase", patchingPhase);
        nodeAttr.setAttribute("ActionType", apply ? "apply" : "rollback");
        Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(order);

        GraphVertex copyPatchVertex =
            BuildExecutionGraphUtil.getNode(nodeAttr, null, null,
                                            "OMS_Copy_Patch_Node" + order);
        alg.insertVertex(copyPatchVertex);
        GraphEdge copyPatchEdge =
            BuildExecutionGraphUtil.getEdge(src, copyPatchVertex, edgeAttr,
                                            "OMS_Copy_Patch_Edge" + order);
        alg.insertDirectedEdge(src, copyPatchVertex, copyPatchEdge);
        return copyPatchVertex;
    }
    
    //allowStop / allowStart enable the OMS stop / start lifecycle node respectively
    //returns null when no node is created for the step
    private static GraphVertex insertAutomationNodeAndEdge(String aHomePath, ExecutionStep step, ExecutionPlan checkPlan, SystemInstance instance, ActionType action, AdjacencyListGraph alg, 
                      GraphVertex src, int order, String host, boolean local, String patchingPhase, boolean apply, boolean allowStop, boolean allowStart){
        // Starts from attributes common to every automation vertex, with multi true, then each
        // following block tests a different action class and fills in the visitor, names and
        // action-specific attributes. Blocks that create single-host work set multi to false, and
        // such a vertex is dropped at the end unless local is true. Each matching block also
        // appends a line to the patchAndDeploymentDetail report buffer.
        NodeExecuteVisitor ne = null;
        Attributes nodeAttr = AttributeMap.setEmpty();
        nodeAttr.setAttribute("actOnHost", host);
        nodeAttr.setAttribute("command", 
            BuildExecutionGraphUtil.getExecutionStepCommandString(step));
        nodeAttr.setAttribute("exec_command", 
            BuildExecutionGraphUtil.getExecutionStepExecCommand(step));
        nodeAttr.setAttribute("user", 
            OPatchSessionHelper.getFileOwner(aHomePath));
        nodeAttr.setAttribute("leafNode", "true");
        nodeAttr.setAttribute("multi", "true");
        nodeAttr.setAttribute("auto", "true");
        nodeAttr.setAttribute("coreOracleHomePath", aHomePath);
        nodeAttr.setAttribute("ExecutionStep", step);
        nodeAttr.setAttribute("patchingPhase", patchingPhase);
        nodeAttr.setAttribute("ActionType", apply ? "apply" : "rollback");
        Attributes edgeAttr = AttributeMap.setDependencyLinkNumber(order);
        String nodeString = "", edgeString ="";
        
        // A lifecycle action yields a vertex only when its type is stop with allowStop, or start
        // with allowStart.
        if(action instanceof OmsLifecycleAction && ((allowStop && action.getType().equals("stop")) 
        || (allowStart && action.getType().equals("start")))){  //OMS Lifecycle node
            OmsLifecycleAction la = (OmsLifecycleAction)action;
            nodeAttr.setAttribute("lifecycleType", la.getType());
            // When a standby OMS is configured, the start vertex is flagged omsStatusChecked true.
            if(action.getType().equals("start") && BuildExecutionGraphUtil.isStandByOMSConfigured(instance)){
                nodeAttr.setAttribute("omsStatusChecked", "true");
            }

            ne = new OMSLifecycleOperation();
            nodeString = "Oms_Lifecycle_Node";
            edgeString = "OMS_Lifecycle_Edge";
            // The report line reads Stop or Start OMS instance on the given host, one line per
            // lifecycle vertex built.
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(la.getType().equals("stop") ? "Stop" : "Start");
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(" OMS instance on host \""); 
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(host);
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
        }
        // The RepManager test does not require the local host, but setting multi to false makes
        // the final check drop the vertex on remote hosts. The repository database comes from the
        // first primary OMS of the first OMSSystem; without one, db is null and the
        // connection-string read throws.
        if(action instanceof OmsRepManager && !OPatchEnv.isStandBy()) {  //OMS RepManager node
            List<BaseClass> entities = instance.getEntities();
            DB db = null;
            for (BaseClass entity : entities) {
                if (entity instanceof OMSSystem) {
                    OMSSystem omsSystem = (OMSSystem)entity;
                    db = omsSystem.getPrimaryOMSs().get(0).getDB();
                    break;
                }
            }
            Attributes reposAttr = AttributeMap.setEmpty();
            nodeAttr.setAttribute("multi", "false");
            nodeAttr.setAttribute("connectionString", db.getConnectionString());
            nodeAttr.setAttribute("username", ProductDriverWrapper.getReposUsername());
            nodeAttr.setAttribute("reposkey", ProductDriverWrapper.getReposPassword());
            OmsRepManager ra = (OmsRepManager)action;
            nodeAttr.setAttribute("action", ra.getAction());
            ne = new OMSRepManagerOperation();
            nodeString = "OMS_Rep_Manager_Node";
            edgeString = "OMS_Rep_Manager_Edge";
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Run \"RepManager\" command with action \"");
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(ra.getAction());
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
        }
        // MRS register and deregister and the RCU steps are built only for the local host and
        // never in standby mode.
        if(action instanceof OmsRegister && local && !OPatchEnv.isStandBy()) { 
            OmsRegister ra = (OmsRegister)action;
            nodeAttr.setAttribute("multi", "false");
            nodeAttr.setAttribute("reposkey", ProductDriverWrapper.getReposPassword());
            nodeAttr.setAttribute("updateType", "register");
            nodeAttr.setAttribute("service", ra.getService());
            nodeAttr.setAttribute("homeType", ra.getStripe().getHomeType());
            String registerFile = ra.getRegister();
            String registerFileList = ra.getRegisterList();
            String pluginID = ra.getPluginId();
            OracleHomePatchMapUtil.resolveGlobalVariables(OPatchEnv.getPatchTopLocation() + File.separator + "files", registerFile);
            // The register and registerList values are resolved against the home path before being
            // stored; null or empty results are left out of the attributes.
            registerFile = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, registerFile);
            registerFileList = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, registerFileList);
            if(null != registerFile && !registerFile.equals("")){
                nodeAttr.setAttribute("registerFile", registerFile);
                // During rollback, a register step whose file isOmsRegisterPresented reports
                // absent for the home creates no vertex; the step is queued in stepToBeRemoved and
                // processOneNode deletes it from its phase.
                if(!apply && !BuildExecutionGraphUtil.isOmsRegisterPresented(aHomePath, registerFile)){
                    stepToBeRemoved.add(step);
                    return null;
                }
            }
            if(null != registerFileList && !registerFileList.equals("")){
                nodeAttr.setAttribute("registerFileList", registerFileList);
            }
            if(null != pluginID && !pluginID.equals("")){
                nodeAttr.setAttribute("pluginID", pluginID);
            }
            ne = new UpdateMRSOperation();
            nodeString = "MRS_Update_Node";
            edgeString = "OMS_MRS_Update_Edge";
            /*
             * if this mrs artifact already occurs in a previous patch, do not save it to the report.
             */
            if (isNewMRSArtifact(ra.getService()))
            {
                OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Register MRS artifact \"");
                OracleHomePatchMapUtil.patchAndDeploymentDetail.append(ra.getService());
                OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
            }
        }
        // Deregistration mirrors registration except that it has no presence check and always adds
        // its report line.
        if(action instanceof OmsDeregister && local && !OPatchEnv.isStandBy()) { 
            OmsDeregister ra = (OmsDeregister)action;
            nodeAttr.setAttribute("multi", "false");
            nodeAttr.setAttribute("reposkey", ProductDriverWrapper.getReposPassword());
            nodeAttr.setAttribute("updateType", "deregister");
            nodeAttr.setAttribute("service", ra.getService());
            nodeAttr.setAttribute("homeType", ra.getStripe().getHomeType());
            String registerFile = ra.getRegister();
            String registerFileList = ra.getRegisterList();
            String pluginID = ra.getPluginId();
            registerFile = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, registerFile);
            registerFileList = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, registerFileList);
            if(null != registerFile && !registerFile.equals("")){
                nodeAttr.setAttribute("registerFile", registerFile);
            }
            if(null != registerFileList && !registerFileList.equals("")){
                nodeAttr.setAttribute("registerFileList", registerFileList);
            }
            if(null != pluginID && !pluginID.equals("")){
                nodeAttr.setAttribute("pluginID", pluginID);
            }
            ne = new UpdateMRSOperation();
            nodeString = "MRS_Update_Node";
            edgeString = "OMS_MRS_Update_Edge";
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("De-Register MRS artifact \"");
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(ra.getService());
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
        }
        // RCU apply and rollback differ only in updateType and report text; rcuReference and
        // pluginHome are both resolved against the home path.
        if(action instanceof RcuApply && local && !OPatchEnv.isStandBy()){ //RCU node
            RcuApply ra = (RcuApply)action;
            nodeAttr.setAttribute("multi", "false");
            nodeAttr.setAttribute("reposkey", ProductDriverWrapper.getReposPassword());
            nodeAttr.setAttribute("updateType", "applypatch");
            String reference = ra.getRcuReference();
            reference = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, reference);
            nodeAttr.setAttribute("rcuReference", reference);
            String pluginHome = ra.getPluginHome();
            pluginHome = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, pluginHome);
            nodeAttr.setAttribute("pluginHome", pluginHome);
            ne = new UpdateRcuOperation();
            nodeString = "Rcu_Update_Node";
            edgeString = "OMS_Rcu_Update_Edge";
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Apply RCU artifact with patch \"");
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(reference);
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
        }
        if(action instanceof RcuRollback && local && !OPatchEnv.isStandBy()){ //RCU node
            RcuRollback ra = (RcuRollback)action;
            nodeAttr.setAttribute("multi", "false");
            nodeAttr.setAttribute("reposkey", ProductDriverWrapper.getReposPassword());
            nodeAttr.setAttribute("updateType", "rollbackpatch");
            String reference = ra.getRcuReference();
            reference = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, reference);
            nodeAttr.setAttribute("rcuReference", reference);
            String pluginHome = ra.getPluginHome();
            pluginHome = OracleHomePatchMapUtil.resolveGlobalVariables(aHomePath, pluginHome);
            nodeAttr.setAttribute("pluginHome", pluginHome);
            ne = new UpdateRcuOperation();
            nodeString = "Rcu_Update_Node";
            edgeString = "OMS_Rcu_Update_Edge";
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Rollback RCU artifact with patch \"");
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(reference);
            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
        }
        
        // No matching block leaves ne null and the method returns null; a single-host vertex on a
        // remote host is also discarded. In both cases no vertex or edge is inserted, and callers
        // treat null as nothing added.
        if(ne == null)
        return null;
        if((nodeAttr.getAttribute("multi").equals("false")) && !local)
        return null;
        // The vertex and edge names share the order suffix, so two automation vertices of the same
        // kind on one host get distinct names.
        GraphVertex automationVertex = BuildExecutionGraphUtil.getNode(nodeAttr, ne, null, nodeString+order);
        alg.insertVertex(automationVertex);
        GraphEdge automationEdge = BuildExecutionGraphUtil.getEdge(src, automationVertex, edgeAttr, edgeString+order);
        alg.insertDirectedEdge(src, automationVertex, automationEdge);
        return automationVertex;
    }
    
    //autoRb - patch rollback during auto rollback operation
    private static void processNonAutoRollback(String []patchIds, String refOH, GraphVertex root, AdjacencyListGraph alg, 
                        String actOnHost, boolean autoRb, boolean local) throws Exception{
    
        // Builds one LocalRollbackOperation vertex, with LocalRollbackRestore as restore visitor,
        // under root for each Oracle home in the rollback map, refOH first. Each vertex carries
        // the patch IDs for that home, the rollback command, the owner of refOH and actOnHost. A
        // null or empty map throws a RuntimeException. When local is true the patch list and
        // commands are also recorded in OracleHomePatchMapUtil.
        HashMap<String, LinkedList<String>> m = new HashMap();
        if (autoRb)
            m = OracleHomePatchMapUtil.getRollbackPatchOHMap(refOH, patchIds, false);
        else
            m = OracleHomePatchMapUtil.getRollbackPatchOHMap(refOH, patchIds);
        String curOH = null;
        if(m == null || m.size() == 0){
            throw new RuntimeException("OracleHome-Patch Map object is <null> or empty. OPatch was not able to get the map.");
        }else{
            /*
             * In the loop below we add nodes to the execution graph for exacuting rollback node on 
             * each ORACLE_HOME
             */
            if(m != null){
                //Put refOH at the front of the ohs array.
                Set homes = m.keySet();
                // Reorders homes so refOH comes first and the rest keep the key set's iteration
                // order. Example: keys A, refOH, B give refOH, A, B; without refOH in the map the
                // iteration order is kept as is.
                boolean isRefOHPresent = false;
                String[] revisedOhs = new String[homes.size()];
                Iterator<String> itr = homes.iterator(); 
                ArrayList<GraphVertex> rollbackNodes = new ArrayList();
                while(itr != null && itr.hasNext()){
                    String oh = itr.next();
                    if(oh.equals(refOH)){
                        isRefOHPresent = true;
                        break;
                    }
                }
                if(isRefOHPresent){
                    revisedOhs[0] = refOH;
                }
                itr = homes.iterator();
                // Filling starts at slot 1 when slot 0 already holds refOH, and at slot 0
                // otherwise.
                int j = isRefOHPresent ? 1 : 0;
                while(itr != null && itr.hasNext()){
                    String oh = itr.next();
                    if(!oh.equals(refOH)){
                        revisedOhs[j] = oh;
                        j++;
                    }
                }
                // count is incremented before each vertex is made, so vertex names and edge link
                // numbers run 1, 2, 3 in home order, with the first home, refOH when present,
                // getting 1.
                int count = 0;
                String []patchIDs = new String[0];
                for(int i=0; i<revisedOhs.length; i++){
                    curOH = revisedOhs[i];
                    LinkedList patch = m.get(curOH);
                    ListIterator<String> li = patch.listIterator(0);
                    // The home's patch IDs are copied into a fresh array in list order, and
                    // processPatchCount grows by one per ID for the chaining number computed in
                    // processAllNodes.
                    patchIDs = new String[patch.size()];
                    int patchCount = 0;
                    if (local)
                        OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Rollback patch(es) [ ");
                    while(li != null && li.hasNext()){
                        String selectedPatch = li.next();
                        patchIDs[patchCount] = selectedPatch;
                        patchCount++;
                        processPatchCount++;
                        if (local) {
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(selectedPatch);
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(" ");
                        }
                    }
                    if (local) {
                        // In auto-rollback mode the commands go into a map keyed by the first
                        // requested patch ID; otherwise they are appended to a shared list.
                        if (autoRb)
                            OracleHomePatchMapUtil.modifiedPatchingStepCommandsForAutoRollback.put(patchIds[0],
                                                                                                   BuildExecutionGraphUtil.getPatchingStepCommands(refOH,
                                                                                                                                                   curOH,
                                                                                                                                                   patchIDs,
                                                                                                                                                   false));
                        else
                            OracleHomePatchMapUtil.modifiedPatchingStepCommands.addAll(BuildExecutionGraphUtil.getPatchingStepCommands(refOH,
                                                                                                                                                 curOH,
                                                                                                                                                 patchIDs,
                                                                                                                                                 false));
                        OracleHomePatchMapUtil.patchAndDeploymentDetail.append("] from Oracle Home \"");
                        OracleHomePatchMapUtil.patchAndDeploymentDetail.append(curOH);
                        OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
                    }
                    count++;
                    // Any failure while building a vertex is logged with its stack trace and
                    // rethrown, so graph building stops at the first failing home.
                    try{
                        Attributes attr = AttributeMap.setPatchRollbackAttr(patchIDs, curOH, refOH);
                        attr.setAttribute("patchingPhase", "patch");
                        attr.setAttribute("actOnHost", actOnHost);
                        //setting leafNode to true as for exacuting the command itself in subprocess
                        attr.setAttribute("leafNode", "true");
                        attr.setAttribute("command" , 
                                          BuildExecutionGraphUtil.getPatchingStepCommandString(refOH, curOH, patchIDs, false));
                        attr.setAttribute("user" , 
                                          OPatchSessionHelper.getFileOwner(refOH));
                        NodeExecuteVisitor nev = new LocalRollbackOperation();
                        NodeRestoreVisitor nrv = new LocalRollbackRestore();
                        GraphVertex gv = BuildExecutionGraphUtil.getNode(attr, nev, nrv,
                        "Rollback_Patch_Node"+count);
                        attr = AttributeMap.setDependencyLinkNumber(count);
                        alg.insertVertex(gv);
                        rollbackNodes.add(gv);
                        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, gv, attr, "OMS_Edge"+count);
                        alg.insertDirectedEdge(root, gv, omsEdge);
                        OLogger.debug("Edge created: " + omsEdge.toString());
                    }catch(Exception e){
                        OLogger.printStackTrace(e);
                        throw e;
                    }
                }
            }
        }
    }
    
    /**
     * Apply counterpart of processNonAutoRollback: one LocalApplyOperation vertex with
     * LocalApplyRestore per home in the apply map, refOH first. A null map throws, while a map
     * whose getAllHomes is null adds no vertex. Each vertex's command is built from the locations
     * of the patches mapped to that home.
     */
    private static void processNonAutoApply(PatchObject[] po, String refOH, GraphVertex root, AdjacencyListGraph alg, String actOnHost, boolean local) throws Exception{
        
        OracleHomePatchMap ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(po, refOH);
        String curOH = null;
        if(ohp == null){
            throw new RuntimeException("OracleHome-PatchMap object is <null>.");
        }else{
            /*
             * In the loop below we add nodes to the execution graph for exacuting apply node on 
             * each ORACLE_HOME
             */
            String []ohs = ohp.getAllHomes();
            if(ohs != null){
                //Put refOH at the front of the ohs array.
                String []revisedOhs = new String[ohs.length];
                boolean isRefOHPresent = false;
                // Same refOH-first reordering as in processNonAutoRollback, keeping the home
                // array's order for the rest.
                for(int i=0; i<ohs.length; i++){
                    if(ohs[i].equals(refOH)){
                        isRefOHPresent = true;
                        break;
                    }
                }
                if(isRefOHPresent){
                    revisedOhs[0] = refOH;
                }
                int j = isRefOHPresent ? 1 : 0;
                for(int i=0; i<ohs.length; i++){
                    if(!ohs[i].equals(refOH)){
                        revisedOhs[j] = ohs[i];
                        j++;
                    }
                }
                int count = 0;
                ArrayList<GraphVertex> applyNodes = new ArrayList();
                for(int i=0; i<revisedOhs.length; i++){
                    curOH = revisedOhs[i];
                    PatchObject[] selectedPo = ohp.getPatchObjects(curOH);
                    // Patch locations, not IDs, feed the command strings, while the report below
                    // lists patch IDs.
                    String[] selectedPoLoc = new String[selectedPo.length];
                    for (int index = 0; index < selectedPoLoc.length; index++) {
                        selectedPoLoc[index] = selectedPo[index].getPatchLocation();
                    }
                    // Example: homes with 2 and 1 patches add 3 to processPatchCount across the
                    // loop.
                    processPatchCount = processPatchCount + selectedPo.length;
                    count++;
                    try{
                        Attributes attr =
                                AttributeMap.setPatchApplyAttr(selectedPo, curOH, refOH);
                        attr.setAttribute("actOnHost", actOnHost);
                        attr.setAttribute("local", local ? "true" : "false");
                        //setting leafNode to true as for exacuting the command itself in subprocess
                        attr.setAttribute("leafNode", "true");
                        attr.setAttribute("command" , 
                                          BuildExecutionGraphUtil.getPatchingStepCommandString(refOH, curOH, selectedPoLoc, true));
                        attr.setAttribute("user" , 
                                          OPatchSessionHelper.getFileOwner(refOH));
                        attr.setAttribute("patchingPhase", "patch");
                        NodeExecuteVisitor nev = new LocalApplyOperation();
                        NodeRestoreVisitor nrv = new LocalApplyRestore();
                        GraphVertex gv = BuildExecutionGraphUtil.getNode(attr, nev, nrv,
                        "Apply_Patch_Node"+count); //patch apply
                        // Vertex names and link numbers run 1, 2, 3 in home order, since count is
                        // incremented before each vertex is built.
                        attr = AttributeMap.setDependencyLinkNumber(count);
                        alg.insertVertex(gv);
                        applyNodes.add(gv);
                        GraphEdge omsEdge = BuildExecutionGraphUtil.getEdge(root, gv, attr, "OMS_Edge"+count);
                        alg.insertDirectedEdge(root, gv, omsEdge);
                        // Only subtrees built for the local host add to the shared command list
                        // and the report buffer.
                        if (local) {
                            OracleHomePatchMapUtil.modifiedPatchingStepCommands.addAll(BuildExecutionGraphUtil.getPatchingStepCommands(refOH,
                                                                                                                                                 curOH,
                                                                                                                                                 selectedPoLoc,
                                                                                                                                                 true));
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("Apply patch(es) [ ");
                            for(int index = 0; index < selectedPo.length; index++){
                                OracleHomePatchMapUtil.patchAndDeploymentDetail.append(selectedPo[index].getPatchID());
                                OracleHomePatchMapUtil.patchAndDeploymentDetail.append(" ");
                            }
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("] to Oracle Home \"");
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append(curOH);
                            OracleHomePatchMapUtil.patchAndDeploymentDetail.append("\";\n");
                        }
                        OLogger.debug("Edge created: " + omsEdge.toString());
                    }catch(Exception e){
                        OLogger.printStackTrace(e);
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Service names already reported as registered MRS artifacts; this class only adds to the
     * list, so it persists across graph builds in the same process.
     */
    private static List mrsArtifacts = new ArrayList();
    /**
     * Returns true and records the name on its first occurrence and false afterwards, so each
     * registered service appears once in the report. Example: services a, b, a return true, true,
     * false.
     */
    private static boolean isNewMRSArtifact(String mrsArtifact){
        if(!mrsArtifacts.contains(mrsArtifact))
        {
            mrsArtifacts.add(mrsArtifact);
            return true;
        }
        else
            return false;
    }


}
