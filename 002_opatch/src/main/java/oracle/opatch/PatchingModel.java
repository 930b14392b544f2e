package oracle.opatch;

/**
 * The patching model of a home: 1 for one-off patching, 2 for snowball patching (where each
 * patch includes the earlier ones), as the PATCHING_MODEL property (from -property_file or a
 * system property) names it; one-off when it names none.
 */
public class PatchingModel
{

    public static int returnModelCode(String oracleHomePath)
    {
        // The property is compared ignoring case; an unset property gives 1.
        String model = System.getProperty(StringResource.OPATCH_PATCH_MODEL);
        return StringResource.SNOWBALL_PATCHING_MODEL_TYPE.equalsIgnoreCase(model) ? 2 : 1;
    }
}
