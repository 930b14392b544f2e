/*
 * JAXB base type for automation actions. Subclasses add their own content, while this class binds
 * the optional readme and stripe elements, in that order, plus four string attributes.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of every automation action: its readme, the stripe (home) it runs on, and the attributes
 * common to all actions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "action-type", propOrder = { "readme", "stripe" })
public abstract class ActionType
{
    // With FIELD access JAXB fills these fields directly, so tag, while-patching and run-as are
    // read from the XML even though they have no setters.
    @XmlElement
    protected Readme readme;

    @XmlElement
    protected Stripe stripe;

    @XmlAttribute(name = "type")
    protected String type;

    @XmlAttribute(name = "tag")
    protected String tag;

    // Kept as raw text. Absent attributes and elements leave their fields null.
    @XmlAttribute(name = "while-patching")
    protected String whilePatching;

    @XmlAttribute(name = "run-as")
    protected String runAs;

    public Readme getReadme()
    {
        return this.readme;
    }

    public void setReadme(Readme readme)
    {
        this.readme = readme;
    }

    public Stripe getStripe()
    {
        return this.stripe;
    }

    public void setStripe(Stripe stripe)
    {
        this.stripe = stripe;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTag()
    {
        return this.tag;
    }

    public String getWhilePatching()
    {
        return this.whilePatching;
    }

    public String getRunAs()
    {
        return this.runAs;
    }
}
