package oracle.opatch.opatchutil;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util loadxml': the XML file given with -xmlinput must be well formed.
 */
public class XmlValidator
{
    /**
     * Parses the file given with -xmlinput; a missing option, a missing file or a file that is
     * not well-formed XML throws RuntimeException.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void validateXMLFile(String oracleHomePath)
    {
        // A null or empty -xmlinput are both rejected.
        if (!UtilEnv.isXML())
        {
            throw new RuntimeException("Please use -xmlinput to point to the XML file to load.");
        }
        File xmlFile = new File(UtilEnv.getXML());
        // oracleHomePath is only used in this debug line.
        OLogger.debug(new StringBuffer("XmlValidator: loading ").append(xmlFile.getPath()).append(" for ").append(oracleHomePath));
        if (!xmlFile.isFile())
        {
            throw new RuntimeException("The XML file \"" + xmlFile.getPath() + "\" does not exist.");
        }
        try
        {
            // Checks well-formedness only, since the default factory does not validate against a
            // DTD or schema. The parsed document is discarded.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile);
        }
        catch (Exception e)
        {
            StringBuffer buff = new StringBuffer("The XML file \"");
            buff.append(xmlFile.getPath()).append("\" is not valid: ").append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }
}
