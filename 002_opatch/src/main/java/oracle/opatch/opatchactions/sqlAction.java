package oracle.opatch.opatchactions;

/**
 * A sql action: a SQL file of the patch, run on apply or on rollback.
 */
public class sqlAction extends oracle.opatch.PatchAction
{
    /**
     * True when the SQL runs on apply, false on rollback.
     */
    private boolean apply;

    public boolean isApply()
    {
        return apply;
    }
}
