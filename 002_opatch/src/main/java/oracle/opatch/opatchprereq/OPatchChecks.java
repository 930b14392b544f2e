package oracle.opatch.opatchprereq;

/**
 * The prerequisite checks as a caller of OPatchACL: an instance of this class may set the Oracle
 * home (OPatchACL.setOracleHome).
 */
public class OPatchChecks
{
}
