/*
 * Holds the oms-repmanager action, whose only content of its own is an optional action text
 * element. The field stays null when that element is absent.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "oms-repmanager", propOrder = { "action" })
public class OmsRepManager extends ActionType
{
    @XmlElement
    protected String action;

    public String getAction()
    {
        return this.action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }
}
