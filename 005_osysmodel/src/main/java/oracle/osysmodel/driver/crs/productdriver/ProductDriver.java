package oracle.osysmodel.driver.crs.productdriver;

public class ProductDriver
{

    public model.common.OracleHome copyHome(model.common.OracleHome oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.osysmodel.driver.crs.productdriver.LocalInfo getLocalInfo()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
