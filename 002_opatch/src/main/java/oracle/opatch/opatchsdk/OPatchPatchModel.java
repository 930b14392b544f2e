package oracle.opatch.opatchsdk;

import oracle.opatch.StringResource;

/**
 * The patching model of a patch (its inventory's patching_model): one-off or snowball.
 */
public class OPatchPatchModel
{
    private String value;

    /**
     * A one-off patch.
     */
    public static final OPatchPatchModel ONEOFF = new OPatchPatchModel("one-off");

    /**
     * A snowball patch.
     */
    public static final OPatchPatchModel SNOWBALL = new OPatchPatchModel(StringResource.SNOWBALL_PATCHING_MODEL_TYPE);

    /**
     * Private, so only the two constants exist and == compares models.
     */
    private OPatchPatchModel(String value)
    {
        this.value = value;
    }

    /**
     * The model named by the string ("one-off", "snowball", any case), or null for another name.
     *
     * @param patchModel string representation of the patching model
     */
    public static OPatchPatchModel getObjectRepresentation(String patchModel)
    {
        // Calling equalsIgnoreCase on the constant's value lets a null name return null instead of
        // throwing.
        if (ONEOFF.value.equalsIgnoreCase(patchModel))
        {
            return ONEOFF;
        }
        if (SNOWBALL.value.equalsIgnoreCase(patchModel))
        {
            return SNOWBALL;
        }
        // Callers must handle null, because an unknown name gets no default model.
        return null;
    }

    public String toString()
    {
        return value;
    }
}
