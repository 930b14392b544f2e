import java.util.Map;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;

/**
 * The SDK's example: checks and applies the given patches to a home, lists the home's patches,
 * then rolls the patches back. Arguments: the home, then one or more patch directories.
 */
public class SdkExample
{
    public static void main(String[] args) throws Throwable
    {
        // args[0] is the home. The context must be released, so destroyContextReference runs in
        // finally even if a step throws.
        OPatchContext context = OPatchContext.getInstance(args[0], null);
        try
        {
            OPatchTarget target = new OPatchTarget(context);
            // One slot per patch argument; with only a home given, the array is empty.
            OPatchPatch[] patches = new OPatchPatch[args.length - 1];
            for (int i = 0; i < patches.length; i++)
            {
                patches[i] = new OPatchPatch(args[i + 1]);
            }
            context.setPrereqPatchesToTest(patches, true);
            Map results = target.runAllApplyPrereqs(false);
            System.out.println("apply prerequisites: " + results);
            target.NApply(patches);
            OPatchPatch[] installed = context.getInstalledActivePatches();
            for (int i = 0; i < installed.length; i++)
            {
                System.out.println("installed: " + installed[i].getPatchId());
            }
            // Rolls back the same patches just applied, so the home ends as it started.
            target.NRollback(patches);
            System.out.println("after rollback: " + context.getInstalledActivePatches().length + " patch(es)");
        }
        finally
        {
            OPatchContext.destroyContextReference();
        }
    }
}
