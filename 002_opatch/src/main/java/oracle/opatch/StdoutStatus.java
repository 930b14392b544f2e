package oracle.opatch;

/**
 * Receives the result of a command OPatch ran, to report its output.
 */
public interface StdoutStatus
{
    /**
     * Receives the finished command's exit code and both of its outputs.
     */
    public void printStdout(SystemCall.ExecReturn ret);
}
