/*
 * Decides whether an unpacked directory, or a map of zip entries, holds a bundle patch whose
 * bundle.xml lists a patch order or patch targets, and builds an OPatchBundlePatch from either
 * source. Both sources take the same path: bundle.xml text is parsed into an OPatchGIBundleXML by
 * OPatchGIBundleXmlHelper, the bundle type is chosen from its prefix, and bundle.xml,
 * messages.properties and the automation XMLs are copied in as strings. Sub-patches are then built
 * and the bundle's ID is taken from the first of them. The directory form builds one sub-patch per
 * patch-order entry through the singleton and composite validator-generators. The map form
 * assembles composite and singleton sub-patches from zip entries and then reorders them by the
 * patch order. getContent is the shared reader that drains and closes a stream; apart from the
 * static logger, instances hold no state.
 */
package oracle.opatch.patchsdk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.patchmodel.GenericPatch;
import model.patchmodel.PatchBundle;
import model.patchmodel.PatchPackage;
import model.util.BundleValidationException;
import model.util.BundleXmlException;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.PatchValidatorAndGenerator;
import oracle.osysmodel.patchsdk.ZipStringResource;

/**
 * A class that implements PatchValidatorAndGenerator interface to provide methods for Bundle Patch validation and generation
 * This class implements the methods declared in the interface PatchValidatorAndGenerator
 *
 */
public class OPatchBundlePatchValidatorAndGenerator implements PatchValidatorAndGenerator
{
    
    /**
     * One logger shared by every instance; the "not a bundle" returns log at INFO or FINE rather
     * than failing.
     */
    static Logger logger = Logger.getLogger(OPatchBundlePatchValidatorAndGenerator.class.getName());

    /**
     *@returns true or false whether the patchLocation specified is valid or not
     *
     *@patchLocation : location of a patch in unzipped form
     */
    public boolean isPatchValid(String patchLocation) throws PatchPackageException
    {
        // Checked only when assertions are enabled; otherwise a null location reaches new File,
        // which throws NullPointerException.
        assert patchLocation != null;

        File patchDir = new File(patchLocation);

        // A missing or non-directory location is an error, while a missing or unrecognised
        // bundle.xml only yields false.
        if(!patchDir.exists())
            throw new PatchPackageException("Patch Location "+patchLocation+" does not exist.");
        if(!patchDir.isDirectory())
            throw new PatchPackageException("The patch specified by the given location "+patchLocation+" is not a directory");

        // does patch has bundle.xml file?
        StringBuffer bundleXMLLoc = new StringBuffer(patchLocation);
        // For example "/stage/123" becomes "/stage/123/bundle.xml" on a system whose separator is
        // "/".
        bundleXMLLoc.append(File.separator);
        bundleXMLLoc.append("bundle.xml");
        File bxml = new File(bundleXMLLoc.toString());
        
        // A directory without bundle.xml is reported as not a bundle patch by returning false
        // instead of throwing.
        if (!bxml.exists())
        {
            logger.log(Level.INFO, "Bundle.xml does not exist");
            return false;
        }

        if (!bxml.isFile())
        {
            throw new PatchPackageException("Bundle.xml exists at location "+ bxml.getAbsolutePath()+ " but is not a file");
        }
        
        // Set by readBundle below; each catch branch leaves the method, so the check after the try
        // block runs only after readBundle has returned.
        OPatchGIBundleXML gibxml = null;
        
        OPatchGIBundleXmlHelper gibhxml = new OPatchGIBundleXmlHelper();
        try
        {
            // getContent closes the FileInputStream through its reader, so no separate close is
            // needed; a missing file surfaces as FileNotFoundException, an IOException.
            gibxml = gibhxml.readBundle( getContent(new FileInputStream(bxml)).toString());
        }
        catch(IOException e)
        {
            throw new PatchPackageException("Exception while reading the input stream.");
        }
        catch(BundleXmlException e)
        {
            throw new PatchPackageException("Exception occured while trying to read the bundle.xml", e);
        }
        catch(BundleValidationException e)
        {
        	// A BundleValidationException is treated as a bundle.xml of a different format, so the
        	// method answers false instead of failing.
        	logger.log(Level.INFO, "Exception while making the OPatchGIBundleXML object. "
        			+ "This might implythat the bundle.xml is of the new format corresponding to the EngineeredSystemPatch");
            return false;
        }

        //does bundle.xml list the patch order or the patch targets?
        if ((gibxml.getPatchesOrder() == null || gibxml.getPatchesOrder().isEmpty()) && (gibxml.getPatchToTargetList() == null || gibxml.getPatchToTargetList().isEmpty()))
        {
        	logger.log(Level.FINE, "Couldn't get the list of patches and order of patches from the bundle.xml");
            return false;
        }

        return true;
    }

