package oracle.osysmodel.driver.crs;

import model.SystemInstance;

import oracle.osysmodel.driver.crs.productdriver.ProductDriver;

/**
 * A product driver that reads nothing from the system: it answers from the configuration
 * instance it is given.
 */
public class DummyProductDriver extends ProductDriver
{
    private SystemInstance configInstance;

    public void setConfigInstance(SystemInstance configInstance)
    {
        this.configInstance = configInstance;
    }

    @Override
    public SystemInstance constructConfigGraph()
    {
        // Returns exactly what was set, null before setConfigInstance; unlike the parent it never
        // queries the product software.
        return this.configInstance;
    }
}
