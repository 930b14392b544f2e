package oracle.osysmodel.driver.crs.productdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * What a product driver found on the local node: the homes installed there.
 */
public class LocalInfo
{
    /**
     * Starts empty; callers fill it through the list the getter returns.
     */
    private List<model.common.OracleHome> oracleHomes = new ArrayList<model.common.OracleHome>();

    public List<model.common.OracleHome> getOracleHomes()
    {
        return oracleHomes;
    }
}
