package oracle.opatch.system.automation.jaxb;

/**
 * A SQL command's error handling; its fatal error names the message shown when the command fails.
 */
public class SqlCommand
{
    public static class ErrorHandling
    {
        /**
         * Declares no members, so an instance carries no data.
         */
        public static class FatalError
        {
        }
    }
}
