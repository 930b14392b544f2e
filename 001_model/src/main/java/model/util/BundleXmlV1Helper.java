/*
 * Parses the older bundle XML format into an EsysPatchBundleXML tree with JAXB, validating against
 * an XSD named by a classpath path that defaults to model/xml/bundle.xsd. The constructor builds
 * the JAXBContext and a schema-bound Unmarshaller once, and the File, InputStream and String
 * overloads of readBundle all reuse them. An UnmarshalException becomes a
 * BundleValidationException that keeps the cause. Any other JAXBException is logged and rethrown
 * as a BundleXmlException without the cause. The logger and the default xmlFileName are static and
 * shared by all instances, and the print helpers write a parsed tree to standard output for
 * testing.
 */
package model.util;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import model.common.EMtargetTypes;
import model.patchmetadata.EsysPatchBundleXML;
import model.patchmetadata.SubpatchXML;
import model.patchmetadata.TargetType;
import model.patchmetadata.automation;
import model.patchmetadata.fvalue;
import model.patchmodel.PatchType;
import model.patchmodel.PatchingTool;

import org.xml.sax.SAXException;

/**
 * It is a helper class to parse or print a bundle XML document according to EsysPatchBundle.xsd
 * Calling parse method will return a root object, EsysPatchBundleXML, which is generated based on
 * bundle.xsd through JAXB
 *
 */

public class BundleXmlV1Helper 
{
	/**
	 * Static, so every constructor call replaces it for all instances.
	 */
	protected static Logger logger = null;

	protected String xsdFileName = null;
	/**
	 * Static; the no-arg constructor sets it to the test file, and readBundle(File) overwrites it
	 * with each file's absolute path.
	 */
	protected static String xmlFileName = null;  // default xml to check
	/**
	 * Kept as a field after the unmarshaller is built, although within this class only the
	 * constructor uses it.
	 */
	protected JAXBContext context = null;
	protected Unmarshaller unmarshaller = null;
	
	/**
	 * Delegates to the schema-path constructor, then sets the shared default XML path that main
	 * reads.
	 */
	public BundleXmlV1Helper() throws BundleXmlException
	{
		this("model/xml/bundle.xsd");
		xmlFileName = "model/util/test/bundle.xml";
	}
	