    /**
     * This version of isPatchValid checks the bundle.xml taken from the given patch zip map.
     * @see oracle.osysmodel.patchsdk.PatchValidatorAndGenerator#isPatchValid(java.util.Map)
     */
    public boolean isPatchValid(Map map) throws PatchPackageException
    {
        // Checked only with assertions enabled; with them off an empty map goes on to the lookup
        // below.
        assert !map.isEmpty();

        // The BUNDLE entry is an array holding the zip path of bundle.xml at index 0 and its bytes
        // at index 1, as generate(Map) also reads it; an empty array means no bundle.xml was
        // found.
        Object[] bundleXMLArray = ((Object[]) map.get(ZipStringResource.BUNDLE));

        if(bundleXMLArray.length == 0)
        {
        	logger.log(Level.FINE, "Bundle.xml was not found in the given patch zip file");
            return false;
        }
        
        //an InputStream for bundle.xml
        InputStream bundleXML = new ByteArrayInputStream((byte[] )bundleXMLArray[1]);
        
        OPatchGIBundleXML gibxml = null;
        
        OPatchGIBundleXmlHelper gibhxml = new OPatchGIBundleXmlHelper();
        try
        {
            // Same parsing and fallback rules as the directory version; getContent closes this
            // byte stream when done.
            gibxml = gibhxml.readBundle( getContent(bundleXML).toString());
        }
        catch(IOException e)
        {
            throw new PatchPackageException("Exception while reading the input stream.");
        }
        catch(BundleXmlException e)
        {
            throw new PatchPackageException("Exception occured while trying to read the bundle.xml", e);
        }
        catch(BundleValidationException e)
        {
        	logger.log(Level.INFO, "Exception while making the OPatchGIBundleXML object. "
        			+ "This might implythat the bundle.xml is of the new format corresponding to the EngineeredSystemPatch");
            return false;
        }

        //does bundle.xml list the patch order or the patch targets?
        if ((gibxml.getPatchesOrder() == null || gibxml.getPatchesOrder().isEmpty()) && (gibxml.getPatchToTargetList() == null || gibxml.getPatchToTargetList().isEmpty()))
        {
        	logger.log(Level.FINE, "Couldn't get the list of patches and order of patches from the bundle.xml");
            return false;
        }

        return true;
    }

