package oracle.opatch;

/**
 * A middleware server patch that a patch names as its prerequisite.
 */
public class WLSPatch
{
    /**
     * Package-private and never assigned in this class; unset, the getters return null and false.
     */
    String patchID;
    boolean required;

    public String getPatchID()
    {
        return patchID;
    }

    public boolean isRequired()
    {
        return required;
    }
}
