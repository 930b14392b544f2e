/*
 * Parses automation XML into the JAXB Automation tree. The only instance is built when the class
 * loads: it compiles automation.xsd from the classpath and creates a JAXBContext for Automation
 * once, and all callers then share it. A file or stream is read into a String first, because
 * reading with validation needs two passes. The schema check and the unmarshalling each run on a
 * new StAX reader over that string. Every failure along the way is rethrown as
 * AutomationXMLValidationException.
 */
package oracle.opatch.system.automation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.PatchingPhase;

import org.xml.sax.SAXException;

/**
 * Singleton that loads the automation schema and JAXB context once and reads automation files,
 * validating them against the schema when asked.
 */
public class AutomationHelper
{
    /**
     * Created during class initialization. An IllegalStateException from the constructor therefore
     * surfaces as ExceptionInInitializerError on the first use of the class.
     */
    private static final AutomationHelper thisObj = new AutomationHelper();

    /**
     * Schema and JAXBContext are shared by every read. Unmarshallers are created per call in
     * readAutomation.
     */
    private final Schema schema;

    private final JAXBContext jbc;

    private AutomationHelper()
    {
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try
        {
            this.schema = sf.newSchema(this.getClass().getResource("/oracle/opatch/system/automation/xsd/automation.xsd"));
            this.jbc = JAXBContext.newInstance(Automation.class);
        }
        catch (SAXException ex)
        {
            throw new IllegalStateException("Automation Schema is not valid", ex);
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Failed to get JAXB context", ex);
        }
    }

    public static AutomationHelper getInstance()
    {
        return thisObj;
    }

    /**
     * The actions of a phase in file order, without the elements that hold them.
     */
    public static List<ActionType> getActions(PatchingPhase phase)
    {
        List<ActionType> actions = new ArrayList<ActionType>();
        // Each action is wrapped in a JAXBElement that carries its element name, and getValue
        // unwraps it. A phase with three actions yields three ActionType objects, in the same
        // order.
        for (JAXBElement<? extends ActionType> element : phase.getAction())
        {
            actions.add(element.getValue());
        }
        return actions;
    }

    public Automation readAutomation(File xmlFile, boolean validate) throws AutomationXMLValidationException
    {
        try
        {
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // reported with the file's name. The stream is closed by the overload below.
            return readAutomation(new FileInputStream(xmlFile), validate);
        }
        catch (IOException e)
        {
            throw new AutomationXMLValidationException("Error reading automation " + xmlFile, e);
        }
    }

    /**
     * Reads the stream fully (as UTF-8) and closes it.
     */
    public Automation readAutomation(InputStream stream, boolean validate) throws AutomationXMLValidationException
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            try
            {
                String line = null;
                while ((line = br.readLine()) != null)
                {
                    // readLine drops each line ending and one "\n" is added back, so "a\r\nb"
                    // becomes "a\nb\n". The normalized text is what gets parsed.
                    sb.append(line).append("\n");
                }
            }
            finally
            {
                br.close();
            }
        }
        catch (IOException e)
        {
            throw new AutomationXMLValidationException("Error reading automation", e);
        }
        return readAutomation(sb.toString(), validate);
    }

    public Automation readAutomation(String content, boolean validate) throws AutomationXMLValidationException
    {
        try
        {
            if (validate)
            {
                // a validator is not thread-safe: one per read, on the shared schema
                schema.newValidator().validate(new StAXSource(createSafeReader(content)));
            }
            // A new unmarshaller per call, because the context is shared but an unmarshaller is
            // not meant to be.
            Unmarshaller unmarshal = this.jbc.createUnmarshaller();
            // Unmarshalling by declared type binds the root to Automation whatever its element
            // name. A null value is turned into an error rather than returned.
            JAXBElement<Automation> root = unmarshal.unmarshal(createSafeReader(content), Automation.class);
            if (root.getValue() == null)
            {
                throw new AutomationXMLValidationException("The content is not an automation", null);
            }
            return root.getValue();
        }
        catch (SAXException ex)
        {
            throw new AutomationXMLValidationException("Error validating automation: " + ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            throw new AutomationXMLValidationException("Error reading automation", ex);
        }
        catch (XMLStreamException ex)
        {
            throw new AutomationXMLValidationException("Error reading automation", ex);
        }
        catch (JAXBException ex)
        {
            throw new AutomationXMLValidationException("Error unmarshalling automation", ex);
        }
    }

    /**
     * A fresh reader for each pass, with DTDs and external entities off.
     */
    private static XMLStreamReader createSafeReader(String content) throws XMLStreamException
    {
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return xif.createXMLStreamReader(new StringReader(content));
    }
}
