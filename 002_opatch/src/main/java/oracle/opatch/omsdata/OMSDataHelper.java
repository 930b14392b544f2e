/*
 * Loads data documents into AutomationData. A single shared instance holds a schema and a JAXB
 * context built once. The file and stream overloads read the whole text into a string and hand it
 * to the string overload. That overload optionally validates the string, then unmarshals it, each
 * time through a fresh StAX reader with DTDs and external entities off. Setup failures surface as
 * unchecked OMSDataXMLException, and input failures as checked OMSDataXMLValidationException.
 */
package oracle.opatch.omsdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stax.StAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.opatch.omsdata.jaxb.AutomationData;

import org.xml.sax.SAXException;

public class OMSDataHelper
{
    /**
     * Created eagerly during class initialization; if the constructor throws, that initialization
     * fails and the class cannot be used.
     */
    private static final OMSDataHelper thisObj = new OMSDataHelper();

    private final Schema schema;

    private final JAXBContext jbc;

    private OMSDataHelper()
    {
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try
        {
            // Loaded from the classpath relative to the class root.
            this.schema = sf.newSchema(this.getClass().getResource("/oracle/opatch/omsdata/xsd/oms_data.xsd"));
        }
        catch (SAXException ex)
        {
            throw new OMSDataXMLException("Automation Schema is not valid", ex);
        }

        try
        { 
        // Built from the package name, which JAXB resolves through that package's generated
        // classes, using this class's loader.
        this.jbc = JAXBContext.newInstance(
        "oracle.opatch.omsdata.jaxb",
        this.getClass().getClassLoader());
        }
        catch (JAXBException ex)
        {
            throw new OMSDataXMLException("Failed to get JAXB context", ex);
        }
    }

    public static OMSDataHelper getInstance() { return thisObj; }

    public AutomationData readAutomation(File xmlFile, boolean validate)
            throws OMSDataXMLValidationException  
    {    
        try
        {
            // IO failures are wrapped with a null message; the cause is kept.
            return readAutomation(getFileContent(xmlFile), validate);
        }
        catch (IOException e)
        {
            throw new OMSDataXMLValidationException(null, e);
        }
    }

    public AutomationData readAutomation(InputStream stream, boolean validate) throws OMSDataXMLValidationException
    {
        try
        {
            return readAutomation(getContent(stream), validate);
        }
        catch (IOException e)
        {
            throw new OMSDataXMLValidationException(null, e);
        }
    }

    public AutomationData readAutomation(String content, boolean validate) throws OMSDataXMLValidationException
    {

        if (validate)
        {
            // A new Validator per call, since a Schema may be shared but a Validator is not
            // thread-safe.
            Validator v = schema.newValidator();
            try
            {
                // Validation consumes its own reader, so the same text is parsed again for
                // unmarshalling.
                v.validate(new StAXSource(createSafeReader(content)));
            }
            catch (SAXException ex)
            {
                throw new OMSDataXMLValidationException(
                        "Error validating automation", ex);
            }
            catch (IOException ex)
            {
                throw new OMSDataXMLValidationException(
                        "Error reading automation", ex);
            }
            catch (XMLStreamException ex)
            {
                throw new OMSDataXMLValidationException(
                        "Error reading automation", ex);
            }
        }

        Unmarshaller unmarshal = null;
        try
        {
            unmarshal = this.jbc.createUnmarshaller();
        }
        catch (JAXBException ex)
        {
            throw new OMSDataXMLException("Error creating unmarshaller", ex);
        }

        Object obj;
        try
        {
            // Unmarshalling with a declared type binds the root to AutomationData whatever the
            // root element's name.
            JAXBElement root = unmarshal.unmarshal(
                    createSafeReader(content),
                    AutomationData.class);

            obj = root.getValue();
        }
        catch (JAXBException ex)
        {
            throw new OMSDataXMLValidationException("Error unmarshalling " +
                    "automation", ex);
        }
        catch (XMLStreamException ex)
        {
            throw new OMSDataXMLValidationException("Error unmarshalling " +
                    "automation", ex);
        }

        // instanceof is also false for a null value, so an empty root ends here as an unchecked
        // exception.
        if (!(obj instanceof AutomationData))
        {
            throw new OMSDataXMLException(
                    "Error: The file does not contain valid Automation XML!", null);
        }

        return (AutomationData) obj;
    }

    private static XMLStreamReader createSafeReader(String content) throws XMLStreamException
    {
        // DTDs and external entities stay disabled so the data cannot pull in outside content
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return xif.createXMLStreamReader(new StringReader(content));
    }

    /**
     * Appends "\n" after every line, so CRLF endings become LF and a last line without a newline
     * gains one. FileReader uses the platform default charset, and the asserts only run with
     * assertions enabled.
     */
    private String getFileContent(File file) throws IOException
    {
        assert (file != null);
        assert (file.isFile());

        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line = null;
        while ((line = br.readLine()) != null)
        {
            sb.append(line + "\n");
        }
        br.close();

        String result = sb.toString();
        return result;
    }

    /**
     * Same line handling as for files; closing the reader also closes the caller's stream.
     */
    private String getContent(InputStream is) throws IOException
    {
        assert (is != null);

        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        while ((line = br.readLine()) != null)
        {
            sb.append(line + "\n");
        }
        br.close();

        String result = sb.toString();
        return result;
    }
}
