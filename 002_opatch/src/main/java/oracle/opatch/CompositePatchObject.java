/*
 * Reads and edits composite-patch metadata: a composite.xml lists constituent patch ids under a
 * sequence element, and each constituent's inventory.xml may hold a constituent element whose
 * active attribute is a comma-separated chain of ids. Validation counts these files in a patch
 * directory tree, or in in-memory maps, and decides whether the layout is composite, plain or
 * inconsistent. Ordering methods read the sequence, and comparison methods match it against
 * patches installed in a home, enforcing order and creation-date rules. Apply and rollback edit
 * the active chain through updateActiveXMLField and subtractActiveXMLField, and the rollback and
 * auto-rollback checks read it back to decide which constituents may be removed. The class holds
 * no fields; shared state lives in the XML files, the generic inventory and the state manager's
 * error code.
 */
package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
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
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.patchsdk.OPatchZipStringResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Has no fields or instance members; every method is called statically, so callers pass the home
 * path or file location each time.
 */
public class CompositePatchObject
{
    /**
     * function parses the composite path location
     * and checks that
     * 1. if there is exactly one composite.xml and every inventory.xml carries
     *    constituent metadata, the composite.xml path is returned
     * 2. if there is no composite.xml and no inventory.xml carries constituent
     *    metadata, "" is returned
     * 3. otherwise an exception is thrown
     */
    public static String validateComposite(String compositePatchLocation)
    {
        File compositePatchFile = new File(compositePatchLocation);
        // list() returns null when the location is not a readable directory, and that case is
        // reported as a non-composite patch with "" instead of an error.
        String[] listOfFiles = compositePatchFile.list();

        // if there are no files at all, then report that the composite patch
        // has no content
        if (listOfFiles == null)
           return "";

        // The four slots must be seeded in this layout: three counters starting at zero and an
        // empty path. checkInventoryandCompositeXmlFiles increments slots 0 to 2 in place and
        // overwrites slot 3.
        ArrayList xmlInfo = new ArrayList();
        xmlInfo.add(new Integer(0));
        xmlInfo.add(new Integer(0));
        xmlInfo.add(new Integer(0));
        xmlInfo.add(new String(""));
        // The walk recurses into every subdirectory, so matching files at any depth are counted.
        // Slot 3 ends up holding the canonical path of the last composite.xml seen.
        xmlInfo = checkInventoryandCompositeXmlFiles(compositePatchFile, xmlInfo);

        int numInventoryXml = ((Integer)xmlInfo.get(0)).intValue();
        int numInventoryXmlWithoutCompositeMetadata = ((Integer)xmlInfo.get(1)).intValue();
        int numCompositeXmlFiles = ((Integer)xmlInfo.get(2)).intValue();
        String compositeXmlFilePath = (String)xmlInfo.get(3);
        // Composite case: exactly one composite.xml, and every counted inventory carries a
        // constituent element. For example, 3 inventories with 0 lacking metadata and 1 composite
        // leads to a check that the sequence lists exactly 3 ids.
        if(numCompositeXmlFiles == 1 && numInventoryXmlWithoutCompositeMetadata == 0){
           // if report is composite, check to see if every inventory comes from a composite. If not report error
           String[] constituentList = getConstituentList(compositeXmlFilePath);
           // Each sequence entry must match one inventory by count. A sequence of 2 ids against 3
           // inventory files, or 3 ids against 2, raises the looked-up message.
           if(constituentList.length != numInventoryXml){
             String errorMsg = OLogger.getString("OUI-67925");
             throw new RuntimeException(errorMsg);
           }else{
             return compositeXmlFilePath;
           }
        }else{
           // Plain-patch case: no composite.xml, and no inventory has a constituent element. This
           // also holds when no inventory was found at all, since 0 equals 0.
           if(numCompositeXmlFiles == 0 && (numInventoryXml == numInventoryXmlWithoutCompositeMetadata)){
             return "";
           }else{
              // The three conditions below are mutually exclusive, and together they cover every
              // case that reaches here. Exactly one message is appended before the throw.
              String errorMsg = "";
              if(numCompositeXmlFiles > 1)
                 errorMsg += OLogger.getString("OUI-67908");

              if(numCompositeXmlFiles == 0 && (numInventoryXml != numInventoryXmlWithoutCompositeMetadata))
                 errorMsg += OLogger.getString("OUI-67924");

              if(numCompositeXmlFiles == 1 && numInventoryXmlWithoutCompositeMetadata > 0)
                 errorMsg += OLogger.getString("OUI-67923");

              throw new RuntimeException(errorMsg);
           }
        }
    }

    /**
     * checks in-memory patch content, given as maps of file contents,
     * for a composite layout
     */
    public static Boolean validateComposite(Map patchFileMap)
    {
        // Unlike the path-based overload, this one never throws for a bad layout and only answers
        // true or false. Its counts come from the sizes of the maps stored under the resource
        // keys.
        boolean isComposite = false;

        Map compositeMap = (Map)patchFileMap.get(OPatchZipStringResource.COMPOSITE);
        Map patchesMap = (Map)patchFileMap.get(OPatchZipStringResource.PATCHESMAP);
        Map inventoryMap = (Map)patchFileMap.get(OPatchZipStringResource.INVENTORY); // values are inventory file contents as byte[]
        Map actionMap = (Map)patchFileMap.get(OPatchZipStringResource.ACTION);

        int compositeXMLNum = compositeMap.size();
        int invNum = inventoryMap.size();
        int actionNum = actionMap.size();
        int subPatchesNum = patchesMap.size();

        int constituentNotExistsNum = 0;
        // Each inventory value is raw file content. It is parsed from its bytes, and only the
        // children of the document's first child are searched for an element named "constituent".
        for(Iterator inventoryIterator = inventoryMap.values().iterator() ; inventoryIterator.hasNext() ;){
           // use dom to parse document
           InputStream inventoryInputStream = new ByteArrayInputStream((byte[])inventoryIterator.next());
           Document document = PatchObjectUtil.parseXMLFile(inventoryInputStream);
           Node inventory_node = document.getFirstChild();
           NodeList children_of_inventory = inventory_node.getChildNodes();
           boolean constituentExists = false;
           int j = 0;
           // The loop does not stop at the first match, but the flag only ever goes from false to
           // true, so one constituent child anywhere among them is enough.
           for(j = 0; j < children_of_inventory.getLength(); j++){
              if(children_of_inventory.item(j).getNodeName().equals("constituent")){
                 constituentExists = true;
              }
           }
           if(!constituentExists){
              constituentNotExistsNum ++;
           }
        }

        // All four conditions must hold. For example, 1 composite, 3 sub-patches, 3 inventories
        // and 3 actions, with every inventory carrying a constituent element, gives true. Any size
        // mismatch, such as 2 actions, gives false.
        if(compositeXMLNum == 1 &&
           constituentNotExistsNum == 0 &&
           subPatchesNum == invNum &&
           subPatchesNum == actionNum){
           isComposite = true;
        }

        return isComposite;

    }


