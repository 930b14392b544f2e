package oracle.opatch.opatchsdk;

import oracle.opatch.ArchiveAction;

/**
 * An archive action of a patch, as the SDK hands it out.
 */
public class OPatchArchiveAction extends OPatchAction
{
    private ArchiveAction archiveAction;

    /**
     * Wraps the core archive action; line number and home come from setters.
     */
    public OPatchArchiveAction(ArchiveAction archiveAction)
    {
        this.archiveAction = archiveAction;
    }
}
