package oracle.opatch.omsdata.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the OMS data classes, which OMSDataHelper's context is built from by package name.
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Creates an empty root; it must stay for the context to be built.
     */
    public AutomationData createAutomationData()
    {
        return new AutomationData();
    }
}