    /**
     * function returns the canonical path of the composite xml file
     * found in the md dir of the constituent patches, or "" if none
     */
    public static String getCompositeFilePath(String compositePatchLocation)
    {
        // Looks only one level below the location. Each immediate subdirectory is handed to
        // PatchObject.getCompositeFilePath, which builds the path where that subdirectory's
        // composite.xml would be.
        File compositePatchFile = new File(compositePatchLocation);
        String[] listOfFiles = compositePatchFile.list();
        int numCompositeXmlFiles = 0;
        String compositeXmlFilePath = "";

        // if there are no files at all, then return an empty path
        if(listOfFiles == null)
           return compositeXmlFilePath;

        for(int i = 0; i < listOfFiles.length; i++){
          String currentConstituent = compositePatchLocation + File.separator + listOfFiles[i];
          File ithFile = new File(currentConstituent);

          //check to see if it's a directory
          if(ithFile.list() == null)
            continue;

          // check to see if composite.xml is present
          String compDir = PatchObject.getCompositeFilePath(currentConstituent);

          File compositeXmlFile = new File(compDir);
          // Each existing composite.xml raises the count and overwrites the recorded path.
          // Exceptions raised in this block are written to the log and not passed to the caller,
          // and scanning then goes on.
          if(compositeXmlFile.exists()){
            try{
              compositeXmlFilePath = compositeXmlFile.getCanonicalPath();
              numCompositeXmlFiles++;
              if(numCompositeXmlFiles > 1){
                 String errorMsg = OLogger.getString("OUI-67908");
                 throw new IllegalAccessException(errorMsg);
              }// if
            }catch(IOException e){
              OLogger.printStackTrace(e);
            }catch(IllegalAccessException e){
              OLogger.printStackTrace(e);
            }
          }
        }

        return compositeXmlFilePath;
    }

    /**
     * function returns all the constituents in the composite in sequential order
     */
    public static String[] getConstituentList(String compositeFileLocation)
    {
        // A missing file yields an empty array and not an error. validateComposite then compares
        // that length of 0 with its inventory count.
        File compositePatchFile = new File(compositeFileLocation);

        if(compositePatchFile.exists() == false )
           return new String[0];

        // use dom to parse document
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);
        // The document's first child is taken as the composite root. Its children are scanned for
        // the first node named "sequence", and every constituent id is read from that node's
        // children.
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();
        int j = 0;
        for(j = 0; j < children_of_composite.getLength(); j++){
           if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();
        ArrayList all_constituents = new ArrayList();
        // Whitespace text and comment nodes between entries are skipped. Every other child is cast
        // to Element, and its id attribute is collected in document order. For example, a sequence
        // holding entries with ids 101 and 102 yields {"101","102"}, and an entry without an id
        // contributes "".
        for(int i = 0; i < patch_list.getLength(); i++){
           if (!(patch_list.item(i).getNodeName().equals("#text")) &&
               !(patch_list.item(i).getNodeName().equals("#comment"))){
              Element cur_node = (Element)patch_list.item(i);
              all_constituents.add(cur_node.getAttribute("id"));
           }
        }

        String[] constituentsInOrder = new String[all_constituents.size()];
        all_constituents.toArray(constituentsInOrder);

        return constituentsInOrder;
    }

    // in memory getconstituent list through input stream
    public static String[] getConstituentList(InputStream compositeInputStream)
    {
        // A null stream yields an empty array. Otherwise the parsing matches the file-based
        // overload, which lets in-memory patch content be read without touching disk.
        if(compositeInputStream == null ){
           return new String[0];
        }

        // use dom to parse document
        Document document = PatchObjectUtil.parseXMLFile(compositeInputStream);
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();
        int j = 0;
        for(j = 0; j < children_of_composite.getLength(); j++){
           if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();
        ArrayList all_constituents = new ArrayList();
        for(int i = 0; i < patch_list.getLength(); i++){
           if (!(patch_list.item(i).getNodeName().equals("#text")) &&
               !(patch_list.item(i).getNodeName().equals("#comment"))){
              Element cur_node = (Element)patch_list.item(i);
              all_constituents.add(cur_node.getAttribute("id"));
           }
        }

        String[] constituentsInOrder = new String[all_constituents.size()];
        all_constituents.toArray(constituentsInOrder);

        return constituentsInOrder;
    }

    /**
     * The last id in the sequence is treated as the active constituent. A missing composite.xml or
     * an empty sequence gives "".
     */
    public static String getActiveConstituentFromCompositeXml(String compositeXmlLoc)
    {
      // find last constituent in the composite xml
      String[] listOfConstituents = getConstituentList(compositeXmlLoc);

      if(listOfConstituents.length == 0)
         return "";

      return listOfConstituents[listOfConstituents.length - 1];
    }

    /**
     * function returns all the constituents in the composite in sequential order
     */
    public static OneOffEntry[] getConstituentsInOrder(String compositePatchLocation,
                                                       String oracleHomePath,
                                                       String sessionName)
    {
        // The composite.xml is located one level below the patch location through
        // getCompositeFilePath, and each sequence id names a subdirectory of that location.
        String compositeFileName = getCompositeFilePath(compositePatchLocation);
        File compositePatchFile = new File(compositeFileName);

        // use dom to parse document
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();
        int j = 0;
        for(j = 0; j < children_of_composite.getLength(); j++){
           if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();

        ArrayList all_constituents = new ArrayList();
        for(int i = 0; i < patch_list.getLength(); i++){
           if (!(patch_list.item(i).getNodeName().equals("#text")) &&
               !(patch_list.item(i).getNodeName().equals("#comment"))){
              Element cur_node = (Element)patch_list.item(i);
              // Each id is turned into the directory location/id/ and loaded as a patch object for
              // the given session. The list keeps sequence order, so oneOffsInOrder[0] is the
              // first constituent listed.
              all_constituents.add(
                 OPatchUtilHelper.loadAndInitPatchObject(sessionName, compositePatchLocation +
              File.separator +
              cur_node.getAttribute("id") + File.separator));
           }
        }
        // convert ArrayList -> OneOffEntry[]
        OneOffEntry[] oneOffsInOrder = new OneOffEntry[all_constituents.size()];
        for(int i = 0; i < all_constituents.size(); i++){
           // The conversion uses the home path, so the entries describe the constituents as they
           // would apply to that home.
           oneOffsInOrder[i] = ((PatchObject)all_constituents.get(i)).toOneOffEntry(oracleHomePath);
        }

        return oneOffsInOrder;
    }

    /**
     * Every sub-patch must have a non-empty PSE number, and no two may share one; the first
     * violation stops the check. The map stores the number against its patch id, so the duplicate
     * message can name the earlier holder. For example, A and B both carrying number 7 fails at B,
     * and the message names both B and A.
     */
    public static void checkUniqueUIDs(OneOffEntry[] subPatches)
    {
       HashMap setOfUIDs = new HashMap();
       String currentUID;
       String patchID;
       String errorMsg;
       for(int i = 0 ; i < subPatches.length ; i++){
          currentUID = subPatches[i].getPSENumber();
          patchID = subPatches[i].getID();
          if(currentUID == null || currentUID.equals("")){
             errorMsg = "The subpatch "+ patchID + " has no unique patch id." +
                        " This composite patch has incorrect metadata and should not be applied.";
             // The error code is set on the shared state manager before throwing, so the caller
             // can read it after catching.
             OPatchStateManagerFactory.getInstance().setErrorCode(50);
             throw new RuntimeException(errorMsg);
          }else if(setOfUIDs.containsKey(currentUID)){
             errorMsg = "This subpatch " + patchID + " has the same unique patch id as "+
                   "the subpatch " + setOfUIDs.get(currentUID) +
                   ". This composite patch has incorrect metadata" +
                   " and should not be applied.";
             OPatchStateManagerFactory.getInstance().setErrorCode(50);
             throw new RuntimeException(errorMsg);
          }else{
             setOfUIDs.put(currentUID, patchID);
          }
       }
    }

    /**
     * Lenient counterpart of checkUniqueUIDs. It looks only for missing or empty PSE numbers,
     * ignores duplicates, and logs a single warning instead of throwing.
     */
    public static void checkUIDs(OneOffEntry[] subPatches)
    {
       HashMap setOfUIDs = new HashMap();
       String currentUID;
       String patchID;
       ArrayList subPatchList = new ArrayList();
       for(int i = 0 ; i < subPatches.length ; i++){
          currentUID = subPatches[i].getPSENumber();
          patchID = subPatches[i].getID();
          if(currentUID == null || currentUID.equals("")){
             subPatchList.add(patchID);
          }
       }

       String listOfSubpatches = "";
       if(subPatchList.size() > 0){
          for(int i = 0; i < subPatchList.size(); i++){
             // Each id is prefixed with a comma and the leading one is cut afterwards. For
             // example, A and B build ",A,B", which becomes "A,B".
             listOfSubpatches += ("," + subPatchList.get(i));
          }

          listOfSubpatches = listOfSubpatches.substring(1);

          OLogger.warn("OUI-67932", new Object[]{listOfSubpatches});
       }
    }


    /**
     * function returns all the constituents in the composite in sequential order
     */
    public static ArrayList getCompositesOrder(String patchid, String compositeFileName)
    {
        String errorMsg;
        File compositePatchFile = new File(compositeFileName);

        // Unlike getConstituentList, a missing composite.xml here is an error. It sets the error
        // code and throws with the patch id in the message.
        if(compositePatchFile.exists() == false){
           errorMsg = OLogger.getString("OUI-67909", new Object[]{patchid});
           OPatchStateManagerFactory.getInstance().setErrorCode(32);
           throw new RuntimeException(errorMsg);
        }

        // use dom to parse document
        Document document = PatchObjectUtil.parseXMLFile(compositePatchFile);
        Node composite_node = document.getFirstChild();
        NodeList children_of_composite = composite_node.getChildNodes();
        int j = 0;
        for(j = 0; j < children_of_composite.getLength(); j++){
           if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
        }

        Node sequence_node = children_of_composite.item(j);
        NodeList patch_list = sequence_node.getChildNodes();

        // Returns the ids as an untyped list in sequence order. The same skip rules for text and
        // comment nodes apply.
        ArrayList all_constituents = new ArrayList();
        for(int i = 0; i < patch_list.getLength(); i++){
           if (!(patch_list.item(i).getNodeName().equals("#text")) &&
               !(patch_list.item(i).getNodeName().equals("#comment"))){
              Element cur_node = (Element)patch_list.item(i);
              String sample = cur_node.getAttribute("id");
              all_constituents.add(sample);
           }
        }

        return all_constituents;
    }

    /**
     * The active field is used as the patch id whose stored composite.xml in the home gives the
     * constituent order.
     */
    public static ArrayList getCompositeAutoRBOrder(String activeField, String oracleHomePath)
    {
        String compositeFileName = getCompositeFilePathFromOH(oracleHomePath, activeField);
        return getCompositesOrder(activeField, compositeFileName);
    }

    public static String getCompositeFilePathFromOH(String oracleHomePath, String patchID)
    {
       // Builds the path below the patch's filemap-info location. For example, a location L gives
       // L/etc/config/composite.xml.
       return OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID) + File.separator + "etc" + File.separator + "config" +
                  File.separator + "composite.xml";
    }

    public static String getInventoryFilePathFromOH(String oracleHomePath, String patchID)
    {
       // Same layout as getCompositeFilePathFromOH but ending in inventory.xml.
       // updateActiveXMLField, getActiveField and subtractActiveXMLField edit or read this file.
       return OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID) + File.separator + "etc" + File.separator + "config" +
                  File.separator + "inventory.xml";
    }