    /*
     * @see oracle.osysmodel.patchsdk.PatchValidatorAndGenerator#generate(java.lang.String)
     */
    public PatchPackage generate(String patchLocation) throws PatchPackageException
    {
        // Checked only with assertions enabled.
        assert patchLocation != null;

        File patchDir = new File(patchLocation);

        if(!patchDir.exists())
            throw new PatchPackageException("The given patchLocation " + patchLocation + " does not exist");
        if(!patchDir.isDirectory())
            throw new PatchPackageException("The patchLocation "+ patchLocation +" specified is not a directory");

        // does patch has bundle.xml file?
        StringBuffer bundleXMLLoc = new StringBuffer(patchLocation);
        bundleXMLLoc.append(File.separator);
        bundleXMLLoc.append("bundle.xml");

        File bundlexml = new File(bundleXMLLoc.toString());

        // Where isPatchValid would return false for a missing bundle.xml, generate throws instead.
        if(!(bundlexml.exists() && bundlexml.isFile()))
            throw new PatchPackageException("Location "+ patchDir.getAbsolutePath() + "does not contain 'bundle.xml' file.");

        //If patch has bundle.xml then we are dealing with Bundle Patch
        OPatchBundlePatch patch = new OPatchBundlePatch(patchLocation);
        // Records the absolute path of bundle.xml, whereas the map version stores the path inside
        // the zip.
        patch.setBundleXmlLoc(bundlexml.getAbsolutePath());

        OPatchGIBundleXML gibxml = null;
        
        OPatchGIBundleXmlHelper gibhxml = new OPatchGIBundleXmlHelper();
        try
        {
            // bundle.xml is read twice, once here to parse and once below to store its text, each
            // time through a new stream because getContent closes its input.
            gibxml = gibhxml.readBundle( getContent(new FileInputStream(bundlexml)).toString());
            String bundleType = gibxml.getBundleType();
			// The type is matched by prefix, so a value such as "GI_BUNDLE_X" is stored as
			// "GI_BUNDLE"; a value matching neither prefix ends generation with an exception.
			if(bundleType.startsWith("GI_BUNDLE")){
				patch.setBundlePatchType("GI_BUNDLE");
			}else if(bundleType.startsWith("EXA_BUNDLE")){
				patch.setBundlePatchType("EXA_BUNDLE");
			}else{
				throw new PatchPackageException("This bundle patch is not valid as it's neither GI BUNDLE nor EXA BUNDLE");
			}
        }
        catch(IOException e)
        {
            throw new PatchPackageException("Exception while reading bundle.xml", e);
        }
        catch(BundleXmlException e)
        {
            throw new PatchPackageException("Exception occured while trying to create bundleXml object");
        }
        catch(BundleValidationException e)
        {
            throw new PatchPackageException("The bundle.xml in the patch does not correspond to a Bundle Patch. Hence,OPatchGIBundleXML object cannot be created.");
        }

        //Store bundle.xml data into PatchBundle
        try
        {
            patch.setBundleXml(getContent(new FileInputStream(bundlexml)).toString());
        }
        catch(IOException e1)
        {
            throw new PatchPackageException("Couldn't get the string content of the bundle.xml");
        }

        // messages.properties is looked up inside the automation folder; when absent, the resource
        // bundle is set to null.
        File messageProp = new File(patchLocation + File.separator + "automation" + File.separator + "messages.properties");
        if(messageProp.exists() && messageProp.isFile())
        {
            try
            {
                patch.setResourceBundle(getContent(new FileInputStream(messageProp)).toString());
            }
            catch(IOException ex)
            {
                throw new PatchPackageException("Couldn't get the string content of the messages.properties");
            }
        }
        else
        {
            patch.setResourceBundle(null);
        }

        File automationXmlFolderLocation = new File(patchDir, "automation");
        // The automation folder is optional, but if the name exists it must be a directory with at
        // least one entry.
        if(automationXmlFolderLocation.exists())
        {
            if( !automationXmlFolderLocation.isDirectory() )
                throw new PatchPackageException(automationXmlFolderLocation.getAbsolutePath() + " exists but is not a folder");

            // listFiles returns null on an I/O error, and both null and an empty folder are
            // rejected; a folder holding only subdirectories passes and yields an empty list
            // below.
            if( automationXmlFolderLocation.listFiles() == null || automationXmlFolderLocation.listFiles().length == 0  )
                throw new PatchPackageException(automationXmlFolderLocation.getAbsolutePath() + " exists but does not contain any automationXmls.");

            patch.setAutomationXmlLocation(automationXmlFolderLocation.getAbsolutePath());

            List<String> automationXmls = new ArrayList<String>();
            // Only regular files are read, in whatever order listFiles returns them.
            for(File automationXml : automationXmlFolderLocation.listFiles())
            {
                if(!automationXml.isFile())
                    continue;
                try
                {
                    automationXmls.add(getContent(new FileInputStream(automationXml)).toString());
                }
                catch(IOException e)
                {
                    throw new PatchPackageException("Couldn't read the automationXmls",e);
                }
            }
            patch.setAutoXmls(automationXmls);
        }
        else
        {
            patch.setAutomationXmlLocation(null);
        }

        // Must run before getPatchID, because the bundle ID is read from the first sub-patch built
        // here in bundle.xml patch order.
        patch.setSubPatches(instantiatePatches(patchDir, gibxml));

        // If the order lists "a" then "b", the ID is that of the sub-patch built from "a"; it is
        // null when no sub-patch was built.
        patch.setPatchID(getPatchID(patch));
        patch.setPatchLocation(patchLocation);
        return patch;
    }

