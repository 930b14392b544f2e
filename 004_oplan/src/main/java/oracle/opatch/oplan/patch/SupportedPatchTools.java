package oracle.opatch.oplan.patch;

import java.util.List;

public class SupportedPatchTools
{

    public static List getOplanRecognizedPatchingTools()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
