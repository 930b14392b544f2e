package oracle.opatch.opatchutil;

import java.util.Vector;

import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * 'opatch util checkcomponents': whether the home has the components each patch needs.
 */
public class checkComponents
{
    /**
     * Prints, for each patch, whether the home has its required components.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     * @param patchLocs
     *                the patches' directories.
     */
    public static void checkComponents(String oracleHomePath, String[] patchLocs)
    {
        // Each patch is checked on its own with a fresh vector. Nothing is thrown for missing
        // components; the details are only printed. An empty array prints nothing.
        for (int i = 0; i < patchLocs.length; i++)
        {
            PatchObject patchObject = new PatchObject(patchLocs[i]);
            // The components the home has are not needed here, so that vector is discarded.
            PrereqResult result = PrereqAPI.checkComponents(oracleHomePath, patchObject, new Vector());
            Vector details = result.getResultDetails();
            for (int j = 0; j < details.size(); j++)
            {
                OLogger.println(details.get(j).toString());
            }
        }
    }
}
