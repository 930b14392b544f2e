package oracle.opatch.opatchprereq;

/**
 * The result of a conflict check between two sets of patches: for each row patch and each column
 * patch, the kind of conflict found and the column patch's ID.
 */
public class ConflictMatrixOutput
{
    private ConflictType[][] conflictTypes;
    private String[][] columnPatchIDs;

    public ConflictMatrixOutput(ConflictType[][] conflictTypes, String[][] columnPatchIDs)
    {
        // The arrays are kept, not copied, so later changes by the caller show here.
        this.conflictTypes = conflictTypes;
        this.columnPatchIDs = columnPatchIDs;
    }

    /** The number of column patches (every row has one entry per column). */
    public int getColumnLength()
    {
        // An empty matrix has no first row to measure. Otherwise the first row's length stands for
        // every row.
        if (columnPatchIDs.length == 0)
        {
            return 0;
        }
        return columnPatchIDs[0].length;
    }

    public String getColumnPatchID(int row, int column)
    {
        // Rows and columns count from 0. An index out of range throws
        // ArrayIndexOutOfBoundsException.
        return columnPatchIDs[row][column];
    }

    public ConflictType getConflictType(int row, int column)
    {
        return conflictTypes[row][column];
    }

    public enum ConflictType
    {
        BUG_SUBSET
    }
}
