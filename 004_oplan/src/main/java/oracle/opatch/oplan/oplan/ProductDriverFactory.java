package oracle.opatch.oplan.oplan;

public class ProductDriverFactory
{

    public oracle.opatch.oplan.intg.ProductFamily getProductFamily()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
