package oracle.opatch;

import java.io.*;
import java.util.*;

public class LsInventoryFileFormatter extends java.util.logging.Formatter
{

    public String format(java.util.logging.LogRecord logRecord)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
