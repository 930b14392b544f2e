package oracle.opatch.opatchsdk;

import oracle.opatch.opatchactions.onewaycopyAction;

/**
 * A one-way copy action of a patch, as the SDK hands it out.
 */
public class OPatchOnewayCopyAction extends OPatchAction
{
    private onewaycopyAction onewaycopyAction;

    /**
     * Wraps the core one-way copy action; line number and home come from setters.
     */
    public OPatchOnewayCopyAction(onewaycopyAction onewaycopyAction)
    {
        this.onewaycopyAction = onewaycopyAction;
    }
}
