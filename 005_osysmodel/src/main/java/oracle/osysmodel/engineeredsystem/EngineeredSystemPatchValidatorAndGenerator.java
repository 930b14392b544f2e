/*
 * Decides whether a patch, given either as an extracted directory or as a map of zip entries, is
 * an engineered-system patch whose hashed content matches the checksum in its bundle.xml, and
 * turns such a patch into an EngineeredSystemPatch object. Both forms follow the same steps: find
 * and parse bundle.xml, read the function number and expected value from its fvalue element,
 * choose a HashComputeFunction from the static hashFunctions registry, and compare the computed
 * digest with the stored one. The generate methods parse bundle.xml the same way but skip the hash
 * check, then copy the bundle text, automation XMLs and optional messages.properties into the
 * model object. The validate and generate methods do not call each other.
 */
package oracle.osysmodel.engineeredsystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.bundle_xml.SystemPatchBundleXML;
import model.bundle_xml.fvalue;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchPackage;
import model.util.BundleValidationException;
import model.util.BundleXmlException;
import model.util.BundleXmlHelper;

import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.PatchValidatorAndGenerator;
import oracle.osysmodel.patchsdk.ZipStringResource;

/**
 *  This class does validation and also creation of EngineeredSystemsNormalPatch model java object
 */
