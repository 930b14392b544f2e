package oracle.opatch.oplan.patch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.patchmodel.Bundle;
import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.OPlanException;
import oracle.opatch.oplan.oplan.OPlanUserException;
import oracle.osysmodel.patchsdk.PatchFactory;
import oracle.osysmodel.patchsdk.PatchPackageException;

/**
 * The patch packages the planner works on, the first of them the primary one.
 */
public class PatchPackagesBag
{
    private final List<PatchPackage> patches = new ArrayList<PatchPackage>();

    /**
     * The bag of the primary patch at its location and of the one-off patches listed (comma
     * separated) for the database homes and for the Grid Infrastructure homes.
     */
    public static PatchPackagesBag fromLocations(String primaryLocation, String racPatchLocations,
                                                 String giPatchLocations)
    {
        // The primary patch is added first, so getPrimaryPatchPackage finds it at index 0.
        PatchPackagesBag bag = new PatchPackagesBag();
        PatchFactory factory = new PatchFactory();
        factory.addPatchValidatorAndGenerator(new CompositePatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchSingletonPatchValidatorAndGenerator());
        try
        {
            PatchPackage primary = factory.getInstance(primaryLocation);
            // Null means no registered validator recognized the location. This is reported to the
            // user, not as an internal error.
            if (primary == null)
            {
                throw new OPlanUserException("PATCH_NOT_SUPPORTED");
            }
            bag.patches.add(primary);
            bag.addOneOffs(racPatchLocations, ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac);
            bag.addOneOffs(giPatchLocations, ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.crs);
        }
        catch (PatchPackageException e)
        {
            // The message is kept, and the exception becomes the planner's own unchecked type.
            throw new OPlanException(e.getMessage(), e);
        }
        return bag;
    }

    private void addOneOffs(String locations, ApplicabilityTarget.OPlanRecognizedApplicabilityTarget targetType)
            throws PatchPackageException
    {
        // A null or blank list adds no patches.
        if (locations == null || locations.trim().length() == 0)
        {
            return;
        }
        OPatchSingletonPatchValidatorAndGenerator generator = new OPatchSingletonPatchValidatorAndGenerator();
        // Entries are trimmed. The first entry that is not a one-off patch fails the whole bag.
        for (String location : locations.split(","))
        {
            File dir = new File(location.trim()).getAbsoluteFile();
            if (!generator.isPatchValid(dir.getPath()))
            {
                throw new PatchPackageException("Not a one-off patch: " + dir);
            }
            // The directory's name becomes the patch id, and its applicability is fixed to the
            // given home type.
            this.patches.add(generator.generate(dir.getName(), dir.getPath(),
                                                Collections.singletonList(targetType.toString())));
        }
    }

    /**
     * The patches, sub-patches of bundles included, that apply to homes of the type: those that
     * name the type (or its EM target type), and those that name no type at all.
     */
    public List<GenericPatch> getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget targetType)
    {
        List<GenericPatch> result = new ArrayList<GenericPatch>();
        for (PatchPackage patch : this.patches)
        {
            // A bundle contributes its sub-patches, never itself.
            List<? extends PatchPackage> candidates = patch instanceof Bundle
                    ? ((Bundle) patch).getSubPatches() : Collections.singletonList(patch);
            for (PatchPackage candidate : candidates)
            {
                if (!(candidate instanceof GenericPatch))
                {
                    continue;
                }
                List<String> targets = ((GenericPatch) candidate).getApplicableTargets();
                // When the conversion throws, the targets stay as read.
                try
                {
                    // a system patch's bundle names its sub-patches' targets by their EM types
                    targets = ApplicabilityTarget.makeOPlanRecognizedApplicableTargetsList(targets);
                }
                catch (PatchPackageException e)
                {
                }
                // No targets means the patch applies to every type. A null type matches only such
                // patches.
                if (targets == null || targets.isEmpty()
                        || (targetType != null && targets.contains(targetType.toString())))
                {
                    result.add((GenericPatch) candidate);
                }
            }
        }
        return result;
    }

    /**
     * The ids of the patches, comma separated.
     */
    public String getPatchesListAsString()
    {
        // Ids in bag order, the primary first, e.g. "111,222".
        StringBuffer sb = new StringBuffer();
        for (PatchPackage patch : this.patches)
        {
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append(patch.getPatchID());
        }
        return sb.toString();
    }

    public PatchPackage getPrimaryPatchPackage()
    {
        // Null only before the primary has been added.
        return this.patches.isEmpty() ? null : this.patches.get(0);
    }
}
