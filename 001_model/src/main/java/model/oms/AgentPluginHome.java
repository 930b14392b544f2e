package model.oms;

import model.common.OracleHome;

/**
 * A plug-in home of a management agent.
 */
public class AgentPluginHome extends OracleHome
{
}
