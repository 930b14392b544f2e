/*
 * Turns each record into one line, timed in the JVM's default time zone and ended by the platform
 * line separator.
 */
package oracle.opatch.opatchlogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;

/**
 * Log file lines of the form "[2024-03-05 14:07:09] [INFO] message".
 */
public class FileFormatter extends java.util.logging.Formatter
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public String format(LogRecord logRecord)
    {
        // Built per call because SimpleDateFormat is not thread-safe and records may arrive from
        // several threads.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuffer buff = new StringBuffer("[");
        buff.append(dateFormatter.format(new Date(logRecord.getMillis())));
        buff.append("] [");
        buff.append(logRecord.getLevel().getName());
        buff.append("] ");
        // Raw message text: parameters are not substituted and no attached exception is written.
        buff.append(logRecord.getMessage());
        buff.append(LINE_SEPARATOR);
        return buff.toString();
    }
}