    /**
     * Builds a bundle from a map of zip entries, reading the BUNDLE, TOPDIRNAME, MESSAGE, AUTOS,
     * COMPOSITE and INVENTORY keys plus whatever OPatchPatch.getPatches reads; the annotation
     * covers the raw Map and List casts.
     */
    @SuppressWarnings("unchecked")
    public PatchPackage generate(Map map) throws PatchPackageException
    {
        assert !map.isEmpty();

        //first take out bundle.xml object from Map and store it in PatchBundle
        Object[] bundleXMLArray = ( Object[] )map.get(ZipStringResource.BUNDLE);

        // Unlike isPatchValid(Map), a missing bundle.xml here is an error.
        if(bundleXMLArray.length == 0)
        {
        	logger.log(Level.FINE, "Bundle.xml was not found in the given patch zip file");
            throw new PatchPackageException("Bundle.xml was not found in the given patch zip file");
        }

        //an InputStream for bundle.xml
        InputStream bundleXML = new ByteArrayInputStream(( byte[] )bundleXMLArray[1]);

        //Empty Bundle Patch
        OPatchBundlePatch patch = new OPatchBundlePatch((String) map.get(OPatchZipStringResource.TOPDIRNAME));


		// Index 0 is the path of bundle.xml inside the zip; exactly "bundle.xml" gives an empty
		// location and a relative "automation" path, otherwise a top directory "p1" gives "p1" and
		// "p1" + separator + "automation".
		String bundleLoc = (String) bundleXMLArray[0];
		// bundle.xml at the top of the zip: locations are relative to the zip root
		if (bundleLoc.equals("bundle.xml")) 
		{
			patch.setPatchLocation("");
			patch.setAutomationXmlLocation("automation");
		
		}else{
			patch.setPatchLocation((String) map.get(OPatchZipStringResource.TOPDIRNAME));
			patch.setAutomationXmlLocation(patch.getPatchLocation() + File.separator + "automation");
		}
        // Stores the path inside the zip, not a file system path.
        patch.setBundleXmlLoc((String) bundleXMLArray[0]);

        OPatchGIBundleXML gibxml = null;
        
        //create metadata object
        OPatchGIBundleXmlHelper gibhxml = new OPatchGIBundleXmlHelper();
        try
        {
            // getContent consumes and closes bundleXML, so the text stored below is read again
            // through a new stream over the same bytes.
            gibxml = gibhxml.readBundle( getContent(bundleXML).toString());
            String bundleType = gibxml.getBundleType();
			if(bundleType.startsWith("GI_BUNDLE")){
				patch.setBundlePatchType("GI_BUNDLE");
			}else if(bundleType.startsWith("EXA_BUNDLE")){
				patch.setBundlePatchType("EXA_BUNDLE");
			}else{
				throw new PatchPackageException("This bundle patch is not valid as it's neither GI BUNDLE nor EXA BUNDLE");
			}
        }
        catch(IOException e)
        {
            throw new PatchPackageException("Exception while reading bundle.xml", e);
        }
        catch(BundleXmlException e)
        {
            throw new PatchPackageException("Exception occured while trying to create bundleXml object");
        }
        catch(BundleValidationException e)
        {
            throw new PatchPackageException("The bundle.xml in the patch does not correspond to a Bundle Patch. Hence,OPatchGIBundleXML object cannot be created.");
        }


        //Store bundle.xml data into PatchBundle
        try
        {
            patch.setBundleXml(getContent(new ByteArrayInputStream((byte[])bundleXMLArray[1])).toString());
        }
        catch(IOException e1)
        {
            throw new PatchPackageException("Couldn't get the string content of the bundle.xml");
        }


        //Store messages.properties data into PatchBundle
        Object[] messageArray = ( Object[] )map.get(OPatchZipStringResource.MESSAGE);
        // The MESSAGE array holds a path and the bytes only when messages.properties was found;
        // any other length leaves the resource bundle null.
        if(messageArray.length == 2)
        {
            InputStream messageStream = new ByteArrayInputStream(( byte[] )messageArray[1]);
            try
            {
                patch.setResourceBundle(getContent(messageStream).toString());
            }
            catch(IOException ex)
            {
                throw new PatchPackageException("Couldn't get the string content of the messages.properties");
            }
        }
        else
        {
            patch.setResourceBundle(null);
        }

        //Store automation data into PatchBundle
        List<byte[]> automationList = new ArrayList<byte[]>();
        // Only the values, the raw bytes of each automation XML, are used, in the map's iteration
        // order; the keys are ignored.
        Map autoStreamMap = (Map) map.get(ZipStringResource.AUTOS);
        for(Iterator autoStreamIterator = autoStreamMap.values().iterator(); autoStreamIterator.hasNext();)
        {
            automationList.add( ((byte[])autoStreamIterator.next()));
        }
        if(automationList.isEmpty())
            patch.setAutoXmls(null);

        List<String> automationXmls = new ArrayList<String>();
        for(byte[] automationXml : automationList)
        {
            try
            {
                automationXmls.add(getContent(new ByteArrayInputStream(automationXml)).toString());
            }
            catch(IOException e)
            {
                throw new PatchPackageException("Couldn't read the automationXmls",e);
            }
        }

        // Set on every run, so with no automation entries the bundle ends up holding an empty
        // list.
        patch.setAutoXmls(automationXmls);


        List<GenericPatch> subPatchList = new ArrayList<GenericPatch>();

        // Maps each sub-patch location in the zip to its OPatchPatch; constituents of composites
        // are collected in removePatchList so they are not added again as standalone singletons.
        Map patchesMap = OPatchPatch.getPatches(map);
        List removePatchList = new ArrayList();
        // COMPOSITE maps each composite's location to the bytes of its composite.xml, and
        // INVENTORY maps inventory file paths to their bytes.
        Map compositeMap = (Map) map.get(OPatchZipStringResource.COMPOSITE);
        Iterator compositeIte = compositeMap.entrySet().iterator();
        Map inventoryMap = (Map) map.get(OPatchZipStringResource.INVENTORY);

        while( compositeIte.hasNext() )
        {
            Map.Entry comEntry = (Map.Entry) compositeIte.next();
            List subCompositePatches = new ArrayList();
            String compositeLocation = (String) comEntry.getKey();
            byte[] compositBytes = (byte[]) comEntry.getValue();

            // Each constituent's location is the composite location plus its ID, for example
            // "p1/comp" and "111" give "p1/comp/111", which is then looked up in patchesMap.
            String[] subPatchIDs =  CompositePatchObject.getConstituentList(new ByteArrayInputStream(compositBytes));
            for(String subPatchID : subPatchIDs )
            {
                String subPatchLoc = compositeLocation + File.separator + subPatchID;
                OPatchPatch subComOPP = (OPatchPatch) patchesMap.get(subPatchLoc);
                OPatchSingletonPatch subComPatch = new OPatchSingletonPatch(subComOPP);
                subComPatch.setPatchID(subComOPP.getPatchId());
                subComPatch.setPatchLocation(subPatchLoc);
                subCompositePatches.add(subComPatch);
                removePatchList.add(subPatchLoc);
            }
            // An empty constituent list must be rejected before subPatchIDs[0] is read below.
            if(subPatchIDs.length == 0 ){
                throw new PatchPackageException("Invalid Bundle patch format, Could not get subpatch of the sub composite patch.");
            }
            // The first constituent's inventory is found in INVENTORY by its path, and the active
            // constituent named there becomes the composite's patch ID.
            String inventoryPath = PatchObject.getInventoryFilePath(compositeLocation + File.separator + subPatchIDs[0]);
            InputStream inventoryStr = new ByteArrayInputStream((byte[])inventoryMap.get(inventoryPath));
            String patchID = CompositePatchObject.getActiveConstituent(inventoryStr);
            // This constructor derives the composite.xml location from the composite location and
            // the patch ID.
            OPatchCompositePatch compPatch = new OPatchCompositePatch(patchID, compositeLocation, subCompositePatches);
            try {
                // Reads the composite.xml bytes again through a new stream, since the stream given
                // to getConstituentList is not reused.
                compPatch.setCompositeXml(getContent(new ByteArrayInputStream(compositBytes)).toString());
            }catch (IOException e){
                throw new PatchPackageException("Exception while reading composite.xml" , e);
            }
            ((List) subPatchList).add(compPatch);
        }
        // Removal happens after all composites are built, so only patches that belong to no
        // composite remain for the singleton pass below.
        for(Object removePatch : removePatchList)
        {
            patchesMap.remove((String)removePatch);
        }
        // Remaining entries become singleton sub-patches appended after the composites; this order
        // is then replaced by the patch order.
        Iterator patchesIterator = patchesMap.entrySet().iterator();
        while(patchesIterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) patchesIterator.next();
            String subpatchlocation = (String) entry.getKey();
            OPatchPatch opp = (OPatchPatch) entry.getValue();
            OPatchSingletonPatch subpatch = new OPatchSingletonPatch(opp);
            subpatch.setPatchID(opp.getPatchId());
            subpatch.setPatchLocation(subpatchlocation);
            ((List) subPatchList).add(subpatch);
        }

