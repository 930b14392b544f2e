package model.oms;

import model.common.OracleHome;

/**
 * The sbin home of a management agent.
 */
public class SbinHome extends OracleHome
{
}
