package oracle.opatch;

/**
 * The post script of a patch (custom/scripts/post), run after the patch is applied.
 */
public class PostScriptAction
{

    private String scriptFile;

    public PostScriptAction(String scriptFile)
    {
        this.scriptFile = scriptFile;
    }

    /**
     * Runs the script as "&lt;script&gt; -&lt;operation&gt; &lt;patch id&gt; &lt;arguments&gt;" with ORACLE_HOME set,
     * prints what it writes and gives its exit code.
     */
    public int process(String arguments, String operation, String patchID)
    {
        java.util.ArrayList command = new java.util.ArrayList();
        command.add("/bin/sh");
        command.add(scriptFile);
        command.add("-" + operation);
        command.add(patchID);
        if (arguments != null && arguments.trim().length() > 0)
        {
            command.addAll(java.util.Arrays.asList(arguments.trim().split("\\s+")));
        }
        java.util.Map environment = new java.util.HashMap(System.getenv());
        environment.put(StringResource.ORACLE_HOME, OPatchEnv.getOracleHome());
        String[] env = new String[environment.size()];
        int i = 0;
        for (java.util.Iterator it = environment.entrySet().iterator(); it.hasNext(); )
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            env[i++] = entry.getKey() + "=" + entry.getValue();
        }
        SystemCall.ExecReturn ret = SystemCall.runtimeExec((String[])command.toArray(new String[command.size()]), env,
                                                           null, null, true);
        return ret.getReturnCode();
    }
}
