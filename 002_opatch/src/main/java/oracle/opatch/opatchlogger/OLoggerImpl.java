package oracle.opatch.opatchlogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.opatch.OPatchACL;
import oracle.opatch.nodeframework.OPatchAutoLogger;

/**
 * The one logger of a run behind OLogger. Console lines go to standard output through
 * MyConsoleHandler, log lines to the log file through a java.util.logging FileHandler. Lines
 * written before initJavaLogger opens the log file are kept and written to it when it opens, so
 * the file holds the whole run. Its public methods are reached from outside this package only
 * through OLoggerACL.invokeOLogger.
 */
public class OLoggerImpl
{
    // Searched in this order; the first bundle that holds a key gives its message.
    private static final String[] BUNDLES =
    {
        "oracle.opatch.NonTranslatedRuntimeRes",
        "oracle.opatch.opatchutil.OPatchUtilRuntimeRes",
        "oracle.opatch.OPatchRuntimeRes"
    };

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // Records of this level reach the log file at the INFO threshold but show on the console only
    // when console output is asked for debugging.
    private static final Level DEBUG = new DebugLevel();

    /**
     * An anonymous logger is not registered by name, so configuration by logger name cannot reach
     * it.
     */
    private Logger fileLogger = Logger.getAnonymousLogger();
    private FileHandler fileHandler = null;
    private MyConsoleHandler consoleHandler = new MyConsoleHandler();
    private String logFileName = "";
    private Level fileLevel = Level.INFO;
    private boolean consoleDisabled = false;
    private boolean logStarted = false;
    /**
     * Records written before any log file opened. They are replayed into the first file and then
     * cleared.
     */
    private List<LogRecord> pendingRecords = new ArrayList<LogRecord>();
    private StringBuffer consoleBuffer = new StringBuffer();
    /**
     * Text given to print that has no line end yet. It waits here until a "\n" completes it.
     */
    private StringBuffer partialLine = new StringBuffer();
    private Vector<String> warningList = new Vector<String>();
    /**
     * Set when this object is created. It names log files until setTimeString resets it.
     */
    private Date startTime = new Date();
    /**
     * The thread that last opened a log file. writeLog sends that thread's lines to this file and
     * other threads' lines to OPatchAutoLogger.
     */
    private Thread mainThread = null;

    OLoggerImpl()
    {
        // Without this, records would also go to the root logger's handlers, by default a console
        // handler on standard error.
        fileLogger.setUseParentHandlers(false);
        // The logger lets everything through, so each attached handler's own level does the
        // filtering.
        fileLogger.setLevel(Level.ALL);
        // The console shows INFO and above until openLogFile or setLogLevel changes it.
        consoleHandler.setLevel(Level.INFO);
    }

    /**
     * Opens the run's log file, named by OPatchEnv for the home (under cfgtoollogs/opatch), with
     * the given console and file levels (names such as "INFO").
     */
    public synchronized void initJavaLogger(String oracleHome, String consoleLevel, String logFileLevel)
        throws IllegalAccessException, IOException
    {
        // The first path goes to FileHandler as its pattern. The second is the name that is
        // recorded and whose directory is created.
        openLogFile(OPatchACL.getLogFileForJavaLog(this, oracleHome),
                    OPatchACL.getLogFileNameAndLocation(this, oracleHome),
                    pickLevel(consoleLevel, OPatchACL.getConsoleLogLevel(this)),
                    pickLevel(logFileLevel, OPatchACL.getFileLogLevel(this)),
                    false);
    }

