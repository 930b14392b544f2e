package oracle.opatch.opatchsdk;

import oracle.opatch.Platform;

/**
 * A platform a patch applies to, as the SDK hands it out.
 */
public class OPatchPlatform
{
    private Platform platform;

    /**
     * Holds the core platform; this class exposes no part of it.
     */
    public OPatchPlatform(Platform platform)
    {
        this.platform = platform;
    }
}
