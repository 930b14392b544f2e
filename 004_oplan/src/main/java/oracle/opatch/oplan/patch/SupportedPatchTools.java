package oracle.opatch.oplan.patch;

import java.io.*;
import java.util.*;

public class SupportedPatchTools
{

    public static List getOplanRecognizedPatchingTools()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
