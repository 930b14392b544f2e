package oracle.opatch.fmwpatchverbs;

import org.w3c.dom.Element;

import oracle.opatch.StringResource;
import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.patchverbs.StringConstants;

/**
 * A deploy element of a patch's automation file: an artifact the patch deploys to a middleware
 * domain (a SOA composite, a BI Publisher report or LDIF data) and where it lies in the patch.
 */
public class DeployActionEl extends AutomationElement implements Cloneable
{
    private String deployFileName;
    private String deployPath;
    private String sOADeployCompositeName;
    private String sOADeployRevision;
    private boolean sOADeployDesignChanges;
    private boolean bIPDeploy;
    private boolean lDIFDeploy;
    private boolean sOACompDeploy;
    private boolean sOARbDeploy;
    private boolean baseCompositeDeployment;

    /**
     * Shallow copy; every field here is a String or a boolean, so the copy shares nothing mutable
     * with the original.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * &lt;DeployActions class="SOAComposite" name="sca_x.jar" path="soa/composites" composite_name="x"
     * revision="1.0" design_changes="false" base_composite="false"/&gt;; the class is one of
     * StringConstants' SOAComposite, SOAResourceBundle, BI (a BI Publisher report) or IDM (LDIF data).
     */
    public void load(Element element)
    {
        super.load(element);
        String deployClass = element.getAttribute("class");
        // The class attribute sets at most one of the four kind flags; an unknown class leaves all
        // four false.
        sOACompDeploy = deployClass.equals(StringConstants.SOA_COMPOSITE_CLASS);
        sOARbDeploy = deployClass.equals(StringConstants.SOA_RB_CLASS);
        bIPDeploy = deployClass.equals(StringConstants.BI_CLASS);
        lDIFDeploy = deployClass.equals(StringConstants.IDM_CLASS);
        // A missing attribute reads as an empty string, never null, so absent names, paths and
        // revisions come back as "".
        deployFileName = element.getAttribute(StringResource.XML_TAG_DEPLOY_NAME);
        deployPath = element.getAttribute(StringResource.XML_TAG_DEPLOY_PATH);
        sOADeployCompositeName = element.getAttribute(StringResource.XML_TAG_DEPLOY_COMPOSITE_NAME);
        sOADeployRevision = element.getAttribute(StringResource.XML_TAG_DEPLOY_REVISION);
        // Only a value exactly equal to XML_TAG_TRUE sets the flag; any other spelling, or no
        // attribute, gives false.
        sOADeployDesignChanges = StringResource.XML_TAG_TRUE.equals(element.getAttribute(StringResource.XML_TAG_DESIGN_CHANGES));
        baseCompositeDeployment = StringResource.XML_TAG_TRUE.equals(element.getAttribute("base_composite"));
    }

    public String getDeployFileName()
    {
        return deployFileName;
    }

    public String getDeployPath()
    {
        return deployPath;
    }

    public String getSOADeployCompositeName()
    {
        return sOADeployCompositeName;
    }

    public boolean getSOADeployDesignChanges()
    {
        return sOADeployDesignChanges;
    }

    public String getSOADeployRevision()
    {
        return sOADeployRevision;
    }

    public boolean isBIPDeploy()
    {
        return bIPDeploy;
    }

    public boolean isBaseCompositeDeployment()
    {
        return baseCompositeDeployment;
    }

    public boolean isLDIFDeploy()
    {
        return lDIFDeploy;
    }

    public boolean isSOACompDeploy()
    {
        return sOACompDeploy;
    }

    public boolean isSOARbDeploy()
    {
        return sOARbDeploy;
    }
}
