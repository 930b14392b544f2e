package oracle.opatch.oplan.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Properties;

import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.Readme;
import oracle.opatch.system.automation.jaxb.SqlCommand;
import oracle.opatch.system.automation.jaxb.UserMessage;

/**
 * The planner's messages, read from OPlanBundle.properties beside this class. A message is asked
 * for by the class that shows it and a key: "SimpleClassName.KEY" is looked up for the class and
 * its superclasses, then the bare "KEY". Arguments fill the {0}, {1} ... placeholders. A prefixed
 * key is "prefix_KEY", or the plain KEY shared by all prefixes. The texts that an automation's
 * readme names are looked up in the primary patch's own messages.properties first.
 */
public class OPlanBundle
{
    /**
     * Loaded once, when the class is initialized. An exception here makes class initialization
     * fail.
     */
    private static final Properties messages = loadMessages();

    private static Properties loadMessages()
    {
        Properties props = new Properties();
        // A relative name, resolved in this class's package.
        InputStream is = OPlanBundle.class.getResourceAsStream("OPlanBundle.properties");
        if (is == null)
        {
            throw new OPlanInternalException("The message resource OPlanBundle.properties is missing.");
        }
        try
        {
            props.load(is);
            is.close();
        }
        catch (IOException e)
        {
            throw new OPlanInternalException(e.getMessage(), e);
        }
        return props;
    }

    /**
     * The raw text of the key for the class, or null when no message has that key.
     */
    private static String lookup(Class<?> clazz, String key)
    {
        // A null key finds nothing, so the required lookups throw MissingResourceException for it.
        if (key == null)
        {
            return null;
        }
        // Most specific class first, then its superclasses, Object excluded, then the bare key.
        // Simple names are used, so same-named classes in different packages share keys.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
        {
            String text = messages.getProperty(c.getSimpleName() + "." + key);
            if (text != null)
            {
                return text;
            }
        }
        return messages.getProperty(key);
    }

    private static String format(Class<?> clazz, String key, boolean required, Object... args)
    {
        String text = lookup(clazz, key);
        if (text == null)
        {
            if (required)
            {
                throw new MissingResourceException("No message " + key + " for " + clazz.getName(),
                                                   OPlanBundle.class.getName(), key);
            }
            return null;
        }
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in a text must be
        // written ''.
        return MessageFormat.format(text, args);
    }

    /**
     * The key "prefix_KEY" when a message has it, else the plain KEY that holds the text shared by
     * all prefixes.
     */
    private static String prefixed(Class<?> clazz, Object prefix, String key)
    {
        // E.g. prefix "InplaceApplyRolling" and key "TITLE" give "InplaceApplyRolling_TITLE". The
        // plain key is returned unchecked, so a required lookup still fails when neither exists.
        String prefixedKey = prefix + "_" + key;
        return lookup(clazz, prefixedKey) != null ? prefixedKey : key;
    }

    public static boolean checkIfMessageExisted(Class clazz, String key)
    {
        return lookup(clazz, key) != null;
    }

    public static String getMessage(Class<?> clazz, String key)
    {
        return format(clazz, key, true);
    }

    public static String getMessage(Class<?> clazz, String key, String arg0)
    {
        return format(clazz, key, true, arg0);
    }

    public static String getMessage(Class<?> clazz, String key, String arg0, String arg1)
    {
        return format(clazz, key, true, arg0, arg1);
    }

    public static String getMessage(Class<?> clazz, String key, String arg0, String arg1, String arg2)
    {
        return format(clazz, key, true, arg0, arg1, arg2);
    }

    public static String getMessage(Class clazz, String key, String arg0, String arg1, String arg2, String arg3)
    {
        return format(clazz, key, true, arg0, arg1, arg2, arg3);
    }

    public static String getMessage(Class<?> clazz, String key, String arg0, String arg1, String arg2, String arg3,
                                    String arg4)
    {
        return format(clazz, key, true, arg0, arg1, arg2, arg3, arg4);
    }

    /**
     * The message of a user error: its key with its arguments.
     */
    public static String getMessage(Class<?> clazz, String key, Object[] args)
    {
        // The array itself fills the placeholders, args[0] filling {0}.
        return format(clazz, key, true, args);
    }

    /**
     * As getMessage, but null when no message has the key.
     */
    public static String getMessageNE(Class clazz, String key, String arg0, String arg1, String arg2, String arg3)
    {
        return format(clazz, key, false, arg0, arg1, arg2, arg3);
    }

    public static String getPrefixedMessage(Class<?> clazz, Object prefix, String key, String arg0, Object arg1,
                                            String arg2)
    {
        return format(clazz, prefixed(clazz, prefix, key), true, arg0, arg1, arg2);
    }

    public static String getPrefixedMessage(Class<?> clazz, Object prefix, String key, String arg0, String arg1)
    {
        return format(clazz, prefixed(clazz, prefix, key), true, arg0, arg1);
    }

    public static String getPrefixedMessage(Class clazz, String prefix, String key)
    {
        return format(clazz, prefixed(clazz, prefix, key), true);
    }

    /**
     * As getPrefixedMessage, but null when no message has the prefixed key.
     */
    public static String getPrefixedMessageNE(Class clazz, String prefix, String key, String arg0, String arg1,
                                              String arg2, String arg3)
    {
        return format(clazz, prefixed(clazz, prefix, key), false, arg0, arg1, arg2, arg3);
    }

    /**
     * The text the readme's title names, or null when the readme names none or no text is found.
     */
    public static String getATitle(Readme readme)
    {
        // Readme texts are returned raw, not run through MessageFormat, so their placeholders and
        // quotes stay as written.
        return readme == null ? null : getReadmeText(readme.getTitle(), "");
    }

    /**
     * The text the readme's message names, or null.
     */
    public static String getStepMessage(Readme readme)
    {
        return readme == null ? null : getReadmeText(readme.getMessage(), "");
    }

    /**
     * The troubleshooting text of a step: the readme message's key with "_TROUBLESHOOT" added,
     * or null when there is none.
     */
    public static String getStepTroubleshoot(Readme readme)
    {
        return readme == null ? null : getReadmeText(readme.getMessage(), "_TROUBLESHOOT");
    }

    /**
     * The text shown when a command fails with the given fatal error; null when it names none.
     */
    public static String getErrorMessage(SqlCommand.ErrorHandling.FatalError fatalError)
    {
        return null;
    }

    private static String getReadmeText(UserMessage userMessage, String suffix)
    {
        if (userMessage == null || userMessage.getPropertyKey() == null)
        {
            return null;
        }
        String key = userMessage.getPropertyKey() + suffix;
        // The patch's texts win over the planner's. Both are looked up by the bare key, never a
        // class-qualified one.
        String text = getPatchMessages().getProperty(key);
        return text != null ? text : messages.getProperty(key);
    }

    /**
     * The messages.properties that the primary patch ships with its automation, if any.
     */
    private static Properties getPatchMessages()
    {
        // Parsed again on every call. Empty when there is no primary patch or it ships no
        // messages.
        Properties props = new Properties();
        PatchPackage primary = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage();
        if (primary != null && primary.getResourceBundle() != null)
        {
            try
            {
                props.load(new StringReader(primary.getResourceBundle()));
            }
            catch (IOException e)
            {
                throw new OPlanInternalException(e.getMessage(), e);
            }
        }
        return props;
    }
}
