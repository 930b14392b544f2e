package oracle.opatch;

/**
 * Formats the records of the lsinventory output file: each message as it is, on its own line.
 */
public class LsInventoryFileFormatter extends java.util.logging.Formatter
{

    public String format(java.util.logging.LogRecord logRecord)
    {
        // No level, time or logger name is added, so the file holds only the listing text.
        return formatMessage(logRecord) + System.getProperty("line.separator");
    }
}
