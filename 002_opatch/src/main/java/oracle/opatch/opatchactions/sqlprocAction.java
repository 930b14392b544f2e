package oracle.opatch.opatchactions;

import java.util.ArrayList;

/**
 * A sql procedure action: the stored procedures a patch runs.
 */
public class sqlprocAction extends oracle.opatch.PatchAction
{
    private ArrayList procedureList = new ArrayList();

    /**
     * The live list, never null; changes by callers go into it.
     */
    public ArrayList getProcedureList()
    {
        return procedureList;
    }
}
