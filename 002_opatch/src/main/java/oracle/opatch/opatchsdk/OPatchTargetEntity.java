package oracle.opatch.opatchsdk;

import oracle.opatch.TargetEntity;

/**
 * A target a patch is meant for, as the SDK hands it out.
 */
public class OPatchTargetEntity
{
    private TargetEntity targetEntity;

    /**
     * Holds the core target; this class exposes no part of it.
     */
    public OPatchTargetEntity(TargetEntity targetEntity)
    {
        this.targetEntity = targetEntity;
    }
}
