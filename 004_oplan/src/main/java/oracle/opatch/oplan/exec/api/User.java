package oracle.opatch.oplan.exec.api;

/**
 * The operating system user a step runs as.
 */
public class User
{
    /**
     * Null until setValue is called.
     */
    private String value;

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
