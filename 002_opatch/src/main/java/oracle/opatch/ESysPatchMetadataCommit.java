/*
 * Reads and updates patch metadata in oracle home inventories, and reads engineered system bundle
 * xml files. The commit methods parse a patch's inventory.xml, append an element to its root,
 * serialize a copy to memory, then strip whitespace-only text nodes and write the tree back over
 * the file, printing the in-memory copy if that step fails. Most query methods walk an array of
 * oracle homes, get an OPatchContext for each with the global inventory pointer and read its
 * installed active patches, calling destroyContextReference in finally before the next home is
 * opened. State shared across calls lives outside these methods, in the static OPatchContext and
 * in OPatchEnv's silent and auto done flags. Each bundle reader parses the bundle xml again with
 * BundleXmlHelper.
 */
package oracle.opatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;
import model.util.BundleValidationException;
import model.util.BundleXmlException;
import model.util.BundleXmlHelper;

import oracle.opatch.nodeframework.MapPatchEntry;
import oracle.opatch.nodeframework.OracleHomePatchMap;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Commits engineered system patch metadata into oracle home inventories
 * and queries the patches installed in oracle homes.
 */

public class ESysPatchMetadataCommit
{
  /**
   * Adds the eSysPatch id to the inventory.xml of an installed patch.
   * @param  eSysPatchID         The related eSysPatch id
   * @param  oracleHomePath      The oracle home in which the patches are installed
   * @param  patchID             The id of the patch whose inventory.xml receives the metadata
   * @return boolean             Always true; failures throw a RuntimeException
   */
  public static boolean commitESysPatchMetadata(String eSysPatchID, String oracleHomePath, String patchID)
  {
    // The debug message is logged before the id check, so it appears even when nothing is
    // committed.
    StringBuffer buff = new StringBuffer("ESysPatchMapCommit::commmitESysPatchMetadata() called");
    OLogger.debug(buff);	
    // A null or empty id is a no-op that still reports success, and the inventory file is not even
    // located.
    if (eSysPatchID == null || eSysPatchID.equals(""))
      return true;
    // Fails with a RuntimeException here, before any parser is built, when the patch has no
    // inventory.xml in this home.
    String inventoryXmlFilePath = ESysPatchMetadataCommit.getInventoryXmlFileInOH(oracleHomePath, patchID);
    DocumentBuilder documentBuilder = null;
    try
    {
      // Builder failures are wrapped in a RuntimeException, so callers only ever see unchecked
      // exceptions from this method.
      documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // external entities are never resolved
      documentBuilder.setEntityResolver(new EntityResolver()
      {
        public InputSource resolveEntity(String publicId, String systemId)
        {
          return new InputSource(new StringReader(""));
        }
      });
    }
    catch (Exception e)
    {
      throw new RuntimeException("Failed to get document builder.", e);
    }
    Document document = null;
    File inventoryXmlFile = new File(inventoryXmlFilePath);
    try
    {
      document = documentBuilder.parse(inventoryXmlFile);
      Node rootNode = document.getDocumentElement();
      NodeList nodeList = rootNode.getChildNodes();
      // The new esyspatch_id element carries the id as an attribute and becomes the root's last
      // child; existing children are kept as they are.
      Element esysPatchIDElement = document.createElement("esyspatch_id");
      esysPatchIDElement.setAttribute("id", eSysPatchID);
      rootNode.appendChild(esysPatchIDElement);
      ByteArrayOutputStream byteArrayOutputStream = null;
      String xmlToWrite = "";
      try
      {
        // The tree is serialized into memory before the file is touched, so a readable copy of the
        // updated XML exists if writing the file fails.
        DOMSource source = new DOMSource(document.getDocumentElement());
        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = tFactory.newTransformer();
        byteArrayOutputStream = new ByteArrayOutputStream();
        StreamResult tmpOut = new StreamResult(byteArrayOutputStream);
        transformer.setOutputProperty("indent", "yes");
        transformer.transform(source, tmpOut);
        // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
        xmlToWrite = byteArrayOutputStream.toString();
        // Strips whitespace-only text nodes from this same document and then overwrites
        // inventoryXmlFile with it.
        commitDocumentToXMLFile(document, inventoryXmlFile);
      }
      catch (Exception e)
      {
        OLogger.println("OPatch failed to commit esyspatch metadata into inventory.");
        // xmlToWrite is still empty if the failure came before serialization finished; only in
        // that case is the save hint left out.
        if (!xmlToWrite.equals(""))
        {
          buff = new StringBuffer("Please save following xml contents into mentioned file:\n");
            buff.append("\nXML Location: \n" + inventoryXmlFile.getAbsolutePath());
            buff.append("Data Info: \n" + xmlToWrite);
            OLogger.println(buff.toString());
        }
        // The cause is wrapped and rethrown; the outer catch below wraps it once more, so the
        // first exception sits two levels down in the cause chain.
        throw new RuntimeException("Failed to commit esyspatch metadata into inventory.", e);
      }
      finally
      {
        try
        {
          if (byteArrayOutputStream != null)
          {
            // Closing a ByteArrayOutputStream has no effect; any error here is ignored so it
            // cannot replace the exception being thrown.
            byteArrayOutputStream.close();
          }
        }
        catch (Exception ignoreException)
        {
        }
      }
    }
    catch (Exception ex)
    {
      throw new RuntimeException("Failed to commit esyspatch metadata into inventory.", ex);
    }

    return true;
  }
  
