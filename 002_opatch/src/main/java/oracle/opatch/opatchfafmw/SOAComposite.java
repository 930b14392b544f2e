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
    /**
     * The four default revisions stay null until setDeployRevisions or setUndeployRevisions sets
     * them.
     */
    private String defaultRevisionBeforeDeploy;
    private String defaultRevisionAfterDeploy;
    private String defaultRevisionBeforeUndeploy;
    private String defaultRevisionAfterUndeploy;

    /**
     * @param name the composite's name
     * @param path the composite archive a deploy takes, null for a composite that is only started
     *             or stopped
     * @param revision the composite's revision
     */
    public SOAComposite(String name, String path, String revision)
    {
        this.name = name;
        this.path = path;
        this.revision = revision;
    }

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

    /** The default revisions found before and after a deploy. */
    public void setDeployRevisions(String before, String after)
    {
        // Both values are replaced together, and a later call overwrites the earlier pair.
        defaultRevisionBeforeDeploy = before;
        defaultRevisionAfterDeploy = after;
    }

    /** The default revisions found before and after an undeploy. */
    public void setUndeployRevisions(String before, String after)
    {
        // Replaces the undeploy pair as a whole and leaves the deploy pair as it is.
        defaultRevisionBeforeUndeploy = before;
        defaultRevisionAfterUndeploy = after;
    }
}