    /**
     * Mutates the list it is given and returns that same list, depth first. It is reached only
     * with directories: from validateComposite after its list() null check, and from itself after
     * an isDirectory test.
     */
    public static ArrayList checkInventoryandCompositeXmlFiles(File startingDir, ArrayList xmlInfo)
    {
       //xmlInfo index 0 = numInventoryXml
       //xmlInfo index 1 = numInventoryXmlWithoutCompositeMetadata
       //xmlInfo index 2 = numCompositeXmlFiles
       //xmlInfo index 3 = compositeXmlFilePath
       Document document;
       String currentFile;
       boolean constituentExists;
       int j = 0;
       File[] listOfFiles = startingDir.listFiles();
       for(int i = 0; i < listOfFiles.length; i++){
          currentFile = listOfFiles[i].toString();
          // A file counts when its path ends with the relative inventory path that PatchObject
          // builds for an empty root. Matching by suffix lets the file sit under any constituent
          // directory.
          if(currentFile.endsWith(PatchObject.getInventoryFilePath(""))){
             // Integer values are immutable, so each counter is replaced with a new boxed value
             // one higher.
             xmlInfo.set(0, new Integer(((Integer)xmlInfo.get(0)).intValue() + 1));

             // use dom to parse document
             document = PatchObjectUtil.parseXMLFile(listOfFiles[i]);

             Node inventory_node = document.getFirstChild();
             NodeList children_of_inventory = inventory_node.getChildNodes();
             constituentExists = false;
             j = 0;
             for(j = 0; j < children_of_inventory.getLength(); j++){
                if(children_of_inventory.item(j).getNodeName().equals("constituent")){
                   constituentExists = true;
                }
             }
             if(!constituentExists){
                // An inventory with no constituent child among its root's children is counted as
                // lacking composite metadata.
                xmlInfo.set(1, new Integer(((Integer)xmlInfo.get(1)).intValue() + 1));
             } //if constituent does not exist
          } else if(currentFile.endsWith(PatchObject.getCompositeFilePath(""))){
            // The count rises before the canonical path is resolved. If resolving fails, slot 3
            // keeps whatever path was stored earlier.
            xmlInfo.set(2, new Integer(((Integer)xmlInfo.get(2)).intValue() + 1));
            try{
              xmlInfo.set(3, listOfFiles[i].getCanonicalPath());
            }catch(IOException e){
               OLogger.printStackTrace(e);
            }
          }// if currentFile is composite xml
          // The descent runs after the file checks for every directory entry, passing the same
          // list down so counts accumulate across the whole tree.
          if(listOfFiles[i].isDirectory()){
            xmlInfo = checkInventoryandCompositeXmlFiles(listOfFiles[i], xmlInfo);
          }
       }
       return(xmlInfo);
    }

