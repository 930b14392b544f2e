/* Stand-in for the product software that a product driver asks for the configuration it runs:
   the cluster's and databases' own tools, the engineered system's and the identity management
   domain's. It answers with the configuration snapshot file that the system property
   oplan.configurationSnapshot names (a file that "oplan saveConfigurationSnapshot" writes). */
package oracle.osysmodel.driver;

import java.io.File;

import model.SystemInstance;

import oracle.opatch.oplan.oplan.SystemModelUtils;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public class ProductSoftware
{
    public static final String SNAPSHOT_PROPERTY = "oplan.configurationSnapshot";

    /**
     * The configuration of the product installed at the home.
     */
    public static SystemInstance queryConfiguration(String oracleHome)
    {
        String snapshot = System.getProperty(SNAPSHOT_PROPERTY);
        if (snapshot == null || !new File(snapshot).isFile())
        {
            throw new ProductDriverException("No configuration can be read for the home " + oracleHome
                    + ": set " + SNAPSHOT_PROPERTY + " to a configuration snapshot file.");
        }
        return SystemModelUtils.readSystemInstance(new File(snapshot));
    }
}
