package oracle.opatch.opatchsdk;

import oracle.opatch.PatchComponent;

/**
 * A component of a patch, as the SDK hands it out; it wraps the patch's own component.
 */
public class OPatchComponent
{
    private PatchComponent coreComponent;

    public OPatchComponent(PatchComponent coreComponent)
    {
        this.coreComponent = coreComponent;
    }

    /**
     * Hands out the wrapped component itself, so changes made through it reach the same object.
     */
    public PatchComponent getCoreComponent()
    {
        return coreComponent;
    }
}
