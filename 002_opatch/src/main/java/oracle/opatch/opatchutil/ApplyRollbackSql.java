package oracle.opatch.opatchutil;

import java.io.*;
import java.util.*;

public class ApplyRollbackSql
{

    public static void applySql(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void rollbackSql(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
