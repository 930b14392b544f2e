package oracle.osysmodel.driver.crs;

/**
 * A product driver that reads nothing from the system: it answers from the configuration
 * instance it is given.
 */
public class DummyProductDriver
{
    private model.SystemInstance configInstance;

    public void setConfigInstance(model.SystemInstance configInstance)
    {
        this.configInstance = configInstance;
    }
}
