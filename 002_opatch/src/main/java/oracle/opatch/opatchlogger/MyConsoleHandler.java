package oracle.opatch.opatchlogger;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Writes OPatch's console lines to standard output, one line per record, as the message stands.
 */
public class MyConsoleHandler extends Handler
{
    public void publish(LogRecord logRecord)
    {
        if (isLoggable(logRecord))
        {
            System.out.println(logRecord.getMessage());
        }
    }

    public void flush()
    {
        System.out.flush();
    }

    /**
     * Closing only flushes, so standard output stays open for later writes.
     */
    public void close()
    {
        flush();
    }
}
