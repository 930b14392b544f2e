/*
 * Holds string keys for the nodes and edges of the OMS workflow as public constants, with no state
 * or methods, so other code names a node or edge by one of these values. Many steps come as a node
 * key with a matching edge key, and the apply, rollback and update steps are paired with a
 * separate prerequisites node key. Constants with equal values name the same key.
 */
package oracle.opatch.nodeframework.oms;

/**
 * Class containing all the keys for OMS workflow Nodes
 *
 */
public class OMSNodeKeys
{
    public final static String TOP_LEVEL_GC_NODE = "Top_Level_GC_Node";
    public final static String OMS_LOCAL_NODE = "OMS_Local_Node";
    public final static String APPLY_PATCH_NODE = "Apply_Patch_Node";
    public final static String ROLLBACK_PATCH_NODE = "Rollback_Patch_Node";

    /**
     * Apply and rollback each get a prerequisites node key and, further down, an OH map commit
     * node key, giving parallel key sets for the two operations.
     */
    public final static String APPLY_PATCH_PREREQS_NODE =
            "Apply_Patch_Prerequisites_Node";

    public final static String ROLLBACK_PATCH_PREREQS_NODE =
            "Rollback_Patch_Prerequisites_Node";

    public final static String AUTO_ROLLBACKABLE_PREREQS_NODE =
            "AUTO_Rollbackable_Prerequisites_Node";

    public final static String APPLY_PATCH_CONFLICT_PREREQS_NODE =
            "Apply_Patch_Conflict_Prerequisites_Node";

    public final static String ROLLBACK_PATCH_OH_MAP_COMMIT_NODE =
            "Rollback_Patch_OH_Map_Commit_node";

    public final static String APPLY_PATCH_OH_MAP_COMMIT_NODE =
            "Apply_Patch_OH_Map_Commit_Node";

    public final static String OMS_EDGE = "OMS_Edge";
    /**
     * OMS_NODE carries the same value as OMS_LOCAL_NODE, so both constants identify one and the
     * same node key.
     */
    public final static String OMS_NODE = "OMS_Local_Node";

    /**
     * The local and remote apply keys each have their own prerequisites key, while the rollback
     * counterparts further down have none.
     */
    public final static String OMS_LOCAL_APPLY_NODE = "OMS_Local_Apply_Node";

    public final static String OMS_LOCAL_APPLY_PREREQ_NODE =
            "OMS_Local_Apply_Prerequisites_Node";
    public final static String OMS_REMOTE_APPLY_NODE =
            "OMS_Remote_Apply_Node";
    public final static String OMS_REMOTE_APPLY_PREREQ_NODE =
            "OMS_Remote_Apply_Prerequisites_Node";

    public final static String RCU_UPDATE_PREREQS_NODE = "Rcu_Update_Prerequisites_Node";
    public final static String RCU_UPDATE_NODE = "Rcu_Update_Node";

    public final static String MRS_UPDATE_PREREQS_NODE = "MRS_Update_Prerequisites_Node";
    public final static String MRS_UPDATE_NODE = "MRS_Update_Node";

    public final static String OMS_LIFECYCLE_NODE =
            "Oms_Lifecycle_Node";
    public final static String OMS_LIFECYCLE_PREREQ_NODE =
            "Oms_Lifecycle_Prerequisites_Node";
    public final static String INTERVIEW_NODE =
            "Interview_Node";

    public final static String ADMIN_SERVER_PREREQ_NODE =
            "Admin_Server_Prerequisites_Node";

    public final static String ADMIN_SERVER_PREREQ_EDGE =
            "Admin_Server_Prerequisites_Edge";

    public final static String REPOS_PREREQ_NODE =
            "Repository_Prerequisites_Node";

    public final static String REPOS_PREREQ_EDGE =
            "Repository_Prerequisites_Edge";

    public final static String OMS_APPLY_EDGE =
            "OMS_Apply_Edge";

    public final static String EXTRA_EDGE =
            "Extra_Edge";

    public final static String OMS_LIFECYCLE_EDGE =
            "OMS_Lifecycle_Edge";

    /**
     * Edge values do not always mirror their constant names: this one and the MRS edge carry an
     * OMS_ prefix that their node keys lack.
     */
    public final static String RCU_UPDATE_EDGE =
            "OMS_Rcu_Update_Edge";

    public final static String MRS_UPDATE_EDGE =
            "OMS_MRS_Update_Edge";

    public final static String INTERVIEW_EDGE =
            "Interview_Edge";

    public final static String OMS_LOCAL_ROLLBACK_NODE =
            "OMS_Local_Rollback_Node";

    public final static String OMS_REMOTE_ROLLBACK_NODE =
            "OMS_Remote_Rollback_Node";

    /**
     * The Rep Manager node and edge values carry an OMS_ prefix that the constant names omit.
     */
    public final static String REP_MANAGER_NODE =
            "OMS_Rep_Manager_Node";

    public final static String REP_MANAGER_EDGE =
            "OMS_Rep_Manager_Edge";

    public final static String CHECK_SWLIB_NODE =
            "Check_Swlib_Configuration_Node";

    public final static String CHECK_SWLIB_EDGE =
            "Check_Swlib_Configuration_Edge";

    public final static String CHECK_PROCEDURES_NODE = "Check_Active_Procedures_Node";
    public final static String CHECK_PROCEDURES_EDGE = "Check_Active_Procedures_Edge";

    public final static String STAND_BY_OMS_PREREQ_NODE = "Check_Stand_By_OMS_Status_Node";
    public final static String STAND_BY_OMS_PREREQ_EDGE = "Check_Stand_By_OMS_Status_Edge";

    public final static String OMS_PREREQ_NODE = "OMS_Prereq_Node";
    /**
     * This value's letter case differs from its node key; since String.equals is case-sensitive,
     * refer to the constant rather than retyping the text.
     */
    public final static String OMS_PREREQ_EDGE = "omS_Prereq_Edge";

    public final static String STOP_ADMIN_SERVER_NODE =
            "stop_admin_server_for_windows_Node";

    public final static String STOP_ADMIN_SERVER_EDGE =
            "stop_admin_server_for_windows_Edge";

    public final static String OMS_COPY_PATCH_NODE =
            "OMS_Copy_Patch_Node";

    public final static String OMS_COPY_PATCH_EDGE =
            "OMS_Copy_Patch_Edge";
}
