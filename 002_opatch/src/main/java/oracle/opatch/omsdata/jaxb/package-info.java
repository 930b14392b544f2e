/**
 * Binds the OMS data files (artifact_apply.xml, artifact_rollback.xml): the repository entries a
 * patch brings, which expand the OMS actions of its automation.
 */
@XmlSchema(namespace = "http://oracle.com/schema/opatch/OMSData",
           elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.opatch.omsdata.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