    // returns the given patches that are not installed in the Oracle home;
    // installed ones must come first, in order, and not be older than the installed copies
    public static OneOffEntry[] GetNonIdenticalPatch(OneOffEntry[] patchesToApply, String oracleHomePath) throws Exception
    {
      String errorMsg;
      ArrayList output = new ArrayList();
      OneOffEntry[] OHOneOffs = null;
      try{
        // Any Throwable from reading the installed patches is rewrapped as a RuntimeException that
        // keeps its message and stack trace.
        OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
      } catch(Throwable e){
        OLogger.debug(new StringBuffer("Converting Throwable to RuntimeException"));
        RuntimeException re = new RuntimeException(e.getMessage());
        re.setStackTrace(e.getStackTrace());
        throw re;
      }

      // index counts the installed matches found so far. A match at position i passes only when i
      // equals index, so installed patches must form an unbroken prefix of patchesToApply. For
      // example, [A,B,C] with A and B installed passes and returns [C]. With only B installed, B
      // sits at i=1 while index is 0, which throws.
      int index = 0;
      for(int i = 0; i < patchesToApply.length; i++){
        boolean found = false;
        for(int j = 0; j < OHOneOffs.length; j++){
          if(patchesToApply[i].getID().equals(OHOneOffs[j].getID())){
            //Condition 1 is they have to be in the same order
            if(i != index){
              errorMsg = OLogger.getString("OUI-67903", new Object[]{patchesToApply[i].getID()});
              OPatchStateManagerFactory.getInstance().setErrorCode(32);
              throw new Exception(errorMsg);
            }
            found = true;
            index += 1;

            //Condition 2 is same subpatch appearing later in list can not have earlier timestamp
            if(compareDate(patchesToApply[i].getCreationDate(), OHOneOffs[j].getCreationDate()) < 0){
              errorMsg = OLogger.getString("OUI-67902", new Object[]{patchesToApply[i].getID(), patchesToApply[i].getCreationDate()});
              OPatchStateManagerFactory.getInstance().setErrorCode(32);
              throw new Exception(errorMsg);
            }

          }
        }
        // Patches with no installed match are the output, in their original order.
        if(!found){
          output.add(patchesToApply[i]);
        }
      }
      OneOffEntry[] outputResult = new OneOffEntry[output.size()];
      output.toArray(outputResult);

      return outputResult;
    }
    /**
     * Runs the same prefix and date checks as GetNonIdenticalPatch but keeps the installed matches
     * instead. For example, [A,B,C] with A and B installed returns [A,B].
     */
    public static OneOffEntry[] GetIdenticalPatch(OneOffEntry[] patchesToApply, String oracleHomePath) throws Exception
    {
      String errorMsg;
      ArrayList output = new ArrayList();
      OneOffEntry[] OHOneOffs = null;
      try{
        OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
      } catch(Throwable e){
        OLogger.debug(new StringBuffer("Converting Throwable to RuntimeException"));
        RuntimeException re = new RuntimeException(e.getMessage());
        re.setStackTrace(e.getStackTrace());
        throw re;
      }
      int index = 0;
      for(int i = 0; i < patchesToApply.length; i++){
        boolean found = false;
        for(int j = 0; j < OHOneOffs.length; j++){
          if(patchesToApply[i].getID().equals(OHOneOffs[j].getID())){
            //Condition 1 is they have to be in the same order
            if(i != index){
              errorMsg = OLogger.getString("OUI-67903", new Object[]{patchesToApply[i].getID()});
              OPatchStateManagerFactory.getInstance().setErrorCode(32);
              throw new Exception(errorMsg);
            }
            found = true;
            index += 1;

            //Condition 2 is same subpatch appearing later in list can not have earlier timestamp
            if(compareDate(patchesToApply[i].getCreationDate(), OHOneOffs[j].getCreationDate()) < 0){
              errorMsg = OLogger.getString("OUI-67902", new Object[]{patchesToApply[i].getID(), patchesToApply[i].getCreationDate()});
              OPatchStateManagerFactory.getInstance().setErrorCode(32);
              throw new Exception(errorMsg);
            }
          }
        }
        if(found){
          output.add(patchesToApply[i]);
        }
      }
      OneOffEntry[] outputResult = new OneOffEntry[output.size()];
      output.toArray(outputResult);

      return outputResult;
    }
    /**
     * Returns the millisecond difference s1 minus s2. Each string is split on spaces: the first
     * five tokens (day, month, year with its comma, time, and the literal hrs) are rejoined to fit
     * the pattern, and the sixth token is a time-zone id.
     */
    private static long compareDate(String s1, String s2)
    {
      SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss 'hrs'");
      StringTokenizer tokenizer1 = new StringTokenizer(s1, " ");
      StringTokenizer tokenizer2 = new StringTokenizer(s2, " ");
      StringBuffer timebuff1 = new StringBuffer(tokenizer1.nextToken());
      StringBuffer timebuff2 = new StringBuffer(tokenizer2.nextToken());
      String z1 = "";
      String z2 = "";

      try{
        timebuff1.append(" ");
        timebuff1.append(tokenizer1.nextToken());
        timebuff1.append(" ");
        timebuff1.append(tokenizer1.nextToken());
        timebuff1.append(" ");
        timebuff1.append(tokenizer1.nextToken());
        timebuff1.append(" ");
        timebuff1.append(tokenizer1.nextToken());  //hrs
        z1 = tokenizer1.nextToken();  //TZ

        timebuff2.append(" ");
        timebuff2.append(tokenizer2.nextToken());
        timebuff2.append(" ");
        timebuff2.append(tokenizer2.nextToken());
        timebuff2.append(" ");
        timebuff2.append(tokenizer2.nextToken());
        timebuff2.append(" ");
        timebuff2.append(tokenizer2.nextToken()); //hrs
        z2 = tokenizer2.nextToken();
      } catch (Exception e){
          OLogger.printStackTrace(e);
      }
      // A failed parse leaves the value at 0, so that side compares as the epoch.
      long l1 = 0;
      try{
        // One formatter is shared, so its zone is reset before each parse and each string is read
        // in its own zone.
        df.setTimeZone(TimeZone.getTimeZone(z1));
      } catch(Exception e){
          OLogger.printStackTrace(e);
      }

      try{
        l1 = df.parse(timebuff1.toString()).getTime();
      } catch(Exception e){
          OLogger.printStackTrace(e);
      }

      long l2 = 0;
      try{
        df.setTimeZone(TimeZone.getTimeZone(z2));
      } catch(Exception e){
          OLogger.printStackTrace(e);
      }

      try{
        l2 = df.parse(timebuff2.toString()).getTime();
      } catch(Exception e){
        OLogger.printStackTrace(e);
      }

      return l1-l2;
    }
    /**
     * For each listed patch, opens its inventory.xml in the home and appends ",activePatch" to the
     * first constituent's active attribute. For example, "A" with activePatch X becomes "A,X". If
     * there is no constituent element, one is created holding "B,X" for patch B. Each file is
     * rewritten immediately, so a failure partway leaves earlier files already changed.
     */
    public static void updateActiveXMLField(OneOffEntry[] identicalPatches, String oracleHomePath, String activePatch)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try
        {
            docBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e){
            throw new RuntimeException(e.getMessage());
        }

