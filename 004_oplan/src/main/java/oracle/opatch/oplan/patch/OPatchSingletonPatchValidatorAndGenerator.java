package oracle.opatch.oplan.patch;

import java.util.List;

public class OPatchSingletonPatchValidatorAndGenerator
{

    public model.patchmodel.PatchPackage generate(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public model.patchmodel.GenericPatch generate(String str, String str2, List<String> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isPatchValid(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
