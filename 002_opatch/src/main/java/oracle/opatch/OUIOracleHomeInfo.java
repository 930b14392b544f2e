package oracle.opatch;

/**
 * What the installer's inventory records about an Oracle home: its name and the nodes it is on.
 */
public class OUIOracleHomeInfo
{
    private String name;
    private String[] nodeList;

    public OUIOracleHomeInfo(String name, String[] nodeList)
    {
        this.name = name;
        // The array is stored as given, so changes made through getNodeList show in this object.
        this.nodeList = nodeList;
    }

    public String getName()
    {
        return name;
    }

    public String[] getNodeList()
    {
        return nodeList;
    }
}
