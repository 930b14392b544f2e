package oracle.opatch.opatchsdk;

import java.util.ArrayList;

import model.common.AbstractBaseTarget;

/**
 * A copy of a configuration instance's end points that the artifacts of a patch are bound to
 * (bindToClone) before they are deployed.
 */
public class OPatchFAClonedConfigInstance extends OPatchFAConfigInstance
{
    public OPatchFAClonedConfigInstance(OPatchFAConfigInstance configInstance)
    {
        // Copies the list of end points, so binding to the clone leaves the original list alone;
        // the end points themselves are shared.
        super(new ArrayList<AbstractBaseTarget>(configInstance.getEndPointInstances()));
    }
}
