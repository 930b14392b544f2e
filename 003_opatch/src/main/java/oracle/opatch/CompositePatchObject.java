/*
 * Inspects and maintains composite patches, which are patch folders holding several constituent
 * patch folders, applied in the order given by the sequence element of a composite.xml. Each
 * installed constituent has an inventory.xml whose constituent element carries a comma-separated
 * "active" list. validateComposite, checkCompositeStructure and getCompositeFilePath decide
 * whether an unzipped folder is a well-formed composite, and several readers pull constituent ids
 * from the sequence element. Other methods append to, read and trim the active list so rollback
 * can tell which constituents are still shared, and prerequisite helpers compare creation stamps,
 * drop duplicated actions and fail with error codes set on OPatchStateManagerFactory. Every method
 * is static, so the only shared state is the files on disk and that error code.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictMatrixOutput;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchutil.OPatchUtilHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CompositePatchObject
{
    /**
     * Builds the path of a patch's installed composite.xml under the home, without checking that
     * it exists; on a Unix separator, home "/h" and id "123" give
     * "/h/inventory/oneoffs/123/etc/config/composite.xml".
     */
    public static String getCompositeFilePathFromOH(String oracleHomePath, String patchID)
    {
        return oracleHomePath + File.separator + "inventory" + File.separator + "oneoffs" + File.separator + patchID + File.separator + "etc" + File.separator + "config" + File.separator + "composite.xml";
    }

    /**
     * Same layout as the composite path but ending in inventory.xml; the active-field readers and
     * writers below all locate their file through this method.
     */
    public static String getInventoryFilePathFromOH(String oracleHomePath, String patchID)
    {
        return oracleHomePath + File.separator + "inventory" + File.separator + "oneoffs" + File.separator + patchID + File.separator + "etc" + File.separator + "config" + File.separator + "inventory.xml";
    }

    /**
     * Returns true only when exactly one of the two entries is composite and the installed copy of
     * the non-composite one overlays a constituent without also overlaying a later constituent.
     * Every composite in the input is first expanded into its constituent one-offs, and the
     * non-composite inputs are kept apart so that their overlay ids can be matched to each
     * constituent.
     */
    public static boolean canIgnoreConflictWithOneOff(String oracleHomePath, OneOffEntry newElement, OneOffEntry[] prereqInputList, OneOffEntry oneoff )
    {
        OneOffEntry[] inputList = new OneOffEntry[0];
        List<OneOffEntry> compositeList = new ArrayList<OneOffEntry>();
        List<OneOffEntry> normalList = new ArrayList<OneOffEntry>();

        // A null on either side can never be judged, so the conflict stands.
        if (newElement == null || oneoff == null)
        {
            return false;
        }
        else
        {
            boolean canProceed = true;

            // canProceed ends up true only for an exclusive-or: both composite fails this first
            // test, and neither composite fails the second test.
            canProceed = !newElement.getIsComposite() || !oneoff.getIsComposite();
            if (canProceed)
            {
                canProceed = canProceed && (newElement.getIsComposite() || oneoff.getIsComposite());
            }
            if (!canProceed)
            {
                    return false;
            }
        }

        try
        {
            // In a "util" session the input is re-read from the patches queued for the home
            // instead of from prereqInputList; both branches then build the two lists the same
            // way.
            if ( !OPatchEnv.getSessionType().equals("util"))
            {
                    for ( int i = 0; i < prereqInputList.length; i++)
                    {
                            if ( prereqInputList[i].getIsComposite() )
                            {
                                    String compositeXMLLocation = prereqInputList[i].getCompositeFileLocation();
                                    String[] constituents = getConstituentList(compositeXMLLocation);
                                    // Constituent folders are looked up in the canonical parent
                                    // directory of the composite's relative location, joined with
                                    // each id from the sequence element.
                                    String parentPath = new File(prereqInputList[i].getRelativePatchLocation()).getParent();
                                    parentPath = (new File(parentPath)).getCanonicalPath();
                                    for( int j = 0; j < constituents.length; j++)
                                    {
                                            PatchObject pObj = new PatchObject( parentPath + File.separator + constituents[j]);
                                            OneOffEntry consOneOff = pObj.toOneOffEntry(oracleHomePath);
                                            compositeList.add(consOneOff);
                                    }
                            }
                            else
                            {
                                    normalList.add(prereqInputList[i]);
                            }
                    }
                    // Removes from the plain list any entry that OneOffEntry.equals matches to an
                    // expanded constituent, so each constituent is counted only on the composite
                    // side.
                    normalList.removeAll(compositeList);
            }
            else
            {
                    inputList = OPatchUtilHelper.getPatchesToApply(oracleHomePath, "");

                    for ( int i = 0; i < inputList.length; i++)
                    {
                            if ( inputList[i].getIsComposite() )
                            {
                                    String compositeXMLLocation = inputList[i].getCompositeFileLocation();
                                    String[] constituents = getConstituentList(compositeXMLLocation);
                                    String parentPath = new File(inputList[i].getRelativePatchLocation()).getParent();
                                    parentPath = (new File(parentPath)).getCanonicalPath();
                                    for( int j = 0; j < constituents.length; j++)
                                    {
                                            PatchObject pObj = new PatchObject( parentPath + File.separator + constituents[j]);
                                            OneOffEntry consOneOff = pObj.toOneOffEntry(oracleHomePath);
                                            compositeList.add(consOneOff);
                                    }
                            }
                            else
                            {
                                    normalList.add(inputList[i]);
                            }
                    }

                    normalList.removeAll(compositeList);
            }
        }
        catch (Exception e)
        {
            // A failure while reading a composite is only logged, and the checks below run on
            // whatever the two lists held when it happened.
            OLogger.printStackTrace(e);
        }

        // Without plain patches or without constituents there is nothing to compare overlays
        // against, so the conflict is not ignored.
        if ( normalList.size() == 0)
        {
                return false;
        }
        if ( compositeList.size() == 0)
        {
                return false;
        }

        OneOffEntry[] compositeSubPatches = new OneOffEntry[compositeList.size()];
        compositeList.toArray(compositeSubPatches);
        OneOffEntry[] normalPatches = new OneOffEntry[normalList.size()];
        normalList.toArray(normalPatches);

        List<OneOffEntry> overlayList = new ArrayList<OneOffEntry>();
        List<List<OneOffEntry> > mapList = new ArrayList<List<OneOffEntry> >();

        // mapList.get(i) collects the plain patches that name constituent i among their overlay
        // ids, so its indices line up with compositeSubPatches across all expanded composites.
        for( int i = 0; i < compositeSubPatches.length; i++)
        {
            overlayList = new ArrayList<OneOffEntry>();
            new ArrayList<OneOffEntry>();
            OneOffEntry key = compositeSubPatches[i];

            for ( int j = 0; j < normalPatches.length; j++)
            {
                    String[] overlays = normalPatches[j].getOverLayPatchIDs();

                    for ( int k = 0; k < overlays.length; k++)
                    {
                            if ( key.getID().equals(overlays[k]))
                            {
                                    overlayList.add(normalPatches[j]);
                                    break;
                            }
                    }
            }
            mapList.add(overlayList);
        }


        OneOffEntry rep = null;
        OneOffEntry repCopy = null;

        // The exclusive-or test above guarantees that one of the two is not composite, and that
        // one becomes the representative whose overlays are checked.
        if ( !oneoff.getIsComposite())
            rep = oneoff;
        else if ( !newElement.getIsComposite())
            rep = newElement;

        try {
                // The installed copy's metadata replaces the input's; a Throwable or a null result
                // means the installed overlays cannot be known, so the answer is false.
                repCopy = PrereqAPI.getInstalledOneOff(oracleHomePath, rep.getID());
                rep = repCopy;
        } catch (Throwable t) {
                return false;
        }
        if ( rep == null){
                return false;
        }

        // These overlay ids come from the installed copy, while the mapList membership test below
        // relies on OneOffEntry.equals between that copy and the input entries.
        String[] overlays = rep.getOverLayPatchIDs();
        boolean oneoffFound = false;
        // Walks the constituents from last to first. For constituents [A,B,C], a one-off
        // overlaying only B is found at index 1 with C not among its overlays, so the result is
        // true. One overlaying A and C is found first at C, then at A, where the later C in its
        // overlays returns false.
        for ( int i = compositeSubPatches.length -1; i >= 0; i--)
        {
            List<OneOffEntry> compositeOverLay = mapList.get(i);
                    if ( compositeOverLay.contains(rep)  && !rep.getIsComposite())
                    {
                        oneoffFound = true;
                        for( int j = i + 1; j <= compositeSubPatches.length - 1; j++)
                        {
                            for( int k = 0; k < overlays.length; k++)
                            {
                                if ( overlays[k].equals(compositeSubPatches[j].getID()))
                                    return false; // non subset detected
                            }
                        }
                    }
        }
        if ( oneoffFound)
            return true;
        else
            return false;
    }

    /*
        Checks the composite structure of the given unzipped composite patch.
    */
    public static ArrayList checkCompositeStructure(File startingDir, ArrayList xmlInfo)
    {
        /*
        Looks for an inventory xml in startingDir itself; if there is none, looks at
        every entry directly under startingDir.

        0th index holds num inventory xmls read
        1st index holds num inventory xmls without a constituent tag
        2nd index holds the total number of composite xmls
        3rd index is the composite xml location string if it exists (must only be one)
        4th index is "false" if a subdirectory lacks an inventory xml or an actions xml
        */
        String dirPath = startingDir.toString();
        // When startingDir itself holds an inventory xml it is counted as one single patch: only
        // indexes 0 and 1 change, and its subdirectories are not scanned.
        File oneOffInventoryXMLFile = new File( PatchObject.getInventoryFilePath( dirPath ) );

        if ( oneOffInventoryXMLFile.exists() )
        {
            // update inventory xml count and check if the constituent tag exists
            xmlInfo.set(0, new Integer(((Integer)xmlInfo.get(0)).intValue() + 1 ) );

            Document document = PatchObjectUtil.parseXMLFile(oneOffInventoryXMLFile);

            // The document's first child is taken as the inventory root; a direct child named
            // constituent marks the inventory as belonging to a composite member.
            Node inventory_node = document.getFirstChild();
            NodeList children_of_inventory = inventory_node.getChildNodes();


            boolean constituentExists = false;
            int j = 0;
            // The loop runs to the end rather than stopping at the first match, and duplicate
            // constituent tags still count the file once.
            for ( j = 0; j < children_of_inventory.getLength(); j++)
            {
                if ( children_of_inventory.item(j).getNodeName().equals("constituent") )
                {
                    constituentExists = true;
                }
            }
            if ( !constituentExists )
                xmlInfo.set(1, new Integer(((Integer)xmlInfo.get(1)).intValue() + 1 ) );

            return xmlInfo;
        }
        // validateComposite only calls this after list() on the same path returned non-null, so
        // the listing is expected to be present here.
        File[] listOfFiles = startingDir.listFiles();

        // Only one level below startingDir is examined; folders nested deeper contribute no
        // counts.
        for ( int i = 0; i < listOfFiles.length; i++)
        {
            String currentFile = listOfFiles[i].toString();
            // create a file to check if inventory.xml exists
            File potentialInventoryXMLFile = new File( PatchObject.getInventoryFilePath(currentFile) );

            File potentialActionsXMLFile = new File( PatchObject.getActionFilePath(currentFile) );
            // create a file to check if composite.xml exists in this directory
            File potentialCompositeXMLFile = new File( PatchObject.getCompositeFilePath(currentFile) );

            // every subdirectory must contain both an inventory xml and an actions xml
            if (listOfFiles[i].isDirectory() && (!potentialInventoryXMLFile.exists() || !potentialActionsXMLFile.exists()))
            {
                // Plain files fail the isDirectory test, so only a subdirectory lacking either xml
                // can switch index 4 to "false"; the flag never returns to "true" once set.
                xmlInfo.set(4, "false");
            }

            // update inventory xml count
            if ( potentialInventoryXMLFile.exists() )
            {

                // Counted before parsing, so index 0 equals the number of constituent folders that
                // have an inventory xml.
                xmlInfo.set(0, new Integer(((Integer)xmlInfo.get(0)).intValue() + 1 ) );

                // read through the inventory file to determine if this is a base patch or not

                // We know the file exists can get document
                Document document = PatchObjectUtil.parseXMLFile(potentialInventoryXMLFile);

                // Get the inventory tag and get all of its children
                Node inventory_node = document.getFirstChild();
                NodeList children_of_inventory = inventory_node.getChildNodes();


                boolean constituentExists = false;
                int j = 0;
                for ( j = 0; j < children_of_inventory.getLength(); j++)
                {
                    if ( children_of_inventory.item(j).getNodeName().equals("constituent") )
                    {
                        constituentExists = true;
                    }
                }
                if ( !constituentExists )
                    xmlInfo.set(1, new Integer(((Integer)xmlInfo.get(1)).intValue() + 1 ) );
            }
            // detect there is a composite.xml file
            if ( potentialCompositeXMLFile.exists() )
            {
                // increment the number of composite.xmls found
                xmlInfo.set(2, new Integer(((Integer)xmlInfo.get(2)).intValue() + 1 ) );
                // Each find overwrites index 3, so with several composite.xml files it keeps the
                // last one, and the count at index 2 is what reports the problem.
                xmlInfo.set(3, potentialCompositeXMLFile.toString() );
            }
        }

        return xmlInfo;
    }
    /**
     * Returns the composite.xml path for a well-formed composite, "" for a non-composite or a path
     * that cannot be listed, and throws RuntimeException with localized messages for every mixed
     * layout.
     */
    public static String validateComposite(String compositePatchLocation)
    {
        File compositePatchFile = new File(compositePatchLocation);
        String[] listOfFiles = compositePatchFile.list();
        if (listOfFiles == null)
        {
            return "";
        }
        // The seed list follows the index scheme documented in checkCompositeStructure: three zero
        // counters, an empty path and the flag "true".
        ArrayList values = new ArrayList();
        values.add(new Integer(0));
        values.add(new Integer(0));
        values.add(new Integer(0));
        values.add("");
        values.add("true");
        values = CompositePatchObject.checkCompositeStructure(compositePatchFile, values);
        int numInventoryXml = ((Integer)values.get(0)).intValue();
        int numInventoryXmlWithoutCompositeMetadata = ((Integer)values.get(1)).intValue();
        int numCompositeXmlFiles = ((Integer)values.get(2)).intValue();
        String compositeXmlFilePath = (String)values.get(3);
        String doesPatchHaveAllInventoryandActionXMLs = (String)values.get(4);

        // exactly one composite xml file, no inventory files without constituent tags
        // and every subdirectory has inventory and actions xmls
        if ( numCompositeXmlFiles == 1 && numInventoryXmlWithoutCompositeMetadata == 0 && doesPatchHaveAllInventoryandActionXMLs.equals("true") )
        {
            String[] constituentList = CompositePatchObject.getConstituentList(compositeXmlFilePath);
            // Each counted inventory must match one sequence entry; for example, three constituent
            // folders with inventories against a sequence naming two ids throws.
            if ( constituentList.length != numInventoryXml )
            {
                String errorMsg = OLogger.getString("OUI-67925");
                throw new RuntimeException(errorMsg);
            }

            return compositeXmlFilePath;
        }
        else if ( numCompositeXmlFiles == 0 && numInventoryXml == numInventoryXmlWithoutCompositeMetadata )
        {
            // not a composite patch
            return "";
        }
        else // failure scenarios
        {
            // 1) There are two or more composite.xmls within the patch
            // 2) There are no composite.xmls and some of the inventory.xmls have the constituent tag
            // 3) There is exactly one composite xml and there are inventory.xmls which lack the constituent tag
            // 4) A subdirectory lacks an inventory xml or an actions xml
            String errorMsg = "";
            // Messages are concatenated rather than the first one being thrown, so a patch with
            // several problems gets one combined message.
            if ( numCompositeXmlFiles > 1)
            {
                errorMsg += OLogger.getString("OUI-67908");
            }
            if ( numCompositeXmlFiles == 0 && numInventoryXml != numInventoryXmlWithoutCompositeMetadata )
            {
                errorMsg += OLogger.getString("OUI-67924");
            }
            if ( numCompositeXmlFiles == 1 && numInventoryXmlWithoutCompositeMetadata > 0 )
            {
                errorMsg +=  OLogger.getString("OUI-67923");

            }
            // A folder with no composite.xml and no constituent tags already returned as
            // non-composite above, since that branch does not read this flag.
            if (doesPatchHaveAllInventoryandActionXMLs.equals("false"))
            {
                errorMsg += OLogger.getString("OUI-67950");
            }

            // Every case that reaches this branch matches at least one of the four tests above, so
            // the thrown message is never left without text.
            throw new RuntimeException(errorMsg);
        }
    }
    /**
     * Looks only in the immediate child directories of the location for a composite.xml, returning
     * its canonical path, or "" when the location cannot be listed or none is found.
     */
    public static String getCompositeFilePath(String compositePatchLocation)
    {
        File compositePatchFile = new File(compositePatchLocation);
        String[] listOfFiles = compositePatchFile.list();
        int numCompositeXmlFiles = 0;
        String compositeXmlFilePath = "";

        if (listOfFiles == null)
        {
                return compositeXmlFilePath;
        }
        for (int i = 0; i < listOfFiles.length; i++)
        {
            // for each file (which could be a directory)
            // see if there is a composite.xml file;
            String currentConstituent = compositePatchLocation + File.separator + listOfFiles[i];
            File ithFile = new File(currentConstituent);

            // only directories are checked for a composite.xml
            if (ithFile.list() != null)
            {
                String compDir = PatchObject.getCompositeFilePath(currentConstituent);
                File compositeXmlFile = new File( compDir );

                if ( compositeXmlFile.exists() )
                {

                    try {
                        // The path is updated before the count is checked, and the exception below
                        // is caught in the same try, so scanning continues and the last
                        // composite.xml found is returned. An IOException leaves both the path and
                        // the count unchanged.
                        compositeXmlFilePath = compositeXmlFile.getCanonicalPath();
                        numCompositeXmlFiles += 1;
                        if ( numCompositeXmlFiles > 1)
                        {
                                String errorMsg = OLogger.getString("OUI-67908");
                                throw new IllegalAccessException(errorMsg);
                        }
                    } catch (IOException e) {
                        OLogger.printStackTrace(e);
                    } catch (IllegalAccessException e) {
                        OLogger.printStackTrace(e);
                    }
                }
            }
        }
        // empty if no composite.xml was found
        return compositeXmlFilePath;
    }

    // Given the location of a composite.xml within a composite patch, this method outputs the order in which the constituents in the composite patch should be applied.
    public static String[] getConstituentList(String compositeFileLocation)
    {
        // Returns the sequence ids in document order, which is the order in which constituents are
        // applied.
        File compositePatchFile = new File(compositeFileLocation);
        // A missing file yields an empty array, which getActiveConstituentFromCompositeXml turns
        // into "".
        if (!compositePatchFile.exists())
        {
            // no composite.xml, so no constituents
            return new String[0];
        }
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);

        // Get all the children of the composite tag
        Node composite_node = document.getFirstChild();
        // The first child of the document is taken as the composite root, and its direct children
        // are searched for the sequence element.
        NodeList children_of_composite = composite_node.getChildNodes();

        // Obtain the sequence node
        int j = 0;
        // Stops at the first sequence child. Without one, j equals the child count, item(j)
        // returns null and the next line throws NullPointerException.
        for ( j = 0; j < children_of_composite.getLength(); j++ )
        {
            if (children_of_composite.item(j).getNodeName().equals("sequence"))
            {
                break;
            }
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();
        ArrayList all_constituents = new ArrayList();
        // cast the children nodes to elements so we can access getAttribute

        for ( int i=0; i < patch_list.getLength(); i++)
        {
            // Remove text and comment nodes from list (added due to whitespace and comments).
            if ( (!patch_list.item(i).getNodeName().equals("#text")) && (!patch_list.item(i).getNodeName().equals("#comment")) )
            {
                // Whitespace text and comments are filtered out above; any other non-element
                // child, such as a processing instruction, would fail this cast with
                // ClassCastException.
                Element cur_node = (Element)patch_list.item(i);

                // the id value will be the unzipped patchLocations directory
                all_constituents.add(cur_node.getAttribute("id"));
            }
        }
        // all_constituents is in the order to which they should be applied
        String[] constituentsInOrder = new String[all_constituents.size()];
        // Converting to an array keeps the list order, so index 0 is the first constituent to
        // apply.
        all_constituents.toArray(constituentsInOrder);
        return constituentsInOrder;
    }
    /**
     * The last sequence entry is taken as the active constituent because sequence order is
     * application order; a sequence A, B, C gives "C".
     */
    public static String getActiveConstituentFromCompositeXml(String compositeXmlLoc)
    {
        String[] listOfConstituents = CompositePatchObject.getConstituentList(compositeXmlLoc);
        if (listOfConstituents.length == 0)
        {
                return "";
        }
        return listOfConstituents[listOfConstituents.length - 1];
    }


    // Given a composite patch and the order of the constituents (based on the composite.xml)
    // This method loads the relevant patchObject onto each constituent and converts them to oneOffEntries.
    public static OneOffEntry[] getConstituentsInOrder(String compositePatchLocation, String oracleHomePath, String sessionName)
    {
        // Finds the composite.xml in a child directory, then loads every sequence entry as a patch
        // folder under the composite location.
        String compositeFileName = CompositePatchObject.getCompositeFilePath(compositePatchLocation);

        File compositePatchFile = new File(compositeFileName);
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);

        // Get all the children of the composite tag
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();

        // Obtain the sequence node
        int j = 0;
        for ( j = 0; j < children_of_composite.getLength(); j++ )
        {
            if (children_of_composite.item(j).getNodeName().equals("sequence"))
            {
                break;
            }
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();
        ArrayList all_constituents = new ArrayList();

        // cast the children nodes to elements so we can access getAttribute
        for ( int i=0; i < patch_list.getLength(); i++)
        {
            // Remove text and comment nodes from list (added due to whitespace and comments).
            if ( (!patch_list.item(i).getNodeName().equals("#text")) && (!patch_list.item(i).getNodeName().equals("#comment")) )
            {
                 Element cur_node = (Element)patch_list.item(i);
                // Each constituent is loaded from compositePatchLocation plus its id and a
                // trailing separator, and the result is later cast to PatchObject.
                all_constituents.add(OPatchUtilHelper.loadAndInitPatchObject(sessionName, compositePatchLocation + File.separator + cur_node.getAttribute("id") + File.separator));
            }
        }

        OneOffEntry[] oneOffsInOrder = new OneOffEntry[all_constituents.size()];
        for (int i = 0; i < all_constituents.size(); i++)
        {
            // Each conversion is resolved against oracleHomePath, and the array index matches the
            // sequence position.
            oneOffsInOrder[i] = ((PatchObject)all_constituents.get(i)).toOneOffEntry(oracleHomePath);
        }

        return oneOffsInOrder;
    }

    /**
     * Uses each sub-patch's PSE number as its unique id and sets error code 50 before throwing on
     * the first missing or repeated one.
     */
    public static void checkUniqueUIDs(OneOffEntry[] subPatches)
    {
        HashMap setOfUIDs = new HashMap();
        for (int i = 0; i < subPatches.length; i++)
        {
            String currentUID = subPatches[i].getPSENumber();
            String patchID = subPatches[i].getID();
            // A missing or empty id fails at once, before any duplicate check for that entry.
            if (currentUID == null || currentUID.equals(""))
            {
                String errorMsg = "The subpatch "
                  + patchID
                  + " has no unique patch id."
                  + " This composite patch has incorrect metadata and should not be applied.";
                OPatchStateManagerFactory.getInstance().setErrorCode(50);
                throw new RuntimeException(errorMsg);
            }
            // The map keeps the first patch id seen for each unique id, so the message names both
            // holders; for example, A and B both carrying "7" reports B against A.
            if (setOfUIDs.containsKey(currentUID))
            {
                String errorMsg = "This subpatch " + patchID
                + " has the same unique patch id as "
                + "the subpatch " + setOfUIDs.get(currentUID)
                + ". This composite patch has incorrect metadata"
                + " and should not be applied.";
                OPatchStateManagerFactory.getInstance().setErrorCode(50);
                throw new RuntimeException(errorMsg);
            }
            setOfUIDs.put(currentUID, patchID);
        }
    }

    /**
     * Only warns, never throws: the ids of sub-patches with a null or empty PSE number are joined
     * into one comma-separated warning.
     */
    public static void checkUIDs(OneOffEntry[] subPatches)
    {
        HashMap setOfUIDs = new HashMap();
        ArrayList subPatchList = new ArrayList();
        for (int i = 0; i < subPatches.length; i++)
        {
            String currentUID = subPatches[i].getPSENumber();
            String patchID = subPatches[i].getID();
            if (currentUID == null || currentUID.equals(""))
            {
                subPatchList.add(patchID);
            }
        }
        String listOfSubpatches = "";
        if (subPatchList.size() > 0)
        {
            for (int i = 0; i < subPatchList.size(); i++)
            {
                listOfSubpatches += "," + subPatchList.get(i);
            }
            // Every id was prefixed with a comma, so dropping the first character turns ",A,B"
            // into "A,B".
            listOfSubpatches = listOfSubpatches.substring(1);
            OLogger.warn("OUI-67932", new Object[]{listOfSubpatches});
        }
    }

    // Given a composite.xml, returns the ids of its constituents in the order of the sequence tag.
    public static ArrayList getCompositesOrder(String patchid, String compositeFileName)
    {
        // Unlike getConstituentList, a missing composite.xml is an error here: error code 32 is
        // set and a RuntimeException names patchid.
        File compositePatchFile = new File(compositeFileName);
        if(!compositePatchFile.exists()) {
            String errorMsg = OLogger.getString("OUI-67909", new Object[]{patchid});
            OPatchStateManagerFactory.getInstance().setErrorCode(32);
            throw new RuntimeException(errorMsg);
        }
        // The returned list holds the id strings in sequence order, read the same way as in
        // getConstituentList.
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);

        // Get all the children of the composite tag
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();

        // Obtain the sequence node
        int j = 0;
        for ( j = 0; j < children_of_composite.getLength(); j++ )
        {
            if (children_of_composite.item(j).getNodeName().equals("sequence"))
            {
                break;
            }
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();
        ArrayList all_constituents = new ArrayList();

        // cast the children nodes to elements so we can access getAttribute
        for ( int i=0; i < patch_list.getLength(); i++)
        {
            // Remove text and comment nodes from list (added due to whitespace and comments).
            if ( (!patch_list.item(i).getNodeName().equals("#text")) && (!patch_list.item(i).getNodeName().equals("#comment")) )
            {
                 Element cur_node = (Element)patch_list.item(i);
                 String sample = cur_node.getAttribute("id");
                 all_constituents.add(sample);
            }
        }
        return all_constituents;
    }

    /**
     * activeField is used as the patch id whose installed composite.xml gives the rollback order.
     */
    public static ArrayList getCompositeAutoRBOrder(String activeField, String oracleHomePath)
    {
        String compositeFileName = getCompositeFilePathFromOH(oracleHomePath, activeField);
        return getCompositesOrder(activeField, compositeFileName);

    }


    /**
     * Returns the patches to apply that are not installed yet, in input order. Installed ones must
     * form a prefix of patchesToApply, and none may be older than its installed copy, or an
     * exception is thrown after setting error code 32.
     */
    public static OneOffEntry[] GetNonIdenticalPatch( OneOffEntry[] patchesToApply, String oracleHomePath ) throws Exception
    {
        ArrayList output = new ArrayList();
        OneOffEntry[] OHOneOffs = null;

        try {
                OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        } catch (Throwable e) {
                OLogger.debug( new StringBuffer("Converting Throwable to RuntimeException") );
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace( e.getStackTrace() );
        }

        // index counts the installed matches seen so far, so a match at position i is only legal
        // while every earlier patch also matched.
        int index = 0;

        for( int i = 0; i < patchesToApply.length; i++)
        {
            boolean found = false;
            for( int j = 0; j < OHOneOffs.length; j++)
            {
                if ( patchesToApply[i].getID().equals(OHOneOffs[j].getID()))
                {
                    // With [A,B,C] and only B installed, B matches at i 1 while index is still 0,
                    // so the ordering error is thrown; with A and B installed the result is [C].
                    if ( i != index)
                    {
                            String errorMsg = OLogger.getString("OUI-67903", new Object[]{patchesToApply[i].getID()});
                            OPatchStateManagerFactory.getInstance().setErrorCode(32);
                            throw new Exception( errorMsg );
                    }
                    found = true;
                    index++;

                    // A negative difference means the patch to apply was created before the
                    // installed copy, so applying it would put an older build over a newer one.
                    if ( compareDate(patchesToApply[i].getCreationDate(), OHOneOffs[j].getCreationDate()) < 0)
                    {
                        String errorMsg = OLogger.getString("OUI-67902",
                            new Object[]{patchesToApply[i].getID(), patchesToApply[i].getCreationDate()});
                        OPatchStateManagerFactory.getInstance().setErrorCode(32);
                        throw new Exception( errorMsg );
                    }
                }
            }

            if ( !found )
                output.add( patchesToApply[i] );
        }

        OneOffEntry[] outputResult = new OneOffEntry[output.size()];

        output.toArray(outputResult);

        return outputResult;
    }


    /**
     * Mirror of GetNonIdenticalPatch with the same prefix and creation checks, but it keeps the
     * installed matches; when neither throws, the two results split patchesToApply into its
     * installed prefix and the remainder.
     */
    public static OneOffEntry[] GetIdenticalPatch( OneOffEntry[] patchesToApply, String oracleHomePath ) throws Exception
    {
            ArrayList output = new ArrayList();
            OneOffEntry[] OHOneOffs = null;
            try
            {
                OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
            }
            catch (Throwable e)
            {
                OLogger.debug( new StringBuffer("Converting Throwable to RuntimeException") );
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace( e.getStackTrace() );
            }

            // Same counter as in GetNonIdenticalPatch: a match at position i requires every
            // earlier entry to have matched too.
            int index = 0;

            for( int i = 0; i < patchesToApply.length; i++)
            {
                boolean found = false;
                for( int j = 0; j < OHOneOffs.length; j++)
                    {
                        if ( patchesToApply[i].getID().equals(OHOneOffs[j].getID()))
                        {
                            if ( i != index )
                            {
                                String errorMsg = OLogger.getString("OUI-67903", new Object[]{patchesToApply[i].getID()});
                                OPatchStateManagerFactory.getInstance().setErrorCode(32);
                                throw new Exception( errorMsg );
                            }
                            found = true;
                            index++;

                            if ( compareDate(patchesToApply[i].getCreationDate(), OHOneOffs[j].getCreationDate()) < 0)
                            {
                                String errorMsg = OLogger.getString("OUI-67902", new Object[]{patchesToApply[i].getID(),
                                patchesToApply[i].getCreationDate()});
                                OPatchStateManagerFactory.getInstance().setErrorCode(32);
                                throw new Exception( errorMsg );
                            }
                        }
                    }

                // Only entries whose id is installed are kept, so with [A,B,C] and A, B installed
                // the result is [A,B].
                if ( found )
                        output.add( patchesToApply[i]);
            }

            OneOffEntry[] outputResult = new OneOffEntry[output.size()];
            output.toArray(outputResult);

            return outputResult;
    }

    /**
     * Compares two creation stamps made of five space-separated tokens that match the pattern "dd
     * MMM yyyy, HH:mm:ss 'hrs'", followed by a time zone id. It returns the difference in
     * milliseconds, positive when s1 is later.
     */
    private static long compareDate( String s1, String s2 )
    {
        SimpleDateFormat df = new SimpleDateFormat( "dd MMM yyyy, HH:mm:ss 'hrs'" );

        // StringTokenizer skips empty tokens, so runs of spaces in the stamp collapse to single
        // separators.
        StringTokenizer tokenizer1 = new StringTokenizer(s1, " ");
        StringTokenizer tokenizer2 = new StringTokenizer(s2, " ");

        // The first token is read outside the try, so a stamp with no tokens at all throws
        // NoSuchElementException to the caller.
        StringBuffer timebuff1 = new StringBuffer(tokenizer1.nextToken());
        StringBuffer timebuff2 = new StringBuffer(tokenizer2.nextToken());

        String z1 = "";
        String z2 = "";

        try
        {
                // The four remaining date and time tokens are rejoined with single spaces so the
                // string matches the formatter's pattern; missing tokens stop the rebuild and are
                // only logged.
                timebuff1.append(" ");
                timebuff1.append(tokenizer1.nextToken());
                timebuff1.append(" ");
                timebuff1.append(tokenizer1.nextToken());
                timebuff1.append(" ");
                timebuff1.append(tokenizer1.nextToken());
                timebuff1.append(" ");
                timebuff1.append(tokenizer1.nextToken());
                // The sixth token is the zone id used to read that stamp.
                z1 = tokenizer1.nextToken();
                timebuff2.append(" ");
                timebuff2.append(tokenizer2.nextToken());
                timebuff2.append(" ");
                timebuff2.append(tokenizer2.nextToken());
                timebuff2.append(" ");
                timebuff2.append(tokenizer2.nextToken());
                timebuff2.append(" ");
                timebuff2.append(tokenizer2.nextToken());
                z2 = tokenizer2.nextToken();
        }
       catch (Exception e)
        {
                OLogger.printStackTrace(e);
        }

        long l1 = 0;
        try
        {
                // TimeZone.getTimeZone falls back to GMT for an id it does not know rather than
                // throwing.
                df.setTimeZone(TimeZone.getTimeZone(z1));
        }
        catch ( Exception e)
        {
                OLogger.printStackTrace(e);
        }
        try
        {
                // A stamp that fails to parse leaves its value at 0, which makes the comparison
                // lopsided instead of failing.
                l1 = df.parse(timebuff1.toString()).getTime();
        }
        catch (Exception e)
        {
                OLogger.printStackTrace(e);
        }

        long l2 = 0;
        try
        {
                // The formatter is shared, so its zone is reset before the second parse and each
                // stamp is read in its own zone.
                df.setTimeZone(TimeZone.getTimeZone(z2));
        }
       catch (Exception e)
       {
                OLogger.printStackTrace(e);
       }
        try
        {
                l2 = df.parse(timebuff2.toString()).getTime();
        }
        catch (Exception e)
        {
                OLogger.printStackTrace(e);
        }
        // Two stamps alike except for times 10:00:00 and 09:00:00 in the same zone give 3600000.
        return l1 - l2;
    }

    /**
     * For each installed patch, appends activePatch to the active attribute of the first
     * constituent element in its inventory.xml and rewrites the file. An attribute "A" becomes
     * "A,B" for activePatch "B", and a patch "123" without the element gets a new one with
     * "123,B".
     */
    public static void updateActiveXMLField(OneOffEntry[] identicalPatches, String oracleHomePath, String activePatch)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;

        try
        {
              // One builder is created and reused for every file; a configuration failure aborts
              // before any file is touched.
              docBuilder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
              throw new RuntimeException(e.getMessage());
        }

        for ( int i = 0; i < identicalPatches.length; i++)
        {
            String fileName = getInventoryFilePathFromOH(oracleHomePath, identicalPatches[i].getID());

            File f = new File(fileName);
            Document doc = null;

            try
            {
                // A parse failure throws, leaving the inventories of earlier patches in the array
                // already rewritten.
                doc = docBuilder.parse(f);
            }
            catch (SAXException e)
            {
                throw new RuntimeException(e.getMessage());
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage());
            }

            Node root = doc.getDocumentElement();

            NodeList metadataList = root.getChildNodes();

            boolean constituentExists = false;

            for (int j = 0; j < metadataList.getLength(); j++)
            {
                Node metadataItem = metadataList.item(j);
                String name = metadataItem.getNodeName();

                if (name.equals("constituent"))
                {
                    constituentExists = true;
                    Element productTypeElement = (Element) metadataItem;
                    String activeField = productTypeElement.getAttribute("active");

                    productTypeElement.setAttribute("active", (activeField + ",") + activePatch);

                    // Only the first constituent element is updated, matching readers that also
                    // stop at the first one.
                    break;
                }
            }

            if (!constituentExists)
            {
                Element childElement = doc.createElement("constituent");
                childElement.setAttribute("active", identicalPatches[i].getID() + "," + activePatch);
                root.appendChild(childElement);
            }

            // Each document is written back to the path it was read from, one file per loop pass.
            saveXMLDocument(fileName, doc);
        }
    }

    /**
     * Serializes the DOM through a default Transformer over the file, replacing its content. It
     * returns false when the file cannot be opened or the transformer cannot be built; a failed
     * transform is logged and the method still returns true.
     */
    public static boolean saveXMLDocument(String fileName, Document doc)
    {
        File xmlOutputFile = new File(fileName);
        FileOutputStream fos;

        try
        {
          fos = new FileOutputStream(xmlOutputFile);
        } catch (FileNotFoundException e)
        {
          OLogger.println("Error occurred: " + e.getMessage());
          return false;
        }

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try
        {
          transformer = transformerFactory.newTransformer();
        } catch (TransformerConfigurationException e)
        {
          OLogger.println("Transformer configuration error: " + e.getMessage());
          try
          {
            // The stream opened above must be closed on this early exit too, or the file handle
            // would stay open.
            fos.close();
          } catch (IOException closeError)
          {
            OLogger.println("Error occurred: " + closeError.getMessage());
          }
          return false;
        }

      // DOMSource object is needed if the Java DOM API will be used to
      // provide the content that will be transformed. Here our input DOM
      // document is a java Document object constructed from its XML format.
      // Therefore, we use DOMSource to act as an adapter between the Java
      // DOM API and the XSLT engine.
      DOMSource source = new DOMSource(doc);

      // StreamResult is used to configure the destination of the XSLT transform.
      // Here it is the output file.
      StreamResult result = new StreamResult(fos);

      // Use the Transformer to execute the XSLT transform
      try
      {
        transformer.transform(source, result);
      } catch (TransformerException e)
      {
        OLogger.println("Error transform: " + e.getMessage());
      }
      finally
      {
        // The finally block closes the stream whether or not the transform succeeded.
        try
        {
          fos.close();
        } catch (IOException e)
        {
          OLogger.println("Error occurred: " + e.getMessage());
        }
      }
      return true;
    }

    /**
     * Returns the raw active attribute of the first constituent element in the installed
     * inventory, for example "A,B". It returns null when no such element exists or when reading
     * fails for any reason, with the message logged.
     */
    public static String getActiveField(String oracleHomePath, String patchID)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = null;

            docBuilder = factory.newDocumentBuilder();

            String fileName = getInventoryFilePathFromOH(oracleHomePath, patchID);

            File f = new File(fileName);
            Document doc = docBuilder.parse(f);

            Node root = doc.getDocumentElement();
            NodeList metadataList = root.getChildNodes();

            boolean constituentExists = false;

            for (int j = 0; j < metadataList.getLength(); j++)
            {
                Node metadataItem = metadataList.item(j);
                String name = metadataItem.getNodeName();
                if (name.equals("constituent"))
                {
                    constituentExists = true;
                    Element productTypeElement = (Element) metadataItem;
                    String activeField = productTypeElement.getAttribute("active");
                    return activeField;
                }
            }
            return null;
        }
        catch (Exception e)
        {
            OLogger.printlnOnLog(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the last entry of the active list, so "A,B,C" gives "C" and "A" gives "A". The
     * result is null when there is no constituent element or on a parser, SAX or I/O failure; only
     * those three are caught, so other runtime exceptions reach the caller.
     */
    public static String getActiveConstituent(String fileName)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = null;
            docBuilder = factory.newDocumentBuilder();

            File f = new File(fileName);

            Document doc = docBuilder.parse(f);

            Node root = doc.getDocumentElement();

            NodeList metadataList = root.getChildNodes();
            boolean constituentExists = false;

            for (int j = 0; j < metadataList.getLength(); j++)
            {
                Node metadataItem = metadataList.item(j);
                String name = metadataItem.getNodeName();
                if (name.equals("constituent"))
                {
                    constituentExists = true;
                    Element productTypeElement = (Element) metadataItem;
                    String activeField = productTypeElement.getAttribute("active");
                    // String.split drops trailing empty strings, so "A," yields ["A"] and the
                    // result is "A".
                    String[] listActive = activeField.split(",");
                    return listActive[listActive.length - 1];
                }
            }
            return null;
        } catch (ParserConfigurationException e)
        {
            OLogger.printStackTrace(e);
            return null;
        } catch (SAXException e)
        {
            OLogger.printStackTrace(e);
            return null;
        } catch (IOException e)
        {
            OLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Resolves the installed inventory.xml of patchID and reads its last active entry.
     */
    public static String getActiveConstituent(String oracleHomePath, String patchID)
    {
       String fileName = getInventoryFilePathFromOH(oracleHomePath, patchID);
       return getActiveConstituent(fileName);
    }

    // given the oracle home and patchID, will return the constituent patches that can be rolledback as a string
    public static String[] getConstituentsToRollback(String oracleHomePath, String patchID)
    {
        // Any exception while reading the composite is logged and turned into an empty array, so
        // the caller then rolls back nothing.
        try
        {
            String fileName = CompositePatchObject.getCompositeFilePathFromOH(oracleHomePath, patchID);
            File compFile = new File(fileName);
            // A patch without an installed composite.xml is a plain patch, and only its own id is
            // returned.
            if ( !compFile.exists() )
            {
                // not a composite, so only the patch itself is rolled back
                String[] basePatchID = new String[1];
                basePatchID[0] = patchID;
                return basePatchID;
            }

            Document document = PatchObjectUtil.parseXMLFile(compFile);

            // Get all the children of the composite tag
            Node composite_node = document.getFirstChild();
            NodeList children_of_composite = composite_node.getChildNodes();

            // Obtain the sequence node
            int j = 0;
            for ( j = 0; j < children_of_composite.getLength(); j++ )
            {
                if (children_of_composite.item(j).getNodeName().equals("sequence"))
                {
                break;
                }
            }

            Node sequence_node = children_of_composite.item(j);
            NodeList patch_list = sequence_node.getChildNodes();
            ArrayList constituentsRollback = new ArrayList();

            // cast the children nodes to elements so we can access getAttribute
            for ( int i=0; i < patch_list.getLength(); i++)
            {
                // Remove text and comment nodes from list (added due to whitespace and comments).
                if ( (!patch_list.item(i).getNodeName().equals("#text")) && (!patch_list.item(i).getNodeName().equals("#comment")) )
                {
                     Element cur_node = (Element)patch_list.item(i);
                     String constituentID = cur_node.getAttribute("id");
                     // Only constituents whose active list holds a single id are returned; ids
                     // whose list holds more than one are left in place. The result keeps sequence
                     // order.
                     if ( isConstituentRollbackable(oracleHomePath, constituentID))
                        constituentsRollback.add(cur_node.getAttribute("id"));
                }
            }
            String[] constituentsToRollback = new String[constituentsRollback.size()];
            constituentsRollback.toArray(constituentsToRollback);
            return constituentsToRollback;
        }
        catch (Exception e)
        {
            OLogger.printlnOnLog("Exception occurred in getConstituentsToRollback.");
            return new String[0];
        }
    }

    /**
     * True only for an active field with no comma: "A" is rollbackable, while "A,B", an empty
     * value and null are not. A null value comes from a missing inventory, a missing constituent
     * element or a read failure.
     */
    private static boolean isConstituentRollbackable(String oracleHomePath, String patchID)
    {
        String activeField = CompositePatchObject.getActiveField(oracleHomePath, patchID);

        if (activeField == null || activeField.equals("") || activeField.indexOf(",") != -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Complement of getConstituentsToRollback over the same sequence, with the same rollbackable
     * test, so the two results together cover every sequence id when the composite file exists; a
     * non-composite gives an empty array here.
     */
    public static String[] getConstituentsToNotRollback(String oracleHomePath, String patchID)
    {
        try
        {
            String fileName = CompositePatchObject.getCompositeFilePathFromOH(oracleHomePath, patchID);
            File compFile = new File(fileName);
            if ( !compFile.exists() )
            {
                return new String[0];
            }

            Document document = PatchObjectUtil.parseXMLFile(compFile);

            // Get all the children of the composite tag
            Node composite_node = document.getFirstChild();
            NodeList children_of_composite = composite_node.getChildNodes();

            // Obtain the sequence node
            int j = 0;
            for ( j = 0; j < children_of_composite.getLength(); j++ )
            {
                if (children_of_composite.item(j).getNodeName().equals("sequence"))
                {
                break;
                }
            }

            Node sequence_node = children_of_composite.item(j);
            NodeList patch_list = sequence_node.getChildNodes();
            ArrayList constituentsNotRollback = new ArrayList();

            // cast the children nodes to elements so we can access getAttribute
            for ( int i=0; i < patch_list.getLength(); i++)
            {
                // Remove text and comment nodes from list (added due to whitespace and comments).
                if ( (!patch_list.item(i).getNodeName().equals("#text")) && (!patch_list.item(i).getNodeName().equals("#comment")) )
                {
                     Element cur_node = (Element)patch_list.item(i);
                     String constituentID = cur_node.getAttribute("id");
                     if ( !isConstituentRollbackable(oracleHomePath, constituentID))
                        constituentsNotRollback.add(cur_node.getAttribute("id"));
                }
            }
            String[] constituentsNotToRollback = new String[constituentsNotRollback.size()];
            constituentsNotRollback.toArray(constituentsNotToRollback);
            return constituentsNotToRollback;
        }
        catch (Exception e)
        {
            OLogger.printlnOnLog(e.getMessage());
            return new String[0];
        }
    }

    /**
     * Removes the last entry from the active attribute in the constituent's installed
     * inventory.xml, undoing one append by updateActiveXMLField, and rewrites the file.
     */
    public static void subtractActiveXMLField(String oracleHomePath, String constituentID)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder docBuilder = null;
        try
        {
            docBuilder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new RuntimeException(e.getMessage());
        }

        String fileName = CompositePatchObject.getInventoryFilePathFromOH(oracleHomePath, constituentID);

        File f = new File(fileName);
        Document doc = null;
        try
        {
            doc = docBuilder.parse(f);
        }
        catch (SAXException e)
        {
            throw new RuntimeException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage());
        }

        Node root = doc.getDocumentElement();

        NodeList metadataList = root.getChildNodes();
        boolean constituentExists = false;

        // Unlike the append, this loop does not break, so every constituent element in the file is
        // trimmed.
        for (int j = 0; j < metadataList.getLength(); j++)
        {
            Node metadataItem = metadataList.item(j);
            String name = metadataItem.getNodeName();

            if (name.equals("constituent"))
            {
                constituentExists = true;
                Element productTypeElement = (Element) metadataItem;
                String activeField = productTypeElement.getAttribute("active");

                // drop the last entry of the active field
                activeField = activeField.substring(0, activeField.lastIndexOf(","));

                productTypeElement.setAttribute("active", activeField);
            }
        }
        // With no constituent element the file is left untouched, error code 32 is set and a
        // RuntimeException is thrown.
        if (!constituentExists)
        {
            String errorMsg = OLogger.getString("OUI-67907");
            OPatchStateManagerFactory.getInstance().setErrorCode(32);
            throw new RuntimeException(errorMsg);
        }
        CompositePatchObject.saveXMLDocument(fileName, doc);
    }

    /**
     * Each patch keeps only the actions that no later patch also holds, and the dropped ones are
     * returned per index. P0 {a,b} and P1 {b,c} leave P0 with {a} and filtered[0] {b}, while P1
     * keeps {b,c}. Each entry's actions are replaced in place.
     */
    public static HashSet[] removeDuplicateActions(OneOffEntry[] patchesToApply)
    {
        HashSet[] allActionsStored = new HashSet[patchesToApply.length];
        HashSet[] filteredPatchActions = new HashSet[patchesToApply.length]; // Will contain all actions to be filtered out.

        // Go through all patches and store all actions in allActionsStored.
        for (int i = 0; i < patchesToApply.length; i++)
        {
            // Matching uses PatchAction's equals and hashCode; repeats inside one patch collapse
            // here, and kept actions later come out in HashSet order, not in their original order.
            allActionsStored[i] = new HashSet();
            PatchAction[] patchActions = patchesToApply[i].getPatchActions();
            for (int j = 0; j < patchActions.length; j++)
            {
                allActionsStored[i].add(patchActions[j]);
            }
        }

        // Comparisons read allActionsStored, built from the original actions, so trimming an
        // earlier patch never changes what later patches are compared against.
        for (int i = 0; i < patchesToApply.length; i++)
        {
            // Keep only the actions of this patch that no later patch also has.
            ArrayList newPatchActions = new ArrayList();
            Iterator it = allActionsStored[i].iterator();
            filteredPatchActions[i] = new HashSet();

            while(it.hasNext())
            {
                PatchAction currentEntry = (PatchAction) it.next();
                boolean isDuplicate = false;
                for (int j = i + 1; j < patchesToApply.length; j++)
                {
                    // Only later indexes are searched, so the last patch holding an action keeps
                    // it and every earlier holder loses it.
                    if (allActionsStored[j].contains(currentEntry))
                    {
                        isDuplicate = true;
                        filteredPatchActions[i].add(currentEntry);
                    }
                }
                if (!isDuplicate)
                {
                    // This is not a duplicate action, add to newArray
                    newPatchActions.add(currentEntry);
                }
            }

            // After all the duplicate actions have been removed.
            PatchAction[] arrayPatchActions = new PatchAction[newPatchActions.size()];
            // Need to transfer the values over.
            for (int k = 0; k < newPatchActions.size(); k++)
            {
                arrayPatchActions[k] = (PatchAction) newPatchActions.get(k);
            }
            patchesToApply[i].setPatchActions(arrayPatchActions);
        }

        return filteredPatchActions;
    }
    public static void removeDuplicateActions(HashSet[] filteredPatchActions, PatchObject[] patchObjects, int compositeStartIndex, int compositeEndIndex)
    {
    }


    // Fails if only some of the installed constituents of a composite are put up for autorollback.
    public static void isCompositeAutoRollbackable(String patchToApply, OneOffEntry[] autoRBPatches, String oracleHomePath)
    {
        // For each composite in the rollback list, gathers the ids of installed composite entries
        // that share its active constituent and removes those also put up for rollback. Any id
        // left over means part of that composite would stay installed: a message lists the
        // leftovers, error code 67 is set and PrereqFailedException is thrown.
        boolean[] isProcessed = new boolean[autoRBPatches.length];
        GenericInventory genericInventory;

        try
        {
            // Any Throwable while loading the inventory is replaced by a RuntimeException with a
            // fixed message.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable e)
        {
           throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        for (int i = 0; i < isProcessed.length; i++)
        {
            isProcessed[i] = false;
        }
        for (int k = 0; k < isProcessed.length; k++)
        {
            if (!isProcessed[k])
            {
                if (autoRBPatches[k].getIsComposite())
                {
                    HashSet patchIDsOfComposite = new HashSet();
                    String activeField = (autoRBPatches[k].getActiveConstituent());
                    for (int i = 0; i < installedPatches.length; i++)
                    {
                        // Installed members of one composite are recognized by an equal active
                        // constituent rather than by reading its composite.xml.
                        if (installedPatches[i].getIsComposite() && installedPatches[i].getActiveConstituent().equals(activeField))
                        {
                            patchIDsOfComposite.add(installedPatches[i].getID());
                        }
                    }

                    for (int i = 0; i < autoRBPatches.length; i++)
                    {
                        // Members found in the rollback list are marked processed, so their own
                        // outer pass is skipped and each composite is checked once.
                        if (patchIDsOfComposite.contains(autoRBPatches[i].getID()))
                        {
                            patchIDsOfComposite.remove(autoRBPatches[i].getID());
                            isProcessed[i] = true;
                        }
                    }

                    Iterator itr = patchIDsOfComposite.iterator();
                    String nonSupersettedConstituents = "";
                    int[] sortedPatchIDs = new int[patchIDsOfComposite.size()];
                    int counter = 0;
                    while (itr.hasNext())
                    {
                        String currentString = (String) itr.next();
                        // Ids are parsed as int for sorting, so a non-numeric id throws
                        // NumberFormatException.
                        sortedPatchIDs[counter] = Integer.parseInt(currentString);
                        counter++;
                    }
                    Arrays.sort(sortedPatchIDs);

                    // Joined from largest to smallest: leftovers {5,12,7} give "12,7,5", and the
                    // last comma is trimmed after the loop.
                    for (int i = sortedPatchIDs.length - 1; i >= 0; i--)
                    {
                        nonSupersettedConstituents = nonSupersettedConstituents + sortedPatchIDs[i] + ",";
                    }
                    if (nonSupersettedConstituents.length() > 0)
                    {
                        nonSupersettedConstituents = nonSupersettedConstituents.substring(0, nonSupersettedConstituents.length() - 1);
                    }
                    // if the following is true it means it cannot be superset
                    if (patchIDsOfComposite.size() != 0)
                    {
                        OLogger.println(OLogger.getString("OUI-67901", new Object[]{patchToApply, activeField, nonSupersettedConstituents}));
                        // The scenario where the user needs to be notified.
                        OPatchStateManagerFactory.getInstance().setErrorCode(67);
                        throw new PrereqFailedException("Only a part of the composite, not the whole composite, is being put up for autorollback.");
                    }
                    isProcessed[k] = true;
                }
                else
                {
                    isProcessed[k] = true;
                }
            }
        }
    }

    // same check, but reports the conflicting constituents and leaves out the patches that are not needed
    public static void isCompositeAutoRollbackable(String patchToApply, OneOffEntry[] conflictingPatches, OneOffEntry[] patchesNotNeeded, String oracleHomePath)
    {
        // Same grouping as the other overload, but members are cleared by patchesNotNeeded and the
        // message lists the conflicting patches of the group; any member not in patchesNotNeeded
        // fails with error code 67.
        boolean[] isProcessed = new boolean[conflictingPatches.length];
        GenericInventory genericInventory;

        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable e)
        {
           throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        for (int i = 0; i < isProcessed.length; i++)
        {
            isProcessed[i] = false;
        }
        for (int k = 0; k < isProcessed.length; k++)
        {
            if (!isProcessed[k])
            {
                if (conflictingPatches[k].getIsComposite())
                {
                    HashSet patchIDsOfComposite = new HashSet();
                    String activeField = (conflictingPatches[k].getActiveConstituent());
                    for (int i = 0; i < installedPatches.length; i++)
                    {
                        if (installedPatches[i].getIsComposite() && installedPatches[i].getActiveConstituent().equals(activeField))
                        {
                            patchIDsOfComposite.add(installedPatches[i].getID());
                        }
                    }

                    // Collects, in conflictingPatches order, the members of this composite the new
                    // patch conflicts with, for the message.
                    ArrayList actualConflictingPatches = new ArrayList();
                    // the conflicting patches that belong to this composite are the ones we actually conflict with
                    for(int j = 0; j < conflictingPatches.length; j++)
                    {
                        String currentID = conflictingPatches[j].getID();
                        if (patchIDsOfComposite.contains(currentID))
                        {
                            actualConflictingPatches.add(currentID);
                        }
                    }

                    for (int i = 0; i < patchesNotNeeded.length; i++)
                    {
                        if (patchIDsOfComposite.contains(patchesNotNeeded[i].getID()))
                        {
                            patchIDsOfComposite.remove(patchesNotNeeded[i].getID());
                            // isProcessed is indexed by conflictingPatches, so the conflicting
                            // entries with the same id are the ones marked.
                            for (int j = 0; j < conflictingPatches.length; j++)
                            {
                                if (conflictingPatches[j].getID().equals(patchesNotNeeded[i].getID()))
                                    isProcessed[j] = true;
                            }
                        }
                    }

                    String conflictingConstituents = "";
                    int[] sortedPatchIDs = new int[actualConflictingPatches.size()];

                    for(int j = 0; j < actualConflictingPatches.size(); j++)
                    {
                        String currentString = (String) actualConflictingPatches.get(j);
                        // Ids are parsed as int for sorting, so a non-numeric conflicting id
                        // throws NumberFormatException.
                        sortedPatchIDs[j] = Integer.parseInt(currentString);
                    }
                    Arrays.sort(sortedPatchIDs);

                    for (int i = sortedPatchIDs.length - 1; i >= 0; i--)
                    {
                        conflictingConstituents = conflictingConstituents + sortedPatchIDs[i] + ",";
                    }
                    if (conflictingConstituents.length() > 0)
                    {
                        conflictingConstituents = conflictingConstituents.substring(0, conflictingConstituents.length() - 1);
                    }
                    // there are constituents in the composite patch that are not auto rolled back, so the patch must fail
                    if (patchIDsOfComposite.size() != 0)
                    {
                        OLogger.println(OLogger.getString("OUI-67901", new Object[]{patchToApply, activeField, conflictingConstituents}));
                        // The scenario where the user needs to be notified.
                        OPatchStateManagerFactory.getInstance().setErrorCode(67);
                        throw new PrereqFailedException("Only a part of the composite, not the whole composite, is being put up for autorollback.");
                    }
                    isProcessed[k] = true;
                }
                else
                {
                    isProcessed[k] = true;
                }
            }
        }
    }

    // Checks whether the bugs fixed by patchToApply are all fixed already by an installed composite
    public static void isCompositeSubset(ConflictMatrixOutput interOutput, OneOffEntry[] patchesToRollbackOriginal, OneOffEntry patchToApply, String oracleHomePath, String sessionName)
    {
        // Collects the installed composites whose bugs contain those of patchToApply, grouped by
        // active constituent together with the composites queued for rollback. If any group as a
        // whole fixes every bug of patchToApply it is logged, and in an "apply" session error code
        // 56 is set and PrereqFailedException is thrown.
        OneOffEntry[] patchesToRollback = new OneOffEntry[0];
        // The array reference is reused directly; no copy is made.
        patchesToRollback = patchesToRollbackOriginal;

        HashMap<String,ArrayList<OneOffEntry>> compositeMap = new HashMap<String,ArrayList<OneOffEntry>>();
        GenericInventory genericInventory;

        try
        {
                genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable e)
        {
                throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
        }

        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        // the column length tells how many installed oneoffs are in the OH
        int ohOneOffs = interOutput.getColumnLength();
        // uses a hashSet so we can check fast whether a patch was superset or not
        HashSet supersetList = new HashSet();

        StringBuffer b = new StringBuffer();


        // the first row represents patchToApply, tested against each installed oneoff
        for (int j = 0; j < ohOneOffs; j++)
        {
            if (interOutput.getConflictType(0,j) == ConflictMatrixOutput.ConflictType.BUG_SUBSET)
            {
             supersetList.add(interOutput.getColumnPatchID(0,j));
            }

        }
        // For every installed oneoff
        for (int i = 0; i < installedPatches.length; i++)
        {
            // if it is a superset and a composite, add it to the map
            if ( installedPatches[i].getIsComposite() && supersetList.contains(installedPatches[i].getID()))
            {
                String key = installedPatches[i].getActiveConstituent();
                if (compositeMap.containsKey(key))
                {
                    ArrayList x = compositeMap.get(key);
                    x.add(installedPatches[i]);
                    compositeMap.put(key, x);
                }
                else
                {
                    ArrayList x = new ArrayList();
                    x.add(installedPatches[i]);
                    compositeMap.put(key, x);
                }
            }
        }

        // Composites queued for rollback join their group by active constituent whether or not
        // they were subsets, so a group is judged on all of its members.
        for (int i = 0; i < patchesToRollback.length; i++)
        {
            if (patchesToRollback[i].getIsComposite())
            {
                String key = patchesToRollback[i].getActiveConstituent();
                if (compositeMap.containsKey(key))
                {
                    ArrayList<OneOffEntry> x = compositeMap.get(key);
                    x.add(patchesToRollback[i]);
                    compositeMap.put(key, x);
                }
                else
                {
                    ArrayList<OneOffEntry> x = new ArrayList<OneOffEntry>();
                    x.add(patchesToRollback[i]);
                    compositeMap.put(key, x);
                }
            }
        }

        // Now the compositeMap has all the relevant installed oneoffs, we want to find out if as a whole part all of the composite patches were a subset
        Collection<ArrayList<OneOffEntry>> values = compositeMap.values();
        Iterator<ArrayList<OneOffEntry>> iter = values.iterator();

        String listOfSupersets = "";
        // for each composite patch
        while (iter.hasNext())
        {
            ArrayList<OneOffEntry> currentListOfComposites = iter.next();
            //check if superset of bugs fixed
            OneOffEntry combinedComposite = (OneOffEntry)currentListOfComposites.get(0).clone();
            combinedComposite.combineConstituent(currentListOfComposites);

            boolean bugExists = false;
            String[] compositeBugsFixed = combinedComposite.getBugIDsFixed();
            String[] patchBugsFixed = patchToApply.getBugIDsFixed();
            // Stops at the first bug of patchToApply missing from the group. A patch with no bugs
            // never enters the loop, so bugExists stays false and no group counts.
            for (int i = 0; i < patchBugsFixed.length; i++)
            {
                bugExists = false;
                for (int j = 0; j < compositeBugsFixed.length; j++)
                {
                    if (patchBugsFixed[i].equals(compositeBugsFixed[j]))
                    {
                        bugExists = true;
                    }
                }
                if (!bugExists)
                {
                    break;
                }
            }
            if (bugExists)
            {
                listOfSupersets += ", " + combinedComposite.getActiveConstituent() + "";
            }

        }
        if (!listOfSupersets.equals(""))
        {
            // The list was built as ", X, Y", so dropping the first character leaves " X, Y" with
            // a leading space.
            listOfSupersets = listOfSupersets.substring(1);
            OLogger.info("OUI-67072", new Object[]{patchToApply.getID(), listOfSupersets, oracleHomePath});
            // Other sessions only log the finding; the apply session alone fails.
            if ( sessionName.equals("apply") )
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(56);
                PrereqFailedException re = new PrereqFailedException("Given patch is a subset patch.");
                throw re;
            }
        }
    }


    /**
     * Rejects a rollback request that names any installed composite directly, throwing one
     * RuntimeException that lists all such ids comma-joined; ids that are not installed are
     * ignored.
     */
    public static void checkCompositeNRollback( String[] patchesToRollback, String oracleHomePath)
    {
        boolean isError = false;
        // check if the rolling back patches are a composite
        ArrayList compositePatches = new ArrayList();
        GenericInventory genericInventory;

        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }
        catch (Throwable e)
        {
            throw new RuntimeException("Problem loading generic inventory in checkCompositeNRollback() function.");
        }

        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        HashMap patchesInOH = new HashMap();
        for (int i = 0; i < installedPatches.length; i++)
        {
            // Keyed by id so each requested id is checked in constant time; a later installed
            // entry with the same id replaces an earlier one.
            patchesInOH.put(installedPatches[i].getID(), installedPatches[i]);
        }
        for (int i = 0; i < patchesToRollback.length; i++)
        {
            if (patchesInOH.containsKey(patchesToRollback[i]))
            {
                OneOffEntry currentPatch = (OneOffEntry) patchesInOH.get(patchesToRollback[i]);
                if (currentPatch.getIsComposite())
                {
                    isError = true;
                    compositePatches.add(patchesToRollback[i]);

                }
            }
        }
        if (isError)
        {
            String errorPatches = "";
            for (int j = 0; j < compositePatches.size(); j++)
            {
                errorPatches = errorPatches + "," + compositePatches.get(j);
            }
            // Every id was prefixed with a comma, so the first character is dropped; an id
            // requested twice is listed twice.
            errorPatches = errorPatches.substring(1);

            String errorMsg = OLogger.getString("OUI-67926", new Object[]{errorPatches});
            throw new RuntimeException(errorMsg);
        }
    }


    /**
     * Returns the index of the first composite and then of the last one, or an empty list when
     * there is none. [N,C,C,N] gives [1,2], and a single composite such as [N,C,N] gives [1,1].
     */
    public static ArrayList determineCompositeIndices( OneOffEntry[] patchesToApply )
    {
        ArrayList output = new ArrayList();
        int i = 0;
        for ( i = 0; i < patchesToApply.length; i++)
        {
            if ( patchesToApply[i].getIsComposite() )
            {
                output.add(Integer.valueOf(i));
                break;
            }
        }
        for ( int j = patchesToApply.length-1; j >= 0; j--)
        {
            if ( patchesToApply[j].getIsComposite() )
            {
                output.add(Integer.valueOf(j));
                break;
            }
        }
        // holds the index of the first and of the last composite patch, or nothing if there is none
        return output;
    }

    /**
     * Same first and last composite search as the OneOffEntry version, over loaded patch objects.
     */
    public static ArrayList determineCompositeIndices( PatchObject[] patchesToApply )
    {
        ArrayList output = new ArrayList();
        int i = 0;
        for ( i = 0; i < patchesToApply.length; i++)
        {
            if ( patchesToApply[i].getIsComposite() )
            {
                output.add(Integer.valueOf(i));
                break;
            }
        }
        for ( int j = patchesToApply.length-1; j >= 0; j--)
        {
            if ( patchesToApply[j].getIsComposite() )
            {
                output.add(Integer.valueOf(j));
                break;
            }
        }
        return output;
    }

    /**
     * Rewrites each one-off's overlays and prereqs in terms of the active (last) sub-patch, then
     * returns the merged composite followed by the one-offs. With sub-patches [A,B,C] and a
     * one-off overlaying B with prereqs [A,X], the check covers [one-off,B,C]; if it passes the
     * overlays become [B,C] and the prereqs become [X,C].
     */
    public static OneOffEntry[] getCompositeInputForCheckConflictAmongPatches(String oracleHomePath, ArrayList<OneOffEntry> oneoffs, ArrayList<OneOffEntry> subPatches)
    {
        // The last sub-patch is the active one; an empty sub-patch list makes get(-1) throw
        // IndexOutOfBoundsException.
        String activeSubPatchID = subPatches.get(subPatches.size() - 1).getID();
        //find all actual overlays
        for (int i = 0; i < oneoffs.size(); i++)
        {
            String[] overlays = oneoffs.get(i).getOverLayPatchIDs();
            String[] prereqs = oneoffs.get(i).getPrereqPatchIDs();
            String overs = "";
            for (int asdf = 0; asdf < overlays.length; asdf++)
            {
                overs += overlays[asdf] + ",";
            }
            overs = "";
            for (int asdf = 0; asdf < prereqs.length; asdf++)
            {
                overs += prereqs[asdf] + ",";
            }
            // first find the highest index in a given patch
            int highestSubPatchOverlayIndex = -1;
            // Keeps the highest sub-patch index among the one-off's overlay ids, -1 when it
            // overlays none of them.
            for (int j = 0; j < overlays.length; j++)
            {
                for (int k = 0; k < subPatches.size(); k++)
                {
                    if (overlays[j].equals(subPatches.get(k).getID()))
                    {
                        if (k > highestSubPatchOverlayIndex)
                        {
                            highestSubPatchOverlayIndex = k;
                        }
                    }
                }
            }


            // Nothing is added when the one-off overlays no sub-patch or already overlays the
            // active one.
            if (highestSubPatchOverlayIndex != -1 && highestSubPatchOverlayIndex < subPatches.size() - 1)
            {
                ArrayList<OneOffEntry> oneoffCheck = new ArrayList<OneOffEntry>();
                oneoffCheck.add(oneoffs.get(i));

                // The check starts at the highest overlaid sub-patch itself, so that constituent
                // and all later ones are tested against the one-off.
                for (int l = highestSubPatchOverlayIndex; l < subPatches.size(); l++)
                {
                    oneoffCheck.add(subPatches.get(l));
                }
                OneOffEntry[] oneoffsToCheck = new OneOffEntry[oneoffCheck.size()];
                oneoffCheck.toArray(oneoffsToCheck);
                // Only a PASSED result lets the one-off also count as an overlay of the active
                // sub-patch; any other result leaves its overlays as they were.
                if (PrereqAPI.checkConflictAmongPatchesWithDetail(oracleHomePath, oneoffsToCheck).getResult() == PrereqResult.ExecuteStatus.PASSED)
                {
                    String[] newOverlays = new String[overlays.length + 1];
                    for (int j = 0; j < overlays.length; j++)
                    {
                        newOverlays[j] = overlays[j];
                    }
                    newOverlays[newOverlays.length - 1] = activeSubPatchID;
                    oneoffs.get(i).setOverLayPatchIDs(newOverlays);
                }
            }
            ArrayList<String> newPrereqsList = new ArrayList<String>();
            // Prereqs that name any sub-patch are dropped, since the sub-patches are replaced by
            // the active one added next.
            for (int j = 0; j < prereqs.length; j++)
            {
                boolean isSubPatch = false;
                for (int k = 0; k < subPatches.size(); k++)
                {
                    if (prereqs[j].equals(subPatches.get(k).getID()))
                    {
                        isSubPatch = true;
                    }
                }
                if (!isSubPatch)
                {
                    newPrereqsList.add(prereqs[j]);
                }
            }

            // Every one-off gets the active id as a prereq, even one that named no sub-patch
            // before.
            newPrereqsList.add(activeSubPatchID);
            String[] newPrereqs = new String[newPrereqsList.size()];
            newPrereqsList.toArray(newPrereqs);

            oneoffs.get(i).setPrereqPatchIDs(newPrereqs);
        }

        OneOffEntry[] inputArray = new OneOffEntry[oneoffs.size() + 1];

        OneOffEntry combinedCompositePatch = subPatches.get(subPatches.size() - 1);
        // The merge runs on the caller's last sub-patch object itself, which also appears in the
        // list passed in, so that entry is changed in place.
        combinedCompositePatch.combineConstituent(subPatches);


        // assumes there is only one composite patch
        inputArray[0] = combinedCompositePatch;

        for (int i = 0; i < oneoffs.size(); i++)
        {
            inputArray[i + 1] = oneoffs.get(i);
        }

        return inputArray;
    }

    /**
     * For each patch, prints its id, then its overlay ids and prereq ids, each joined with spaces
     * and ending in a trailing space, through OLogger.println.
     */
    public static void printOverlaysAndPrereqs(ArrayList<OneOffEntry> patches)
    {
        for (int i = 0; i < patches.size(); i++)
        {
                String[] overlays = patches.get(i).getOverLayPatchIDs();
                String[] prereqs = patches.get(i).getPrereqPatchIDs();
                OLogger.println("patch id is " + patches.get(i).getID());
                String overs = "";
                String pres = "";
                for (int asdf = 0; asdf < overlays.length; asdf++)
                {
                    overs += overlays[asdf] + " ";
                }
                for (int asdf = 0; asdf < prereqs.length; asdf++)
                {
                    pres += prereqs[asdf] + " ";
                }
                OLogger.println("overlays for patch are: " + overs);
                OLogger.println("prereqs for patch are: " + pres);
        }
    }
}
