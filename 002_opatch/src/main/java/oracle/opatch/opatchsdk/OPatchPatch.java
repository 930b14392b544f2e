package oracle.opatch.opatchsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.opatch.ArchiveAction;
import oracle.opatch.Bug;
import oracle.opatch.ChecksumEntity;
import oracle.opatch.CopyAction;
import oracle.opatch.JarAction;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.Platform;
import oracle.opatch.TargetEntity;
import oracle.opatch.WLSPatch;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.onewaycopyAction;
import oracle.opatch.opatchutil.OUSession;
import oracle.opatch.patchsdk.OPatchZipStringResource;
import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.patchverbs.CommandActionEl;
import oracle.opatch.patchverbs.InterviewEl;
import oracle.opatch.patchverbs.ParserObject;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * Wraps an OPatch compatible patch and is cognizant of the patch content.
 * It can return a list of actions and its parameters to the caller.
 * Exposes APIs to get different patch attributes from a patch.
 */
public final class OPatchPatch extends OPatchAbstractPatch
        implements Comparable {

    protected OneOffEntry patch = null;     // NOPMD
    protected PatchObject po    = null;     // NOPMD
    private String oracleHomePath = null;

    private OPatchPatch() {
    }

    protected OPatchPatch(OneOffEntry oneOff) {
        patch = oneOff;
    }

    protected String getOracleHome()
    {
        return oracleHomePath;
    }


    protected void setOracleHome(String oracleHomePath)
    {
        this.oracleHomePath = oracleHomePath;
    }

    /**
     * Reads only the current entry. ZipInputStream.read returns -1 at the end of the entry, not at
     * the end of the archive. The entry is copied into memory so it can be parsed after the stream
     * has moved on; the memory used grows with the entry size.
     */
    private static ByteArrayInputStream readBytes(ZipEntry ze,
                                                  ZipInputStream zStream)
            throws Exception {
        int len = -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks. For example, a 10000-byte entry takes three reads of 4096,
        // 4096 and 1808 bytes, followed by -1.
        byte[] buf = new byte[4096];
        while ((len = zStream.read(buf, 0, buf.length)) != -1) {
            // keep reading until the whole entry is in the buffer
            out.write(buf, 0, len);
        }
        byte[] data = out.toByteArray();
        ByteArrayInputStream iStream = new ByteArrayInputStream(data);
        return iStream;
    }

    /**
     * Creates an instance of the OPatchPatch object from the input stream
     *
     * @param zStream
     *            an input stream of the OPatch compatible patch.
     *
     * @throws OPatchException
     *             when the patch input stream is null or cannot be used to
     *             create a valid patch object.
     *
     */
    public OPatchPatch(ZipInputStream zStream) throws OPatchException {

        try {
            if (zStream == null) {
                throw new OPatchException("The input stream of OPatch compatible patch "
                        + "is <null>. Please check input.");
            }
            ZipEntry ze = null;
            boolean topLevel = true;
            String patchID = "";
            ByteArrayInputStream invStream           = null;
            ByteArrayInputStream actionStream        = null;
            ByteArrayInputStream automationStream    = null;
            ByteArrayInputStream applyAutomationStream = null;
            ByteArrayInputStream rollbackAutomationStream = null;
            ByteArrayInputStream deployStream        = null;
            ByteArrayInputStream checksumStream      = null;

            while ((ze = zStream.getNextEntry()) != null) {
                // The first entry of the archive is taken to be the top-level patch directory, and
                // its name up to the first "/" becomes the patch ID. If that first entry has no
                // "/", indexOf returns -1 and substring throws, and the constructor reports this
                // as an OPatchException.
                if (topLevel) {
                    patchID = ze.getName();
                    int divZeName = patchID.indexOf("/");
                    String realPatchID = patchID.substring(0, divZeName);
                    patchID = realPatchID;
                    topLevel = false;
                    // A top-level directory entry carries no metadata of its own, so it is
                    // skipped once its name has been recorded.
                    if (ze.isDirectory())
                        continue;
                }
                // in windows env, "\" wll be return. but realEnername use "/"
                // replace "\" with "/" in order to read right entry
                String invEntry = PatchObject.getInventoryWithOutXMLFilePath(
                        patchID).replace('\\', '/');
                String invXMLEntry = PatchObject.getInventoryFilePath(
                        patchID).replace('\\', '/');
                String actionsEntry = PatchObject.getActionWithOutXMLFilePath(
                        patchID).replace('\\', '/');
                String actionsXMLEntry = PatchObject.getActionFilePath(
                        patchID).replace('\\', '/');
                String automationXMLEntry = PatchObject
                        .getAutomationFilePath(patchID).replace('\\', '/');
                String applyAutomationXMLEntry = PatchObject
                        .getApplyAutomationFilePath(patchID).replace('\\', '/');;
                String rollbackAutomationXMLEntry = PatchObject
                        .getRollbackAutomationFilePath(patchID).replace('\\', '/');
                String deployXMLEntry = PatchObject.getDeployFilePath(
                        patchID).replace('\\', '/');
                String checksumXMLEntry = PatchObject.getChecksumFilePath(
                                        patchID).replace('\\', '/');

                // Zip entry names always use "/", while the paths from PatchObject use the
                // platform separator. This is why each expected path has its backslashes replaced
                // before it is compared.
                String entryName = ze.getName();
                // The metadata files are accepted with or without the ".xml" suffix. If both forms
                // are present, the one read later wins.
                if (entryName.equals(invXMLEntry) ||
                        entryName.equals(invEntry)) {
                    invStream = readBytes(ze, zStream);
                }
                if( entryName.equals(actionsXMLEntry) ||
                        entryName.equals(actionsEntry)) {
                    actionStream = readBytes(ze, zStream);
                }
                if (entryName.equals(automationXMLEntry)) {
                    automationStream = readBytes(ze, zStream);
                }
                // we should also read in apply_automation.xml if exists
                if (entryName.equals(applyAutomationXMLEntry)) {
                    applyAutomationStream = readBytes(ze, zStream);
                }
                if (entryName.equals(rollbackAutomationXMLEntry)) {
                    rollbackAutomationStream = readBytes(ze, zStream);
                }
                if (entryName.equals(deployXMLEntry)) {
                    deployStream = readBytes(ze, zStream);
                }
                if (entryName.equals(checksumXMLEntry)) {
                    checksumStream = readBytes(ze, zStream);
                }
            }

            // Inventory and actions are the only required metadata. Automation, deploy and
            // checksum files are optional and are simply absent from the result when not found.
            if (invStream == null || actionStream == null) {
                throw new OPatchException("The inventory (or) actions stream of a patch "
                                  + "cannot be <null>. Please check inventory / actions "
                                  + "metadata files of the stream.");
            }

            PatchObject po = new PatchObject(invStream, actionStream, null);
            ArrayList<ParserObject> parsers = new ArrayList<ParserObject>();
            // Parsers are added in a fixed order: automation, then apply_automation, then
            // rollback_automation. getMandatoryInterviewKeys reads index 0, so it sees
            // automation.xml only when that file exists.
            if (automationStream != null) {
                ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream(automationStream);
                pb.setFileName("automation.xml");
                parsers.add(pb);
            }
            if (applyAutomationStream != null) {
                ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream(applyAutomationStream);
                pb.setFileName("apply_automation.xml");
                parsers.add(pb);
            }
            if (rollbackAutomationStream != null) {
                ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream(rollbackAutomationStream);
                pb.setFileName("rollback_automation.xml");
                parsers.add(pb);
            }
            po.setParserObject(parsers);

            if (deployStream != null) {
                po.loadDeployStream(deployStream);
            }

            if(checksumStream != null) {
                po.loadChecksumStream(checksumStream);
            }

            // The wrapped OneOffEntry and the PatchObject are kept together. Accessors read from
            // patch, while po stays available to subclasses and callers in the package.
            patch = po.toOneOffEntry("");
            this.po = po;

        } catch (Exception e) {
            // Any failure, including the null-stream check above, is rethrown as an
            // OPatchException that keeps the original message and stack trace but not the cause
            // chain.
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Creates an instance of the OPatchPatch object from a patch location
     *
     * @param patchLocation
     *            location of the patch where the content of patch exists
     *
     * @throws OPatchException
     *             when the patch location does not exist (or)the patch location
     *             does not contain a single patch in the top level directory.
     */
    public OPatchPatch(String patchLocation) throws OPatchException {
        // Only a null location is rejected here. A missing or malformed location fails inside
        // PatchObject and is reported with the generic message below.
        if (patchLocation == null) {
            throw new OPatchException("Not able to create OPatchPatch object. "
                    + "Please check if patch location \"" + patchLocation
                    + "\" is valid.");
        }
        try {
            PatchObject applyPatch = new PatchObject(patchLocation);
            patch = applyPatch.toOneOffEntry("");
            po = applyPatch;
        } catch (Exception e) {
            String msg = "Not able to create OPatch patch object with the "
                    + "given \"" + patchLocation
                    + "\". Please check patch metadata.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Extracts a patch content to a patch location from an input stream of
     * OPatch compatible patch
     *
     * @param zStream
     *            an input stream of the OPatch compatible patch.
     *
     * @param patchLoc
     *            patch location specifed to store the patch content
     *
     * @throws OPatchException
     *             when the patch input stream is null or cannot be used to get
     *             the patch content.
     */
    public static void getPatchToLocation(ZipInputStream zStream,
            String patchLoc) throws OPatchException {
        try {
            if (zStream == null) {
                throw new OPatchException("The input stream of OPatch compatible patch "
                        + "is <null>. Please check input.");
            }
            // The directory is created first so that getCanonicalFile resolves an existing path
            // and the containment check has a stable root.
            File patchLocPath = new File(patchLoc);
            if (!patchLocPath.exists()) {
                patchLocPath.mkdirs();
            }
            File patchRoot = patchLocPath.getCanonicalFile();
            ZipEntry ze = null;

            while ((ze = zStream.getNextEntry()) != null) {
                // The output path is built from the original patchLoc string, while the
                // containment check uses its canonical form. Both refer to the same directory, so
                // the check still applies to the file that is actually written.
                String extractPath = patchLoc + File.separator + ze.getName();

                // reject entries that would be written outside the patch location
                File target = new File(extractPath).getCanonicalFile();
                // The check uses Path.startsWith, which compares whole path elements rather than
                // characters, so a sibling directory such as "patchXY" does not pass as being
                // under "patchX".
                if (!target.toPath().startsWith(patchRoot.toPath())) {
                    throw new OPatchException("Zip entry \"" + ze.getName()
                            + "\" is outside of the patch location.");
                }

                // Directory entries only create directories. File entries below create their
                // parent directory when it does not exist yet.
                if (ze.isDirectory()) {
                    File e = new File(extractPath);
                    if (!e.exists()) {
                        e.mkdirs();
                    }
                } else {
                    // An existing file is deleted and rewritten, so repeated extraction overwrites
                    // earlier content.
                    File entryFile = new File(extractPath);
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                    File parentDir = entryFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    // If write throws, the output stream is not closed before the exception is
                    // rethrown.
                    FileOutputStream fos = new FileOutputStream(extractPath);
                    byte[] data = new byte[1024];
                    int count = 0;
                    while ((count = zStream.read(data)) != -1) {
                        fos.write(data, 0, count);
                    }
                    fos.flush();
                    fos.close();
                }
            }
            // The caller's stream is closed only on success. On failure it is left open.
            zStream.close();
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Returns a list of OPatch compatible patch objects from a patch location.
     * The patch location can be a collection location where one or more
     * patches can be collected by one of the patch collection methods.
     *
     * @param patchLoc
     *            location of the patch where the content of patch exists
     *
     * @return a list of OPatch patch objects based on the patch content
     *
     * @throws OPatchException
     *             when the patch location does not exist (or)the patch location
     *             does not contain a single patch in the top level directory.
     */
    public static OPatchPatch[] getPatches(String patchLoc)
        throws OPatchException {

        // The patch base directory is set in shared session state before the locations are parsed.
        // Concurrent calls with different locations can therefore interfere with each other.
        OUSession.phbasedir(patchLoc);
        String[] validLocs = new String[0];

        try {
            // The no-argument instance serves only as the argument parsePatchLocs expects; it
            // holds no patch.
            validLocs = OUSession.parsePatchLocs(new OPatchPatch());
        } catch (Exception e) {
            throw new OPatchException("Specified patch location is not the"
            + " unzip location of the zip patch file.");
        }

        OPatchPatch[] patches = new OPatchPatch[0];
        ArrayList validPatches = new ArrayList();

        // for non-valid patches, we shouldn't return the patch objects.
        for (int i = 0; i < validLocs.length; i++) {
            OPatchPatch tmp = null;
            try {
                tmp = new OPatchPatch(validLocs[i]);
            } catch (OPatchException e) {
                // do nothing
            }
            if (tmp != null) {
                validPatches.add(tmp);
            }
        }

        patches = new OPatchPatch[validPatches.size()];
        validPatches.toArray(patches);
        return patches;
    }

    /**
     * Returns a list of OPatch compatible patch objects from the input stream
     * of an OPatch compatible patch. The input stream of a patch can have the
     * stream of one or more patches which may be collected by a patch
     * collection method. It internally reads a stream incrementally and
     * collects one or more patches from the stream.
     *
     * @param zStream
     *            an input stream of the OPatch compatible patch.
     *
     * @return a list of OPatch compatible patch objects, or an empty list
     *         when the stream is null or cannot be used to create valid
     *         patch objects.
     */
    public static OPatchPatch[] getPatches(ZipInputStream zStream) {

        OPatchPatch[] patches = new OPatchPatch[0];

        try {
            if (zStream == null) {
                throw new OPatchException("The input stream of OPatch compatible patch "
                        + "is <null>. Please check input.");
            }

            HashMap actionStreamMap = new HashMap();
            HashMap invStreamMap    = new HashMap();
            HashMap autoStreamMap   = new HashMap();
            HashMap applyAutoStreamMap = new HashMap();
            HashMap rollbackAutoStreamMap = new HashMap();
            HashMap deployStreamMap = new HashMap();
            HashMap cksumStreamMap  = new HashMap();

            HashMap patchesMap      = new HashMap();

            ByteArrayInputStream tmpStream = null;

            ZipEntry ze = null;
            // As in the single-patch constructor, the first entry names the top directory and is
            // then skipped when it is a directory.
            boolean topLevel = true;
            String topDirName = "";
            while ((ze = zStream.getNextEntry()) != null) {
                if (topLevel) {
                    topDirName = ze.getName();
                    int divZeName = topDirName.indexOf("/");
                    String dirName = topDirName.substring(0, divZeName);
                    topDirName = dirName;
                    topLevel = false;
                    if (ze.isDirectory())
                        continue;
                }

                // The key for one patch is group(1), which covers the top directory, an optional
                // numeric subdirectory, and an optional "/custom/server/<n>" part. For example,
                // for "top/123/custom/server/5/etc/config/actions.xml" the key is
                // "top/123/custom/server/5", and for "top/etc/config/inventory" it is "top".
                // topDirName is inserted without quoting, so any regex metacharacters in it act as
                // pattern syntax.
                String patternStr = "((" + topDirName + ")(/(\\d+)(/custom/server/(\\d+))?)?)";
                String etcConfig = File.separator + "etc" + File.separator + "config" +
                        File.separator;
                // Zip names always use "/", so the separator is normalized back after it is built
                // with File.separator.
                etcConfig = etcConfig.replace('\\', '/');
                String actionPtrnStr = patternStr + etcConfig
                        + "actions(\\.xml)?";
                String invPtrnStr = patternStr + etcConfig
                        + "inventory(\\.xml)?";
                // The "." in the automation, deploy and checksum patterns is not escaped, so it
                // matches any character.
                String autoPtrnStr = patternStr + etcConfig
                        + "automation.xml";
                String applyAutoPtrnStr = patternStr + etcConfig
                        + "apply_automation.xml";
                String rollbackAutoPtrnStr = patternStr + etcConfig
                        + "rollback_automation.xml";
                String depPtrnStr = patternStr + etcConfig
                        + "deploy.xml";
                String checkPtrnStr = patternStr + etcConfig
                        + "checksum.xml";
                // The patterns depend only on topDirName, but they are recompiled for every entry.
                Pattern actionPattern = Pattern.compile(actionPtrnStr);
                Pattern invPattern = Pattern.compile(invPtrnStr);
                Pattern autoPattern = Pattern.compile(autoPtrnStr);
                Pattern applyAutoPattern = Pattern.compile(applyAutoPtrnStr);
                Pattern rollbackAutoPattern = Pattern.compile(rollbackAutoPtrnStr);
                Pattern depPattern = Pattern.compile(depPtrnStr);
                Pattern checkPattern = Pattern.compile(checkPtrnStr);

                String entryName = ze.getName();

                Matcher actionMatcher    = actionPattern.matcher(entryName);
                Matcher invMatcher       = invPattern.matcher(entryName);
                Matcher autoMatcher      = autoPattern.matcher(entryName);
                Matcher applyAutoMatcher = applyAutoPattern.matcher(entryName);
                Matcher rollbackAutoMatcher = rollbackAutoPattern.matcher(entryName);
                Matcher depMatcher       = depPattern.matcher(entryName);
                Matcher checkMatcher     = checkPattern.matcher(entryName);

                // Inventory and actions can arrive in either order. Whichever comes first is
                // parked in its map; when its partner arrives, a PatchObject is built under the
                // shared key and the parked stream is removed. A key is only produced when both
                // files exist.
                if (actionMatcher.matches()) {

                    tmpStream = readBytes(ze, zStream);

                    // A second actions file for an already completed key has no inventory left to
                    // pair with, so it is parked and never used.
                    if (invStreamMap.get(actionMatcher.group(1)) != null) {
                        ByteArrayInputStream invStream =
                            (ByteArrayInputStream)invStreamMap
                            .get(actionMatcher.group(1));
                        PatchObject po =
                            new PatchObject(invStream, tmpStream, null);
                        patchesMap.put(actionMatcher.group(1), po);
                        invStreamMap.remove(actionMatcher.group(1));
                    } else {
                        actionStreamMap.put(actionMatcher.group(1), tmpStream);
                    }
                }

                if (invMatcher.matches()) {

                    tmpStream = readBytes(ze, zStream);
                    if (actionStreamMap.get(invMatcher.group(1)) != null) {
                        ByteArrayInputStream actionStream =
                            (ByteArrayInputStream)actionStreamMap
                            .get(invMatcher.group(1));
                        PatchObject po =
                            new PatchObject(tmpStream, actionStream, null);
                        patchesMap.put(invMatcher.group(1), po);
                        actionStreamMap.remove(invMatcher.group(1));
                    } else {
                        invStreamMap.put(invMatcher.group(1), tmpStream);
                    }
                }

                // Optional files are stored by key and attached only after the whole archive has
                // been read. Entries whose key never formed a patch are ignored.
                if (autoMatcher.matches()) {
                    autoStreamMap.put(autoMatcher.group(1), readBytes(ze, zStream));
                }

                if (applyAutoMatcher.matches()) {
                    applyAutoStreamMap.put(applyAutoMatcher.group(1), readBytes(ze, zStream));
                }

                if (rollbackAutoMatcher.matches()) {
                    rollbackAutoStreamMap.put(rollbackAutoMatcher.group(1), readBytes(ze, zStream));
                }

                if (depMatcher.matches()) {
                    deployStreamMap.put(depMatcher.group(1),readBytes(ze, zStream));
                }

                if (checkMatcher.matches()) {
                    cksumStreamMap.put(checkMatcher.group(1),readBytes(ze, zStream));
                }

            }

            // This loop attaches optional metadata to each complete patch, using the same parser
            // order as the stream constructor: automation, apply, then rollback.
            Iterator keys = patchesMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                PatchObject po = (PatchObject)patchesMap.get(key);

                ArrayList<ParserObject> parsers = new ArrayList<ParserObject>();
                if (autoStreamMap.get(key) != null) {
                    ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream((ByteArrayInputStream)autoStreamMap.get(key));
                    pb.setFileName("automation.xml");
                    parsers.add(pb);
                }
                if (applyAutoStreamMap.get(key) != null) {
                    ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream((ByteArrayInputStream)applyAutoStreamMap.get(key));
                    pb.setFileName("apply_automation.xml");
                    parsers.add(pb);
                }
                if (rollbackAutoStreamMap.get(key) != null) {
                    ParserObject pb = OPatchVersionSpecific.loadAutomationFileStream((ByteArrayInputStream)rollbackAutoStreamMap.get(key));
                    pb.setFileName("rollback_automation.xml");
                    parsers.add(pb);
                }
                po.setParserObject(parsers);

                if (deployStreamMap.get(key) != null) {
                    po.loadDeployStream((ByteArrayInputStream)deployStreamMap
                            .get(key));
                }
                if (cksumStreamMap.get(key) != null) {
                    po.loadChecksumStream((ByteArrayInputStream)cksumStreamMap
                            .get(key));
                }
            }

            // The result follows HashMap iteration order, so the order of the patches is not
            // defined.
            PatchObject[] pos = new PatchObject[patchesMap.values().size()];
            patchesMap.values().toArray(pos);

            patches = new OPatchPatch[pos.length];
            for (int i = 0; i < patches.length; i++) {
                patches[i] = new OPatchPatch(pos[i].toOneOffEntry(""));
                patches[i].po = pos[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            patches = new OPatchPatch[0];
        }
        return patches;
    }

    /**
     * Wraps the patch objects stored under the PATCHESMAP key of the given
     * map into OPatchPatch objects with the same keys.
     *
     */
    public static Map getPatches(Map map)
    {
        // The map is expected to hold a HashMap of PatchObject values under PATCHESMAP. A missing
        // key makes entrySet fail with a NullPointerException, and a value of another type fails
        // the cast.
        HashMap patchesMap = (HashMap)map.get(OPatchZipStringResource.PATCHESMAP);
        Map opatchPatchesMap = new HashMap();

        Set entrySet = patchesMap.entrySet();
        Iterator ite = entrySet.iterator();
        while(ite.hasNext()) {
            Map.Entry entry = (Map.Entry)ite.next();
            PatchObject po = (PatchObject)entry.getValue();
            // The keys of the result are the same as the keys of the input map, so callers can
            // pair each result with its source.
            OPatchPatch opp = new OPatchPatch(po.toOneOffEntry(""));
            opp.po = po;
            opatchPatchesMap.put(entry.getKey(), opp);
        }

        return opatchPatchesMap;
    }

    /**
     * Reads a specified file from the zip patch input stream. If file is not
     * present, it throws an exception.This API is basically used to read a
     * requested file contents from a patch into and instance of
     * java.io.InputStream. For Example, If a caller wants to read
     * "etc/scripts/myCustomeScript.sh" from a patch zip, it passes
     * "etc/scripts/myCustomeScript.sh" as relative path argument and it
     * returns an instance of file stream required or specified file thorugh
     * this.
     *
     * @param zStream
     *            zipinputstream
     *
     * @param relPath
     *            path of the file relative to the top directory of the patch.
     *
     * @return instance of file input stream that is requseted/specified in
     *         "relPath"
     *
     * @throws OPatchException
     *             if the specified file does not exist or unable to read the
     *             file.
     */
    public static InputStream getInputStream(ZipInputStream zStream,
            String relPath) throws OPatchException {
        try {

            if (zStream == null) {
                throw new OPatchException("The input stream of OPatch compatible patch "
                        + "is <null>. Please check input.");
            }

            ZipEntry ze = null;
            boolean topLevel = true;
            String patchID = "";
            String combineName = "";
            boolean isActionFile = false;
            boolean isInvFile = false;
            ByteArrayInputStream invStream     = null;
            ByteArrayInputStream actionStream  = null;
            ByteArrayInputStream specifiedStream = null;

            while ((ze = zStream.getNextEntry()) != null) {
                if (topLevel) {
                    patchID = ze.getName();
                    int divZeName = patchID.indexOf("/");
                    String realPatchID = patchID.substring(0, divZeName);
                    patchID = realPatchID;
                    topLevel = false;
                    // Leading separators are stripped so that the path joins cleanly under the
                    // patch directory. Only File.separator is stripped, so on Windows a leading
                    // "/" is kept.
                    while (relPath.startsWith(File.separator)) {
                        relPath = relPath.substring(1);
                    }
                    combineName = patchID + File.separator + relPath;
                    combineName = combineName.replace('\\', '/');
                    if (ze.isDirectory())
                        continue;
                }

                String invEntry = PatchObject.getInventoryWithOutXMLFilePath(
                        patchID).replace('\\', '/');
                String invXMLEntry = PatchObject.getInventoryFilePath(
                        patchID).replace('\\', '/');
                String actionsEntry = PatchObject.getActionWithOutXMLFilePath(patchID)
                        .replace('\\', '/');
                String actionsXMLEntry = PatchObject.getActionFilePath(patchID)
                        .replace('\\', '/');
                String entryName = ze.getName();
                if (entryName.equals(invXMLEntry) ||
                        entryName.equals(invEntry)) {
                    invStream = readBytes(ze, zStream);
                }
                if (entryName.equals(actionsXMLEntry)  ||
                        entryName.equals(actionsEntry)) {
                    actionStream = readBytes(ze, zStream);
                }

                // The requested file may be the inventory or actions file itself. That stream was
                // already consumed into the buffer above, so it is reused rather than read again.
                if (entryName.equals(combineName)) {

                    if (combineName.equals(invXMLEntry) ||
                            combineName.equals(invEntry)) {
                        specifiedStream = invStream;
                        // The mark is placed before PatchObject parses the stream, so reset can
                        // rewind it afterwards. The read limit of available()+1 covers the whole
                        // buffer.
                        invStream.mark(invStream.available() + 1);
                        isInvFile = true;
                    } else if (combineName.equals(actionsXMLEntry) ||
                            combineName.equals(actionsEntry)) {
                        specifiedStream = actionStream;
                        actionStream.mark(actionStream.available() + 1);
                        isActionFile = true;
                    } else {
                        // This branch only runs for names that are neither metadata file, so
                        // readBytes still sees the entry's unread data.
                        specifiedStream = readBytes(ze, zStream);
                    }
                }
            }

            if (invStream == null || actionStream == null) {
                throw new OPatchException("The inventory (or) actions stream of a patch "
                        + "cannot be <null>. Please check inventory / actions "
                        + "metadata files of the stream.");
            }
            // validates the patch metadata
            new PatchObject(invStream, actionStream, null);
            if (specifiedStream == null) {
                throw new OPatchException("Specified file \""
                        + relPath
                        + "\" does not exist in the zip patch file.");
            }
            if (isInvFile || isActionFile) {
                // Rewinds to the mark set above, because the validation just consumed the shared
                // stream.
                specifiedStream.reset();
            }
            return specifiedStream;
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Get the timestamp for this patch, in string format: the patch id
     * followed by "_" and the patch init date.
     *
     * @return Returns string format of the timestamp.
     */
    protected String getLogTimeStamp() {
        StringBuffer timeStampDir = new StringBuffer(getPatchId());
        timeStampDir.append("_");
        timeStampDir.append(patch.getInitDateStr());
        return timeStampDir.toString();
    }

    /**
     * Returns a list of all patch actions , that optional patch component can
     * apply ,may be copy/patch/jar actions.
     *
     * @return list of patch actions.
     *
     *
     * @throws OPatchException
     *             when the patch action does not exist
     */
    public OPatchAction[] getActions(OPatchComponent oc) throws OPatchException {
        try {
            // Actions are taken only from the given component and then wrapped; the same wrapping
            // rules as getOPatchActions apply.
            PatchAction[] pa = oc.getCoreComponent().getAllActions();
            OPatchAction[] oa = getOPatchActions(pa);
            return oa;
        } catch (Exception e) {
            String msg = "Not able to get the actions for OPatchPatch object.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Returns a list of all the actions contained in the patch
     *
     * @return list of patch actions.
     *
     *
     * @throws OPatchException
     *             when the patch action does not exist
     */
    @Override
    public OPatchAction[] getActions() throws OPatchException {
        try {
            PatchAction[] pa = patch.getPatchActions();
            OPatchAction[] oa = getOPatchActions(pa);
            return oa;
        } catch (Exception e) {
            String msg = "Not able to get the actions for OPatchPatch object.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * The wrapped array keeps the order and length of the input. Any action type not listed makes
     * the whole call fail; nothing is skipped.
     */
    private OPatchAction[] getOPatchActions(PatchAction[] pa) throws Exception {
        OPatchAction[] oa = new OPatchAction[pa.length];

        for (int i = 0; i < pa.length; i++) {
            if (pa[i] instanceof CopyAction) {
                CopyAction ca = (CopyAction) pa[i];
                OPatchCopyAction oca = new OPatchCopyAction(ca);
                oa[i] = oca;
            } else if (pa[i] instanceof JarAction) {
                JarAction ja = (JarAction) pa[i];
                OPatchJarAction oja = new OPatchJarAction(ja);
                oa[i] = oja;
            } else if (pa[i] instanceof ArchiveAction) {
                ArchiveAction aa = (ArchiveAction) pa[i];
                OPatchArchiveAction oaa = new OPatchArchiveAction(aa);
                oa[i] = oaa;
            } else if (pa[i] instanceof MakeAction) {
                MakeAction ma = (MakeAction) pa[i];
                OPatchMakeAction oma = new OPatchMakeAction(ma);
                oa[i] = oma;
            } else if (pa[i] instanceof onewaycopyAction) {
                onewaycopyAction oc = (onewaycopyAction)pa[i];
                OPatchOnewayCopyAction ooca = new OPatchOnewayCopyAction(oc);
                oa[i] = ooca;
            } else if (pa[i] instanceof hotpatchAction) {
                hotpatchAction hp = (hotpatchAction)pa[i];
                OPatchOnlineAction ooa = new OPatchOnlineAction(hp);
                oa[i] = ooa;
            } else {
                throw new Exception("The patch action is not suppported in OPatchSDK.");
            }
            // The line number and the Oracle home are copied to each wrapper. The home is null
            // unless setOracleHome was called.
            oa[i].setLineNumber(pa[i].getLineNumber());
            // lets callers know which oracle home the patch of this action belongs to
            oa[i].setOracleHome(getOracleHome());
        }

        return oa;
    }

    protected ChecksumEntity[] getChecksumList() {
        return patch.getChecksumList();
    }

    /**
     * Return a list of Bugs fixed by the patch. each bug is represented by an
     * OPatchBug.
     *
     * @return Returns list of bugs fixed by this patch.
     */
    @Override
    public OPatchBug[] getBugs() {

        Bug[] b = patch.getBugsFixed();
        OPatchBug[] ob = new OPatchBug[b.length];
        for (int i = 0; i < b.length; i++) {
            ob[i] = new OPatchBug(b[i]);
        }
        return ob;
    }

    /**
     * Returns an array of strings, where each string represents the key of an
     * element in the patch automation metadata.
     *
     * @return Returns an array of strings, each string represents InterviewEl
     *         key values
     *
     * @throws OPatchException
     */
    @Override
    public String[] getAllInterviewKeys() throws OPatchException
    {
        String[] allKeys = new String[0];

        try {
            ParserObject p = getAutomationParserObject();
            if (p != null)
                allKeys = p.getAllInterviewKeys();
            return allKeys;
        } catch (RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
    }

    /**
     * Returns an array of strings where each string represents the mandatory
     * interview key values.
     *
     * @return Returns an array of strings, each string represents InterviewEl
     *         key values that are mandatory (value provided via response file)
     *         otherwise the key will be prompted. This can be used by the
     *         programmer to determine the names of the <b>KEYS</b> of mandatory
     *         interview prompts.
     */
    @Override
    public String[] getMandatoryInterviewKeys() throws OPatchException
    {
        String[] mandatoryKeys = new String[0];

        try {
            ArrayList<ParserObject> parserObjects = patch.getParserObject();
            ParserObject p = null;
            // Unlike the other interview getters, this one reads the first parser in the list,
            // whatever its file. When there is no automation.xml, that can be apply_automation.xml
            // or rollback_automation.xml.
            if (parserObjects != null && !parserObjects.isEmpty()) {
                p = parserObjects.get(0);
            }
            if (p != null) {
                mandatoryKeys = p.getRequiredInterviewKeys();
            }
            return mandatoryKeys;
        } catch (RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
    }

    /**
     * Returns all the interview list that were provided in automation.
     *
     * @return Returns all the interview list present in the automation.
     */
    @Override
    public Properties getPatchInterviewList() throws OPatchException {
        // Returns null, not an empty Properties, when the patch has no automation.xml.
        Properties prop = null;
        try {
            ParserObject p = getAutomationParserObject();
            if (p != null) {
                prop = p.getInterviewList();
            }
            return prop;
        } catch (RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
    }

    /**
     * Returns the parser object loaded from automation.xml.
     *
     * @return the parserObject whose file is automation.xml, or null if the
     *         patch has none.
     */
    public ParserObject getAutomationParserObject()
    {
        // Assumes the parser list is non-null, which holds for patches built here because every
        // constructor path sets it. Returns the first match only.
        ArrayList<ParserObject> parsers = patch.getParserObject();
        Iterator itr = parsers.iterator();
        while (itr.hasNext()) {
            ParserObject p = (ParserObject)itr.next();
            if (p.getFileName().equals("automation.xml")) {
                return p;
            }
        }
        /*
         * should return null in this case.
         */
        return null;
    }

    /*
     * return the list of all parserObjects whose fileName is apply_automation.xml or rollback_automation.xml,
     * or null if there are none
     */
    public ArrayList<ParserObject> getApplyRollbackAutomationParserObject()
    {
        ArrayList<ParserObject> parsers = patch.getParserObject();
        // Returns null rather than an empty list when neither file is present, so callers must
        // check for null.
        ArrayList<ParserObject> results = null;
        Iterator itr = parsers.iterator();
        while (itr.hasNext()) {
            ParserObject p = (ParserObject)itr.next();
            if (p.getFileName().equals("rollback_automation.xml") || p.getFileName().equals("apply_automation.xml")) {
                if (results == null) {
                    results = new ArrayList<ParserObject>();
                }
                results.add(p);
            }
        }
        return results;
    }

    /**
     * Returns a list of Required and Optional Components applicable to the
     * patch
     *
     * @return list of components.
     *
     *
     * @see OPatchComponent
     */
    @Override
    public OPatchComponent[] getComponentsAffected() {

        PatchComponent[] oc = patch.getOptionalComponents();
        PatchComponent[] rc = patch.getRequiredComponents();
        // Optional components come first, followed by required ones; duplicates are not removed.
        PatchComponent[] pc = new PatchComponent[oc.length + rc.length];
        int pcIndex = 0;
        for (int ocIndex = 0; ocIndex < oc.length; ocIndex++, pcIndex++) {
            pc[pcIndex] = oc[ocIndex];
        }
        for (int rcIndex = 0; rcIndex < rc.length; rcIndex++, pcIndex++) {
            pc[pcIndex] = rc[rcIndex];
        }

        OPatchComponent[] ocWrapper = new OPatchComponent[pc.length];
        for (int i = 0; i < ocWrapper.length; i++) {
            ocWrapper[i] = new OPatchComponent(pc[i]);
        }

        return ocWrapper;
    }

    /**
     * Returns the patch creation time of the patch in the default date format.
     * The locale based time zone of the the patch will be considered.
     *
     * @return Returns the date instance of the creation time.
     *
     * @throws OPatchException
     */
    @Override
    public Date getCreationTime() throws OPatchException {
        // A missing creation date throws. A missing zone becomes "", and TimeZone.getTimeZone
        // falls back to GMT for IDs it does not recognize.
        String strDate = (patch.getCreationDate() == null ? ""
                : patch.getCreationDate());
        String strZone = (patch.getCreationZone() == null ? ""
                : patch.getCreationZone());

        if (strDate.equals("")) {
            throw new OPatchException("Unable to get the created date for "
                    + "the patch.");
        }
        try {
            // Get the created date from patch
            // "31 Dec 2006, 08:09:54 hrs PST" or
            // "31 Dec 2006, 08:09:54 hrs"

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss",
                    Locale.ENGLISH);
            // For example, "31 Dec 2006, 08:09:54 hrs PST" becomes "31 Dec 2006, 08:09:54  PST".
            // parse uses only the leading text it matches, so the trailing zone name is ignored
            // and the zone set on sdf is the one that applies.
            strDate = strDate.replaceAll("hrs", "");
            sdf.setTimeZone(TimeZone.getTimeZone(strZone));
            Date dateObj = null;

            dateObj = sdf.parse(strDate);

            return dateObj;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Not able to parse the created date to get Date object.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Return the cooked patchID.
     *
     * @return Returns cookedpatchId for this patchId
     *
     */
    public String getCookedPatchID() {
        return patch.getCookedPatchID();
    }

    /**
     * Returns the patch installed date of the patch. This API is intended for
     * use only if this class represents an installed patch in an Oracle Home.
     *
     * @return Returns the a date object that represents the patch install time.
     *         If the install time is not known, it will return current date.
     *
     * @throws OPatchException
     *             if this does not represent an installed patch in an Oracle
     *             Home.
     */
    @Override
    public Date getAppliedDate() throws OPatchException {

        // Only instances with an Oracle home set count as installed. A known home with no recorded
        // date returns the current time.
        if (this.oracleHomePath == null || this.oracleHomePath.equals("")) {
            throw new OPatchException("This patch is not a representation of an installed "
                                    + "patch in the Oracle Home.");
        } else {
            return patch.getAppliedDate() == null ? new Date() : patch.getAppliedDate();
        }
    }

    /**
     * Returns a list of executables for which the patch has to be shutdown and
     * started back.
     *
     * @return list of executables.
     *
     *
     */
    @Override
    public String[] getExecutablesAffected() {
        return patch.getExecutables();
    }

    /**
     * Returns a list of optional actions applicable to the patch
     *
     * @return list of patch actions.
     *
     *
     * @throws OPatchException
     *             when the patch action does not exist
     */
    @Override
    public OPatchAction[] getOptionalActions() throws OPatchException {
        try {
            ArrayList actionsList = new ArrayList();
            PatchComponent[] comps = patch.getOptionalComponents();
            for (int i = 0; i < comps.length; i++) {
                actionsList.addAll(Arrays.asList(comps[i].getAllActions()));
            }
            PatchAction[] pa = (PatchAction[])actionsList
                    .toArray(new PatchAction[0]);
            OPatchAction[] oa = getOPatchActions(pa);
            return oa;

        } catch (Exception e) {
            String msg = "Not able to get the optional actions for "
                    + "OPatchPatch object.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Implements the compare to by comparing the inventory's compare to
     *
     * @param p
     *            Patch to compare to, this is of type Object but will be
     *            OPatchPatch
     *
     * @return returns greater than 0 in p1.compareTo(p2). return 0 if they're
     *         equal less <0 if less than.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public int compareTo(Object p) {

        // Throws ClassCastException for objects of another type. The order comes entirely from
        // OneOffEntry.
        OPatchPatch op = (OPatchPatch) p;
        OneOffEntry oe = op.patch;
        return (this.patch.compareTo(oe));
    }

    /**
     * Calculates the hash code by calling inventory's hashcode method.
     *
     * @return Returns hash code for the object.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return patch.hashCode();
    }

    /**
     * The implementation follows the inventory check for equals
     *
     * @param o
     *            The object to compare to
     *
     * @return true if equal and false of not equal
     *
     *
     */
    @Override
    public boolean equals(Object o) {

        // equals also compares the unique identifier, but hashCode uses only patch. Equal objects
        // therefore still have equal hash codes. Comparing with null or with another type throws
        // instead of returning false.
        OPatchPatch op = (OPatchPatch) o;
        OneOffEntry oe = op.patch;
        return patch.equals(oe) && getUniquePatchIdentifier().equals(op.getUniquePatchIdentifier());
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getOptionalComponents()
     */
    @Override
    public OPatchComponent[] getOptionalComponents() {
        PatchComponent[] pc = patch.getOptionalComponents();
        OPatchComponent[] ocWrapper = new OPatchComponent[pc.length];
        for (int i = 0; i < ocWrapper.length; i++) {
            ocWrapper[i] = new OPatchComponent(pc[i]);
        }

        return ocWrapper;
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchId()
     */
    @Override
    public String getPatchId() {
        return patch.getPatchID() == null ? "" : patch.getPatchID();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchLanguageId()
     */
    @Override
    public String getPatchLanguageId() {
        return patch.getID() == null ? "" : patch.getID();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchDescription()
     */
    @Override
    public String getPatchDescription() {
        return patch.getPatchDesc() == null ? "" : patch.getPatchDesc();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchLocation()
     */
    @Override
    public String getPatchLocation() {
        return (patch.getRelativePatchLocation() == null) ? ""
                : patch.getRelativePatchLocation();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchLanguage()
     */
    @Override
    public Locale getPatchLanguage() {
        String lang = patch.getPatchLanguage();
        // English, empty or missing language is reported as null, meaning no translation.
        if (lang == null || lang.equals("") || lang.equals("en"))
          return null;
        else
          return OPatchPatchLanguage.getLangLocale(lang);
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchModel()
     */
    @Override
    public OPatchPatchModel getPatchModel() {
        return OPatchPatchModel.getObjectRepresentation(patch.getPatchModel());
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPatchType()
     */
    @Override
    public OPatchPatchType getPatchType() {
        return OPatchPatchType.getObjectRepresentation(patch.getPatchType());
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPlatforms()
     */
    @Override
    public OPatchPlatform[] getPlatforms() {
        Platform[] p = patch.getSupportedPlatforms();
        OPatchPlatform[] op = new OPatchPlatform[p.length];
        for (int i = 0; i < op.length; i++) {
            op[i] = new OPatchPlatform(p[i]);
        }
        return op;
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getProductFamily()
     */
    @Override
    public String getProductFamily() {
        return patch.getProductFamily();
    }

    /**
     * Returns a list of required actions applicable for the patch
     *
     * @return list of patch actions.
     *
     *
     * @throws OPatchException
     *             when the patch action does not exist
     */
    @Override
    public OPatchAction[] getRequiredActions() throws OPatchException {
        try {
            ArrayList actionsList = new ArrayList();
            PatchComponent[] comps = patch.getRequiredComponents();
            for (int i = 0; i < comps.length; i++) {
                actionsList.addAll(Arrays.asList(comps[i].getAllActions()));
            }
            PatchAction[] pa = (PatchAction[])actionsList
                    .toArray(new PatchAction[0]);
            OPatchAction[] oa = getOPatchActions(pa);
            return oa;
        } catch (Exception e) {
            String msg = "Not able to get the required actions for "
                    + "OPatchPatch object.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getRequiredComponents()
     */

    @Override
    public OPatchComponent[] getRequiredComponents() {
        PatchComponent[] pc = patch.getRequiredComponents();
        OPatchComponent[] ocWrapper = new OPatchComponent[pc.length];
        for (int i = 0; i < ocWrapper.length; i++) {
            ocWrapper[i] = new OPatchComponent(pc[i]);
        }

        return ocWrapper;
    }

    /**
     * Retrieves the interview elements present in the patch automation
     * metadata.
     *
     * @return List of interview elements present in the patch automation
     *         metadata
     *
     * @throws OPatchException
     *             when the interview automation elements can't be retrieved
     *             from the patch automation metadata. Possible reasons for this
     *             could be that the automation metadata file is missing or
     *             patch contains multiple automation metadata files.
     */
    public OPatchInterviewAction[] getInterviewElements() throws OPatchException {
        ArrayList automationMetadata = new ArrayList();
        ParserObject parser = getAutomationParserObject();
        OPatchInterviewAction[] autoAction = new OPatchInterviewAction[0];

        if (parser == null) {
            return new OPatchInterviewAction[0];
        } else {
            try {
                AutomationElement[] elements = parser.getListOfElements();
                OPatchAutomationAction[] interviewAction = new OPatchAutomationAction[0];

                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] instanceof InterviewEl) {
                        OPatchAutomationAction interview = new OPatchInterviewAction(elements[i]);
                        automationMetadata.add(interview);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "Not able to get interview  automation elements "
                    + "of the patch.";
                OPatchException oe = new OPatchException(msg);
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            }
            autoAction = new OPatchInterviewAction[automationMetadata.size()];
            automationMetadata.toArray(autoAction);
        }
        return autoAction;
    }

    /**
     * Retrieves the command interview elements present in the patch automation metadata.
     * 
     * @return List of command actions present in the patch automation metadata
     * 
     * @throws OPatchException 
     *              when the command automation elements can't be retrieved from the 
     *              patch automation metadata. Possible reasons for this could be the 
     *              automation metadata file is missing
     */
    public OPatchCommandAction[] getCommandActions() throws OPatchException {
        ArrayList automationMetadata = new ArrayList();
        ParserObject parser = getAutomationParserObject();
        OPatchCommandAction[] cAction = new OPatchCommandAction[0];


        if (parser == null) {
            return new OPatchCommandAction[0];
        } else {
            try {
                AutomationElement[] elements = parser.getListOfElements();

                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] instanceof CommandActionEl) {
                        CommandActionEl cael = (CommandActionEl) elements[i];
                        OPatchCommandAction oca = new OPatchCommandAction(cael);
                        automationMetadata.add(oca);
                    }
                }
            } catch (Exception e) {
                String msg = "OPatch was not able to get Command Action automation elements "
                    + "of the patch.";
                OPatchException oe = new OPatchException(msg);
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            }
            cAction = new OPatchCommandAction[automationMetadata.size()];
            automationMetadata.toArray(cAction);
        }
        return cAction;
    }

    /**
     * Retrieves the FA/FMW (OracleAS) automation metadata present in the patch
     * automation metadata.
     *
     * @return List of FA/FMW (OracleAS) automation metadata present in the
     *         patch automation metadata
     *
     * @throws OPatchException
     *             when the FA/FMW automation metadata elements can't be
     *             retrieved from the patch automation metadata. Possible
     *             reasons for this could be that the automation metadata file
     *             is missing or patch contains multiple automation metadata
     *             files.
     */
    public OPatchFAAutomationAction[] getFAAutomationMetadata()
            throws OPatchException {
        ArrayList automationMetadata = new ArrayList();
        ParserObject parser = getAutomationParserObject();
        OPatchFAAutomationAction[] autoAction = new OPatchFAAutomationAction[0];
        if (parser == null) {
            return new OPatchFAAutomationAction[0];
        } else {
            try {
                AutomationElement[] elements = parser.getListOfElements();

                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] instanceof DeployActionEl) {
                        DeployActionEl dael = (DeployActionEl) elements[i];
                        if (dael.isSOACompDeploy()) {
                          OPatchFAAutomationAction soa = new OPatchSOADeployAction(
                                  elements[i]);
                          automationMetadata.add(soa);
                        } else if (dael.isSOARbDeploy()) {
                          OPatchFAAutomationAction soa = new OPatchSOARbDeployAction(
                                  elements[i]);
                          automationMetadata.add(soa);
                        } else if (dael.isBIPDeploy()) {
                          OPatchFAAutomationAction bip = new OPatchBIPDeployAction(
                                  elements[i]);
                          automationMetadata.add(bip);
                        }

                    } else if (elements[i] instanceof LifecycleActionEl) {
                      OPatchFAAutomationAction lifeCycle = new OPatchLifeCycleAction(
                                elements[i]);
                        automationMetadata.add(lifeCycle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "Not able to get FA/FMW automation elements "
                    + "of the patch.";
                OPatchException oe = new OPatchException(msg);
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            }
            autoAction = new OPatchFAAutomationAction[automationMetadata
                    .size()];
            automationMetadata.toArray(autoAction);
            for (int i = 0; i < autoAction.length; i++) {
                autoAction[i].setWrapperPatch(this);
            }
        }

        return autoAction;
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPrereqBugIDs()
     */

    @Override
    public String[] getPrereqBugIDs() {
        return patch.getPrereqBugIDs();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isAutoPatch()
     */
    @Override
    public boolean isAutoPatch() {
        return patch.isAuto();
    }

    public boolean isAutoDone() {
        return patch.isAutoDone();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isInstanceShutdownPatch()
     */
    @Override
    public boolean isInstanceShutdownPatch() {
        return patch.isInstanceShutdown();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isOnlinePatch()
     */
    @Override
    public boolean isOnlinePatch() {
        return patch.isOnlinePatch();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isPatchSetUpdate()
     */
    @Override
    public boolean isPatchSetUpdate() {
        return patch.isMiniPatchSet();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isRollbackable()
     */
    @Override
    public boolean isRollbackable() {
        return patch.isRollbackable();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isRollingPatch()
     */
    @Override
    public boolean isRollingPatch() {
        return patch.isRolling();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#isTranslatable()
     */
    @Override
    public boolean isTranslatable() {
        return patch.isTranslatable();
    }

    /**
     * Return a flag that indicates whether this is a sql patch or not.
     *
     * @return Returns true if this is a sql patch, otherwise it will return
     *         false.
     */
    public boolean isSqlPatch() {
        return patch.isSqlPatch();
    }

    /**
     * Return a flag that indicates whether this is a OMSRolling patch.
     *
     * @return Returns true if this is a OMSRolling patch.
     */
    public boolean isOMSRolling() {
        return patch.isOMSRolling();
    }

    /**
     * Returns the database startup mode required by this sql patch.
     *
     * @return Returns the SQLPatchStartupMode
     *
     * @throws OPatchException
     *             if this is not a sql patch or the mode is neither upgrade
     *             nor normal.
     */
    public SQLPatchStartupMode getSqlPatchDatabaseStartupMode()
            throws OPatchException {

        if (isSqlPatch()) {
            String modeStr = patch.getSqlPatchDatabaseStartupMode();

            // A sql patch with no mode recorded makes modeStr null, and equals then throws a
            // NullPointerException rather than this OPatchException.
            if (modeStr.equals(SQLPatchStartupMode.UPGRADE.toString())) {
                return SQLPatchStartupMode.UPGRADE;
            } else if (modeStr.equals(SQLPatchStartupMode.NORMAL.toString())) {
                return SQLPatchStartupMode.NORMAL;
            } else {
                // if mode can not be got as above, this patch should be wrong.
                throw new OPatchException("The Database Startup Mode of SQL Patch must be "
                        + "\"upgrade\" or \"normal\"");
            }
        } else {
            throw new OPatchException("The input patch is not a sql patch.So can't get "
                                      + "the database startup mode.");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getUniquePatchIdentifier()
     */
    @Override
    public String getUniquePatchIdentifier() {
        return patch.getPSENumber() == null ? "" : patch.getPSENumber();
    }

    /**
     * Returns minimum OPatch version requirement of the patch
     *
     * @return Returns min OPatch version of the patch
     *
     */
    public OiiiVersion getMinimumOPatchVersion() {

        String minOPatchVersion = patch.getMinOPatchVersion();
        // A null or empty value means there is no minimum requirement, and null is returned.
        if (minOPatchVersion == null || minOPatchVersion.equals("")) {
            return null;
        } else {
            OiiiVersion ov = new OiiiVersion(minOPatchVersion);
            return ov;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getWlsPrereqPatchIDs()
     */
    @Override
    public OPatchWLSPrereqPatch[] getWlsPrereqPatchIDs() {
        WLSPatch[] wp = patch.getWlsPrereqPatchIDs();
        OPatchWLSPrereqPatch[] owpp = new OPatchWLSPrereqPatch[wp.length];
        for (int i = 0; i < owpp.length; i++) {
            owpp[i] = new OPatchWLSPrereqPatch(wp[i]);
        }
        return owpp;
    }

    /**
     * Returns the target entities of the patch.
     *
     * @return list of target entities.
     */
    public OPatchTargetEntity[] getTargetEntities(){
        TargetEntity[] te = patch.getTargetEntities();
        OPatchTargetEntity[] ote = new OPatchTargetEntity[te.length];
        for (int i = 0; i < ote.length; i++) {
            ote[i] = new OPatchTargetEntity(te[i]);
        }
        return ote;
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getPrereqPatchIDs()
     */
    @Override
    public String[] getPrereqPatchIDs() {
        return patch.getPrereqPatchIDs();
    }

    public String getESysPatchID()
    {
        return patch.getESysPatchID();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getOverLayPatchIDs()
     */
    @Override
    public String[] getOverLayPatchIDs() {
        return patch.getOverLayPatchIDs();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.opatch.opatchsdk.OPatchAbstractPatch#getInstanceShutdownMessage()
     */
    @Override
    public String getInstanceShutdownMessage() {
        return patch.getInstanceShutdownMessage() == null ? ""
                : patch.getInstanceShutdownMessage();
    }

    /**
     * For debugging purposes
     *
     * @return
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        OiiiVersion ov = getMinimumOPatchVersion();
        if (ov != null) {
            sb.append("\n getMinimumOPatchVersion      = "
                    + getMinimumOPatchVersion());
        }
        // Parser and checksum output is only extra detail. Any failure while reading it is
        // swallowed so that toString always returns.
        try {
            ParserObject parser = getAutomationParserObject();
            if (parser != null) {
                sb.append(parser.toString());
            }

            ChecksumEntity[] cke = getChecksumList();
            if (cke == null || cke.length == 0) {
                //do nothing
            } else {
                sb.append(" Checksum contents:");
                for (int i = 0; i < cke.length;i++) {
                    sb.append(cke[i].toString());
                }
            }
        } catch (Throwable t) {

        }
        return sb.toString();
    }

}
