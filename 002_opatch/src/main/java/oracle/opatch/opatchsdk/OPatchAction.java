package oracle.opatch.opatchsdk;

/**
 * An action of a patch, as the SDK hands it out: the line of actions.xml it comes from and the
 * home the patch belongs to.
 */
public class OPatchAction
{
    private int lineNumber;
    private String oracleHome;

    /**
     * Subclass constructors set only the wrapped action, so line number and home stay unset until
     * these setters run.
     */
    public void setLineNumber(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }

    public void setOracleHome(String oracleHome)
    {
        this.oracleHome = oracleHome;
    }
}
