package oracle.opatch;

/**
 * What the installer's inventory records about an Oracle home: its name.
 */
public class OUIOracleHomeInfo
{
    private String name;

    public OUIOracleHomeInfo(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
