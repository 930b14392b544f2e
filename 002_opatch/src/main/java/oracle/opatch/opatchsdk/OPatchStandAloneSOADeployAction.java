package oracle.opatch.opatchsdk;

/**
 * A SOA composite deploy of a middleware patch that runs on its own: the composite and its
 * revision.
 */
public class OPatchStandAloneSOADeployAction extends OPatchFAAutomationAction
{
    private String sOACompositeName;
    /**
     * The revision is a String, so compare it as text, not as a number.
     */
    private String sOACompositeRevision;

    public String getSOACompositeName()
    {
        return sOACompositeName;
    }

    public String getSOACompositeRevision()
    {
        return sOACompositeRevision;
    }
}