    /**
     * Opens a log file of its own for a session on a home, e.g. a restore:
     * <log dir>/<sessionName>_<patchIDs><timestamp>.log.
     */
    public synchronized void initJavaLogger(String oracleHome, String patchIDs, String sessionName,
                                            String consoleLevel, String logFileLevel,
                                            boolean plainFileFormat, boolean printLogLoc)
        throws IllegalAccessException, IOException
    {
        // Nothing separates patchIDs from the time stamp. E.g. "restore" and "123_" give
        // restore_123_2024-03-05_14-07-09PM.log.
        StringBuffer logFile = new StringBuffer(OPatchACL.getLogFileLocation(this, oracleHome));
        logFile.append(File.separator);
        logFile.append(sessionName);
        logFile.append("_");
        logFile.append(patchIDs);
        logFile.append(getFormatTimeStamp());
        logFile.append(".log");
        // The same string is both the FileHandler pattern and the recorded name, so a "%" in it is
        // read as a pattern sequence.
        openLogFile(logFile.toString(), logFile.toString(),
                    pickLevel(consoleLevel, OPatchACL.getConsoleLogLevel(this)),
                    pickLevel(logFileLevel, OPatchACL.getFileLogLevel(this)),
                    plainFileFormat);
        if (printLogLoc)
        {
            // Written after the file opens, so the line lands in the new file as well as on the
            // console.
            write(Level.INFO, "Log file location: " + logFileName, true, true);
        }
    }

    // A level below INFO set for the run before the file opens (OPatch.DEBUG) wins over the given
    // one.
    private Level pickLevel(String given, int runLevel)
    {
        // Level.parse throws IllegalArgumentException for a name or number it doesn't know, and
        // NullPointerException for null.
        Level level = Level.parse(given);
        // A runLevel of 0 or less means none was set. E.g. given "INFO" (800) with runLevel 500,
        // FINE is used. A runLevel of 900 is ignored because it is not below INFO.
        if (runLevel > 0 && runLevel < Level.INFO.intValue() && runLevel < level.intValue())
        {
            level = Level.parse(Integer.toString(runLevel));
        }
        return level;
    }

    private void openLogFile(String logFilePattern, String logFile, Level consoleLevel,
                             Level logFileLevel, boolean plainFileFormat)
        throws IOException
    {
        // Only one log file at a time: opening again closes the earlier one.
        closeLogFile();
        File parent = new File(logFile).getAbsoluteFile().getParentFile();
        // If the directory cannot be made, the FileHandler below fails with an IOException.
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        // With append true, an existing file of that name is added to, not truncated. FileHandler
        // also keeps a .lck lock file beside it.
        fileHandler = new FileHandler(logFilePattern, true);
        if (plainFileFormat)
        {
            fileHandler.setFormatter(new PlainFileFormatter());
        }
        else
        {
            fileHandler.setFormatter(new FileFormatter());
        }
        fileLevel = logFileLevel;
        fileHandler.setLevel(fileLevel);
        // The console level changes here as well, for the rest of the run, not only for this file.
        consoleHandler.setLevel(consoleLevel);
        fileLogger.addHandler(fileHandler);
        logFileName = logFile;
        mainThread = Thread.currentThread();

        // lines written before the file existed go in first
        logStarted = true;
        // Replayed through fileLogger, so the file handler's level filters them like new lines.
        // Each record keeps the time it was created.
        for (int i = 0; i < pendingRecords.size(); i++)
        {
            fileLogger.log(pendingRecords.get(i));
        }
        // Cleared so a later openLogFile does not write them a second time.
        pendingRecords.clear();
    }

    public synchronized void closeLogFile()
    {
        // A second call does nothing, since the handler is set to null. logStarted stays true, so
        // lines written after closing are not kept for a later file and reach only handlers added
        // with addHandler.
        if (fileHandler != null)
        {
            fileLogger.removeHandler(fileHandler);
            fileHandler.close();
            fileHandler = null;
        }
    }

    public synchronized void setTimeString()
    {
        // Changes the time stamp of log files named after this call.
        startTime = new Date();
    }

    public synchronized void setLogLevel(int level)
    {
        // Sets the console level only; setLogFileLevel sets the file level.
        consoleHandler.setLevel(Level.parse(Integer.toString(level)));
    }

    public synchronized void setLogFileLevel(int level)
    {
        // Before a file is open the value is only stored, and openLogFile then replaces it with
        // its own level.
        fileLevel = Level.parse(Integer.toString(level));
        if (fileHandler != null)
        {
            fileHandler.setLevel(fileLevel);
        }
    }

