/*
 * Reads an OPatch-compatible patch from a zip stream in one pass, sorting each entry by its path
 * into byte maps or {entry name, bytes} arrays. It pairs each etc/config actions.xml with the
 * inventory.xml found at the same location into a PatchObject. After the stream ends, it attaches
 * automation parsers, deploy data and checksum data to each paired PatchObject. Everything is
 * returned in one map keyed by OPatchZipStringResource constants. The directory of the first entry
 * sets topDirName, and every path pattern and expected entry name is built from it.
 */
package oracle.opatch.patchsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.PatchObject;
import oracle.opatch.patchverbs.ParserObject;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.ZipStreamMapConstructor;

/**
 * This class is an implementation of {@link ZipStreamMapConstructor}.
 * It constructs a HashMap from given patch input stream. The HashMap it
 * returned can be used as input for other OPatch APIs that depend on the
 * information of one patch but does not depend on a local OPatch image.
 * 
 */
public class OPatchZipStreamMapConstructor implements ZipStreamMapConstructor
{
    /**
     * Keyed by the full entry name, for example "12345/etc/config/actions.xml".
     */
    HashMap<String, byte []> actionStreamMap;            //Map of Action byte{}
    HashMap<String, byte []> invStreamMap;               //Map of Invent byte{}
    /**
     * Keyed by the location matched before /etc/config/ (group 1 of the path pattern), so the pass
     * after the loop can look up entries by the same keys as patchesMap; the deploy and checksum
     * maps below use the same keys.
     */
    HashMap<String, byte []> autoStreamMap_etc;          //Map of Atmtn byte{}
    HashMap<String, byte []> applyAutoStreamMap_etc;     //Map of Atmtn byte{}
    HashMap<String, byte []> rollbackAutoStreamMap_etc;  //Map of Atmtn byte{}
    HashMap<String, byte []> deployStreamMap;            //Map of Deploy byte{}
    HashMap<String, byte []> cksumStreamMap;             //Map of checksum byte{}
    /**
     * Stays empty unless a bundle.xml entry is seen; otherwise it holds {entry name, bytes}, and a
     * later match replaces an earlier one.
     */
    Object [] bundleXMLStreamArray = {};                 //Array{bundle.xml, byte{}}
    Object [] applyAutoStreamArray = {};                 //Array{apply_auto.xml, byte{}}
    Object [] rollbackAutoStreamArray = {};              //Array{rollbackauto.xml, byte{}}
    Object [] messageStreamArray = {};                   //Array{messages.properties, byte{}}
    /**
     * Holds every .xml entry under automation/, at any depth, keyed by its full entry name.
     */
    HashMap<String, byte []> autoStreamsMap;             //Map of Atmtn byte{}
    /**
     * Keyed by the composite.xml location with its last path segment removed.
     */
    HashMap<String, byte []> compositeStreamMap;         //Map of Composite patch info byte{}
    /**
     * Holds only locations where both actions.xml and inventory.xml were found.
     */
    HashMap<String, PatchObject> patchesMap;             //Map of PatchObject
    /**
     * Stays empty when the first entry has no "/", and the patterns then match paths from the
     * archive root.
     */
    String topDirName = "";
    /**
     * ConstructMap fills this map and never clears it or the maps above, so a second call on the
     * same instance adds to the first call's results.
     */
    HashMap<String, Object> totalMap;                    //Total map contains all the maps and arrays

    /*
     * Constructor. OPatchZipStreamMapConstructor
     */
    public OPatchZipStreamMapConstructor()
    {
        // Every collection starts empty, so a key missing from the result means the file was not
        // in the zip.
        actionStreamMap = new HashMap();
        invStreamMap=new HashMap();
        autoStreamMap_etc=new HashMap();
        applyAutoStreamMap_etc = new HashMap();
        rollbackAutoStreamMap_etc = new HashMap();
        deployStreamMap = new HashMap();
        cksumStreamMap = new HashMap();
        bundleXMLStreamArray=new Object[0];
        applyAutoStreamArray = new Object[0];
        rollbackAutoStreamArray = new Object[0];
        messageStreamArray = new Object[0];
        autoStreamsMap=new HashMap();
        compositeStreamMap = new HashMap();
        patchesMap=new HashMap<String,PatchObject>();
        totalMap=new HashMap<String, Object>();
    }

