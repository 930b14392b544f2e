package oracle.opatch.opatchlogger;

import java.util.logging.LogRecord;

/**
 * Log file lines that hold the message alone.
 */
public class PlainFileFormatter extends java.util.logging.Formatter
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public String format(LogRecord logRecord)
    {
        // No time stamp or level: the line is the message and a line end.
        return logRecord.getMessage() + LINE_SEPARATOR;
    }
}