    public synchronized void enableConsoleOutput()
    {
        consoleDisabled = false;
    }

    public synchronized void disableConsoleOutput()
    {
        // Only a flag: console lines written while it is set are dropped, not buffered.
        consoleDisabled = true;
    }

    public void addHandler(Handler handler)
    {
        // An added handler sees every file record at any level. It sees the replayed early records
        // only when added before the file opens, and never sees console-only lines.
        fileLogger.addHandler(handler);
    }

    public void rmHandler(Handler handler)
    {
        fileLogger.removeHandler(handler);
    }

    /**
     * Name of a log file of the multi-node framework: <log dir>/<cookedPatchDir>/<name><suffix>.log,
     * its directory created.
     */
    public String getOutputFileNameForOMS(String oracleHome, String cookedPatchDir, String name,
                                          String suffix)
        throws IllegalAccessException
    {
        // Only the directory is made, not the file. E.g. name "node1" and suffix "_apply" give
        // <log dir>/<cookedPatchDir>/node1_apply.log.
        StringBuffer logDir = new StringBuffer(OPatchACL.getLogFileLocation(this, oracleHome));
        logDir.append(File.separator);
        logDir.append(cookedPatchDir);
        File dir = new File(logDir.toString());
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        StringBuffer logFile = new StringBuffer(logDir.toString());
        logFile.append(File.separator);
        logFile.append(name);
        logFile.append(suffix);
        logFile.append(".log");
        return logFile.toString();
    }

    public int getWarningListLength()
    {
        return warningList.size();
    }

    public void printWarningList()
    {
        printWarnings(true);
    }

    public void printWarningListOnLog()
    {
        printWarnings(false);
    }

    public void resetWarningList()
    {
        warningList.clear();
    }

    private void printWarnings(boolean toConsole)
    {
        // Starts with a blank line, and warnings are numbered from 1, e.g. "1) text". An empty
        // list still prints the heading.
        StringBuffer buff = new StringBuffer(LINE_SEPARATOR);
        buff.append("The following warnings have occurred during OPatch execution:");
        for (int i = 0; i < warningList.size(); i++)
        {
            buff.append(LINE_SEPARATOR);
            buff.append(i + 1);
            buff.append(") ");
            buff.append(warningList.get(i));
        }
        // At WARNING, so the default INFO console shows it. The list is not cleared here.
        write(Level.WARNING, buff.toString(), toConsole, true);
    }

    // ---- used by OLogger ----

