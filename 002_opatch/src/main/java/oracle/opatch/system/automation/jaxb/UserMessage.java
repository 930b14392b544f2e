/*
 * Binds the user-message type as a single attribute, property-key. The class keeps only the key,
 * so displaying the text is left to whoever looks it up. The attribute is marked required, but the
 * field is still null when a file omits it and no schema validation runs.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A user-visible text, named by its key in the patch's message properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "user-message")
public class UserMessage
{
    @XmlAttribute(name = "property-key", required = true)
    protected String propertyKey;

    public String getPropertyKey()
    {
        return this.propertyKey;
    }

    public void setPropertyKey(String propertyKey)
    {
        this.propertyKey = propertyKey;
    }
}
