package oracle.opatch;

import java.util.Hashtable;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The command line parser of OPatch. Options are declared by name and kind before parse()
 * and are given on the command line as "-name" (boolean) or "-name value", with one dash;
 * names match regardless of case. Arguments that are not options, and "-name=value" pairs,
 * are kept, in order, as the remaining arguments.
 */
public class OPatchCmdLineParser
{
    /**
     * Only BOOLEAN takes no value and only INTEGER has its value converted; STRING, RAW_STRING and
     * STRINGTEGER all keep the string given.
     */
    private static final int BOOLEAN = 0;
    private static final int STRING = 1;
    private static final int INTEGER = 2;
    private static final int RAW_STRING = 3;
    private static final int STRINGTEGER = 4;

    // declared options by lower-case name; a name declared twice gives the same option
    private Hashtable options = new Hashtable();

    // option -> value of the last parse
    private Hashtable values = new Hashtable();

    // the options given in the last parse, in the order given
    private Vector givenOptions = new Vector();

    private String[] remainingArgs = new String[0];

    public Option addBooleanOption(String name)
    {
        return addOption(name, BOOLEAN);
    }

    public Option addIntegerOption(String name)
    {
        return addOption(name, INTEGER);
    }

    /**
     * A raw string option takes the next argument as its value as it is, even when that names
     * another option (for instance a command line).
     */
    public Option addRawStringOption(String name)
    {
        return addOption(name, RAW_STRING);
    }

    public Option addStringOption(String name)
    {
        return addOption(name, STRING);
    }

    /**
     * A "stringteger" option takes a level given either as a number or as a name; its value
     * is the string given.
     */
    public Option addStringTegerOption(String name)
    {
        return addOption(name, STRINGTEGER);
    }

    private Option addOption(String name, int kind)
    {
        // The lower-case key makes "-OH" and "-oh" one option. The first declaration's name and
        // kind stay; a later declaration of the same name with another kind returns the first
        // option unchanged.
        String key = name.toLowerCase();
        Option option = (Option) options.get(key);
        if (option == null)
        {
            option = new Option(name, kind);
            options.put(key, option);
        }
        return option;
    }

    /**
     * Returns the value given for the option (Boolean, String or Integer), or null when the
     * option was not given.
     */
    public Object getOptionValue(Option option)
    {
        if (option == null)
        {
            return null;
        }
        // Values are keyed by the Option object, so pass the object the add method returned; a new
        // option with the same name finds nothing.
        return values.get(option);
    }

    public String[] getRemainingArgs()
    {
        return remainingArgs;
    }

    /**
     * Reads the options and their values from the arguments. An undeclared option, an option
     * without its value or a value of the wrong kind throws OptionException.
     */
    public void parse(String[] args) throws OptionException
    {
        // Both are cleared so a second parse keeps nothing of the first; getRemainingArgs is only
        // replaced at the end of a parse that succeeds.
        values.clear();
        givenOptions.clear();
        Vector rest = new Vector();

        // A null array parses as no arguments at all.
        for (int i = 0; args != null && i < args.length; i++)
        {
            String arg = args[i];
            // A null element is kept as a remaining argument, not dropped.
            if (arg == null || !isOptionForm(arg))
            {
                rest.add(arg);
                continue;
            }

            // Only the first dash is removed: "--oh" looks up "-oh", which is not declared, and
            // throws unknown option.
            Option option = (Option) options.get(arg.substring(1).toLowerCase());
            if (option == null)
            {
                StringBuffer buff = new StringBuffer("unknown option ");
                buff.append(arg);
                throw new OptionException(buff.toString());
            }

            Object value = Boolean.TRUE;
            if (option.kind != BOOLEAN)
            {
                String given = (i + 1 < args.length) ? args[i + 1] : null;
                // A following argument that is itself a declared option means the value was left
                // out. An undeclared dash form such as "-5" is taken as the value. A raw string
                // takes whatever follows.
                if (given == null || (option.kind != RAW_STRING && isDeclaredOption(given)))
                {
                    StringBuffer buff = new StringBuffer("option ");
                    buff.append(arg);
                    buff.append(" needs a value");
                    throw new OptionException(buff.toString());
                }
                // The value is consumed so the loop does not read it again as an option or a plain
                // argument.
                i++;
                value = given;
                if (option.kind == INTEGER)
                {
                    try
                    {
                        // The value is trimmed, so " 30 " gives 30; "3.5", "" or a number beyond
                        // the int range throws OptionException.
                        value = Integer.valueOf(given.trim());
                    }
                    catch (NumberFormatException e)
                    {
                        StringBuffer buff = new StringBuffer("option ");
                        buff.append(arg);
                        buff.append(" needs an integer value, not \"");
                        buff.append(given);
                        buff.append("\"");
                        throw new OptionException(buff.toString());
                    }
                }
            }

            // An option given twice keeps its first place in the order and the last value given.
            if (!givenOptions.contains(option))
            {
                givenOptions.add(option);
            }
            values.put(option, value);
        }

        remainingArgs = new String[rest.size()];
        rest.toArray(remainingArgs);
    }

    // "-name" is an option; "-", and "-name=value" (a property) are plain arguments
    private static boolean isOptionForm(String arg)
    {
        // Examples: "-silent" is an option; "-" and "-Dkey=value" are plain arguments; "x-y" does
        // not start with a dash.
        return arg.length() > 1 && arg.startsWith("-") && arg.indexOf('=') == -1;
    }

    private boolean isDeclaredOption(String arg)
    {
        return isOptionForm(arg) && options.containsKey(arg.substring(1).toLowerCase());
    }

    /**
     * Checks the options given in the last parse against the rules of the current session
     * in CmdLineOptions.xml: each must be valid for the session, no two may be mutually
     * exclusive, and each that needs a partner option must have it.
     */
    public boolean validateTheOptions()
    {
        String[] given = new String[givenOptions.size()];
        for (int i = 0; i < given.length; i++)
        {
            // Each option is rebuilt as a single dash and its declared name, in the case it was
            // declared with, to match the names of the session's rules.
            given[i] = "-" + ((Option) givenOptions.get(i)).name;
        }

        CmdLineOptionsManager manager = new CmdLineOptionsManager();
        for (int i = 0; i < given.length; i++)
        {
            // Stops at the first invalid option, and only that one is logged.
            if (!manager.isValidOption(given[i]))
            {
                StringBuffer buff = new StringBuffer("OPatchCmdLineParser::validateTheOptions() option ");
                buff.append(given[i]);
                buff.append(" is not valid for session ");
                buff.append(OPatchEnv.getSessionType());
                OLogger.debug(buff);
                return false;
            }
        }

        if (manager.containsMutuallyExclusiveOptions(given))
        {
            OLogger.debug(new StringBuffer("OPatchCmdLineParser::validateTheOptions() mutually exclusive options given"));
            return false;
        }

        // Fails when any given option lacks its partner.
        if (!manager.containsCombinationOptions(given))
        {
            OLogger.debug(new StringBuffer("OPatchCmdLineParser::validateTheOptions() an option is given without its partner"));
            return false;
        }

        return true;
    }

    public static class Option
    {
        private String name;
        private int kind;

        private Option(String name, int kind)
        {
            this.name = name;
            this.kind = kind;
        }

        // the option's name, as the callers' messages print it
        public String toString()
        {
            return name;
        }
    }

    public static class OptionException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        public OptionException(String message)
        {
            super(message);
        }
    }
}
