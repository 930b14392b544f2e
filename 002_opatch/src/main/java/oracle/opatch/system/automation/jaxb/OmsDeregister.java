/*
 * Holds the oms-deregister action: a service name, the artifacts to deregister given as a register
 * value, a register-list value or both, and an optional plugin-id. Only service is marked
 * required, and the other three stay null when their elements are absent. propOrder writes them as
 * service, register, register-list, plugin-id.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Deregisters a repository artifact (the register file, or a list of them) of a service, optionally
 * of one plug-in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "oms-deregister", propOrder = { "service", "register", "registerList", "pluginId" })
public class OmsDeregister extends ActionType
{
    @XmlElement(required = true)
    protected String service;

    @XmlElement
    protected String register;

    @XmlElement(name = "register-list")
    protected String registerList;

    @XmlElement(name = "plugin-id")
    protected String pluginId;

    public String getService()
    {
        return this.service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getRegister()
    {
        return this.register;
    }

    public void setRegister(String register)
    {
        this.register = register;
    }

    // registerList has no setter, so it is filled only by unmarshalling.
    public String getRegisterList()
    {
        return this.registerList;
    }

    public String getPluginId()
    {
        return this.pluginId;
    }

    public void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
    }
}
