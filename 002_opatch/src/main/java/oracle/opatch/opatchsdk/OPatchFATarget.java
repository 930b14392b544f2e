package oracle.opatch.opatchsdk;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The FA configuration as the SDK's deploy actions changed it in this run.
 */
public class OPatchFATarget
{
    /**
     * One static map for the whole JVM; LinkedHashMap keeps insertion order and is not
     * synchronized.
     */
    private static final Map<String, List<String>> CONFIG_CONTEXT = new LinkedHashMap<String, List<String>>();

    /**
     * The configuration context: for each domain name and artifact ("domain/composite"), the
     * composite's default revisions in the order they became the default, or the SOA server
     * (host:port) a resource bundle was deployed through.
     */
    public static Map<String, List<String>> getConfigContext()
    {
        // Returns the live map, not a copy, so every caller sees every change.
        return CONFIG_CONTEXT;
    }
}