public class EngineeredSystemPatchValidatorAndGenerator implements
        PatchValidatorAndGenerator {
    static Logger logger = Logger
            .getLogger(EngineeredSystemPatchValidatorAndGenerator.class
                    .getName());
    public final static String BUNDLE_XML = "bundle.xml";

    /**
     * Name of the optional folder beneath the patch directory that generate(String) reads
     * automation XMLs and messages.properties from.
     */
    public final static String AUTOMATION_XML = "automation";

    public final static String BUNDLE_XML_NAME = "bundle.xml";

    public final static String RESOURCE_BUNDLE = "messages.properties";

    public final static String ETC_CONFIG = "etc" + File.separator + "config";

    public final static String ACTIONS_XML = ETC_CONFIG + File.separator
            + "actions.xml";

    public final static String INVENTORY_XML = ETC_CONFIG + File.separator
            + "inventory.xml";

    /**
     * Maps the function number written in bundle.xml's fvalue element to the class that computes
     * the digest. It is filled once by the static block below and shared by every instance.
     */
    public static HashMap<Integer, HashComputeFunction> hashFunctions = new HashMap<>();

    static {
        hashFunctions.put(1, new InventoryAndActionOnly());
        hashFunctions.put(2, new IncludeAutomationXml());
        hashFunctions.put(3, new InventoryAndActionOnlyV2());
    }

    /**
     * Returns false when the directory holds no bundle.xml or its bundle.xml fails the
     * engineered-system check, so another patch type can be tried. It throws when the directory is
     * missing, when bundle.xml cannot be parsed, when the hash function is unknown, or when the
     * digest differs from the stored value.
     */
    public boolean isPatchValid(String patchLocation)
            throws PatchPackageException {

        assert patchLocation != null;
        File patchDir = new File(patchLocation);

        // 1) Check for the existence of the patchLocation
        if (!patchDir.exists()) {
            throw new PatchPackageException("The given patchLocation "
                    + patchLocation + " does not exist");
        }
        if (!patchDir.isDirectory()) {
            throw new PatchPackageException(
                    "The patch specified by the given location "
                            + patchLocation + " is not a directory");
        }

        // 2)Looking for the bundle.xml in the given location
        StringBuffer bundleXMLLoc = new StringBuffer(patchLocation);
        bundleXMLLoc.append(File.separator);
        bundleXMLLoc.append(BUNDLE_XML);
        File bxml = new File(bundleXMLLoc.toString());

        // A missing bundle.xml only means "not this patch type", so it returns false. A bundle.xml
        // that is present but not a regular file is treated as a broken patch and throws.
        if (!bxml.exists()) {
            logger.log(Level.FINE,
                    "Bundle.xml was not found at the given patch location "
                            + patchLocation);
            return false;
        } else if (!bxml.isFile()) {
            logger.log(Level.FINE,
                    "Bundle.xml was found but it is not a file.");
            throw new PatchPackageException("Bundle.xml was found at location "
                    + bxml.getAbsolutePath() + " but it is not a file");
        }

        // 3) Looking for the automation directory but its not Mandatroy to have
        // one so wont consider
        SystemPatchBundleXML esysbundle;
        // A BundleXmlException means the file could not be read and is raised again as
        // PatchPackageException. A BundleValidationException means the file is some other kind of
        // bundle and only makes the method return false.
        try {
            BundleXmlHelper bhxml = new BundleXmlHelper();
            esysbundle = (SystemPatchBundleXML) bhxml.readBundle(bxml);

        } catch (BundleXmlException e) {

            throw new PatchPackageException(
                    "Exception was thrown while creating the bundleXml object from the bundleXml. ",
                    e);
        } catch (BundleValidationException e) {

            logger.log(
                    Level.INFO,
                    "The given patch has bundle.xml but it could not be"
                            + "validated to be a Engineered System Patch bundleXml. ");
            return false;
        }

        // Get the hash value and hash function from bundle.xml
        fvalue fv = esysbundle.getFvalue();
        // The function string is passed to new Integer below, so a non-numeric value throws
        // NumberFormatException, which this method does not catch.
        String hv = fv.getValue();
        String function = fv.getFunction();

        // get hash function
        HashComputeFunction trueFunc = hashFunctions
                .get(new Integer(function));
        // Only the numbers registered in hashFunctions (1, 2 and 3) are accepted. The chosen
        // function builds the list of files to hash from the patch directory and the parsed
        // subpatches, then reads those files from disk.
        if (trueFunc != null) {
        // generate meta list for the hash function
        List<String> metaList = trueFunc.fileList(patchLocation, esysbundle);
        // call hash function
        String valueComp = trueFunc.computeHash(metaList);
        // The computed value is lowercase hex, so the stored value must also be lowercase for
        // equals to match.
        if (!valueComp.equals(hv)) {
            throw new PatchPackageException(
                    "Engineered System Patch may be modified. Please try the same patch from MOS");
        }
        return true;
        }else{
            throw new PatchPackageException(
                    "Hash function of fvalue in \""
                            + bxml.getAbsolutePath() + "\" is not supported in current version.");
        }

    }

    /**
     * Validate that the given patch is a valid engineeredsystem patch
     *
     * @param map
     *            the patchZip returned from ZipStringResource
     * @return true if it's a valid engineeredsystem normal patch, otherwise false
     * @throws PatchPackageException
     *             if the bundle.xml cannot be read or the hash does not match
     */
    public boolean isPatchValid(Map map) throws PatchPackageException {

        assert !map.isEmpty();

        // Every single-file entry in the map is an Object[] that is either empty (file absent) or
        // holds {entry name, byte[] contents}. This is why index 1 is read for the bytes and index
        // 0 for the name.
        Object[] bundleXMLArray = (Object[]) map.get(ZipStringResource.BUNDLE);

        if (bundleXMLArray.length == 0) {
            logger.log(
                    Level.FINE,
                    "Bundle.xml was not found in the given patch zip file "
            );
            return false;
        }

        Object[] applyAutoArray = (Object[]) map
                .get(ZipStringResource.APPLYAUTO);

        Object[] rollbackAutoArray = (Object[]) map
                .get(ZipStringResource.ROLLBACKAUTO);

        InputStream bundleXML = new ByteArrayInputStream(
                (byte[]) bundleXMLArray[1]);

        byte[] applyAutomation = null;
        byte[] rollbackAutomation = null;
        String applyAutoEntry = null;
        String rollbackAutoEntry = null;

        // The automation arrays may be empty. Their bytes are kept aside and only added to the
        // hash input later, when the function turns out to be "2".
        if (applyAutoArray.length != 0) {
            applyAutomation = (byte[]) applyAutoArray[1];
            applyAutoEntry = (String) applyAutoArray[0];
        }

        if (rollbackAutoArray.length != 0) {
            rollbackAutomation = (byte[]) rollbackAutoArray[1];
            rollbackAutoEntry = (String) rollbackAutoArray[0];
        }

        Map inventoryAutoMap = (Map) map.get(ZipStringResource.INVENTORY);

        Map actionAutoMap = (Map) map.get(ZipStringResource.ACTION);

        // Holds the hash input as entry name to file bytes. Because computeHash sorts by entry
        // name, the order in which the maps are merged does not change the digest. An action entry
        // with the same name as an inventory entry would replace it.
        HashMap<String, byte[]> metaMap = new HashMap<>();

        Iterator invIterator = inventoryAutoMap.entrySet().iterator();

        Iterator actionIterator = actionAutoMap.entrySet().iterator();

        while (invIterator.hasNext()) {
            Map.Entry invEntry = (Map.Entry) invIterator.next();
            metaMap.put((String) invEntry.getKey(), (byte[]) invEntry.getValue());
        }

        while (actionIterator.hasNext()) {
            Map.Entry actionEntry = (Map.Entry) actionIterator.next();
            metaMap.put((String) actionEntry.getKey(), (byte[]) actionEntry.getValue());
        }


        SystemPatchBundleXML esysbundle;
        // The exceptions are handled as in the directory-based isPatchValid: a parse failure
        // throws, and a bundle that is not an engineered-system one returns false.
        try {
            BundleXmlHelper bhxml = new BundleXmlHelper();
            esysbundle = (SystemPatchBundleXML) bhxml.readBundle(bundleXML);

        } catch (BundleXmlException e) {

            throw new PatchPackageException(
                    "Exception was thrown while creating the bundleXml object from the bundleXml. ",
                    e);
        } catch (BundleValidationException e) {

            logger.log(
                    Level.INFO,
                    "The given patch has bundle.xml but it could not be"
                            + " validated to be a Engineered System Patch bundleXml. ");
            return false;
        }

        // Get the hash value and hash function from bundle.xml
        fvalue fv = esysbundle.getFvalue();
        String hv = fv.getValue();
        String function = fv.getFunction();

        // function 2 also hashes the apply and rollback automation xmls
        if(function.equals("2")){
            // Only the exact string "2" adds the automation entries, while the registry lookup
            // below parses the string as a number. For example, "02" would select function 2
            // without the automation files.
            if (applyAutoEntry != null) {
                metaMap.put(applyAutoEntry, applyAutomation);
            }
            if (rollbackAutoEntry != null) {
                metaMap.put(rollbackAutoEntry, rollbackAutomation);
            }
        }

        // get hash function
        HashComputeFunction trueFunc = hashFunctions
                .get(new Integer(function));

        // In this form the hash is computed from the in-memory bytes collected in metaMap, not
        // from paths on disk. A mismatch throws, as it does in the directory form.
        if(trueFunc != null) {
        // call function
        String valueComp = trueFunc.computeHash(metaMap);
        if (!valueComp.equals(hv)) {
            throw new PatchPackageException(
                    "Engineered System Patch may be modified. Please try the same patch from MOS");
        }
        return true;
        }else{
            throw new PatchPackageException(
                    "Hash function of fvalue in the given patch zip file is not supported in current version.");
        }
    }

    /**
     * Returns the stream's text with every line containing filterWord removed, using "\n" as the
     * line separator. Any "\r" stays on its line.
     */
    public StringBuffer getContentWithFilter(InputStream is, String filterWord, boolean newLine)
            throws IOException {
        final Scanner sc = new Scanner(is);
        sc.useDelimiter("\n");
        StringWriter sw = new StringWriter();
        String line = null;
        String tempLine = null;

        // A line is written only on the next pass, and only when the previous line was kept. This
        // puts a '\n' after every kept line that is followed by another line.
        while (sc.hasNext()) {
            if(tempLine != null) {
                sw.write(line);
                sw.write('\n');
            }
            line = sc.next();
            if(!line.contains(filterWord)) {
                tempLine = line;
            } else {
                tempLine = null;
            }
        }
        // The last kept line is written here only when it was also the last input line, and it
        // gets a '\n' only if newLine is true. For lines "a", "b", "x" with filterWord "x", the
        // result is "a\nb\n". For "a", "b" it is "a\nb".
        if(tempLine != null) {
            sw.write(tempLine);
            if (newLine == true) {
                sw.write('\n');
            }
        }
        sw.close();

        return sw.getBuffer();
    }

    /**
     * Generate an engineeredsystem model java object using the given patch model xml
     * files
     *
     * @param patchLocation
     *            the location of the patch from which the model object is to be
     *            created
     * @return EngineeredSystemPatchModel the java object generated using all the model
     *         xmls
     * @throws PatchPackageException
     *             if any error occurred while generating patch java object
     */
    public PatchPackage generate(String patchLocation)

            throws PatchPackageException {
        // Unlike isPatchValid, every failure here, including a missing or non-engineered
        // bundle.xml, throws, because a model object cannot be built without it. No hash check is
        // done.
        assert patchLocation != null;

        // 1) validate the patch location
        File patchDir = new File(patchLocation);
        if (!patchDir.exists()) {
            throw new PatchPackageException("The given patchLocation "
                    + patchLocation + " does not exist");
        }
        if (!patchDir.isDirectory()) {
            throw new PatchPackageException(
                    "The patch specified by the given location "
                            + patchLocation + " is not a directory");
        }

        // 2)extract the bundle.xml
        StringBuffer bundleXMLLoc = new StringBuffer(patchLocation);
        bundleXMLLoc.append(File.separator);
        bundleXMLLoc.append(BUNDLE_XML);
        File bxml = new File(bundleXMLLoc.toString());
        if (!bxml.exists()) {
            logger.log(Level.FINE,
                    "Bundle.xml was not found at the given patch location "
                            + patchLocation);
            throw new PatchPackageException(
                    "Bundle.xml was not found at the given patch location");
        } else if (!bxml.isFile()) {
            logger.log(Level.FINE,
                    "Bundle.xml was found but it is not a file.");
            throw new PatchPackageException("Bundle.xml was found at location "
                    + bxml.getAbsolutePath() + " but it is not a file");
        }
        SystemPatchBundleXML esysbundle;
        try {
            BundleXmlHelper bhxml = new BundleXmlHelper();
            esysbundle = (SystemPatchBundleXML) bhxml.readBundle(bxml);

        } catch (BundleXmlException e) {
            throw new PatchPackageException(
                    "Exception was thrown while creating the bundleXml object from the bundleXml. ",
                    e);
        } catch (BundleValidationException e) {
            logger.log(
                    Level.INFO,
                    "The given patch has bundle.xml but it could not be"
                            + "validated to be a Engineered System Patch bundleXml. ");
            throw new PatchPackageException(
                    "The given patch has bundle.xml but it could not be"
                            + "validated to be a Engineered System Patch bundleXml. ");
        }

        // 3) create the patch java object.
        EngineeredSystemPatch patch = new EngineeredSystemPatch();
        // The patch ID comes from the parsed bundle, while the stored bundle XML below is the raw
        // file text read again from disk.
        patch.setPatchLocation(patchLocation);
        patch.setPatchID(esysbundle.getPatchID());
        patch.setBundleXmlLoc(bxml.getAbsolutePath());

        // getContent closes the FileInputStream once it has read the text.
        try {
            patch.setBundleXml(getContent(new FileInputStream(bxml)).toString());
        } catch (IOException e) {
            throw new PatchPackageException(
                    "Couldn't get the string content of the bundle.xml");
        }

        patch.setPatchTool(getPatchTool());

        // 8) Get the automationxml if it exists
        File automationXmlFolderLocation = new File(patchDir, AUTOMATION_XML);
        // The automation folder is optional. If it exists, it must be a directory with at least
        // one entry, or the patch is rejected.
        if ((automationXmlFolderLocation).exists()) {
            if (!automationXmlFolderLocation.isDirectory())
                throw new PatchPackageException(
                        automationXmlFolderLocation.getAbsolutePath()
                                + " exists but is not a folder");
            if ((automationXmlFolderLocation.listFiles() == null)
                    || (automationXmlFolderLocation.listFiles().length == 0))
                throw new PatchPackageException(
                        automationXmlFolderLocation.getAbsolutePath()
                                + " exists but does not contain any automationXmls.");

            patch.setAutomationXmlLocation(automationXmlFolderLocation.getAbsolutePath());;
            List<String> automationXmls = new ArrayList<String>();
            // Subdirectories are skipped. File.listFiles gives no ordering guarantee, so the order
            // of automationXmls follows whatever order the file system returns.
            for (File file : automationXmlFolderLocation.listFiles()) {
                // messages.properties becomes the resource bundle instead of an automation XML, so
                // a folder holding only that file produces an empty automation list.
                if (file.isFile()) try {
                    if (RESOURCE_BUNDLE.equals(file.getName())) {
                        patch.setResourceBundle(getContent(new FileInputStream(
                                file)).toString());
                    } else {
                        automationXmls.add(getContent(
                                new FileInputStream(file)).toString());
                    }
                } catch (IOException e) {
                    throw new PatchPackageException(
                            "Couldn't read the file from automation folder", e);
                }
            }
            patch.setAutoXmls(automationXmls);

        } else {
            // Records that the patch has no automation folder.
            patch.setAutomationXmlLocation(null);
        }

        // no nested sub patches
        patch.setSubPatches(new ArrayList());

        return patch;
    }

    /**
     * Generate an engineeredsystem normal model java object using the given patch model xml
     * files
     *
     * @param map
     *            the map returned from ZipStringResource
     * @return EngineeredSystemPatchModel the java object generated using all the model xmls
     * @throws PatchPackageException
     *             if any error occurred while generating patch java object
     */
    public PatchPackage generate(Map map) throws PatchPackageException {

        // Builds the same model from zip entries. The patch has no directory, so the location
        // fields are null and the bundle location is the zip entry name.
        assert !map.isEmpty();

        Object[] bundleXMLArray = (Object[]) map.get(ZipStringResource.BUNDLE);

        if (bundleXMLArray.length == 0) {
            logger.log(
                    Level.FINE,
                    "Bundle.xml was not found in the given patch zip file");
            throw new PatchPackageException(
                    "Bundle.xml was not found in the given patch zip file");
        }
        // Index 1 of the {name, bytes} pair holds the raw bundle.xml bytes. They are parsed once
        // and later decoded again as the stored bundle text.
        byte[] bundleXML = (byte[]) bundleXMLArray[1];

        List<byte[]> automationList = new ArrayList<byte[]>();

        // The AUTOS map's values are the byte contents of the automation entries. Their order in
        // automationList follows that map's iteration order.
        Map autoStreamMap = (Map) map.get(ZipStringResource.AUTOS);
        Iterator autoStreamIterator = autoStreamMap.values().iterator();

        while (autoStreamIterator.hasNext()) {
            automationList.add((byte[]) autoStreamIterator.next());
        }

        SystemPatchBundleXML esysbundle;
        try {
            BundleXmlHelper bhxml = new BundleXmlHelper();
            esysbundle = (SystemPatchBundleXML) bhxml
                    .readBundle(new ByteArrayInputStream(bundleXML));

        } catch (BundleXmlException e) {
            throw new PatchPackageException(
                    "Exception was thrown while creating the bundleXml object from the bundleXml. ",
                    e);
        } catch (BundleValidationException e) {
            logger.log(
                    Level.INFO,
                    "The given patch has bundle.xml but it could not be"
                            + "validated to be a Engineered System Patch bundleXml. ");
            throw new PatchPackageException(
                    "The given patch has bundle.xml but it could not be"
                            + "validated to be a Engineered System Patch bundleXml. ");
        }

        // 3) create the patch java object.
        EngineeredSystemPatch patch = new EngineeredSystemPatch();
        patch.setPatchLocation(null);
        patch.setPatchID(esysbundle.getPatchID());
        // Index 0 of the bundle pair is the zip entry name, stored here in place of a file path.
        patch.setBundleXmlLoc((String) bundleXMLArray[0]);

        try {
            patch.setBundleXml(getContent(new ByteArrayInputStream(bundleXML)).toString());
        } catch (IOException e) {
            throw new PatchPackageException(
                    "Couldn't get the string content of the bundle.xml");
        }

        patch.setPatchTool(getPatchTool());

        // 8) Get the automationxmls, at least one is required


        if (!automationList.isEmpty()) {

            // Each automation entry is decoded to a String with the platform default charset
            // through getContent.
            List<String> automationXmls = new ArrayList<String>();
            for (byte[] automationXml : automationList) {
                try {
                    automationXmls.add(getContent(
                            new ByteArrayInputStream(automationXml)).toString());
                } catch (IOException e) {
                    throw new PatchPackageException(
                            "Couldn't read the automationXmls", e);
                }
            }
            patch.setAutoXmls(automationXmls);

        } else {
            // In the zip form at least one automation XML is required, while in the directory form
            // the automation folder is optional.
            throw new PatchPackageException("There is not any automationXmls.");
        }
        patch.setAutomationXmlLocation(null);



        // The messages.properties array is either empty or a {name, bytes} pair, so a length of 2
        // means the file is present.
        Object[] messageXMLArray = (Object[]) map.get(ZipStringResource.MESSAGE_PROPERTIES);

        if (messageXMLArray.length == 2) {
            byte[] message = (byte[]) messageXMLArray[1];
            try {
                patch.setResourceBundle(getContent(new ByteArrayInputStream(message)).toString());
        // Also prints the resource bundle text to standard output.
        System.out.println("resource bundle in osys s:\t" + patch.getResourceBundle());
            } catch (IOException e) {
                throw new PatchPackageException(
                        "Couldn't read the message.properties", e);
            }
        }

        // no nested sub patches
        patch.setSubPatches(new ArrayList());

        return patch;
    }

    /**
     * Tool name stored on every patch that either generate method builds.
     */
    public String getPatchTool() {
        return ("EsysPatch");
    }

    /**
     * Reads the whole stream as text in 1024-character chunks, using the platform default charset,
     * and closes the reader, and with it the stream, even when a read fails.
     */
    public StringBuffer getContent(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        StringWriter sw = new StringWriter();
        char buff[] = new char[1024];
        int len = 0;

        try {
            while ((len = isr.read(buff, 0, buff.length)) != -1) {
                sw.write(buff, 0, len);
            }
        } finally {
            sw.close();
            isr.close();
        }

        return sw.getBuffer();
    }

}