  /**
   * Writes the whole document over mapXmlFile with indentation on, after removing whitespace-only
   * text nodes so the indenting transformer lays out the tree from its elements alone instead of
   * adding to whitespace the parser kept from the old file. Every failure becomes a
   * RuntimeException; the FileNotFoundException case keeps only the file name, not the cause.
   */
  private static void commitDocumentToXMLFile(Document document, File mapXmlFile)
  {
    FileOutputStream fout = null;
    try
    {
      normalizeTextNode(document);
      DOMSource source = new DOMSource(document.getDocumentElement());
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = null;
      transformer = tFactory.newTransformer();
      // FileOutputStream truncates an existing file when it opens it, so from here on the tree is
      // written straight over the original content.
      fout = new FileOutputStream(mapXmlFile);
      transformer.setOutputProperty("indent", "yes");
      StreamResult output = new StreamResult(fout);
      transformer.transform(source, output);
    }
    catch (TransformerConfigurationException e)
    {
      throw new RuntimeException("Failed to configure transformer. ", e);
    }
    catch (FileNotFoundException e)
    {
      // Thrown when the file cannot be opened for writing, for example when its directory is
      // missing or write permission is denied.
      throw new RuntimeException("Map xml file \"" + mapXmlFile.getName() + "\"is not fund");
    }
    catch (TransformerException e)
    {
      throw new RuntimeException("Failed to transform document to map xml file \"" + mapXmlFile.getName() + "\"", e);
    }
    finally
    {
      try
      {
        if (fout != null)
        {
          // flush and close run even after a transform error; their own exceptions are dropped so
          // the RuntimeException from the catch blocks is the one that propagates.
          fout.flush();
          fout.close();
        }
      }
      catch (Exception ignoreException)
      {
      }
    }
  }

  /**
   * Removes, depth first, every text node at any depth whose value is empty or only whitespace; a
   * null node is a no-op. Example: for children [text "\n  ", <a/>, text "\n"], index 0 is removed
   * and i steps back so index 0 is read again, now <a/>, which is recursed into; index 1 is then
   * the trailing text, which is removed and ends the loop.
   */
  private static void normalizeTextNode(Node document)
  {
    if (document == null)
    {
      return;
    }

    NodeList list = document.getChildNodes();
    for (int i = 0; i < list.getLength(); i++)
    {
      Node currentNode = list.item(i);

      // "#text" is the DOM node name of every Text node; CDATA sections and comments have other
      // names and are kept.
      if (currentNode.getNodeName().equals("#text") && currentNode.getNodeValue().matches("\\s*"))
      {
        document.removeChild(currentNode);
        // the live list shifted, so revisit this index
        i--;
      }
      // Recursion also runs on a node just removed; a text node has no children, so that call does
      // nothing.
      normalizeTextNode(currentNode);
    }
  }

