package oracle.opatch.oplan.patch;

import java.io.IOException;

public class PatchBundlexml
{

    public PatchBundlexml(String str) throws model.util.BundleXmlException, IOException, model.util.BundleValidationException
    {
    }

    public java.math.BigInteger getHashOfFullContent()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getMinOplanVersion()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public java.math.BigInteger getOverriddenHash()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
