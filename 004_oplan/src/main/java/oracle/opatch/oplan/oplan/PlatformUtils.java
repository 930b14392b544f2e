package oracle.opatch.oplan.oplan;

import java.io.*;
import java.util.*;

public class PlatformUtils
{

    public static boolean isWindows()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
