package oracle.opatch.opatchutil;

public class XmlValidator
{

    public static void validateXMLFile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
