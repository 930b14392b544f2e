package oracle.opatch.patchsdk;

import java.util.ArrayList;
import java.util.List;

import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

/**
 * An engineered-system patch: a package of sub-patches for the homes of an engineered system,
 * and whether it is applied by the automation (auto patch).
 */
public class OPatchEngineeredSystemPatch extends PatchPackage
{
    private List<GenericPatch> subPatches = new ArrayList<GenericPatch>();
    private boolean autoPatch;

    public List<GenericPatch> getSubPatches()
    {
        return subPatches;
    }

    public boolean isAutoPatch()
    {
        return autoPatch;
    }
}
