/*
 * On each call, getValues builds a fresh map from the environment's bundle patch location and the
 * context's targets. replaceContextProperties then makes one pass over the text with that map,
 * rewriting each match in place.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cmdtranslator.CommandContext;

/**
 * Fills the variables of a command or readme text from the targets of a step. A variable is
 * written %NAME%: ORACLE_HOME, ORACLE_HOME_NAME, ORACLE_HOME_OWNER, HOST_NAME, TARGET_NAME,
 * DB_NAME, INSTANCE_NAME and PATCH_LOCATION. A name the context does not give is left as it is,
 * so the shell's own %VAR% stay.
 */
public class VariableResolver
{
    /**
     * Names may contain only letters and underscores, so %1% or %A-B% are never treated as
     * variables.
     */
    private static final Pattern VARIABLE = Pattern.compile("%([A-Za-z_]+)%");

    public static String replaceContextProperties(String text, CommandContext context)
    {
        // A null text is returned as null before the environment is read.
        if (text == null)
        {
            return null;
        }
        Map<String, String> values = getValues(context);
        Matcher m = VARIABLE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String value = values.get(m.group(1));
            // quoteReplacement stops a $ or a backslash in a value, such as a Windows path, from
            // being read as a group reference. A match with no value is written back as the whole
            // %NAME%.
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Map<String, String> getValues(CommandContext context)
    {
        Map<String, String> values = new HashMap<String, String>();
        // PATCH_LOCATION comes from the environment, so it still resolves when the context is
        // null.
        File patchLocation = OPlan.getInstance().getOPlanEnv().getBundlePatchloc();
        if (patchLocation != null)
        {
            values.put("PATCH_LOCATION", patchLocation.getAbsolutePath());
        }
        if (context == null)
        {
            return values;
        }
        AbstractBaseTarget primary = context.getPrimaryTarget();
        if (primary != null)
        {
            values.put("TARGET_NAME", primary.getName());
        }
        // Each variable group uses the first target of its type in the context. A getter that
        // returns null puts a null value in the map, and that variable is then left unresolved in
        // the text.
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        if (oh != null)
        {
            values.put("ORACLE_HOME", oh.getPath());
            values.put("ORACLE_HOME_NAME", oh.getHomeName());
            values.put("ORACLE_HOME_OWNER", oh.getOwner());
        }
        Host host = context.getFirstTarget(Host.class);
        if (host != null)
        {
            // When the host has no host name set, its target name is used instead.
            values.put("HOST_NAME", host.getHostName() != null ? host.getHostName() : host.getName());
        }
        RACDatabase database = context.getFirstTarget(RACDatabase.class);
        if (database != null)
        {
            values.put("DB_NAME", database.getDatabaseName());
        }
        RACDBInstance instance = context.getFirstTarget(RACDBInstance.class);
        if (instance != null)
        {
            values.put("INSTANCE_NAME", instance.getInstanceName());
        }
        return values;
    }
}
