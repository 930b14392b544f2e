/*
 * Parses system_patch_bundle XML into a SystemPatchBundleXML object tree with JAXB and validates
 * it against a schema loaded from the classpath. It can also print a parsed tree to standard
 * output for testing. The constructor builds one schema-bound Unmarshaller, and the File, String
 * and InputStream overloads of readBundle all reuse it. Each overload logs at SEVERE and then
 * turns an UnmarshalException (an invalid document) into BundleValidationException, and any other
 * JAXBException into BundleXmlException. digoutMessage supplies the error detail by walking the
 * cause chain. The logger and xmlFileName are static, so every instance shares them, and each
 * constructor call overwrites both of them.
 */
package model.util;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import model.bundle_xml.Automation;
import model.bundle_xml.Product;
import model.bundle_xml.Release;
import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;
import model.bundle_xml.SystemTargetType;
import model.bundle_xml.TargetType;
import model.bundle_xml.fvalue;
import model.common.EMtargetTypes;
import model.patchmodel.PatchType;
import model.patchmodel.PatchingTool;

import org.xml.sax.SAXException;

/**
 * It is a helper class to parse or print a system_patch_bundle XML document 
 * according to xsd "system_patch_bundle.xsd"
 * Usage: Call readBundle
 *
 */

public class BundleXmlHelper 
{
	/**
	 * Static but reassigned by every constructor call, and null until the first instance exists;
	 * only instance code and catch blocks that run after construction use it.
	 */
	protected static Logger logger = null;

	/**
	 * Path relative to the classpath root; creatUnmarshaller prepends "/" when it resolves it as a
	 * resource.
	 */
	protected String xsdFileName = null;
	/**
	 * Static and shared: the constructor resets it to the test file, and readBundle(File)
	 * overwrites it with the absolute path of each file it reads. main and the File error messages
	 * read it.
	 */
	protected static String xmlFileName = null;  // default xml to check
	/**
	 * Built once per instance with the schema attached, so every unmarshal call also validates;
	 * JAXB does not promise that an Unmarshaller is thread-safe, so one instance should not parse
	 * in several threads at once.
	 */
	protected Unmarshaller unmarshaller = null;
	
	/**
	 * Order matters: the logger and xsdFileName must be set before creatUnmarshaller, because that
	 * method logs in its catch blocks and resolves the schema from xsdFileName.
	 */
	public BundleXmlHelper() throws BundleXmlException 
	{
		logger =  Logger.getLogger(this.getClass().getName());
		xsdFileName = "model/xml/system_patch_bundle.xsd";
		xmlFileName = "model/util/test/system_patch_bundle.xml";
		
		creatUnmarshaller();
	}
	
