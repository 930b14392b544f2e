package oracle.opatch.opatchext;

import java.util.BitSet;

/**
 * The result of a conflict check between two patches: one bit per kind of conflict found.
 */
public class BitVector
{
    private BitSet bitVector = new BitSet();

    /**
     * The live set; callers set and test bits on it directly.
     */
    public BitSet getBitVector()
    {
        return bitVector;
    }
}
