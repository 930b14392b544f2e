/*
 * Binds the oms-lifecycle-action schema type, an action that adds nothing to ActionType.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "oms-lifecycle-action")
public class OmsLifecycleAction extends ActionType
{
}
