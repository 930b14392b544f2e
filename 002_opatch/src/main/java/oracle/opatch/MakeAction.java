package oracle.opatch;

/**
 * A make action: a make target run in a directory of the home after the files are in place.
 */
public class MakeAction extends PatchAction
{
    String changeDirectory;
    String makeFile;
    String makeTarget;

    /**
     * Runs "make -f &lt;make file&gt; &lt;target&gt; ORACLE_HOME=&lt;home&gt;" in the directory of the home, with the
     * home's absolute path (make runs in that directory).
     */
    public void apply(String oracleHome, String patchLocation)
    {
        SystemCall.ExecReturn ret = SystemCall.runMake(new OPatchSession.MakeStatus(),
                                                       getMakeCommand(new java.io.File(oracleHome).getAbsolutePath()),
                                                       oracleHome + java.io.File.separator + changeDirectory);
        // Any result that is not OK stops the apply with the target and exit code in the message;
        // nothing done before it is undone here.
        if (!ret.isOK())
        {
            throw new RuntimeException("Make of target \"" + makeTarget + "\" failed with exit code " + ret.getReturnCode());
        }
    }

    /**
     * The make command line of this action, as make.txt records it with the home's path.
     */
    public String getMakeCommand(String oracleHome)
    {
        StringBuffer buff = new StringBuffer(StringResource.MAKE_CMD);
        // Example: make file "ins.mk", target "relink" and home "/u01/oh" give "<MAKE_CMD> -f
        // ins.mk relink ORACLE_HOME=/u01/oh". The parts are joined with single spaces and no
        // quoting.
        buff.append(" -f ").append(makeFile).append(" ").append(makeTarget).append(" ORACLE_HOME=").append(oracleHome);
        return buff.toString();
    }

    /** A make action changes no file of its own: nothing to save. */
    public void backup(String oracleHome, String backupDirectory)
    {
    }

    /** Undone by running the make again once the files are back. */
    public void restore(String oracleHome, String backupDirectory)
    {
    }

    public String getChangeDirectory()
    {
        return changeDirectory;
    }

    public String getMakeFile()
    {
        return makeFile;
    }

    public String getMakeTarget()
    {
        return makeTarget;
    }
}
