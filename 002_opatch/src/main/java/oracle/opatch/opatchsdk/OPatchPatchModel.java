package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class OPatchPatchModel
{

    public static oracle.opatch.opatchsdk.OPatchPatchModel getObjectRepresentation(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