    /**
     * This will construct a HashMap from a given ZipInputStream,
     * which could be used later to create a PatchObject.
     * @param zipStream The input stream of an OPatch compatible patch.
     * @return HashMap The HashMap it returned can be used 
     *         as input for other OPatch APIs.
     * @throws PatchPackageException, if there's error while reading in. 
     */
    public HashMap<String, Object> ConstructMap(ZipInputStream zipStream) throws PatchPackageException 
    {
        // The null check sits outside the try block, so its message is not rewrapped by the catch
        // below.
        if(zipStream==null)
            throw new PatchPackageException("The input stream of OPatch compatible patch is <null>. Please check input.");

        try
        {
            byte[] tempBytes=null;
            ZipEntry zipEntry=null;
            boolean topLevel = true;
            
            //Pair actions.xml and inventory.xml streams found under the same location
            HashMap<String, byte[]> tempActionMap=new HashMap();
            HashMap<String, byte[]> tempInventoryMap=new HashMap();

            while ((zipEntry = zipStream.getNextEntry())!=null)
            {
                String entryName = zipEntry.getName();

                //Get the topDir name from the first zipEntry
                if(topLevel)
                {
                    // Keeps only the text before the first "/": "12345/etc/config/actions.xml"
                    // gives "12345", and "README.txt" gives "".
                    topDirName = entryName;
                    int divZeName=topDirName.indexOf("/");
                    String dirName=divZeName < 0 ? "" : topDirName.substring(0, divZeName);
                    topDirName = dirName;
                    topLevel = false;
                    // the first entry is not processed further when it is a directory
                    if(zipEntry.isDirectory())
                        continue;
                }

                // Group 1 is the patch location: for topDirName "12345",
                // "12345/etc/config/actions.xml" gives "12345", and
                // "12345/67890/etc/config/actions.xml" gives "12345/67890". The optional "12345/"
                // prefix cannot be used alone here, because etcConfig supplies its own leading
                // slash.
                String patternStr="(("+topDirName+"/)?((\\d+)((/\\d+)|(_.+)|(/custom/server/(\\d+).*))?)?)";
                String etcConfig=File.separator+"etc"+File.separator+"config"+File.separator;
                // On Windows File.separator is a backslash, but zip entry names use "/", so the
                // path is normalised before it goes into the regex.
                etcConfig=etcConfig.replace('\\','/');
                String actionPtrnStr=patternStr+etcConfig+"actions(\\.xml)";
                String invPtrnStr=patternStr+etcConfig+"inventory(\\.xml)";
                String autoPtrnStr=patternStr+etcConfig+"automation.xml";
                String applyAutoPtrnStr=patternStr+etcConfig+"apply_automation.xml";
                String rollbackAutoPtrnStr=patternStr+etcConfig+"rollback_automation.xml";
                String depPtrnStr=patternStr+etcConfig+"deploy.xml";
                String checkPtrnStr=patternStr+etcConfig+"checksum.xml";
                String compositeStr=patternStr+etcConfig+"composite(\\.xml)";

                Pattern actionPattern=Pattern.compile(actionPtrnStr);
                Pattern invPattern=Pattern.compile(invPtrnStr);
                Pattern autoPattern=Pattern.compile(autoPtrnStr);
                Pattern applyAutoPattern=Pattern.compile(applyAutoPtrnStr);
                Pattern rollbackAutoPattern=Pattern.compile(rollbackAutoPtrnStr);
                Pattern depPattern=Pattern.compile(depPtrnStr);
                Pattern checkPattern=Pattern.compile(checkPtrnStr);
                Pattern compositePattern=Pattern.compile(compositeStr);

                Matcher actionMatcher=actionPattern.matcher(entryName);
                Matcher invMatcher=invPattern.matcher(entryName);
                Matcher autoMatcher=autoPattern.matcher(entryName);
                Matcher applyAutoMatcher = applyAutoPattern.matcher(entryName);
                Matcher rollbackAutoMatcher = rollbackAutoPattern.matcher(entryName);
                Matcher depMatcher=depPattern.matcher(entryName);
                Matcher checkMatcher=checkPattern.matcher(entryName);
                Matcher compositeMatcher=compositePattern.matcher(entryName);

                // The "<top>/bundle.xml" form and the bare "bundle.xml" form are both accepted, so
                // bundle.xml is found whether or not the archive has a top directory; the
                // automation names below follow the same rule.
                String bundleEntry=topDirName+File.separator+"bundle.xml";
                bundleEntry=bundleEntry.replace('\\','/');
                String giBundleEntry ="bundle.xml";
                String applyAutoEntry = topDirName + File.separator +
                                        "automation" +
                                        File.separator +
                                        "apply_automation.xml";
                String giapplyAutoEntry = "automation" +
                                          File.separator +
                                          "apply_automation.xml";
                applyAutoEntry=applyAutoEntry.replace('\\','/');
                giapplyAutoEntry=giapplyAutoEntry.replace('\\','/');

                String rollbackAutoEntry = topDirName + File.separator +
                                        "automation" +
                                        File.separator +
                                        "rollback_automation.xml";
                String giRollbackAutoEntry = "automation" +
                                          File.separator +
                                          "rollback_automation.xml";
                rollbackAutoEntry=rollbackAutoEntry.replace('\\','/');
                giRollbackAutoEntry=giRollbackAutoEntry.replace('\\','/');
                
                String messageEntry =  topDirName + File.separator +
                        "automation" +
                        File.separator +
                        "messages.properties";
                String gimessageEntry = "automation" +
                      File.separator +
                      "messages.properties";
                messageEntry=messageEntry.replace('\\','/');
                gimessageEntry=gimessageEntry.replace('\\','/');
                
                // The optional top-directory prefix lets "automation/x.xml" and
                // "12345/automation/x.xml" both match; because (.+) can contain slashes, nested
                // files also match.
                String autosStream="("+topDirName+"/)?"+"automation/(.+)\\.xml";
                Pattern autosPattern=Pattern.compile(autosStream);
                Matcher autosMatcher=autosPattern.matcher(entryName);

                // No readBytes is done on this path unless the inner split also matches, so
                // composite.xml bytes are read only for locations that contain a slash.
                if(compositeMatcher.matches())
                {
                    String comPatchLocation = compositeMatcher.group(1);
                    // The greedy (.*) splits at the last slash: "12345/67890" gives the key
                    // "12345". A location such as "12345" has no slash, so nothing is stored for
                    // it.
                    Pattern comPatchPattern = Pattern.compile("(.*)(/.*)");
                    Matcher comPatchMatcher = comPatchPattern.matcher(comPatchLocation);
                    if(comPatchMatcher.matches())
                    {
                        compositeStreamMap.put(comPatchMatcher.group(1),readBytes(zipEntry, zipStream));
                    }
                }

                if(autosMatcher.matches())
                {
                    // readBytes consumes the current entry, so the same tempBytes serves
                    // autoStreamsMap and the two arrays instead of a second read.
                    tempBytes=readBytes(zipEntry, zipStream);
                    autoStreamsMap.put(entryName, tempBytes);
                    if(entryName.equals(applyAutoEntry) || entryName.equals(giapplyAutoEntry))
                    {
                        applyAutoStreamArray = new Object[]{entryName, tempBytes};
                    }
                    if(entryName.equals(rollbackAutoEntry) || entryName.equals(giRollbackAutoEntry))
                    {
                        rollbackAutoStreamArray = new Object[]{entryName, tempBytes};
                    }
                }

                // If the inventory for this location was read earlier, the PatchObject is built
                // now; otherwise the bytes are parked so the inventory branch can complete the
                // pair.
                if(actionMatcher.matches())
                {
                    tempBytes=readBytes(zipEntry, zipStream);
                    if(tempInventoryMap.get(actionMatcher.group(1))!=null)
                    {
                        byte[] invBytes = tempInventoryMap.get(actionMatcher.group(1));
                        // The inventory stream is the first constructor argument and the actions
                        // stream the second, in both pairing branches.
                        PatchObject po=new PatchObject(new ByteArrayInputStream(invBytes),
                                                       new ByteArrayInputStream(tempBytes),
                                                       null
                                                      );
                        patchesMap.put(actionMatcher.group(1), po);
                    }

                    tempActionMap.put(actionMatcher.group(1), tempBytes);
                    actionStreamMap.put(entryName, tempBytes);
                }

                // Mirror of the actions branch, for when inventory.xml follows actions.xml in the
                // zip.
                if(invMatcher.matches())
                {
                    tempBytes=readBytes(zipEntry, zipStream);
                    if(tempActionMap.get(invMatcher.group(1))!=null)
                    {
                        byte[] actionBytes = tempActionMap.get(invMatcher.group(1));
                        PatchObject po=new PatchObject(new ByteArrayInputStream(tempBytes),
                                                       new ByteArrayInputStream(actionBytes),
                                                       null
                                                       );
                        patchesMap.put(invMatcher.group(1), po);
                    }
                    tempInventoryMap.put(invMatcher.group(1), tempBytes);
                    invStreamMap.put(entryName, tempBytes);
                }
                if(autoMatcher.matches())
                {
                    // Only the etc/config automation files go here; the files under automation/
                    // were handled above.
                    autoStreamMap_etc.put(autoMatcher.group(1), readBytes(zipEntry, zipStream));
                }
                if (applyAutoMatcher.matches())
                {
                    applyAutoStreamMap_etc.put(applyAutoMatcher.group(1), readBytes(zipEntry, zipStream));
                }
                if (rollbackAutoMatcher.matches())
                {
                    rollbackAutoStreamMap_etc.put(rollbackAutoMatcher.group(1), readBytes(zipEntry, zipStream));
                }
                if(depMatcher.matches())
                {
                    deployStreamMap.put(depMatcher.group(1), readBytes(zipEntry, zipStream));
                }
                if(checkMatcher.matches())
                {
                    cksumStreamMap.put(checkMatcher.group(1), readBytes(zipEntry, zipStream));
                }
                // Plain string equality, so only the exact top-level path matches, not a
                // bundle.xml in a subdirectory.
                if(entryName.equals(bundleEntry)||entryName.equals(giBundleEntry))
                {
                    bundleXMLStreamArray = new Object[]{entryName, readBytes(zipEntry, zipStream)};
                }
                
                // messages.properties lives in <patchid>/automation/, there is no etc folder for it
                if(entryName.equals(messageEntry)||entryName.equals(gimessageEntry))
                {
                    // Matched by exact name and not by the etc/config pattern, because this file
                    // lives under automation/.
                    messageStreamArray = new Object[]{entryName, readBytes(zipEntry, zipStream)};
                }
            }

            //***After all files have got, we may get the tempActionMap and tempInventoryMap, etc. Now we construct the final patch maps
            //Start to assign the PatchParser for each patch in case there might be more than one patch.
            Iterator keys=patchesMap.keySet().iterator();
            // Runs after the loop because the pairing and the etc files of a location can arrive
            // in any order. Locations without a PatchObject keep their bytes only in the raw maps.
            while(keys.hasNext())
            {
                String key=(String)keys.next();
                PatchObject po=patchesMap.get(key);
                // The list order is automation.xml, then apply_automation.xml, then
                // rollback_automation.xml, each added only if present.
                ArrayList<ParserObject> parsers = new ArrayList();

                // add automation.xml parser to parser array list if it exists
                if(autoStreamMap_etc.get(key) != null)
                {
                    // A fresh ByteArrayInputStream is made over the stored bytes, so the map still
                    // holds the full data afterwards.
                    ParserObject pb=OPatchVersionSpecific.loadAutomationFileStream(
                            new ByteArrayInputStream(autoStreamMap_etc.get(key)));
                    pb.setFileName("automation.xml");
                    parsers.add(pb);
                }

                //add apply_automation parser to parser array list if it exists
                if(applyAutoStreamMap_etc.get(key) != null)
                {
                    ParserObject pb=OPatchVersionSpecific.loadAutomationFileStream(
                            new ByteArrayInputStream(applyAutoStreamMap_etc.get(key)));
                    pb.setFileName("apply_automation.xml");
                    parsers.add(pb);
                }

                //add rollback automation parser to parser array list if it exists
                if(rollbackAutoStreamMap_etc.get(key) != null)
                {
                    ParserObject pb=OPatchVersionSpecific.loadAutomationFileStream(
                            new ByteArrayInputStream(rollbackAutoStreamMap_etc.get(key)));
                    pb.setFileName("rollback_automation.xml");
                    parsers.add(pb);
                }
                // Set even when the list is empty, so every PatchObject gets a parser list.
                po.setParserObject(parsers);

                // Deploy and checksum data are loaded only when present for this location;
                // otherwise the PatchObject is left as built.
                if(deployStreamMap.get(key)!=null)
                    po.loadDeployStream(new ByteArrayInputStream(deployStreamMap.get(key)));
                if(cksumStreamMap.get(key)!=null)
                    po.loadChecksumStream(new ByteArrayInputStream(cksumStreamMap.get(key)));
            }

            // ACTION, INVENTORY, BUNDLE, APPLYAUTO, ROLLBACKAUTO and AUTOS are not declared in
            // OPatchZipStringResource, so they are inherited from ZipStringResource.
            totalMap.put(OPatchZipStringResource.ACTION,actionStreamMap);
            totalMap.put(OPatchZipStringResource.INVENTORY,invStreamMap);
            totalMap.put(OPatchZipStringResource.AUTO_ETC,autoStreamMap_etc);
            totalMap.put(OPatchZipStringResource.APPLYAUTO_ETC,applyAutoStreamMap_etc);
            totalMap.put(OPatchZipStringResource.ROLLBACKAUTO_ETC,rollbackAutoStreamMap_etc);
            totalMap.put(OPatchZipStringResource.DEPLOY,deployStreamMap);
            totalMap.put(OPatchZipStringResource.CKSUM,cksumStreamMap);
            totalMap.put(OPatchZipStringResource.BUNDLE,bundleXMLStreamArray);
            totalMap.put(OPatchZipStringResource.APPLYAUTO,applyAutoStreamArray);
            totalMap.put(OPatchZipStringResource.ROLLBACKAUTO,rollbackAutoStreamArray);
            totalMap.put(OPatchZipStringResource.AUTOS,autoStreamsMap);
            totalMap.put(OPatchZipStringResource.COMPOSITE,compositeStreamMap);
            totalMap.put(OPatchZipStringResource.PATCHESMAP,patchesMap);
            totalMap.put(OPatchZipStringResource.TOPDIRNAME,topDirName);
            totalMap.put(OPatchZipStringResource.MESSAGE,messageStreamArray);
        }
        catch(Exception e)
        {
            // Any failure is rethrown with only its message, including one from reading, regex or
            // PatchObject construction; the cause and its stack trace are not attached.
            PatchPackageException exception=new PatchPackageException(e.getMessage());
            throw exception;
        }
        // The instance's own totalMap is returned, so the caller shares it with this object.
        return totalMap;
    }

    /**
     * Reads the rest of the current entry into a new array. The caller must call it right after
     * getNextEntry, and only once per entry, because the stream is then at the end of that entry.
     */
    private static byte[] readBytes(ZipEntry zipEntry, ZipInputStream zipStream) throws Exception
    {
        int len=-1;
        // entries written with a data descriptor report an unknown (-1) size
        if(zipEntry.getSize() < 0)
        {
            // With an unknown size, read returns -1 at the end of the entry, which ends the loop.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while((len = zipStream.read(buffer, 0, buffer.length)) > 0)
            {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
        // For a known size, the array is allocated exactly once.
        byte[] data = new byte[(int)zipEntry.getSize()];
        int off=0;//Offset into data
        // Asks only for the bytes still missing. For size 10000, reads of 4096, 4096 and 1808 fill
        // the array, then a request for 0 bytes returns 0 and ends the loop. A -1 at the end of
        // the entry also ends it.
        while((len = zipStream.read(data, off, (int)zipEntry.getSize()-off)) > 0)
        {
            off = off+len;
        }
        return data;
    }
}
