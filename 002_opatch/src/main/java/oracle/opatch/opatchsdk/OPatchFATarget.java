package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class OPatchFATarget
{

    public static Object getConfigContext()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
