package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The readme text of an action or phase: a title and a message, each a message-bundle key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "readme", propOrder = { "title", "message" })
public class Readme
{
    // The element names come from the field names, title and message, and are qualified in the
    // automation namespace. propOrder writes title first.
    @XmlElement
    protected UserMessage title;

    // Stays null when the XML has no message element.
    @XmlElement
    protected UserMessage message;

    public UserMessage getTitle()
    {
        return this.title;
    }

    public void setTitle(UserMessage title)
    {
        this.title = title;
    }

    public UserMessage getMessage()
    {
        return this.message;
    }

    public void setMessage(UserMessage message)
    {
        this.message = message;
    }
}
