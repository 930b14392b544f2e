package oracle.opatch.oplan.patch;

import java.util.Collections;
import java.util.List;

import model.patchmodel.PatchingTool;

/**
 * The patching tools whose patches the planner can make steps for.
 */
public class SupportedPatchTools
{
    public static List<PatchingTool> getOplanRecognizedPatchingTools()
    {
        // OPatch only. The list cannot be modified.
        return Collections.singletonList(PatchingTool.OPATCH);
    }
}
