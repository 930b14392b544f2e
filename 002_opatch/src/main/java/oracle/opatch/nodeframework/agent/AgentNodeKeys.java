/*
 * String constants that name the Agent workflow's nodes and edges in pairs; the base agent, its
 * lifecycle and its blackout each get a node key and a matching edge key.
 */
package oracle.opatch.nodeframework.agent;

/**
 * Class containing all the keys for Agent workflow Nodes
 *
 */
public class AgentNodeKeys
{
    public final static String AGENT_NODE = "Agent_Node";

    public final static String AGENT_EDGE = "Agent_Edge";

    public final static String AGENT_LIFECYCLE_NODE =
            "Agent_Lifecycle_Node";

    public final static String AGENT_LIFECYCLE_EDGE =
            "Agent_Lifecycle_Edge";

    public final static String AGENT_BLACK_OUT_NODE =
            "Agent_BlackOut_Node";

    public final static String AGENT_BLACK_OUT_EDGE =
            "Agent_BlackOut_Edge";

}
