package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * A value the automation needs from the user. The prompt is optional and may be nil; a variable
 * without a prompt is not asked for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "variable", propOrder = { "promptUser" })
public class Variable
{
    // Wrapped in JAXBElement so that an absent prompt (a null field) differs from a nil one (the
    // element is present and isNil() is true).
    @XmlElementRef(name = "prompt-user", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class, required = false)
    protected JAXBElement<String> promptUser;

    @XmlAttribute(name = "name", required = true)
    protected String name;

    // secured and required are primitives, so a missing attribute reads as false. No setters are
    // declared, so only unmarshalling fills these fields.
    @XmlAttribute(name = "secured")
    protected boolean secured;

    @XmlAttribute(name = "required")
    protected boolean required;

    public JAXBElement<String> getPromptUser()
    {
        return this.promptUser;
    }

    public String getName()
    {
        return this.name;
    }

    public boolean isSecured()
    {
        return this.secured;
    }

    public boolean isRequired()
    {
        return this.required;
    }
}
