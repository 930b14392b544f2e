package oracle.opatch.oplan.oplan;

import java.io.*;
import java.util.*;

public class ProductDriverFactory
{

    public oracle.opatch.oplan.intg.ProductFamily getProductFamily()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
