package oracle.opatch;

import java.io.*;
import java.util.*;

public class SQLUtilities
{

    public static void shutdownAllDB(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
