package oracle.opatch.opatchfafmw;

/**
 * A SOA composite a middleware patch deploys: its name, path and revision, and the default
 * revision of the composite before and after a deploy or undeploy.
 */
public class SOAComposite
{
    private String name;
    private String path;
    private String revision;
    private String defaultRevisionBeforeDeploy;
    private String defaultRevisionAfterDeploy;
    private String defaultRevisionBeforeUndeploy;
    private String defaultRevisionAfterUndeploy;

    public String getDefaultRevisionAfterDeploy()
    {
        return defaultRevisionAfterDeploy;
    }

    public String getDefaultRevisionAfterUndeploy()
    {
        return defaultRevisionAfterUndeploy;
    }

    public String getDefaultRevisionBeforeDeploy()
    {
        return defaultRevisionBeforeDeploy;
    }

    public String getDefaultRevisionBeforeUndeploy()
    {
        return defaultRevisionBeforeUndeploy;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }

    public String getRevision()
    {
        return revision;
    }
}
