package oracle.opatch.oplan.patch;

import java.util.List;

import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

/**
 * The patch packages the planner works on, the first of them the primary one.
 */
public class PatchPackagesBag
{
    public List<GenericPatch> getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget targetType)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPatchesListAsString()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchPackage getPrimaryPatchPackage()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
