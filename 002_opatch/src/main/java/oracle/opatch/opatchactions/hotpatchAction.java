package oracle.opatch.opatchactions;

import oracle.opatch.StringResource;

/**
 * An online (hot) patch action of a patch.
 */
public class hotpatchAction extends oracle.opatch.PatchAction
{

    /**
     * The files of a hot patch action as groups to compare for conflicts one by one: each entry
     * names one object, or several joined with ':'.
     */
    public static String[][] processObjectName(String oracleHomePath, String[] files)
    {
        // One group per entry, in input order; an empty array gives no groups.
        String[][] groups = new String[files.length][];
        for (int i = 0; i < files.length; i++)
        {
            // An entry with no separator becomes a group of one name.
            groups[i] = files[i].split(StringResource.COLON_SEPARATOR);
        }
        return groups;
    }
}
