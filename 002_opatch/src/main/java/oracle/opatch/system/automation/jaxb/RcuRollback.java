/*
 * Holds the rcu-rollback action's two optional child elements, written in the order rcu-reference
 * then plugin-home. Either is null when its element is absent. It matches RcuApply field for
 * field, so a change to one usually belongs in the other, and only the schema type name tells them
 * apart.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Rolls back a repository creation (RCU) reference in the repository, optionally from a plug-in
 * home.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rcu-rollback", propOrder = { "rcuReference", "pluginHome" })
public class RcuRollback extends ActionType
{
    @XmlElement(name = "rcu-reference")
    protected String rcuReference;

    @XmlElement(name = "plugin-home")
    protected String pluginHome;

    public String getRcuReference()
    {
        return this.rcuReference;
    }

    public void setRcuReference(String rcuReference)
    {
        this.rcuReference = rcuReference;
    }

    public String getPluginHome()
    {
        return this.pluginHome;
    }

    public void setPluginHome(String pluginHome)
    {
        this.pluginHome = pluginHome;
    }
}
