/**
 * Binds the automation XML (the steps a system patch runs before, during and after patching) to
 * Java objects. Elements are qualified in the automation namespace.
 */
@XmlSchema(namespace = "http://oracle.com/schema/opatch/Automation",
           elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
