/*
 * Maps the operation attribute to apply, rollback or switchback. Each constant also keeps its XML
 * text, which value() returns; for example, ROLLBACK.value() gives rollback.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "operation")
@XmlEnum
public enum Operation
{
    @XmlEnumValue("apply")
    APPLY("apply"),

    @XmlEnumValue("rollback")
    ROLLBACK("rollback"),

    @XmlEnumValue("switchback")
    SWITCHBACK("switchback");

    private final String value;

    Operation(String value)
    {
        this.value = value;
    }

    public String value()
    {
        return this.value;
    }
}
