package oracle.opatch.omsdata.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import oracle.opatch.system.automation.jaxb.Stripe;

/**
 * Root of an OMS data file: a list of data entities, each tagged with the automation action it
 * feeds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "automation-data", propOrder = { "dataEntity" })
@XmlRootElement(name = "automation-data")
public class AutomationData
{
    // Stays null until an entity is unmarshalled or getDataEntity is called.
    @XmlElement(name = "data-entity")
    protected List<DataEntity> dataEntity;

    /**
     * The live list of entities, in file order, created on first use.
     */
    public List<DataEntity> getDataEntity()
    {
        // Never returns null, so callers can iterate or add without checking.
        if (this.dataEntity == null)
        {
            this.dataEntity = new ArrayList<DataEntity>();
        }
        return this.dataEntity;
    }

    /**
     * One entry: its key (the service it belongs to), its data (a file or action text), the homes
     * it is for, and extra key/value properties.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "key", "data", "stripe", "extraProperty" })
    public static class DataEntity
    {
        @XmlElement
        protected String key;

        // The required flag shapes the schema; without a schema set on the unmarshaller, a missing
        // data element is not rejected and is left null.
        @XmlElement(required = true)
        protected String data;

        // Optional; null when the entry names no homes.
        @XmlElement
        protected Stripe stripe;

        @XmlElement(name = "extra-property")
        protected List<ExtraProperty> extraProperty;

        // Read from an attribute; a value that matches none of AutomationTagValue's XML names
        // unmarshals to null.
        @XmlAttribute(name = "automation-tag", required = true)
        protected AutomationTagValue automationTag;

        public String getKey()
        {
            return this.key;
        }

        public String getData()
        {
            return this.data;
        }

        public Stripe getStripe()
        {
            return this.stripe;
        }

        /**
         * The live list of extra properties, created on first use.
         */
        public List<ExtraProperty> getExtraProperty()
        {
            // Never returns null; added properties become part of this entry.
            if (this.extraProperty == null)
            {
                this.extraProperty = new ArrayList<ExtraProperty>();
            }
            return this.extraProperty;
        }

        public AutomationTagValue getAutomationTag()
        {
            return this.automationTag;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "propertyKey", "propertyValue" })
        public static class ExtraProperty
        {
            // Both key and value are marked required; an entry can carry several properties.
            @XmlElement(name = "property-key", required = true)
            protected String propertyKey;

            @XmlElement(name = "property-value", required = true)
            protected String propertyValue;

            public String getPropertyKey()
            {
                return this.propertyKey;
            }

            public String getPropertyValue()
            {
                return this.propertyValue;
            }
        }
    }
}