	/**
	 * xsdFileName and the logger are assigned before the try block, because the resource lookup
	 * and both catch blocks depend on them.
	 */
	public BundleXmlV1Helper (String xsdFileName)throws  BundleXmlException
	{
		this.xsdFileName = xsdFileName;
		logger =  Logger.getLogger(this.getClass().getName());

		Schema schema;
		try {
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			// The leading slash resolves the XSD from the classpath root.
			schema = schemaFactory.newSchema(getClass().getResource("/" + xsdFileName));
			context = JAXBContext.newInstance(getClasses());
			unmarshaller = context.createUnmarshaller();
			unmarshaller.setSchema(schema);
		} catch (JAXBException e) {
			String errorMsg = "Failed to create JAXB context due to: " + e.getMessage();
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg, e);
		}
		catch (SAXException  s)
		{
			// The SAXException detail is not put in the log text; it is kept only as the cause of
			// the thrown exception.
			logger.log(Level.SEVERE, "The Bundle schema is invalid. ");
			throw new BundleXmlException("The Bundle schema is invalid", s);
		}

	}

	/**
	 * The listed classes define what the context can bind; the readBundle casts expect the root to
	 * be EsysPatchBundleXML.
	 */
	protected Class[] getClasses() 
	{
		Class[] classes = new Class[] {EsysPatchBundleXML.class,
				SubpatchXML.class, TargetType.class ,
				automation.class, fvalue.class,
				PatchingTool.class, PatchType.class , EMtargetTypes.class};
		return classes;
	}
	
	public EsysPatchBundleXML readBundle (File xmlFile) throws BundleXmlException, BundleValidationException
	{
		// A null file is rejected up front; otherwise its absolute path is stored in the shared
		// field and used in the messages below.
		if (xmlFile != null)
		{
			xmlFileName = xmlFile.getAbsolutePath();
		}else 
		{
			throw new BundleXmlException("xml file is null!");
		}
		
		EsysPatchBundleXML bundleXml = null;
		try {
			bundleXml = (EsysPatchBundleXML)unmarshaller.unmarshal(xmlFile);
			return bundleXml;
		} 
		catch(UnmarshalException unmarshalExc)
        {
			String errorMsg = xmlFileName + " is not valid: " +  unmarshalExc.getMessage() + " schema is " + xsdFileName;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleValidationException(errorMsg, unmarshalExc);			
        }
    	catch (JAXBException jaxbExc)
		{
			String errorMsg="Unexpected error "+jaxbExc.getMessage()+" occures while unmarshalling " + xmlFileName;
			logger.log(Level.SEVERE, errorMsg);
			// The JAXBException is not attached as a cause; its detail survives only in the
			// message text and the log.
			throw new BundleXmlException(errorMsg);			
		}
    	    	
	}
    /**
     * Read a xml stream into a Bundle object
     * @param is
     * @throws BundleXmlException
     * @throws BundleValidationException
     */
	public EsysPatchBundleXML readBundle (InputStream is) throws BundleXmlException, BundleValidationException
	{
		EsysPatchBundleXML bundleXml = null;
		try {
			// Reuses the shared schema-bound unmarshaller, so the stream is validated while it is
			// read.
			bundleXml = (EsysPatchBundleXML)unmarshaller.unmarshal(is);
			return bundleXml;
		} 
		catch(UnmarshalException unmarshalExc)
        {
			// The stream is added to the message through its toString, so the text shows the
			// stream object, not the XML it carries.
			String errorMsg = " bundle.xml is not valid: " +  unmarshalExc.getMessage() + ". xml is " + is + " schema is " + xsdFileName;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleValidationException(errorMsg, unmarshalExc);			
        }
    	catch (JAXBException e)
		{
			String errorMsg="Unexpected error "+e.getMessage()+" occures while unmarshalling bundle.xml: " + is;
			logger.log(Level.SEVERE, errorMsg);
			// The thrown message is generic and carries no cause; the specific JAXB detail appears
			// only in the logged message built just above.
			throw new BundleXmlException("Unexpected errors occur while unmarshalling bundle.xml");			
		}  
	}
	/**
	 * Read a xml text into a Bundle object
	 * @param xmlText
	 * @throws BundleXmlException
	 * @throws BundleValidationException
	 */
	public EsysPatchBundleXML readBundle (String xmlText) throws BundleValidationException, BundleXmlException
	{
		EsysPatchBundleXML bundleXml = null;
		try {
			// A null xmlText makes the StringReader constructor throw NullPointerException, which
			// escapes uncaught.
			bundleXml = (EsysPatchBundleXML)unmarshaller.unmarshal(new StringReader(xmlText));
			return bundleXml;
		} 
		catch(UnmarshalException unmarshalExc)
        {
			// Embeds the full input text in both the log entry and the exception message.
			String errorMsg = " bundle.xml is not valid:" +  unmarshalExc.getMessage() + ". xml is " + xmlText + " schema is " + xsdFileName ;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleValidationException( errorMsg, unmarshalExc);			
        }
    	catch (JAXBException e)
		{
			String errorMsg = "Unexpected error " + e.getMessage()+" occures while unmarshalling bundle.xml: " + xmlText ;			
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg);			
		}  
	}

	/**
	 * The no-arg constructor sets the static xmlFileName before it is read here, so main parses
	 * the default test bundle.
	 */
	public static void main (String[] args)
	{
        try 
        {
            BundleXmlV1Helper bundelXmlHelper  = new BundleXmlV1Helper();
            EsysPatchBundleXML bundleXml   = bundelXmlHelper.readBundle(new File(xmlFileName));
            
            System.out.println("\n**********  TESTING NEW XSD WITH OLD XML  **************");
            bundelXmlHelper.printEsysPatchBundleXMLObj(bundleXml);
            System.out.println("**********************************************************\n");
        } 
        catch (Throwable e)
        {
        	System.out.println(" Exception = " +  e.getMessage());
            e.printStackTrace();
        }
        
	}

	
	// For testing
	public void printEsysPatchBundleXMLObj (EsysPatchBundleXML sysPatchBundleObj)
	{
		// print top level
		System.out.println(sysPatchBundleObj.toString());

		System.out.println(" UPI=" + sysPatchBundleObj.getUPI() 
				           + " PatchID=" + sysPatchBundleObj.getPatchID()
				           + " PatchType=" + sysPatchBundleObj.getPatchType()
				           + " TypeVersion=" + sysPatchBundleObj.getTypeVersion()
				           + " Description=" + sysPatchBundleObj.getDescription());
 		// automation and fvalue are used without null checks, so the parsed document must contain
 		// both.
 		automation a = sysPatchBundleObj.getAutomation();
		System.out.println("   automation: OplanVersion=" + a.getOplanVersion() 
				+ " Hash=" + a.getHash());
		fvalue f = sysPatchBundleObj.getFvalue();
		System.out.println("   fvalue: Minimum_opatch_version" + f.getMinimum_opatch_version() 
				+ " Function=" + f.getFunction() + " Value=" + f.getValue());	
		
		// print system
		System.out.println("   system:" + targetTypetoString(sysPatchBundleObj.getSystem()));
		
		// print subpatches
		System.out.println("   subpatches:");
		List <SubpatchXML> listOfSubpatches = sysPatchBundleObj.getSubpatches();

		for (SubpatchXML subpatch : listOfSubpatches )
		{
			System.out.println(subpatchtoString(subpatch));
		}
	}
	
	public String targetTypetoString ( TargetType targetType )
	{
		    // Product and release are appended as objects, so their toString output is used, and a
		    // null shows up as the text "null" instead of failing.
		    return (new StringBuffer("TargetType: type=")
		    .append(targetType.getType())
		    .append(" version=")
		    .append(targetType.getVersion())
		    .append(" Product=")
		    .append(targetType.getProduct())
		    .append(" Release=")
		    .append(targetType.getRelease())).toString();
	}


	public String subpatchtoString(SubpatchXML subpatch )
	{
		StringBuffer sf = new StringBuffer("subpatch: Location=")
		.append(subpatch.getLocation())
		.append(" patchID=")
		.append(subpatch.getPatchID())
		.append(" PatchingTool=")
		.append(subpatch.getPatchingTool())
		.append(" PatchType=")
		.append(subpatch.getPatchType())
		.append(" Platform=")
		.append(subpatch.getPlatform());
		
		
		// Each target type is placed on its own indented line after the subpatch fields.
		for (TargetType targetype : subpatch.getTargetTypes())
		{
			sf.append("\n   ").append(targetTypetoString(targetype));
		}
		return sf.toString();	
	}
	
}
