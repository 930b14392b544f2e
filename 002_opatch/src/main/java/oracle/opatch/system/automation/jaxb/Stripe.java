package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The homes an action runs on: by name, by target home (an applicability target such as crs or
 * rac) and by home type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stripe")
public class Stripe
{
    /**
     * All three are optional attributes, and an absent one leaves its field null. CopyPatch hands
     * the whole stripe to ConfigGraph.getTargets to pick the homes.
     */
    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "target-home")
    protected String targetHome;

    @XmlAttribute(name = "home-type")
    protected String homeType;

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTargetHome()
    {
        return this.targetHome;
    }

    public void setTargetHome(String targetHome)
    {
        this.targetHome = targetHome;
    }

    public String getHomeType()
    {
        return this.homeType;
    }

    public void setHomeType(String homeType)
    {
        this.homeType = homeType;
    }
}
