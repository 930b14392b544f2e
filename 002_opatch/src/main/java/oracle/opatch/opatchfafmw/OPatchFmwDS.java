package oracle.opatch.opatchfafmw;

/**
 * The data structures of a middleware patch's deploy.xml.
 */
public class OPatchFmwDS
{
    /**
     * An application a middleware patch deploys.
     */
    public static class DeployDS
    {
        private String applicationName;

        public DeployDS(String applicationName)
        {
            this.applicationName = applicationName;
        }

        public String getApplicationName()
        {
            return applicationName;
        }

        /**
         * The name indented by three spaces, as one line of a list of the patch's applications.
         */
        public String toString()
        {
            return "   " + applicationName;
        }
    }
}