        // Write the parsed document to an xml file
        for(int i=0; i<identicalPatches.length; i++)
        {
            String fileName = getInventoryFilePathFromOH(oracleHomePath, identicalPatches[i].getID());
            File f = new File(fileName);
            Document doc = null;
            try{
              doc = docBuilder.parse(f);
            }catch(SAXException e){
                throw new RuntimeException(e.getMessage());
            }catch(IOException e){
                throw new RuntimeException(e.getMessage());
            }
            Node root = doc.getDocumentElement();
            NodeList metadataList = root.getChildNodes();
            boolean constituentExists = false;

            Element productTypeElement;
            for(int j = 0; j < metadataList.getLength(); j++)
            {
                Node metadataItem = metadataList.item(j);
                String name = metadataItem.getNodeName();
                if(name.equals("constituent"))
                {
                    constituentExists = true;
                    productTypeElement = (Element)metadataItem;
                    String activeField = productTypeElement.getAttribute("active");
                    productTypeElement.setAttribute("active", activeField + "," + activePatch);
                    // Only the first constituent element is updated.
                    break;
                }
            }

            if(!constituentExists)
            {
                Element childElement = doc.createElement("constituent");
                childElement.setAttribute("active",identicalPatches[i].getID() + "," + activePatch);
                root.appendChild(childElement);
            }

            // The result of saveXMLDocument is not checked, so a failed write does not stop the
            // loop.
            saveXMLDocument(fileName, doc);
        }//for i
    }
    /**
     * Returns false only when the output file cannot be opened or no transformer can be created. A
     * failed transform is logged, but true is still returned. The default transformer writes an
     * unchanged copy of the DOM.
     */
    public static boolean saveXMLDocument( String fileName, Document doc )
    {
        FileOutputStream fos;
        Transformer transformer;
        File xmlOutputFile = new File(fileName);
        try
        {
            fos = new FileOutputStream( xmlOutputFile );
        }
        catch( FileNotFoundException e )
        {
            OLogger.println( "Error occurred: " + e.getMessage() );
            return false;
        }

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try
        {
            transformer = transformerFactory.newTransformer();
        }
        catch( TransformerConfigurationException e )
        {
            OLogger.println( "Transformer configuration error: " + e.getMessage() );
            return false;
        }

        DOMSource source = new DOMSource( doc );
        StreamResult result = new StreamResult( fos );

        try
        {
            transformer.transform( source, result );
        }
        catch( TransformerException e )
        {
            OLogger.println( "Error transform: " + e.getMessage() );
        }
        return true;
    }

    /**
     * Returns the active attribute of the first constituent element in the patch's inventory in
     * the home. It returns null when there is no such element or when any exception occurs, after
     * logging its message. An element without the attribute gives "".
     */
    public static String getActiveField(String oracleHomePath, String patchID){
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = null;
            String activeField;

            docBuilder = factory.newDocumentBuilder();

            String fileName = getInventoryFilePathFromOH(oracleHomePath, patchID);
            File f = new File(fileName);
            Document doc = docBuilder.parse(f);

            Node root = doc.getDocumentElement();
            NodeList metadataList = root.getChildNodes();

            boolean constituentExists = false;

            Element productTypeElement;
            for(int j = 0; j < metadataList.getLength(); j++)
            {
                Node metadataItem = metadataList.item(j);
                String name = metadataItem.getNodeName();
                if(name.equals("constituent"))
                {
                    constituentExists = true;
                    productTypeElement = (Element)metadataItem;
                    activeField = productTypeElement.getAttribute("active");
                    return activeField;
                }
            }
            return null;
        }catch(Exception e){
            OLogger.printlnOnLog(e.getMessage());
            return null;
        }
    }//getActiveField

    // returns the last entry of the constituent's active field
    public static String getActiveConstituent(String fileName){
        // Returns the last comma-separated entry of the first constituent's active attribute. For
        // example, "A,X,Y" gives "Y" and "A" gives "A". An empty attribute splits to [""] and
        // gives "". No constituent element, or a parse or IO failure, gives null.
        try
        {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          DocumentBuilder docBuilder = null;
          String activeField;

          docBuilder = factory.newDocumentBuilder();

          File f = new File(fileName);
          Document doc = docBuilder.parse(f);

          Node root = doc.getDocumentElement();
          NodeList metadataList = root.getChildNodes();

          boolean constituentExists = false;

          Element productTypeElement;
          for(int j = 0; j < metadataList.getLength(); j++)
          {
            Node metadataItem = metadataList.item(j);
            String name = metadataItem.getNodeName();
            if(name.equals("constituent"))
            {
              constituentExists = true;
              productTypeElement = (Element)metadataItem;
              activeField = productTypeElement.getAttribute("active");
              String[] listActive = activeField.split(",");
              return listActive[listActive.length-1];
            }
          }
          return null;
        }catch(ParserConfigurationException e){
          OLogger.printStackTrace(e);
          return null;
        }catch(SAXException e){
          OLogger.printStackTrace(e);
          return null;
        }catch(IOException e){
          OLogger.printStackTrace(e);
          return null;
        }
    }//getActiveConstituent

    /**
     * Stream-based twin of the file overload, for inventory content held in memory. Only the three
     * checked parser and IO exceptions are caught here.
     */
    public static String getActiveConstituent(InputStream inventoryStream){
            try
        {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          DocumentBuilder docBuilder = null;
          String activeField;

          docBuilder = factory.newDocumentBuilder();

          Document doc = docBuilder.parse(inventoryStream);

          Node root = doc.getDocumentElement();
          NodeList metadataList = root.getChildNodes();

          boolean constituentExists = false;

          Element productTypeElement;
          for(int j = 0; j < metadataList.getLength(); j++)
          {
            Node metadataItem = metadataList.item(j);
            String name = metadataItem.getNodeName();
            if(name.equals("constituent"))
            {
              constituentExists = true;
              productTypeElement = (Element)metadataItem;
              activeField = productTypeElement.getAttribute("active");
              String[] listActive = activeField.split(",");
              return listActive[listActive.length-1];
            }//if
          }//for
          return null;
        }catch(ParserConfigurationException e){
          OLogger.printStackTrace(e);
          return null;
        }catch(SAXException e){
          OLogger.printStackTrace(e);
          return null;
        }catch(IOException e){
          OLogger.printStackTrace(e);
          return null;
        }
    }//getActiveConstituent

    public static String getActiveConstituent(String oracleHomePath, String patchID){
            // Reads the inventory.xml stored in the home for this patch id.
            String fileName = getInventoryFilePathFromOH(oracleHomePath, patchID);
            return getActiveConstituent(fileName);
    }//getActiveConstituent

    /**
     * Returns the constituents that may be rolled back. If the home has no composite.xml for this
     * id, the patch is treated as plain and only its own id is returned. Otherwise each sequence
     * id whose active field holds a single entry is included, in sequence order. Any exception
     * yields an empty array.
     */
    public static String[] getConstituentsToRollback(String oracleHomePath, String patchID)
    {
       try{
            String fileName = getCompositeFilePathFromOH(oracleHomePath, patchID);
            File compFile = new File(fileName);

            if(compFile.exists() == false ){
              String[] basePatchID = new String[1];
              basePatchID[0] = patchID;
              return basePatchID;
           }

          // use dom to parse document
          Document document = PatchObjectUtil.parseXMLFile(compFile);
          Node composite_node = document.getFirstChild();
          NodeList children_of_composite = composite_node.getChildNodes();
          int j = 0;
          for(j = 0; j < children_of_composite.getLength(); j++){
             if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
          }
          Node sequence_node = children_of_composite.item(j);
          NodeList patch_list = sequence_node.getChildNodes();
          ArrayList constituentsRollback = new ArrayList();

          for(int i = 0; i < patch_list.getLength(); i++){
             if (!(patch_list.item(i).getNodeName().equals("#text")) &&
                 !(patch_list.item(i).getNodeName().equals("#comment"))){
                 Element cur_node = (Element)patch_list.item(i);
                 String constituentID = cur_node.getAttribute("id");
                 if(isConstituentRollbackable(oracleHomePath, constituentID)){
                   constituentsRollback.add(constituentID);
                 }
             }
          }
          String[] constituentsToRollback = new String[constituentsRollback.size()];
          constituentsRollback.toArray(constituentsToRollback);

          return constituentsToRollback;
       }catch(Exception e){
          OLogger.printlnOnLog("Exception occurred in getConstituentsToRollback.");
          return new String[0];
       }
    }// getConstituents to Rollback

    /**
     * True only for a non-empty active value without a comma. For example, "A" gives true, "A,X"
     * gives false, and null or "" gives false.
     */
    private static boolean isConstituentRollbackable(String oracleHomePath, String patchID)
    {
       String activeField = getActiveField(oracleHomePath, patchID);

       if(activeField == null || activeField.equals(""))
          return false;
       if(activeField.indexOf(",") != -1)
          return false;
       else
          return true;
    }//isConstituentRollbackable activeField is null suggesting not a composite patch

    /**
     * Complement of getConstituentsToRollback: ids whose active field is missing, empty or
     * multi-entry. When there is no composite.xml, it returns an empty array instead of the
     * patch's own id.
     */
    public static String[] getConstituentsToNotRollback(String oracleHomePath, String patchID)
    {
       try{
            String fileName = getCompositeFilePathFromOH(oracleHomePath, patchID);
            File compFile = new File(fileName);

            if(compFile.exists() == false ){
              return new String[0];
            }


          // use dom to parse document
          Document document = PatchObjectUtil.parseXMLFile(compFile);
          Node composite_node = document.getFirstChild();
          NodeList children_of_composite = composite_node.getChildNodes();
          int j = 0;
          for(j = 0; j < children_of_composite.getLength(); j++){
             if(children_of_composite.item(j).getNodeName().equals("sequence")) break;
          }
          Node sequence_node = children_of_composite.item(j);
          NodeList patch_list = sequence_node.getChildNodes();
          ArrayList constituentsNotRollback = new ArrayList();


          for(int i = 0; i < patch_list.getLength(); i++){
             if (!(patch_list.item(i).getNodeName().equals("#text")) &&
                 !(patch_list.item(i).getNodeName().equals("#comment"))){
                 Element cur_node = (Element)patch_list.item(i);
                 String constituentID = cur_node.getAttribute("id");
                 if(!isConstituentRollbackable(oracleHomePath, constituentID)){
                   constituentsNotRollback.add(constituentID);
                 }
             }
          }
          String[] constituentsNotToRollback = new String[constituentsNotRollback.size()];
          constituentsNotRollback.toArray(constituentsNotToRollback);

          return constituentsNotToRollback;
       }catch(Exception e){
          OLogger.printlnOnLog(e.getMessage());
          return new String[0];
       }
    }// get Constituents Not to rollback

    /**
     * Removes the last comma-separated entry from each constituent element's active attribute. The
     * loop has no break, unlike updateActiveXMLField, so every constituent element is trimmed. For
     * example, "A,X" becomes "A".
     */
    public static void subtractActiveXMLField(String oracleHomePath, String constituentID)
    {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;

        String errorMsg;
        try
        {
            docBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e){
            throw new RuntimeException(e.getMessage());
        }

        // Write the parsed document to an xml file
        String fileName = getInventoryFilePathFromOH(oracleHomePath, constituentID);
        File f = new File(fileName);
        Document doc = null;
        try{
          doc = docBuilder.parse(f);
        }catch(SAXException e){
            throw new RuntimeException(e.getMessage());
        }catch(IOException e){
            throw new RuntimeException(e.getMessage());
        }
        Node root = doc.getDocumentElement();
        NodeList metadataList = root.getChildNodes();
        boolean constituentExists = false;

        Element productTypeElement;
        for(int j = 0; j < metadataList.getLength(); j++)
        {
            Node metadataItem = metadataList.item(j);
            String name = metadataItem.getNodeName();
            if(name.equals("constituent"))
            {
                constituentExists = true;
                productTypeElement = (Element)metadataItem;
                String activeField = productTypeElement.getAttribute("active");
                // A value without a comma makes lastIndexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException before anything is saved.
                activeField = activeField.substring(0, activeField.lastIndexOf(","));
                productTypeElement.setAttribute("active", activeField);
            }
        }
        // A missing constituent element sets the error code and throws, leaving the file
        // unwritten.
        if(!constituentExists)
        {
            errorMsg = OLogger.getString("OUI-67907");
            OPatchStateManagerFactory.getInstance().setErrorCode(32);
            throw new RuntimeException(errorMsg);
        }

        saveXMLDocument(fileName, doc);
    }

    /**
     * For each patch i, drops any action that also appears in a later patch, so the later one
     * keeps it. The dropped actions are returned per index. Matching uses PatchAction equals and
     * hashCode through HashSet. For example, patch 0 with {a,b} and patch 1 with {b,c} leaves
     * patch 0 with {a} and returns [{b},{}].
     */
    public static HashSet[] removeDuplicateActions(OneOffEntry[] patchesToApply){
        HashSet[] allActionsStored = new HashSet[patchesToApply.length];
        HashSet[] filteredPatchActions = new HashSet[patchesToApply.length];

        //store all patch actions in allActionsStored[][]
        for(int i = 0; i < patchesToApply.length; i++){
            allActionsStored[i] = new HashSet();
            PatchAction[] patchActions = patchesToApply[i].getPatchActions();
            for(int j = 0; j < patchActions.length; j++){
                // Loading into a HashSet also merges equal actions within one patch, and the
                // rebuilt action array follows set iteration order, not the original order.
                allActionsStored[i].add(patchActions[j]);
            }
        }

        //filter out all actions in a particular ith patch with any other patch from index i+1 to n
        for(int i = 0; i < patchesToApply.length; i++){
            ArrayList newPatchActions = new ArrayList();
            Iterator it = allActionsStored[i].iterator();
            filteredPatchActions[i] = new HashSet();
            while(it.hasNext()){
                PatchAction currentEntry = (PatchAction)it.next();
                boolean isDuplicate = false;
                // Later patches are checked in full, so an action shared with several later
                // patches is still removed once and recorded once.
                for(int j = i+1 ; j < patchesToApply.length; j++){
                    if(allActionsStored[j].contains(currentEntry)){
                        isDuplicate = true;
                        filteredPatchActions[i].add(currentEntry);
                    }
                }
                if(!isDuplicate){
                    newPatchActions.add(currentEntry);
                }
            }//while look on entries in a patch

            PatchAction[] arrayPatchActions = new PatchAction[newPatchActions.size()];

            for(int k = 0; k < newPatchActions.size(); k++){
                arrayPatchActions[k] = (PatchAction)newPatchActions.get(k);
            }
            // The patch entry's actions are replaced in place, so the caller's array is modified.
            patchesToApply[i].setPatchActions(arrayPatchActions);
        }//for look on patches
        return filteredPatchActions;
    }

    /**
     * Marks the actions removed by the other overload as apply-failed on the patch objects'
     * components. filteredPatchActions[i] must describe patchObjects[i], so both arrays need the
     * same order.
     */
    public static void removeDuplicateActions(HashSet[] filteredPatchActions, PatchObject[] patchObjects)
    {
      for (int i=0; i<patchObjects.length; i++)
      {
        PatchComponent[] patchComponents = patchObjects[i].getPatchComponents();
        for (int j=0; j<patchComponents.length; j++)
        {
          PatchAction[] allActions = patchComponents[j].getAllActions();
          for (int k=0; k<allActions.length; k++)
          {
            if (filteredPatchActions[i].contains(allActions[k]) == true)
            {
              PatchAction pa = null;
              // indexOf finds the list element equal to this action, and that stored instance is
              // the one marked, chosen by its concrete action type.
              if (allActions[k] instanceof ArchiveAction)
                pa = (PatchAction)patchComponents[j].archiveList.get(patchComponents[j].archiveList.indexOf(allActions[k]));
              else if (allActions[k] instanceof CopyAction)
                pa = (PatchAction)patchComponents[j].copyList.get(patchComponents[j].copyList.indexOf(allActions[k]));
              else if (allActions[k] instanceof JarAction)
                pa = (PatchAction)patchComponents[j].jarList.get(patchComponents[j].jarList.indexOf(allActions[k]));
              else if (allActions[k] instanceof MakeAction)
                pa = (PatchAction)patchComponents[j].makeList.get(patchComponents[j].makeList.indexOf(allActions[k]));

              pa.setApplyFailed();
            }
          }
        }
      }//for
    }

    /**
     * Checks that every composite in the list brings all its installed members. Installed
     * composite entries sharing its active constituent must all appear in autoRBPatches, or the
     * error code is set and PrereqFailedException names the missing ids. Only non-composites are
     * copied into the result, in order. For example, [P, C1, C2] with C1 and C2 as the whole
     * composite returns [P, null, null].
     */
    public static OneOffEntry[] isAutoRollbackable(OneOffEntry[] autoRBPatches, String oracleHomePath)
    {
        OneOffEntry[] newAutoRBOrder = new OneOffEntry[autoRBPatches.length];
        boolean[] isProcessed = new boolean[autoRBPatches.length];
        GenericInventory genericInventory;
        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }catch(Throwable e){
            throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        for(int i=0; i<isProcessed.length; i++) isProcessed[i] = false;  //initialization of all patches to non processed

        int indexOfNewOrder = 0;
        for(int k = 0; k < isProcessed.length; k++)
        {
            if(!isProcessed[k])
            {
                if(autoRBPatches[k].getIsComposite()) // if the current one is a composite
                {
                // code for finding out if the composite is a subset of the previously given patches

                    HashSet patchIDsOfComposite = new HashSet();
                    String activeField = autoRBPatches[k].getActiveConstituent();
                    // PUT  all patchIDs in this set
                    for(int i=0; i<installedPatches.length; i++)
                    {
                        // Members of a composite are recognised by sharing the same active
                        // constituent value, not by reading composite.xml.
                        if(installedPatches[i].getIsComposite() && (installedPatches[i].getActiveConstituent()).equals(activeField))
                        {
                            patchIDsOfComposite.add(installedPatches[i].getID());//adding all the constituents
                        }
                    }
                    // check it's set of IDs
                    for(int i=0; i<autoRBPatches.length; i++)
                    {
                        if(patchIDsOfComposite.contains(autoRBPatches[i].getID()))
                        {
                            patchIDsOfComposite.remove(autoRBPatches[i].getID());    //removing those which are in the given list
                            // Listed members are marked processed, so the outer loop does not
                            // check the same composite again from another member.
                            isProcessed[i] = true;
                        }
                    }
                    Iterator itr = patchIDsOfComposite.iterator();//collecting all the left out constituents in this string
                    String nonSupersettedConstituents = "";
                    while(itr.hasNext())
                    {
                        nonSupersettedConstituents += itr.next() + ",";
                    }
                    if(nonSupersettedConstituents.length() > 0)
                    {
                        // Strips the trailing comma. For example, "A,B," becomes "A,B".
                        nonSupersettedConstituents = nonSupersettedConstituents.substring(0,nonSupersettedConstituents.length()-1);
                    }
                    //if<not a superset> throw error <else> mark as processed

                    if(patchIDsOfComposite.size() != 0)
                    {
                        OLogger.println(OLogger.getString("OUI-67901", new Object[]{activeField, nonSupersettedConstituents}));
                        OPatchStateManagerFactory.getInstance().setErrorCode(66);
                        throw new PrereqFailedException("Only a part of the composite, not the whole composite, is being put up for autorollback.");
                    }
                    else
                    {
                       isProcessed[k] = true;
                    }
                }
                else //the current one is not a composite
                {
                    isProcessed[k] = true;
                    newAutoRBOrder[indexOfNewOrder] = autoRBPatches[k];
                    indexOfNewOrder++;
                }
            }
        }
        return newAutoRBOrder;
    }

    /**
     * Applies the same whole-composite check as isAutoRollbackable, but a member counts as covered
     * when it appears in patchesNotNeeded, matched by patch id. Conflicting patches whose ids
     * appear there are marked processed. The method returns nothing and signals failure only by
     * throwing.
     */
    public static void isCompositeAutoRollbackable(OneOffEntry[] conflictingPatches, OneOffEntry[] patchesNotNeeded, String oracleHomePath)
    {
        OneOffEntry[] newAutoRBOrder = new OneOffEntry[conflictingPatches.length];
        boolean[] isProcessed = new boolean[conflictingPatches.length];
        GenericInventory genericInventory;

        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }catch(Throwable e){
            throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();

        for(int i=0; i<isProcessed.length; i++) isProcessed[i] = false;  //initialization of all patches to non processed

        int indexOfNewOrder = 0;
        for(int k = 0; k < isProcessed.length; k++)
        {
            if(!isProcessed[k])
            {
                if(conflictingPatches[k].getIsComposite()) // if the current one is a composite
                {
                // code for finding out if the composite is a subset of the previously given patches

                    HashSet patchIDsOfComposite = new HashSet();
                    String activeField = conflictingPatches[k].getActiveConstituent();
                    // PUT  all patchIDs in this set
                    for(int i=0; i<installedPatches.length; i++)
                    {
                        if(installedPatches[i].getIsComposite() && (installedPatches[i].getActiveConstituent()).equals(activeField))
                        {
                            patchIDsOfComposite.add(installedPatches[i].getID());//adding all the constituents
                        }
                    }
                    // compare the set of IDs with patchesNotNeeded
                    for(int i=0; i<patchesNotNeeded.length; i++)
                    {
                        if(patchIDsOfComposite.contains(patchesNotNeeded[i].getPatchID()))
                        {
                            patchIDsOfComposite.remove(patchesNotNeeded[i].getPatchID());    //removing those which are in the given list
                            for(int m=0; m<conflictingPatches.length; m++)
                            {
                                if(patchesNotNeeded[i].getPatchID().equals(conflictingPatches[m].getID()))
                                    isProcessed[m] = true;
                            }
                        }
                    }
                    Iterator itr = patchIDsOfComposite.iterator();//collecting all the left out constituents in this string
                    String nonSupersettedConstituents = "";
                    while(itr.hasNext())
                    {
                        nonSupersettedConstituents += itr.next() + ",";
                    }
                    if(nonSupersettedConstituents.length() > 0)
                    {
                        nonSupersettedConstituents = nonSupersettedConstituents.substring(0,nonSupersettedConstituents.length()-1);
                    }

                    //if<not a superset> throw error <else> mark as processed

                    if(patchIDsOfComposite.size() != 0)
                    {
                        OLogger.println(OLogger.getString("OUI-67901", new Object[]{activeField, nonSupersettedConstituents}));
                        OPatchStateManagerFactory.getInstance().setErrorCode(66);
                        throw new PrereqFailedException("Only a part of the composite, not the whole composite, is being put up for autorollback.");
                    }
                    else
                    {
                       isProcessed[k] = true;
                    }
                }
                else //the current one is not a composite
                {
                    isProcessed[k] = true;
                }
            }
        }
    }

    /**
     * Finds installed composites that already fix every bug of patchToApply. Row 0 of the conflict
     * matrix is scanned for BUG_SUBSET columns, and those ids gather installed composites.
     * Composites being rolled back are then added, grouped by active constituent. Each group is
     * combined and tested as a bug superset.
     */
    public static void isCompositeSubset(ConflictMatrixOutput interOutput, OneOffEntry[] patchesToRollback, OneOffEntry patchToApply, String oracleHomePath, String sessionName)

    {
      HashMap<String, ArrayList<OneOffEntry> > compositeMap = new HashMap<String, ArrayList<OneOffEntry> >();

      GenericInventory genericInventory;

      try
      {
        genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
      }catch(Throwable e){
        throw new RuntimeException("Problem loading generic inventory in isAutoRollbackable() function.");
      }

      OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();
      // The column count is the number of home patches in the matrix. Only row 0 is read, so
      // patchToApply is expected in that row.
      int ohOneOffs = interOutput.getColumnLength();
      HashSet supersetList = new HashSet();

      StringBuffer patchesToRollbackFails = new StringBuffer();

      //find oh patches whose bug is superset of -P patches
      for(int j=0; j < ohOneOffs; j++)
      {
        if(interOutput.getConflictType(0,j) == ConflictMatrixOutput.ConflictType.BUG_SUBSET)
        {
          supersetList.add(interOutput.getColumnPatchID(0,j));
        }//if
      }//for

      //create hash map of composite patch
      for(int i=0; i<installedPatches.length; i++)
      {
        if(installedPatches[i].getIsComposite() && supersetList.contains((installedPatches[i]).getID()))
        {
          String key = installedPatches[i].getActiveConstituent();
          if(compositeMap.containsKey(key))
          {
            ArrayList x = compositeMap.get(key);
            x.add(installedPatches[i]); //add existing key
            compositeMap.put(key,x);
          }
          else
          {
            ArrayList x = new ArrayList();
            x.add(installedPatches[i]);//add new key
            compositeMap.put(key,x);
          }
        }//if
      }//for

      //combine composite patches that will be rollbacked
      for(int i=0; i < patchesToRollback.length; i++)
      {
        if(patchesToRollback[i].getIsComposite())
        {
          String key = patchesToRollback[i].getActiveConstituent();
          if(compositeMap.containsKey(key))
          {
            ArrayList<OneOffEntry> x = compositeMap.get(key);
            x.add(patchesToRollback[i]); //add existing key
            compositeMap.put(key,x);
          }
          else
          {
            ArrayList<OneOffEntry> x = new ArrayList<OneOffEntry>();
            x.add(patchesToRollback[i]);//add new key
            compositeMap.put(key,x);
          }
        }
      }

      Collection<ArrayList<OneOffEntry>> values = compositeMap.values();
      Iterator<ArrayList<OneOffEntry>> iter = values.iterator();
      String listOfSupersets = "";

      while(iter.hasNext())
      {
        ArrayList<OneOffEntry> currentListOfComposites = iter.next();
        OneOffEntry combinedComposite = currentListOfComposites.get(0);

        // The group's first entry is combined with the whole list, and its bug list is then read
        // as the combined set.
        combinedComposite.combineConstituent(currentListOfComposites);
        boolean bugExists = false;
        String[] compositeBugsFixed = combinedComposite.getBugIDsFixed();
        String[] patchBugsFixed = patchToApply.getBugIDsFixed();

        // Stops at the first bug of patchToApply that the composite lacks. For example, {1,2}
        // against {1,2,3} is a superset, but against {1,3} the loop breaks at 2. An empty bug list
        // leaves bugExists false, so that group is not listed.
        for(int i = 0; i < patchBugsFixed.length; i++)
        {
          bugExists = false;
          for(int j = 0; j < compositeBugsFixed.length; j++)
          {
            if(patchBugsFixed[i].equals(compositeBugsFixed[j])){
              bugExists = true;
            }//if
          }//for
          if(bugExists == false){
            break;
          }
        }//for

        if(bugExists)
        {
          listOfSupersets += ", " + combinedComposite.getActiveConstituent() + "";
        }
      }//while

      if(!listOfSupersets.equals(""))
      {
        // Entries are added as ", X", so ", X, Y" becomes " X, Y" here. The info message is logged
        // in every session, but only the "apply" session turns it into a failure.
        listOfSupersets = listOfSupersets.substring(1);
        OLogger.info("OUI-67072", new Object[]{patchToApply.getID(), listOfSupersets, oracleHomePath});
        if(sessionName.equals("apply"))
        {
          OPatchStateManagerFactory.getInstance().setErrorCode(56);
          PrereqFailedException re = new PrereqFailedException("Given patch is a subset patch.");
          throw re;
        }
      }//if
    }//isCompositeSubset

  /**
   * Refuses to roll back any given id that is installed and composite, naming all of them in one
   * message. Ids not installed in the home are ignored.
   */
  public static void checkCompositeNRollback(String[] patchesToRollback, String oracleHomePath)
    {
        boolean isError = false;
        ArrayList compositePatches = new ArrayList();
        GenericInventory genericInventory;
        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }catch(Throwable e){
            throw new RuntimeException("Problem loading generic inventory in checkCompositeNRollback() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();
        HashMap patchesInOH = new HashMap();
        for(int i = 0; i < installedPatches.length; i++)
        {
            patchesInOH.put(installedPatches[i].getID(), installedPatches[i]);
        }
        for(int i = 0; i < patchesToRollback.length; i++)
        {
            if(patchesInOH.containsKey(patchesToRollback[i]))
            {
                OneOffEntry currentPatch = (OneOffEntry)patchesInOH.get(patchesToRollback[i]);
                if(currentPatch.getIsComposite())
                {
                    isError = true;
                    compositePatches.add(patchesToRollback[i]);
                }
            }
        }
        if(isError){
            String errorPatches = "";
            for(int j = 0; j < compositePatches.size(); j++)
            {
                errorPatches += "," + compositePatches.get(j);
            }
            // At least one id was added when isError is set, so the leading comma is always there
            // to strip. For example, ",A,B" becomes "A,B".
            errorPatches = errorPatches.substring(1);
            String errorMsg = OLogger.getString("OUI-67926", new Object[]{errorPatches});
            throw new RuntimeException(errorMsg);
        }
    }
}
