package oracle.opatch.oplan.intg;

/**
 * The product families the planner knows; the value prefixes family-specific message keys.
 */
public enum ProductFamily
{
    AGENT("agent"),
    CRS("db"),
    DUMMY("dummy"),
    EXALOGIC("exalogic"),
    IDM("idm"),
    OMS("oms");

    private final String value;

    ProductFamily(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }
}
