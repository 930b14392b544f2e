package oracle.opatch;

public class LsInventoryFileFormatter extends java.util.logging.Formatter
{

    public String format(java.util.logging.LogRecord logRecord)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
