package oracle.opatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
     * Runs the script with the arguments, for the operation on the patch (see runScript).
     */
    public int process(String arguments, String operation, String patchID)
    {
        return runScript(scriptFile, arguments, operation, patchID);
    }

    /**
     * Runs a script of a patch (pre, post or init) as "&lt;script&gt; -&lt;operation&gt; &lt;patch id&gt;
     * &lt;arguments&gt;" with ORACLE_HOME set, prints what it writes and gives its exit code.
     */
    static int runScript(String scriptFile, String arguments, String operation, String patchID)
    {
        ArrayList command = new ArrayList();
        // The script runs through /bin/sh, so it does not need to be executable itself.
        command.add("/bin/sh");
        command.add(scriptFile);
        command.add("-" + operation);
        command.add(patchID);
        // Blank or null arguments add nothing. Otherwise they are split at runs of white space and
        // quotes are kept as plain characters, so "a 'b c'" gives a, 'b and c'.
        if (arguments != null && arguments.trim().length() > 0)
        {
            command.addAll(Arrays.asList(arguments.trim().split("\\s+")));
        }
        // This is a copy because System.getenv() cannot be modified. ORACLE_HOME in it replaces
        // any inherited value.
        Map environment = new HashMap(System.getenv());
        environment.put(StringResource.ORACLE_HOME, OPatchEnv.getOracleHome());
        String[] env = new String[environment.size()];
        int i = 0;
        for (Iterator it = environment.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            env[i++] = entry.getKey() + "=" + entry.getValue();
        }
        // The output is printed, and the command gets no working directory and no standard input.
        SystemCall.ExecReturn ret = SystemCall.runtimeExec((String[])command.toArray(new String[command.size()]), env,
                                                           null, null, true);
        return ret.getReturnCode();
    }
}