  /**
   * Builds <home>/inventory/oneoffs/<patchID>/etc/config/inventory.xml with the platform
   * separator: home /u01/oh and patch 123 give
   * /u01/oh/inventory/oneoffs/123/etc/config/inventory.xml on a '/' system. Throws a
   * RuntimeException when that file does not exist and otherwise returns its absolute path.
   */
  private static String getInventoryXmlFileInOH(String oracleHomePath, String patchID)
  {
    StringBuffer inventoryXmlFilePath = new StringBuffer(oracleHomePath);
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append("inventory");
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append("oneoffs");
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append(patchID);
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append("etc");
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append("config");
    inventoryXmlFilePath.append(File.separator);
    inventoryXmlFilePath.append("inventory.xml");
    File inventoryXmlFile = new File(inventoryXmlFilePath.toString());
    if(!inventoryXmlFile.exists())
      throw new RuntimeException("inventory.xml file does not exist.");
    return inventoryXmlFile.getAbsolutePath();
  }

  /**
   * Returns the first home, in array order, where patchID is an installed active patch, or null
   * when there is none. An exception for one home is printed and that home is skipped, so an
   * unreadable home counts as not having the patch.
   */
  public static String getCorrectOracleHomePath(String[] oracleHomePaths, String patchID)
  {
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        OPatchPatch  patch = context.getInstalledActivePatch(patchID);
        if (null != patch)
          return oracleHomePaths[i];
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        try
        {
          // Runs for every home, including the one being returned, because finally executes after
          // the return.
          OPatchContext.destroyContextReference();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Returns a map from oracle home to the ids to roll back there: patchID itself plus every patch
   * sharing its engineered system id. eSysPatchIDList is an output parameter that receives the
   * engineered system id once found. Only homes with at least one match get a key, so an empty map
   * means nothing was found.
   */
  public static HashMap<String, LinkedList<String>> getRollbackPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomePaths, String patchID)
  {
    StringBuffer buff = new StringBuffer("ESysPatchMetadataCommit::getRollbackPatchOracleHomeMap() called.");
    OLogger.debug(buff.toString());
    HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
    String eSysPatchID = null;
    boolean oneoffPatchFound = false;
    OPatchContext context = null;
    // Called before the loop as well as after each home, so every getInstance in this method
    // follows a destroy call.
    OPatchContext.destroyContextReference(false);
    // First pass: stop at the first home where patchID is installed and active and record its
    // engineered system id; the break still runs the finally block. Exceptions from a home are
    // swallowed and the next home is tried.
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        OPatchPatch patch  = context.getInstalledActivePatch(patchID);
        if (null != patch)
        {
          oneoffPatchFound = true;
          eSysPatchID = patch.getESysPatchID();
          if (null != eSysPatchID && ! eSysPatchID.equals(""))
            eSysPatchIDList.add(eSysPatchID);
          break;
        }
      }
      catch(Exception e)
      {
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch(Exception e)
        {
        }
      }
    }

