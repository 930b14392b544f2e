package oracle.opatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Declares the options of the util and prereq sessions on the parser, and hands their values
 * to the session's entry point class. Row i of the option tables holds the options of one
 * kind, in the order of the CmdLineOptions nested classes: String, Boolean, Integer,
 * Stringteger, Double and (util only) RawString.
 */
public class CmdLineHelper
{
    private static final int STRING_ARGUMENTS = 0;
    private static final int BOOLEAN_ARGUMENTS = 1;
    private static final int INTEGER_ARGUMENTS = 2;
    private static final int STRINGTEGER_ARGUMENTS = 3;
    /**
     * Row 4 (Double) has no constant here, so its options reach the default case and throw.
     */
    private static final int RAWSTRING_ARGUMENTS = 5;

    /**
     * Declares each literal option on the parser with the kind of its row and stores the
     * option in the same place of the options table. A kind the parser has no type for
     * (Double) throws ParseException.
     */
    public static void loadRuntimeOption(String classEntryPoint,
                                         OPatchCmdLineParser parser,
                                         String[][] literalOptions,
                                         OPatchCmdLineParser.Option[][] options)
        throws ParseException
    {
        StringBuffer buff = new StringBuffer("CmdLineHelper::loadRuntimeOption() for ");
        buff.append(classEntryPoint);
        OLogger.debug(buff);

        for (int i = 0; i < literalOptions.length; i++)
        {
            String[] names = literalOptions[i];
            // A null row is skipped. For a row that is not null, the options row of the same index
            // must be at least as long.
            for (int j = 0; names != null && j < names.length; j++)
            {
                String name = names[j];
                OPatchCmdLineParser.Option option;
                switch (i)
                {
                    case STRING_ARGUMENTS:
                        option = parser.addStringOption(name);
                        break;
                    case BOOLEAN_ARGUMENTS:
                        option = parser.addBooleanOption(name);
                        break;
                    case INTEGER_ARGUMENTS:
                        option = parser.addIntegerOption(name);
                        break;
                    case STRINGTEGER_ARGUMENTS:
                        option = parser.addStringTegerOption(name);
                        break;
                    case RAWSTRING_ARGUMENTS:
                        option = parser.addRawStringOption(name);
                        break;
                    default:
                        buff = new StringBuffer("The option \"");
                        buff.append(name);
                        buff.append("\" of ");
                        buff.append(classEntryPoint);
                        buff.append(" is of a kind the command line parser does not support.");
                        // The error offset is the option's place within its row, not a place on
                        // the command line.
                        throw new ParseException(buff.toString(), j);
                }
                // Keeping option and name at the same [i][j] is what lets processRuntimeOptions
                // find the handler name.
                options[i][j] = option;
            }
        }
    }

    /**
     * For each runtime option given on the command line, calls the static method of the entry
     * point class named as the option with the option's value as a string; an option with no
     * such method goes to the default handler method instead.
     */
    public static void processRuntimeOptions(String classEntryPoint,
                                             OPatchCmdLineParser parser,
                                             String[][] literalOptions,
                                             OPatchCmdLineParser.Option[][] options,
                                             String defaultHandler)
    {
        StringBuffer buff = new StringBuffer("CmdLineHelper::processRuntimeOptions() for ");
        buff.append(classEntryPoint);
        OLogger.debug(buff);

        try
        {
            Class entryClass = Class.forName(classEntryPoint);
            Class[] parameterTypes = new Class[] { String.class };

            for (int i = 0; i < options.length; i++)
            {
                for (int j = 0; options[i] != null && j < options[i].length; j++)
                {
                    Object value = parser.getOptionValue(options[i][j]);
                    // An option not given on the command line has no value and calls no handler.
                    if (value == null)
                    {
                        continue;
                    }

                    String name = literalOptions[i][j];
                    Method handler;
                    try
                    {
                        // Only public methods taking one String are found, and the target is
                        // invoked with no instance, so the handler must be static.
                        handler = entryClass.getMethod(name, parameterTypes);
                    }
                    catch (NoSuchMethodException e)
                    {
                        // If the default handler is missing too, this exception leaves the loop
                        // and ends as a RuntimeException below.
                        handler = entryClass.getMethod(defaultHandler, parameterTypes);
                    }

                    buff = new StringBuffer(" option \"");
                    buff.append(name);
                    buff.append("\" goes to ");
                    buff.append(handler.getName());
                    OLogger.debug(buff);

                    // Handlers run in row order and stop at the first that throws; those already
                    // run are not undone.
                    handler.invoke(null, new Object[] { value.toString() });
                }
            }
        }
        catch (InvocationTargetException e)
        {
            // The handler's own RuntimeException is rethrown as is. Any other Throwable, Errors
            // included, becomes a RuntimeException with its message and stack trace but no cause.
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException)
            {
                throw (RuntimeException) t;
            }
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }
}
