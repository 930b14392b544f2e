package oracle.opatch.oplan.cmdtranslator;

import java.io.File;
import java.util.List;

import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.exec.api.User;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Helpers the commands share: building a step from a context, and the platform's separator and
 * tools for a home.
 */
public class CommandUtils {

    /**
     * A step for the action on the given host (null: the context's first host), with the context
     * as its properties and the action's run-as user (else the home's owner) resolved against that
     * context.
     */
    public static ExecutionStep getBasicExecutionStep(ActionType action, CommandContext context, Host host) {
        ExecutionStep step = new ExecutionStep(action);
        step.setStepProperties(context);
        // When host is null and the context holds no Host, the step's host is left null.
        step.setHost(host != null ? host : context.getFirstTarget(Host.class));
        User user = new User();
        // an action that names no user runs as the owner of its home
        user.setValue(VariableResolver.replaceContextProperties(
                action.getRunAs() != null ? action.getRunAs() : "%ORACLE_HOME_OWNER%", context));
        step.setUser(user);
        return step;
    }

    /**
     * The host is passed as null, so the step runs on the first host of the home's populated
     * context.
     */
    public static ExecutionStep getStepWithContext(ActionType action, ConfigGraph graph, OracleHome home) {
        return getBasicExecutionStep(action, ContextPopulator.populateContext(graph, home), null);
    }

    /**
     * A home is on Windows when the OS of its first host says so; a home whose hosts give no OS
     * follows the target platform the planner was given.
     */
    public static boolean isWindows(OracleHome home) {
        for (Host host : home.getHosts()) {
            if (host.getOS() != null) {
                // Only the first host that reports an OS decides; later hosts are not checked. The
                // match ignores case, e.g. "Windows Server" and "WINDOWS" both count.
                return host.getOS().toLowerCase().startsWith("windows");
            }
        }
        // Also reached when the home has no hosts at all.
        return OPlan.getInstance().getOPlanEnv().isTargetOnWindows();
    }

    public static String getFileSeparator(OracleHome home) {
        return isWindows(home) ? "\\" : "/";
    }

    public static String getCopyCommand(OracleHome home) {
        return isWindows(home) ? "copy" : "cp";
    }

    public static String getGrepCommand(OracleHome home) {
        return isWindows(home) ? "findstr" : "grep";
    }

    /**
     * A dcli command that copies the source file to the destination path on every given host as
     * the given user, e.g. "dcli -c h1,h2 -l oracle -f /tmp/a -d /tmp/a"; serial copies to one host
     * after another.
     */
    public static String dcliCopy(File source, File destination, List<Host> hosts, String user, boolean serial) {
        StringBuffer cmd = new StringBuffer("dcli -c ");
        cmd.append(getHostNames(hosts));
        cmd.append(" -l ").append(user);
        if (serial) {
            cmd.append(" --serial");
        }
        // Absolute paths, so a relative File resolves against the planner's working directory.
        // Source and destination are resolved separately.
        cmd.append(" -f ").append(source.getAbsolutePath());
        cmd.append(" -d ").append(destination.getAbsolutePath());
        return cmd.toString();
    }

    /**
     * A dcli command that runs the command line on every given host as the given user.
     */
    public static String dcliRun(String command, List<Host> hosts, String user) {
        // The command is inserted between double quotes exactly as given, e.g. dcliRun("ls", [h1],
        // "oracle") gives: dcli -c h1 -l oracle "ls".
        return "dcli -c " + getHostNames(hosts) + " -l " + user + " \"" + command + "\"";
    }

    private static String getHostNames(List<Host> hosts) {
        StringBuffer names = new StringBuffer();
        for (Host host : hosts) {
            // A comma goes before every name but the first, e.g. h1,h2. An empty list yields an
            // empty -c value.
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(host.getHostName());
        }
        return names.toString();
    }
}
