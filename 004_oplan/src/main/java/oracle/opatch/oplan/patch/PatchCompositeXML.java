package oracle.opatch.oplan.patch;

import java.io.IOException;
import java.util.List;

public class PatchCompositeXML
{

    public PatchCompositeXML(String str) throws model.util.BundleValidationException, IOException, model.util.BundleXmlException
    {
    }

    public List<String> getSubPatches()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
