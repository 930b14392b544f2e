package oracle.opatch.opatchlogger;

import java.util.Date;
import java.util.logging.Level;

import oracle.opatch.OPatchEnv;

/**
 * Console and log output of OPatch. Every method here is static and works on the run's one
 * OLoggerImpl. A text given as a message may be a key ("OUI-67014"): it is looked up in
 * NonTranslatedRuntimeRes, opatchutil.OPatchUtilRuntimeRes and OPatchRuntimeRes, in that order,
 * and formatted with the arguments; a text that is no key is written as it is. Levels are the
 * java.util.logging level values.
 */
public class OLogger
{
    /**
     * Levels as ints, e.g. INFO is 800 and FINE 500. Callers pass these numbers, and toLevel turns
     * them back into Levels.
     */
    public static final int CONFIG = Level.CONFIG.intValue();
    public static final int FINE = Level.FINE.intValue();
    public static final int FINER = Level.FINER.intValue();
    public static final int FINEST = Level.FINEST.intValue();
    public static final int INFO = Level.INFO.intValue();
    public static final int SEVERE = Level.SEVERE.intValue();
    public static final int WARNING = Level.WARNING.intValue();
    private static boolean oPatchCmdLineMode;

    /**
     * Created when the class loads. Every static method here and OLoggerACL share this one
     * instance.
     */
    private static final OLoggerImpl impl = new OLoggerImpl();

    /**
     * Package-private, so only this package, e.g. OLoggerACL, reaches the instance directly.
     */
    static OLoggerImpl getImpl()
    {
        return impl;
    }

    public static void debug(String str)
    {
        impl.debug(str);
    }

    public static void debug(StringBuffer buff)
    {
        // Logs the buffer's text as it is now; later appends to it are not logged.
        impl.debug(buff.toString());
    }

    public static void disableConsoleOutput()
    {
        impl.disableConsoleOutput();
    }

    /**
     * Mutes the console when the flag is true; false leaves it as it is.
     */
    public static void disableConsoleOutput(boolean disable)
    {
        if (disable)
        {
            impl.disableConsoleOutput();
        }
    }

    public static void enableConsoleOutput()
    {
        impl.enableConsoleOutput();
    }

    /**
     * Turns the console back on when the flag is true; false leaves it as it is.
     */
    public static void enableConsoleOutput(boolean enable)
    {
        if (enable)
        {
            impl.enableConsoleOutput();
        }
    }

    public static void error(String str)
    {
        // Written at SEVERE to both the console and the log file, after the text is looked up as a
        // key.
        impl.write(Level.SEVERE, impl.getString(str, null), true, true);
    }

    /**
     * Writes the message of the key as an error and returns it.
     */
    public static String error(String key, Object[] args)
    {
        // Returned so the caller can reuse the formatted text, e.g. as an exception message.
        String message = impl.getString(key, args);
        impl.write(Level.SEVERE, message, true, true);
        return message;
    }

    public static void flushBufferToStdOutput()
    {
        impl.flushBufferToStdOutput();
    }

    public static String getFormatTimeStamp()
    {
        return impl.getFormatTimeStamp();
    }

    /**
     * The path of the open log file, or "" before one is opened.
     */
    public static String getLogFileLocation()
    {
        return impl.getLogFileLocation();
    }

    public static String getString(String key)
    {
        return impl.getString(key, null);
    }

    public static String getString(String key, Object[] args)
    {
        return impl.getString(key, args);
    }

    public static long getThreadID()
    {
        return Thread.currentThread().getId();
    }

    public static void info(String str)
    {
        impl.write(Level.INFO, impl.getString(str, null), true, true);
    }

    public static void info(String key, Object[] args)
    {
        impl.write(Level.INFO, impl.getString(key, args), true, true);
    }

    public static boolean isConsoleOutputDisabled()
    {
        return impl.isConsoleOutputDisabled();
    }

    public static boolean isDebug()
    {
        String debugStr = System.getProperty("OPatch.DEBUG");
        // No property, or any value but "true" in any letter case, means no debugging.
        return debugStr != null && debugStr.equalsIgnoreCase("true");
    }

    /**
     * Writes to the log file only.
     */
    public static void justlog(int level, String str)
    {
        // The console flag is false, so neither the console level nor a disabled console matters
        // here.
        impl.write(toLevel(level), impl.getString(str, null), false, true);
    }

    /**
     * Writes to the console and the log file, each when its level lets the line through.
     */
    public static void log(int level, String str)
    {
        impl.write(toLevel(level), impl.getString(str, null), true, true);
    }

    public static void logError(String key, Object[] args)
    {
        impl.write(Level.SEVERE, impl.getString(key, args), false, true);
    }

    /**
     * Writes the text with the current date and time to the log file.
     */
    public static void logTime(StringBuffer buff)
    {
        // The date goes after the caller's text, in Date.toString form. It is also left appended
        // in the caller's buffer.
        buff.append(new Date());
        impl.write(Level.INFO, buff.toString(), false, true);
    }

    public static void onlyLogInfo(String str)
    {
        impl.write(Level.INFO, impl.getString(str, null), false, true);
    }

    public static void onlyLogInfo(String key, Object[] args)
    {
        impl.write(Level.INFO, impl.getString(key, args), false, true);
    }

    public static void print(String str)
    {
        impl.print(str);
    }

    /**
     * The stack trace goes to the log file; to the console only when debugging.
     */
    public static void printStackTrace(Throwable throwable)
    {
        impl.printStackTrace(throwable);
    }

    public static void println(String str)
    {
        impl.write(Level.INFO, impl.getString(str, null), true, true);
    }

    public static void printlnOnConsole(String str)
    {
        // Console only: this line never reaches the log file, not even after the file opens.
        impl.write(Level.INFO, impl.getString(str, null), true, false);
    }

    public static void printlnOnLog(int level, String str)
    {
        justlog(level, str);
    }

    public static void printlnOnLog(String str)
    {
        justlog(INFO, str);
    }

    /**
     * Writes to the log file, and to the console as well when -verbose was given.
     */
    public static void printlnOnLogAndVerbose(String str)
    {
        impl.write(Level.INFO, impl.getString(str, null), OPatchEnv.isVerbose(), true);
    }

    public static void printlnres(String key)
    {
        println(key);
    }

    public static void printlnres(String key, Object[] args)
    {
        impl.write(Level.INFO, impl.getString(key, args), true, true);
    }

    public static void setOPatchCmdLineMode(boolean flag)
    {
        OLogger.oPatchCmdLineMode = flag;
    }

    /**
     * A FINE line: the caller is not used.
     */
    public static void verbose(Object caller, StringBuffer buff)
    {
        // FINE is below the INFO console level set at start, so the console shows this only after
        // its level is lowered. The file takes it only at a file level of FINE or lower.
        impl.write(Level.FINE, buff.toString(), true, true);
    }

    /**
     * Writes the message of the key as a warning and adds it to the warning list that the
     * session prints at its end.
     */
    public static void warn(String str)
    {
        // The warning list keeps the looked-up message, not the key.
        impl.warn(impl.getString(str, null));
    }

    public static void warn(String key, Object[] args)
    {
        impl.warn(impl.getString(key, args));
    }

    /**
     * A line for the log of the given thread (see OLoggerImpl.writeLog).
     */
    public static void writeLog(Thread thread, int level, String str)
    {
        impl.writeLog(thread, level, str);
    }

    private static Level toLevel(int level)
    {
        // Level.parse takes a number. A value that is no standard level, e.g. 850, gives a new
        // Level of that value instead of failing.
        return Level.parse(Integer.toString(level));
    }
}
