/*
 * Wraps the automation-variables element, whose repeated variable children unmarshal into one list
 * in file order.
 */
package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "automation-variables", propOrder = { "variable" })
public class AutomationVariables
{
    @XmlElement(name = "variable")
    protected List<Variable> variable;

    /**
     * The live list of variables, created on first use.
     */
    public List<Variable> getVariable()
    {
        // Creating the list on first call lets callers add to it directly; it is the same list
        // JAXB fills and marshals, so the getter never returns null.
        if (this.variable == null)
        {
            this.variable = new ArrayList<Variable>();
        }
        return this.variable;
    }
}