    /**
     * The message of a key from the bundles, formatted with the arguments when there are any. A
     * text that no bundle holds as a key is returned as it is.
     */
    String getString(String key, Object[] args)
    {
        // String.valueOf turns a null key into "null", which is looked up like any other text.
        String message = String.valueOf(key);
        for (int i = 0; i < BUNDLES.length; i++)
        {
            // getBundle throws MissingResourceException when a bundle is absent. Loaded bundles
            // are cached, so lookups after the first reuse them.
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLES[i]);
            if (bundle.containsKey(message))
            {
                message = bundle.getString(message);
                break;
            }
        }
        if (args == null)
        {
            return message;
        }
        // Only text with arguments goes through MessageFormat. There a single quote must be
        // doubled ('') and braces mark arguments, e.g. {0}.
        return MessageFormat.format(message, args);
    }

    /**
     * Writes one line to the console (standard output) and/or the log file. A console line kept
     * back only because the console level is OFF waits for flushBufferToStdOutput.
     */
    synchronized void write(Level level, String text, boolean toConsole, boolean toFile)
    {
        LogRecord record = new LogRecord(level, text);
        // A disabled console drops the line entirely, and the buffer below is not used then.
        if (toConsole && !consoleDisabled)
        {
            if (consoleHandler.isLoggable(record))
            {
                consoleHandler.publish(record);
            }
            else if (consoleHandler.getLevel() == Level.OFF && level.intValue() >= Level.INFO.intValue())
            {
                // Kept only while the console is OFF and the line is at INFO or above. E.g. a
                // WARNING is kept, a FINE line is dropped, and DEBUG counts as INFO. Nothing
                // prints these lines until flushBufferToStdOutput.
                consoleBuffer.append(text);
                consoleBuffer.append(LINE_SEPARATOR);
            }
        }
        if (toFile)
        {
            // Before the first file opens, the record is kept so the file still gets it later.
            if (logStarted)
            {
                fileLogger.log(record);
            }
            else
            {
                pendingRecords.add(record);
            }
        }
    }

    /**
     * Text without a line end: shown on the console at once, and written to the log file line by
     * line as the line ends come.
     */
    synchronized void print(String text)
    {
        // Judged at INFO like println. The text is flushed at once, since it has no line end.
        if (!consoleDisabled && consoleHandler.isLoggable(new LogRecord(Level.INFO, text)))
        {
            System.out.print(text);
            System.out.flush();
        }
        // The log gets whole lines only. E.g. "a" then "b\nc" logs "ab" and keeps "c". A "\r"
        // before "\n" stays in the logged text, and a line never ended is never logged.
        partialLine.append(text);
        int end = partialLine.indexOf("\n");
        while (end >= 0)
        {
            write(Level.INFO, partialLine.substring(0, end), false, true);
            partialLine.delete(0, end + 1);
            end = partialLine.indexOf("\n");
        }
    }

    void warn(String message)
    {
        warningList.add(message);
        write(Level.WARNING, message, true, true);
    }

    /**
     * A debug line always goes to the log file; to the console only when the console level shows
     * FINE lines (OPatch.DEBUG, -verbose).
     */
    void debug(String text)
    {
        // E.g. a console level of FINE shows debug lines, while INFO does not.
        write(DEBUG, text, consoleHandler.getLevel().intValue() <= Level.FINE.intValue(), true);
    }

    void printStackTrace(Throwable throwable)
    {
        StringWriter trace = new StringWriter();
        // The trace is written at DEBUG, so it reaches the file at an INFO file level and the
        // console only under the debug rule.
        throwable.printStackTrace(new PrintWriter(trace));
        debug(trace.toString());
    }

    /**
     * A line for the log of another thread of the multi-node framework; the thread that opened
     * this log writes here.
     */
    void writeLog(Thread thread, int level, String text)
    {
        Level logLevel = Level.parse(Integer.toString(level));
        // Compared by identity, so only the very thread that opened the log file writes here.
        if (thread == mainThread)
        {
            write(logLevel, text, false, true);
        }
        else if (level >= Level.SEVERE.intValue())
        {
            // Other threads go to OPatchAutoLogger: SEVERE and above as errors, everything below,
            // FINE included, as plain lines.
            OPatchAutoLogger.error(text, thread);
        }
        else
        {
            OPatchAutoLogger.println(text, thread);
        }
    }

    synchronized void flushBufferToStdOutput()
    {
        // Prints the kept lines and clears them. An empty buffer prints nothing.
        System.out.print(consoleBuffer.toString());
        System.out.flush();
        consoleBuffer.setLength(0);
    }

    boolean isConsoleOutputDisabled()
    {
        return consoleDisabled;
    }

    String getLogFileLocation()
    {
        return logFileName;
    }

    /**
     * The run's time stamp, e.g. "2024-03-05_14-07-09PM", in the form the multi-node logs use
     * (OPatchAutoLoggerImpl); it names the log file and stays the same until setTimeString.
     */
    String getFormatTimeStamp()
    {
        // "a" adds the AM/PM marker after 24-hour time, in the default locale's text. '_' is a
        // quoted literal.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm-ssa");
        return dateFormatter.format(startTime);
    }

    private static class DebugLevel extends Level
    {
        DebugLevel()
        {
            // Named "DEBUG" but valued as INFO (800): level checks treat it as INFO, while
            // FileFormatter writes "DEBUG".
            super("DEBUG", Level.INFO.intValue());
        }
    }
}
