package oracle.opatch.opatchsdk;

/**
 * A life cycle step of a middleware patch on a SOA composite revision.
 */
public class OPatchSOACompositeLifecycleAction extends OPatchFAAutomationAction
{
    /**
     * Both stay null after the no-argument constructor until they are assigned.
     */
    private String compositeName;
    private String revision;

    public String getCompositeName()
    {
        return compositeName;
    }

    public String getRevision()
    {
        return revision;
    }
}
