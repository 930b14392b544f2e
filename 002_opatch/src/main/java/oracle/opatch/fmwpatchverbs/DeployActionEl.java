package oracle.opatch.fmwpatchverbs;

import oracle.opatch.patchverbs.AutomationElement;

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