        //sort them as per patch order and also set the targets to this patch here
        List<GenericPatch> subPatchListInOrder = new ArrayList<GenericPatch>();
        // Sub-patches are kept in patch order and dropped if no order entry matches them; a
        // location matching several entries is added once for each match.
        for(String subPatchLoc : gibxml.getPatchesOrder())
        {
            for(GenericPatch gsubPatch : subPatchList){
            	String sublocation = gsubPatch.getPatchLocation();
            	// Matching is by suffix, so order entry "a/b" matches "top/a/b"; a location
            	// containing "custom" matches only entries that also contain "custom", so
            	// "top/custom/a/b" matches "custom/a/b" but not "a/b".
            	if(sublocation.endsWith(subPatchLoc) 
            			&& (!sublocation.contains("custom") || subPatchLoc.contains("custom"))){
            		// The subPatch location ends with the pathLoc in patch order and it may be common patch or the custom patch location 
                gsubPatch.setApplicableTargets((List) gibxml.getPatchToTargetList().get(subPatchLoc));
            		subPatchListInOrder.add(gsubPatch);
            	}
            }
                
        }
        //set subpatches in this bundle
        patch.setSubPatches(subPatchListInOrder);

        // The ID comes from the first sub-patch after reordering.
        patch.setPatchID(getPatchID(patch));
        return patch;
    }

    /**
     * Resolves each patch-order entry against patchDir, and each resolved path must be a directory
     * or generation fails.
     */
    private List<GenericPatch> instantiatePatches(File patchDir, OPatchGIBundleXML gibxml) throws PatchPackageException
    {
        List<GenericPatch> subPatches = new ArrayList<GenericPatch>();

        for(String patchloc : gibxml.getPatchesOrder())
        {
            File subPatchDir = new File(patchDir, patchloc);
            if(!subPatchDir.isDirectory())
                throw new PatchPackageException("Sub-patch path "+ subPatchDir + " specified in bundle.xml does not exists.");

            String subPatchLoc = subPatchDir.getAbsolutePath();

            OPatchSingletonPatchValidatorAndGenerator osvg = new OPatchSingletonPatchValidatorAndGenerator();
            OPatchCompositePatchValidatorAndGenerator ocvg = new OPatchCompositePatchValidatorAndGenerator();

            // The singleton and composite checks are independent, so a directory passing both
            // gives two sub-patches and one passing neither gives none.
            if(osvg.isPatchValid(subPatchLoc))
            {
                GenericPatch subPatch = (GenericPatch) osvg.generate(subPatchLoc);
                // Targets are looked up by the same relative string as the order entry, so an
                // entry with no targets gets null.
                subPatch.setApplicableTargets((List) gibxml.getPatchToTargetList().get(patchloc));
                subPatches.add(subPatch);
            }

            if(ocvg.isPatchValid(subPatchLoc))
            {
                GenericPatch subPatch = (GenericPatch) ocvg.generate(subPatchLoc);
                subPatch.setApplicableTargets((List) gibxml.getPatchToTargetList().get(patchloc));
                subPatches.add(subPatch);
            }
        }

        return subPatches;
    }

    /**
     * Returns the ID of the first sub-patch, or null when the bundle has none; both generate
     * methods call this last.
     */
    public String getPatchID(PatchBundle bundle)
    {
        if(bundle.getSubPatches().size() > 0)
            return ((GenericPatch) bundle.getSubPatches().get(0)).getPatchID();
        else
            return null;
    }

    /**
     * Returned in upper case, whereas the patches built here carry the tool name "opatch".
     */
    public String getPatchTool()
    {
        return "OPATCH";
    }

    /**
     * Decodes with the platform default charset, 1024 chars at a time, and returns the
     * StringWriter's own buffer; the reader, and so the given stream, is closed even on failure,
     * so each call needs a fresh stream.
     */
    public StringBuffer getContent(InputStream is) throws IOException
    {
        InputStreamReader isr = new InputStreamReader(is);
        StringWriter sw = new StringWriter();

        char buff[] = new char[1024];
        int len = 0;
        try
        {
            while ((len = isr.read(buff, 0, buff.length)) != -1)
            {
                sw.write(buff, 0, len);
            }
        }
        finally
        {
            // Closing a StringWriter has no effect, so its buffer can still be returned
            // afterwards.
            sw.close();
            isr.close();
        }
        return sw.getBuffer();
    }
}