    // Second pass over every home, including the one found above, collecting patchID and every
    // patch tagged with eSysPatchID.
    for (int k = 0; k < oracleHomePaths.length; k++)
    {
      OPatchContext typeContext = null;
      try
      {
        typeContext = OPatchContext.getInstance(oracleHomePaths[k], OPatchEnv.getGlobalInvPtrLoc());
        OPatchPatch patches_k[] = typeContext.getInstalledActivePatches();
        for (int j = 0; j < patches_k.length; j ++)
        {
          String patchESysPatchID = patches_k[j].getESysPatchID();
          boolean subESysPatch = false;
          // When the first pass found no engineered system id, patchID may itself be one. Example:
          // patchID E1 is not installed, but home A holds P1 and P2 tagged E1; at P1 eSysPatchID
          // becomes E1 and is added to the list, and the result is {A: [P1, P2]}.
          if (eSysPatchID == null)
          {
            if (patchESysPatchID != null && patchID.equals(patchESysPatchID))
            {
              eSysPatchID = patchID;
              eSysPatchIDList.add(eSysPatchID);
            }
          }
          // Both ids must be non-null and non-empty, so untagged patches never match one another
          // through an empty id.
          if (patchESysPatchID != null && eSysPatchID != null && !patchESysPatchID.equals("") && !eSysPatchID.equals("") && eSysPatchID.equals(patchESysPatchID))
            subESysPatch = true;
          if (patches_k[j].getPatchId().equals(patchID) || subESysPatch)
          {
            if (m.get(oracleHomePaths[k]) == null)
            {
              LinkedList<String> llist = new LinkedList<String>();
              m.put(oracleHomePaths[k], llist);
            }
            m.get(oracleHomePaths[k]).add(patches_k[j].getPatchId());
          }
        }
      }
      catch (Exception e)
      {
        // Unlike the first pass, failures here are printed; the home contributes nothing and the
        // scan goes on.
        e.printStackTrace();
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return m;
  }

  /**
   * Returns the candidates that still need applying. A candidate whose id is installed in any home
   * is dropped whenever the installed copy belongs to a group in eSysPatchIDList, and otherwise
   * only when both copies have the same creation time. Skipped ids are reported together in one
   * printed message. The input array is left as is; a list copy of it is filtered.
   */
  public static List<PatchObject> getPatchObjectListNotYetApplied(List<String> eSysPatchIDList, String[] oracleHomePaths, PatchObject[] patchObjects)
  {
    StringBuffer buff = new StringBuffer("");
    ArrayList<PatchObject> patchObjectList = new ArrayList<PatchObject>();
    for (int l = 0; l < patchObjects.length; l++)
      patchObjectList.add(patchObjects[l]);

    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchPatch[] patches;
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        patches = context.getInstalledActivePatches();
        for (int j = 0; j < patches.length; j ++)
        {
          String patchESysPatchID = patches[j].getESysPatchID();
          String patchID = patches[j].getPatchId();
          boolean subESysPatch = false;
          // eSysPatchIDList may be null, in which case no installed patch counts as part of a
          // listed group.
          if (patchESysPatchID != null && eSysPatchIDList != null && !patchESysPatchID.equals("") && eSysPatchIDList.contains(patchESysPatchID))
            subESysPatch = true;
          for (int k = 0; k < patchObjects.length; k++)
          {
            // Matching is by id only; the break stops at the first candidate with that id, so a
            // later duplicate id in patchObjects is not examined for this installed patch.
            if (patchObjects[k].getPatchID().equals(patchID))
            {
              if (subESysPatch)
              {
                buff.append(OLogger.getString("OUI-68005", new Object[]{patchID}));
                // ArrayList.remove(Object) drops the first equal element; a candidate already
                // removed for an earlier home stays removed but is reported again for each home
                // that holds it.
                patchObjectList.remove(patchObjects[k]);
              }
              else
              {
                // Outside a listed group the same id is not enough: the candidate's creation time,
                // read from its patch location, must equal the installed one to the millisecond.
                // Example: installed P5 created at t1 and candidate P5 created at t2 other than t1
                // is kept; with equal times it is skipped.
                OPatchPatch opatchPatchTarget = new OPatchPatch(patchObjects[k].getPatchLocation());
                Date targetDate = opatchPatchTarget.getCreationTime();
                Date existDate = patches[j].getCreationTime();
                if ( targetDate.compareTo(existDate) == 0 )
                {
                  // The message key depends on whether the installed patch has an engineered
                  // system id, which is then passed as the second argument.
                  if (patchESysPatchID != null && !patchESysPatchID.equals(""))
                    buff.append(OLogger.getString("OUI-68006", new Object[]{patchID, patchESysPatchID}));
                  else
                    buff.append(OLogger.getString("OUI-68005", new Object[]{patchID}));
                  patchObjectList.remove(patchObjects[k]);
                }
              }
              break;
            }
          }
        }
      }
      catch (Exception e)
      {
        // Any inventory error aborts the whole filter, unlike the lookups above that skip a bad
        // home.
        throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    // The closing sentence is added only when at least one patch was skipped, and it follows the
    // last message directly.
    if(!buff.toString().equals(""))
    {
      buff.append("These patch(es) will be skipped in this session.");
      OLogger.println(buff.toString());
    }
    return patchObjectList;
  }
  
  /**
   * Appends an autoDone element holding true to the inventory.xml of every patch in the OMS patch
   * map, grouping the patches by home first. The first failure stops the loop and throws, leaving
   * files already updated as they are.
   */
  public static void commitPatchAutomation(String coreHomePath)
  {
    DocumentBuilder builder = null;
    Map<String, String> patchMap = OracleHomePatchMapUtil.getOMSPatchMap();
    // get home - [patch]
    Map<String, LinkedList<String>> homePatchListMap = new HashMap<>();
    // The OMS map goes from patch id to home; inverting it gives one list per home, filled in the
    // map's key iteration order.
    for(String patch : patchMap.keySet())
    {
      String home = patchMap.get(patch);
      if(homePatchListMap.get(home) == null)
      {
        LinkedList<String> patchList = new LinkedList<>();
        patchList.add(patch);
        homePatchListMap.put(home, patchList);
      }
      else
        homePatchListMap.get(home).add(patch);
    }
    Set<String> homeSet = homePatchListMap.keySet();
    Iterator<String> homeIterator = homeSet.iterator();
    try
    {
      while(homeIterator.hasNext())
      {
        String home = homeIterator.next();
        LinkedList<String> patchList = homePatchListMap.get(home);
        Iterator<String> patchIterator = patchList.iterator();
        while(patchIterator.hasNext())
        {
          String id = patchIterator.next();
          String inventoryXmlFilePath = getInventoryXmlFileInOH(home, id);
          File inventoryXmlFile = new File(inventoryXmlFilePath);
          // A new builder is made for each patch, with the same entity resolver as in
          // commitESysPatchMetadata.
          builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          // external entities are never resolved
          builder.setEntityResolver(new EntityResolver()
          {
            public InputSource resolveEntity(String publicId, String systemId)
            {
              return new InputSource(new StringReader(""));
            }
          });
          Document document = builder.parse(inventoryXmlFile);
          Node rootNode = document.getDocumentElement();
          // Unlike esyspatch_id, which holds its value in an attribute, this marker holds its
          // value in a child text node.
          Element ellement = document.createElement("autoDone");
          Text patchAuto = document.createTextNode("true");
          ellement.appendChild(patchAuto);
          rootNode.appendChild(ellement);
          ByteArrayOutputStream byteArrayOutputStream = null;
          String xmlToWrite = "";
          try
          {
            DOMSource source = new DOMSource(document.getDocumentElement());
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            byteArrayOutputStream = new ByteArrayOutputStream();
            StreamResult tmpOut = new StreamResult(byteArrayOutputStream);
            transformer.setOutputProperty("indent", "yes");
            // Serialized before the write, as in commitESysPatchMetadata, so the printed copy
            // includes the marker if the file write fails.
            transformer.transform(source, tmpOut);
            xmlToWrite = byteArrayOutputStream.toString();
            commitDocumentToXMLFile(document, inventoryXmlFile);
          }
          catch (Exception e)
          {
            OLogger.println("OPatch failed to commit patch automation metadata into oracle home inventory.");
            if (!xmlToWrite.equals(""))
            {
              StringBuffer buff = new StringBuffer("Please save following xml contents into mentioned file:\n");
              buff.append("XML Location:\n");
              buff.append(inventoryXmlFile.getAbsolutePath());
              buff.append("\nData Info:\n");
              buff.append(xmlToWrite);
              OLogger.println(buff.toString());
            }
            throw new RuntimeException("Failed to commit patch metadata into inventory.", e);
          }
          finally
          {
            try
            {
              if (byteArrayOutputStream != null)
              {
                byteArrayOutputStream.close();
              }
            }
            catch (Exception ignoreException)
            {
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Every failure in this method, including a missing inventory.xml and the RuntimeException
      // thrown above, is rewrapped here with this message.
      throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
    }
  }

  /**
   * Returns true at the first home holding an active patch whose own id or engineered system id
   * equals patchID, so patchID may name either one patch or a whole group. When that patch is
   * marked auto done, OPatchEnv's auto done flag is set; this method never clears it.
   */
  public static boolean isDesiredPatchAvailableInInventory(String[] oracleHomePaths, String patchID)
  {
    StringBuffer buff = new StringBuffer("ESysPatchMetadataCommit::isDesiredPatchAvailableInInventory() called.");
    OLogger.debug(buff.toString());
    // The silent flag is saved on entry and written back on both exit paths, so a change made to
    // it during the inventory reads does not outlive this call.
    boolean silent = OPatchEnv.isSilent();
    HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchPatch[] patches;
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        patches = context.getInstalledActivePatches();

        for (int j = 0; j < patches.length; j ++)
        {
          String eSysPatchID = patches[j].getESysPatchID();
          String tempPatchID = patches[j].getPatchId();
          if (patchID.equals(tempPatchID) || patchID.equals(eSysPatchID))
          {
            if(patches[j].isAutoDone())
              OPatchEnv.setAutoDone(true);
            OPatchEnv.setSilent(silent);
            // The finally block below still calls destroyContextReference after this return.
            return true;
          }
        }
      }
      catch (Exception e)
      {
        // Any failure, including a null patchID failing at equals, is rethrown as a
        // RuntimeException.
        throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    OPatchEnv.setSilent(silent);
    return false;
  }

  /**
   * Returns <home>/inventory/oneoffs/<id> for a patch matched as in
   * isDesiredPatchAvailableInInventory, or an empty string when none matches. The id in the path
   * is the installed patch's own id: for patchID E1 matched through member P1 in /u01/oh, the
   * result is /u01/oh/inventory/oneoffs/P1.
   */
  public static String getValidPatchLocation(String[] oracleHomePaths, String patchID)
  {
    StringBuffer buff = new StringBuffer("ESysPatchMetadataCommit::getValidPatchLocation() called.");
    OLogger.debug(buff.toString());
    boolean silent = OPatchEnv.isSilent();
    StringBuffer validPatchLocation = new StringBuffer("");
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchPatch[] patches;
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        patches = context.getInstalledActivePatches();

        for (int j = 0; j < patches.length; j ++)
        {
          String eSysPatchID = patches[j].getESysPatchID();
          String tempPatchID = patches[j].getPatchId();
          if (patchID.equals(tempPatchID) || patchID.equals(eSysPatchID))
          {
            if(patches[j].isAutoDone())
              OPatchEnv.setAutoDone(true);
            validPatchLocation.append(oracleHomePaths[i]);
            validPatchLocation.append(File.separator);
            validPatchLocation.append("inventory");
            validPatchLocation.append(File.separator);
            validPatchLocation.append("oneoffs");
            validPatchLocation.append(File.separator);
            validPatchLocation.append(tempPatchID);
            // This break ends the scan of the current home only; the outer loop goes on to the
            // other homes and appends to the same buffer.
            break;
          }
        }
      }
      catch (Exception e)
      {
        throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    OPatchEnv.setSilent(silent);
    return validPatchLocation.toString();
  }

  /**
   * Builds home to (patch id to MapPatchEntry) for every active patch in every home listed in the
   * map. The entry's boolean is true when the patch has a non-empty engineered system id, and its
   * one-element list holds that id even when it is null or empty. Homes without active patches get
   * no key; any inventory error is rethrown.
   */
  public static HashMap<String, HashMap<String, MapPatchEntry>> getRelatedAppliedPatchEntryOHMap(OracleHomePatchMap omsPatchMap)
  {
    String[] oracleHomePaths = omsPatchMap.getAllHomes();
    HashMap<String, HashMap<String, MapPatchEntry>> m = new HashMap<String, HashMap<String, MapPatchEntry>>();
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchPatch[] patches;
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        patches = context.getInstalledActivePatches();

        for (int j = 0; j < patches.length; j ++)
        {
          String patchID = patches[j].getPatchId();
          String eSysPatchID = patches[j].getESysPatchID();
          ArrayList<String> eSysPatchIDList = new ArrayList<String>();
          eSysPatchIDList.add(eSysPatchID);
          MapPatchEntry mapPatchEntry = new MapPatchEntry(patchID, oracleHomePaths[i],
                              (eSysPatchID == null || eSysPatchID.equals("")) ? false : true,
                              patches[j].isAutoDone(), eSysPatchIDList);
          if (m.get(oracleHomePaths[i]) == null)
          {
            HashMap<String, MapPatchEntry> lmap = new HashMap<String, MapPatchEntry>();
            m.put(oracleHomePaths[i], lmap);
          }
          // A patch id seen twice in one home keeps only its last entry.
          m.get(oracleHomePaths[i]).put(patchID, mapPatchEntry);
        }
      }
      catch (Exception e)
      {
        throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return m;
  }

  /**
   * Groups installed patch ids by engineered system id across all homes, leaving out untagged
   * patches. A patch id installed in two homes is listed twice under its group. A home that fails
   * to load is skipped without a message, so the map may be partial.
   */
  public static Map<String, LinkedList<String>> getESysPatchIDsMap(String[] oracleHomePaths)
  {
    Map<String, LinkedList<String>> eSysPatchIDsMap = new HashMap();
    for (int i = 0; i < oracleHomePaths.length; i++)
    {
      OPatchPatch[] patches;
      OPatchContext context = null;
      try
      {
        context = OPatchContext.getInstance(oracleHomePaths[i], OPatchEnv.getGlobalInvPtrLoc());
        patches = context.getInstalledActivePatches();
        for (int j = 0; j < patches.length; j ++)
        {
          String patchESysPatchID = patches[j].getESysPatchID();
          if (null == patchESysPatchID || patchESysPatchID.equals(""))
            continue;
          else
          {
            if (eSysPatchIDsMap.get(patchESysPatchID) == null)
            {
              LinkedList<String> llist = new LinkedList<String>();
              eSysPatchIDsMap.put(patchESysPatchID, llist);
            }
            eSysPatchIDsMap.get(patchESysPatchID).add(patches[j].getPatchId());
          }
        }
      }
      catch (Exception e)
      {
      }
      finally
      {
        try
        {
          OPatchContext.destroyContextReference(false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return eSysPatchIDsMap;
  }

  /**
   * Parses the bundle xml and returns each subpatch location in the bundle's list order; an empty
   * subpatch list gives an empty array. The file check runs first so a missing or unreadable file
   * fails with its own message before any parsing.
   */
  public static String[] getPatchLocsInBundle(String bundlePath)
  {
    File bundleFile = new File(bundlePath);
    if (!(bundleFile.exists() && bundleFile.canRead()))
      throw new RuntimeException("Bundle xml file does not exist or it is not readable");
    BundleXmlHelper bhxml;
    SystemPatchBundleXML esysbundle;
    try
    {
      bhxml = new BundleXmlHelper();
      esysbundle = bhxml.readBundle(bundlePath);
    }
    catch (BundleXmlException e)
    {
      throw new RuntimeException("Exception was thrown while creating the bundleXml object from the bundleXml. ", e);
    }
    catch (BundleValidationException e)
    {
      throw new RuntimeException("The given patch has bundle.xml but it could not be" + "validated to be a Engineered System Patch bundleXml.", e);
    }
    List<Subpatch> subPatchXMLs = esysbundle.getSubpatches();
    List<String> patchLocList = new ArrayList<String>();
    for (Subpatch subPatchXML : subPatchXMLs)
      patchLocList.add(subPatchXML.getLocation());
    String [] patchLocs = new String[patchLocList.size()];
    patchLocList.toArray(patchLocs);
    return patchLocs;
  }

  /**
   * Returns the bundle's hash value (getFvalue().getValue()); getBundlePatchHashFunction gives the
   * function it was computed with.
   */
  public static String getBundlePatchHashKey(String bundlePath)
  {
    // Same file check and parse as getPatchLocsInBundle; each call reads the file again.
    File bundleFile = new File(bundlePath);
    if (!(bundleFile.exists() && bundleFile.canRead()))
      throw new RuntimeException("Bundle xml file does not exist or it is not readable");
    BundleXmlHelper bhxml;
    SystemPatchBundleXML esysbundle;
    try
    {
      bhxml = new BundleXmlHelper();
      esysbundle = bhxml.readBundle(bundlePath);
    }
    catch (BundleXmlException e)
    {
      throw new RuntimeException("Exception was thrown while creating the bundleXml object from the bundleXml. ", e);
    }
    catch (BundleValidationException e)
    {
      throw new RuntimeException("The given patch has bundle.xml but it could not be" + "validated to be a Engineered System Patch bundleXml.", e);
    }
    return esysbundle.getFvalue().getValue();
  }
  
  /**
   * Reads the function field of the bundle's fvalue element after the same file check and parse as
   * the other bundle readers.
   */
  public static String getBundlePatchHashFunction(String bundlePath)
  {
    File bundleFile = new File(bundlePath);
    if (!(bundleFile.exists() && bundleFile.canRead()))
      throw new RuntimeException("Bundle xml file does not exist or it is not readable");
    BundleXmlHelper bhxml;
    SystemPatchBundleXML esysbundle;
    try
    {
      bhxml = new BundleXmlHelper();
      esysbundle = bhxml.readBundle(bundlePath);
    }
    catch (BundleXmlException e)
    {
      throw new RuntimeException("Exception was thrown while creating the bundleXml object from the bundleXml. ", e);
    }
    catch (BundleValidationException e)
    {
      throw new RuntimeException("The given patch has bundle.xml but it could not be" + "validated to be a Engineered System Patch bundleXml.", e);
    }
    return esysbundle.getFvalue().getFunction();
  }

  /*
   *  Returns the minimum OPatch version required by the given
   *  bundle xml file. Throws if the file is missing or unreadable.
   */
  public static String getMinimumOpatchVersion(String bundlePath)
  {
    File bundleFile = new File(bundlePath);
    if (!(bundleFile.exists() && bundleFile.canRead()))
      throw new RuntimeException("Bundle xml file does not exist or it is not readable");
    BundleXmlHelper bhxml;
    SystemPatchBundleXML esysbundle;
    try
    {
      bhxml = new BundleXmlHelper();
      esysbundle = bhxml.readBundle(bundlePath);
    }
    catch (BundleXmlException e)
    {
      throw new RuntimeException("Exception was thrown while creating the bundleXml object from the bundleXml. ", e);
    }
    catch (BundleValidationException e)
    {
      throw new RuntimeException("The given patch has bundle.xml but it could not be" + "validated to be a Engineered System Patch bundleXml.", e);
    }
    // Read from the same fvalue element that holds the hash value and hash function.
    return esysbundle.getFvalue().getMinOpatchVersion();
  }
  
  /**
   * Passes the patch read from patchLoc, as a one-element array with the flag true, to
   * getDeltaPatchesToRollBack on a single home's context. A null answer becomes an empty array, so
   * callers can always iterate the result; any error, including one reading patchLoc, becomes a
   * RuntimeException.
   */
  public static OPatchPatch[] getDeltaPatchesToRollback(String oracleHomePath, String patchLoc)
  {
    OPatchPatch[] patches = new OPatchPatch[0];
    OPatchContext context = null;
    try
    {
      context = OPatchContext.getInstance(oracleHomePath, OPatchEnv.getGlobalInvPtrLoc());
      OPatchPatch patch = new OPatchPatch(patchLoc);
      patches = context.getDeltaPatchesToRollBack(new OPatchPatch[] {patch}, true);
      if (patches == null)
        patches = new OPatchPatch[0];
    }
    catch (Exception e)
    {
      throw new RuntimeException("Failed to get details of the patch from oracle home inventory.", e);
    }
    finally
    {
      try
      {
        OPatchContext.destroyContextReference(false);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return patches;
  }
}