	private void creatUnmarshaller()throws BundleXmlException
	{

		try 
		{
			// The W3C XML Schema language constant selects an XSD-capable factory.
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			// The leading slash makes the lookup absolute from the classpath root, instead of
			// relative to this class's package.
			Schema schema = schemaFactory.newSchema(getClass().getResource("/" + xsdFileName));
			// The bound types come from getClasses, so a subclass that overrides it changes what
			// this context can unmarshal.
			JAXBContext context = JAXBContext.newInstance(getClasses());
			unmarshaller = context.createUnmarshaller();
			// With a schema set, a validation error stops unmarshalling and surfaces as an
			// UnmarshalException, which the readBundle catch blocks report as
			// BundleValidationException.
			unmarshaller.setSchema(schema);
		} 
		catch (JAXBException e) 
		{
			// JAXBException messages can be blank, so digoutMessage falls back to the first
			// non-blank message among the causes.
			String errorMsg = "Failed to create JAXB context due to: " + digoutMessage(e);
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg, e);
		}
		catch (SAXException  s)
		{
			String errorMsg = "The Bundle schema is invalid: " + digoutMessage(s);
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg, s);
		}

	}
	/**
	 * Get Classes to resolve XML
	 * @return Classes
	 */
	protected Class[] getClasses() 
	{
		// The root SystemPatchBundleXML and the enum types are listed explicitly so the context
		// knows them; the unmarshal casts in readBundle expect the document root to map to
		// SystemPatchBundleXML.
		Class[] classes = new Class[] {SystemPatchBundleXML.class,
				                       Subpatch.class,
				                       SystemTargetType.class,
				                       TargetType.class,
				                       Product.class, Release.class, 
				                       Automation.class, 
				                       fvalue.class, 
				                       PatchingTool.class,
				                       PatchType.class,
				                       EMtargetTypes.class};
		return classes;
	}
	/**
	 * Read a file into a system_patch_bundle object
	 * @param xmlFile
	 * @return SystemPatchBundleXML object
	 * @throws BundleXmlException
	 * @throws BundleValidationException if the bundle.xml is invalid
	 */
	
	public SystemPatchBundleXML readBundle (File xmlFile) throws BundleXmlException, BundleValidationException
	{
		// A null file is rejected before unmarshalling; otherwise its absolute path is recorded
		// for the error messages below and for later reads of the shared field.
		if (xmlFile != null)
		{
			xmlFileName = xmlFile.getAbsolutePath();
		}else 
		{
			throw new BundleXmlException("xml file is null!");
		}
		
		SystemPatchBundleXML bundleXml = null;
		try {
			// A root element that maps to another listed class would make this cast throw
			// ClassCastException, which neither catch block handles.
			bundleXml = (SystemPatchBundleXML)unmarshaller.unmarshal(xmlFile);
			return bundleXml;
		} 
		catch(UnmarshalException unmarshalExc)
        {
			String errorMsg = xmlFileName + " is not valid: " +  digoutMessage(unmarshalExc) + 
					          " Schema is " + xsdFileName;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleValidationException(errorMsg, unmarshalExc);			
        }
    	catch (JAXBException e)
		{
			String errorMsg="Unexpected error "+ digoutMessage(e) +" occured while unmarshalling " + xmlFileName;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg, e);			
		}  
	}
    /**
     * Read a xml text into a Bundle object
     * @param xmlText
     * @return System_patch_bundle object
     * @throws BundleXmlException
     * @throws BundleValidationException if the xmlText is not valid
     */
	public SystemPatchBundleXML readBundle (String xmlText) throws BundleValidationException, BundleXmlException
	{
		SystemPatchBundleXML bundleXml = null;
		try {
			// A null xmlText makes the StringReader constructor throw NullPointerException, which
			// is not caught here.
			bundleXml = (SystemPatchBundleXML)unmarshaller.unmarshal(new StringReader(xmlText));
			return bundleXml;
		} 
		catch(UnmarshalException unmarshalExc)
        {
			// The whole input text goes into the message, so a large document yields an equally
			// large log entry and exception message.
			String errorMsg = " bundle.xml is not valid:" +  digoutMessage(unmarshalExc) + ". xml is " + xmlText + " Schema is " + xsdFileName ;
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleValidationException( errorMsg, unmarshalExc);			
        }
    	catch (JAXBException e)
		{
			String errorMsg = "Unexpected error " + digoutMessage(e) + " occured while unmarshalling bundle.xml: " + xmlText ;			
			logger.log(Level.SEVERE, errorMsg);
			throw new BundleXmlException(errorMsg, e);			
		}  
	}

    /**
     * Uses the same error mapping as the String overload, but the message holds the stream's
     * toString result, not its contents.
     */
    public SystemPatchBundleXML readBundle (InputStream is) throws BundleValidationException, BundleXmlException
    {
        SystemPatchBundleXML bundleXml = null;
        try {
            bundleXml = (SystemPatchBundleXML)unmarshaller.unmarshal(is);
            return bundleXml;            
        } 
        catch(UnmarshalException unmarshalExc)
        {
            String errorMsg = " bundle.xml is not valid:" +  digoutMessage(unmarshalExc) + ". xml is " + is + " Schema is " + xsdFileName ;
            logger.log(Level.SEVERE, errorMsg);
            throw new BundleValidationException( errorMsg, unmarshalExc);            
        }
        catch (JAXBException e)
        {
            String errorMsg = "Unexpected error " + digoutMessage(e) + " occured while unmarshalling bundle.xml: " + is ;         
            logger.log(Level.SEVERE, errorMsg);
            throw new BundleXmlException(errorMsg, e);            
        }  
    }

	/**
	 * xmlFileName is read only after the constructor has assigned the default test path, so the
	 * static field holds a value when new File is called.
	 */
	public static void main (String[] args)
	{
        try 
        {
            BundleXmlHelper bundelXmlHelper  = new BundleXmlHelper();
            SystemPatchBundleXML bundleXml   = bundelXmlHelper.readBundle(new File(xmlFileName));
            
            System.out.println("\n**********  TESTING System Patch bundle xml V2: newly generated XSD (model/xml) with old test XML  **************");
            bundelXmlHelper.print(bundleXml);
            
            System.out.println("**********************************************************\n");
        } 
        catch (Throwable e)
        {
        	System.out.println(" Exception = " +  e.getMessage());
            e.printStackTrace();
        }
        
	}

	/**
	 * Digout a informative JAXB exception message
	 * @param e
	 * @return the first non-blank message along the cause chain, or null
	 *
	 */
	static String digoutMessage ( Throwable e)
	{
		// Example: a JAXBException whose message is null, with a cause whose message is "bad
		// element", returns "bad element"; if every message in the chain is null or blank, the
		// result is null.
		String msg = null; 

		// A message that is only whitespace counts as blank, so the search goes on to the cause.
		if (e.getMessage() != null && e.getMessage().trim().length() != 0)
		{
			msg = e.getMessage();
		}else
		{
		  Throwable cause = e.getCause();

		  if (cause == null)
		  {
			  return null;
		  }else
		  {
			  msg = digoutMessage(cause);
		  }
		}
		return msg;

	}
	// For testing
	public void print (SystemPatchBundleXML sysPatchBundleObj)
	{
		// print top level
		System.out.println(sysPatchBundleObj.toString());

		// The results of getAutomation and getFvalue are used without null checks, so both
		// elements must be present in the parsed bundle.
		System.out.println(" UniquePatchID=" + sysPatchBundleObj.getUniquePatchID() 
				           + " PatchID=" + sysPatchBundleObj.getPatchID()
				           + " BundleType=" + sysPatchBundleObj.getBundleType()
				           + " TypeVersion=" + sysPatchBundleObj.getTypeVersion()
				           + " PatchAbstract=" + sysPatchBundleObj.getPatchAbstract());
		Automation a = sysPatchBundleObj.getAutomation();
		System.out.println("   automation: OplanVersion=" + a.getOplanVersion() 
				+ " Hash=" + a.getHash());
		fvalue f = sysPatchBundleObj.getFvalue();
		System.out.println("   fvalue: MinOpatchVersion" + f.getMinOpatchVersion() 
				+ " Function=" + f.getFunction() + " Value=" + f.getValue());	
		
		// print system
		System.out.println("   system:" + targetTypetoString(sysPatchBundleObj.getSystem()));
		
		// print subpatches
		System.out.println("   subpatches:");

		for (Subpatch subpatch : sysPatchBundleObj.getSubpatches() )
		{
			System.out.println(subpatchtoString(subpatch));
		}
	}
	
	/**
	 * A SystemTargetType also gets its URM component id appended; product and release go through
	 * helpers that call methods on them, so neither may be null.
	 */
	public String targetTypetoString ( TargetType targetType )
	{
		    StringBuffer sf = new StringBuffer("TargetType: type=")
		    .append(targetType.getType())
		    .append(" version=")
		    .append(targetType.getVersion())
		    .append(productToString(targetType.getProduct()))
		    .append(releaseToString(targetType.getRelease()));
		
		    if (targetType instanceof SystemTargetType)
		    {
		    	sf.append(" urm_component_id = ").append(((SystemTargetType)targetType).getUrmComponentId());
		    }
		return sf.toString();
		    
	}
	
	/**
	 * p must not be null, because each of its getters is called directly.
	 */
	public String productToString (Product p)
	{
		StringBuffer sf = new StringBuffer();
		sf.append(" Product").append(" name= ").append(p.getName())
		.append(" ARU ID= ").append( p.getAruID())
		.append(" QPart ID= ").append( p.getQpartID());		
		
		return sf.toString();
	}


	/**
	 * r must not be null; the format matches productToString, except that it ends with the URM id
	 * instead of the QPart id.
	 */
	public String releaseToString (Release r)
	{
		StringBuffer sf = new StringBuffer();
		sf.append(" Release").append(" name= ").append(r.getName())
		.append(" ARU ID= ").append( r.getAruID())
		.append(" URM ID= ").append( r.getUrmID());	
		
		return sf.toString();
	}



	public String subpatchtoString(Subpatch subpatch )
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
		
		// releaseAfterPatching is printed straight away instead of being appended to sf, so it
		// appears on stdout before the subpatch line that print writes with the returned text.
		Release release = subpatch.getReleaseAfterPatching();
		if (release != null )
		{
			System.out.println("   releaseAfterPatching=" + release.toString());
		}
		
		// Each target type is added on its own indented line below the subpatch summary.
		for (TargetType targetype : subpatch.getTargetTypes())
		{
			sf.append("\n   ").append(targetTypetoString(targetype));
		}
		return sf.toString();	
	}
	
}
