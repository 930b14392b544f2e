package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.opatch.ChecksumEntity;
import oracle.opatch.CopyAction;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchutil.OUSession;

/**
 *
 * The class deals with target-specific APIs, like fetching the patch inventory
 * associated with the target, applying or rolling back a patch to the target
 * etc.
 */
public class OPatchTarget {

    public static final int PASSED = 0;

    public static final int FAILED = 1;

    public static final int NOT_EXECUTED = 2;

    public static final String UNDEFINED_CHECKSUM = "-1";

    private static final String ID_OPTION = "-id";

    private static final String ID_FILE_OPTION = "-idfile";

    private static final String PATCH_BASE_FILE = "-phBaseFile";

    private static final String WORK_FILE = "SDKWork.txt";

    static {
        // Runs once at class load, before any target exists, so SDK use never behaves as the
        // command line tool.
        OLogger.setOPatchCmdLineMode(false);
    }

    /**
     * Inner (non-static) class, so instances need an enclosing OPatchTarget; its status codes
     * mirror the outer PASSED, FAILED and NOT_EXECUTED values.
     */
    public class StatusCheck {

        public static final int PASSED = 0;

        public static final int FAILED = 1;

        public static final int NOT_EXECUTED = 2;

        private int status = NOT_EXECUTED;

        private String result = "n/a";

        protected StatusCheck(int status, String result)
        {
            this.status = status;
            this.result = result;
        }

        public String toString()
        {
            StringBuffer buff = new StringBuffer();
            String statusStr = "";
            if (status == PASSED)
                statusStr = "PASSED";
            else if (status == FAILED)
                statusStr = "FAILED";
            else if (status == NOT_EXECUTED)
                statusStr = "NOT ATTEMPTED (serious failure)";
            buff.append("[ Prerequisite Status: " + statusStr);
            // toString overwrites a null or empty result with a quoted n/a, so getResult returns
            // that value after the first toString call.
            if (result == null || result.equals(""))
                result = "\"n/a\"";
            // Output text is shown only for non-passing checks; a passed check prints just its
            // status.
            if (status != PASSED)
                buff.append(", Prerequisite output: " + result + "");
            buff.append("]\n");
            return buff.toString();
        }

        public String getResult()
        {
            return result;
        }

        public int getStatusCode()
        {
            return status;
        }

        protected void setStatusCode(int value)
        {
            this.status = value;
        }

    }
    protected static boolean isTargetInitialized = false;

    private OPatchContext context = null;

    private String lastTargetExeLogFile = "";

    private OPatchTarget() {
    }

    /**
     * Each target, specified in OPatchContext, corresponds to an
     * Oracle Products Home or Oracle Home, which is represented by OPatchTarget.
     * Only one target can be initialized; a second initialization throws
     * an OPatchException.
     *
     */
    public OPatchTarget(OPatchContext opatchContext) throws OPatchException {
        // Class-level lock, not instance lock, because the initialized flag is static and shared
        // by all instances.
        synchronized (OPatchTarget.class) {
            if (opatchContext == null)
                throw new OPatchException(
                        "Argument OPatchContext <opatchContext> cannot be null.");
            // Only one OPatchTarget may ever be constructed per class loader; there is no code
            // here that resets this flag.
            if (isTargetInitialized)
                throw new OPatchException(
                        "The target is already initialized for this context \""
                                + opatchContext.getOracleHome()
                                + "\". Please reuse the same.");
            this.context = opatchContext;
            String oracleHomePath = this.context.getOracleHome();
            // Patch storage must be set up before the work sheet path is computed, since
            // getWorkSheet builds on the storage directory path.
            OPatchEnv.setupPatchStorage(oracleHomePath);
            //As part of the contract, we create a common work file specific to
            // SDK
            //so that its content can be overwritten whenever batch operation is
            // performed.
            String workSheetPath = getWorkSheet(oracleHomePath);
            try {
                SystemCall.createNewFile(workSheetPath);
            } catch (Exception e) {
                OPatchException oe = new OPatchException(
                        "Not able to create temporary file \""
                                + workSheetPath + "\" to prepare OPatchTarget.");
                // The wrapper keeps the original stack trace but not the cause, so only the
                // message and frames of the failure survive.
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            } finally {
                // The flag is set in finally, so even a failed work-file creation leaves the class
                // marked initialized and every later constructor call is rejected for the life of
                // the class loader.
                isTargetInitialized = true;
            }
        }
    }

    /**
     * This method returns the list of all one-offs that should/would be
     * rolledback along with <i>any</i> apply operation on this corresponding
     * target.
     * i.e.
     * If during any patch apply operation, 
     * the patch to be applied has a meta-data to roll back any one-off on this target
     * and the latter is actually applied on this Target, and if at-least one
     * of the file patched by this one-off is common to files patched by the Patch
     * to be applied, then it is *implied* that the former one-off is to be
     * rollback along with the functional apply of the actual patch.
     * 
     * In other words, any patch typically results in many files to be patched
     * during installation process. The patch also contains a list of such
     * one-offs that it wants to roll back *along with* it's installation.
     * Thus this list could be verified against the complete list of such
     * "one-offs that could be rolledback" on the OracleHome corresponding to
     * this patch. The results could be filtered out by checking if at-least
     * one file is common between this patch and one-off. Only those one-offs
     * passing this test are the ones returned by this API.
     * In effect, these list corresponds to the list of one-offs |
     * A apply operation would actually cause a rollback of these
     * one-offs. 
     * @return OPatchPatch[]
     */
    public synchronized OPatchPatch[] getPatchesToRollbackOnConflict()
    {
        // A null list from the environment is treated as no conflicts and yields an empty array,
        // never null.
        OneOffEntry[] oneoff = OPatchEnv.getOneOffToRoll();
        if (oneoff == null)
            return new OPatchPatch[0];
        OPatchPatch op[] = new OPatchPatch[oneoff.length];
        for (int i = 0; i < oneoff.length; i++) {
            op[i] = new OPatchPatch(oneoff[i]);
            // Each wrapper gets this target's Oracle Home so later lookups such as
            // getChecksum(offset, patch) accept it as installed.
            op[i].setOracleHome(this.context.getOracleHome());
        }
        return op;
    }

    /**
     * Returns the file location for the worksheet to be used
     * by batch mode based SDK operations.
     * 
     * @param oracleHomePath
     * @return
     */
    protected static String getWorkSheet(String oracleHomePath)
    {
        // The storage directory is created here if absent, so this path getter also has a
        // filesystem side effect.
        StringBuffer buff = new StringBuffer(
                OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        File workSheetFile = new File(buff.toString());
        if (!workSheetFile.exists())
            workSheetFile.mkdirs();
        buff.append(File.separator);
        buff.append(WORK_FILE);
        return buff.toString();
    }

    /**
     * Returns a list of patches (in the same OracleHome corresponding to this
     * target ) which are relevant to this file patch. The content of the file
     * is modified by *all* and *only* the patches from this list.
     * In the list of returned patches, the first element is the patch which
     * is closest in time that modified this file.
     * If the patch objects are not proper, then this method doesn't return
     * any results (or) throws an exception in that case.
     */
    public synchronized OPatchPatch[] getInstalledPatches(String offset)
            throws OPatchException
    {
        //Get the inventory information from the context.
        OPatchPatch installedPatches[] = this.context
                .getInstalledActivePatches();
        OPatchPatch inactivePatches[] = this.context.getInstalledInactivePatches();
        // Active patches are added before inactive ones, but the final order comes from the sort
        // below.
        ArrayList allPatches = new ArrayList();
        int i = 0;
        for (i = 0; i < installedPatches.length; i++)
            allPatches.add(installedPatches[i]);
        for (i = 0; i < inactivePatches.length; i++)
            allPatches.add(inactivePatches[i]);
        OPatchPatch allPatchesArr[] = new OPatchPatch[allPatches.size()];
        allPatches.toArray(allPatchesArr);
        ArrayList touchedPatches = new ArrayList();
        for (i = 0; i < allPatchesArr.length; i++) {

            if (isFilePatched(allPatchesArr[i], offset)) {
                touchedPatches.add(allPatchesArr[i]);
            }
        }
        OPatchPatch touchedPatchArr[] = new OPatchPatch[touchedPatches.size()];
        touchedPatches.toArray(touchedPatchArr);
        // Ordering comes from OPatchPatch's natural ordering; callers such as getChecksum and
        // getFileStream rely on element 0 being the most recent patch to touch the file.
        Arrays.sort(touchedPatchArr);
        return touchedPatchArr;
    }

    /**
     * Only copy actions count; a patch that touches the file through any other action type is not
     * reported as patching it.
     */
    private boolean isFilePatched(OPatchPatch patch, String offset)
    {
        try {
            OPatchAction[] oc = patch.getActions();
            int i = 0;
            for (i = 0; i < oc.length; i++) {
                if (oc[i] instanceof OPatchCopyAction) {
                    //File offset is equal to the relative child path of the
                    // same file,
                    //obtained through CopyAction
                    OPatchCopyAction oca = (OPatchCopyAction) oc[i];
                    String relativeFilePath = oca.getRelativeChildPath();
                    if (OPatchUtils.compareFileOffsets(offset,
                            relativeFilePath, this.context.getOracleHome()))
                        return true;
                }
            }
            return false;
        } catch (OPatchException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This method returns the last checksum recorded for the file for the
     * mentioned filesystem offset. This API just looks for the latest-datasource
     * like inventory or a current file-system scan for the checksum.
     * Note that it doesn't matter if the checksum corresponds to file being
     * patched or a file being backedup.
     */
    public synchronized String getChecksum(String offset, boolean fromInventory)
            throws OPatchException
    {
        String finalChecksum = UNDEFINED_CHECKSUM;
        try {
            StringBuffer path = new StringBuffer(this.context.getOracleHome());
            path.append(File.separator);
            path.append(offset);
            File f = new File(path.toString());
            // A missing path and a directory are both reported as the undefined checksum rather
            // than an error.
            boolean check = (!f.exists()) || (f.exists() && f.isDirectory());
            if (check) {
                return UNDEFINED_CHECKSUM;
            }
            // With fromInventory false the checksum is computed from the current file on disk,
            // ignoring all patch records.
            if (!fromInventory) {
                return getChecksum(f.getAbsolutePath());
            }
            //now, we need to go the inventory ways
            //Get all patches which modified the current file.
            OPatchPatch installPatches[] = getInstalledPatches(offset);
            // No patch touched this file, so there is no recorded checksum to return.
            if (installPatches.length == 0)
                return UNDEFINED_CHECKSUM;
            //The 1st element is the latest that modified this file.
            OPatchPatch latestPatch = installPatches[0];
            ChecksumEntity cke[] = latestPatch.getChecksumList();
            // Paths are compared in canonical form so symbolic links and relative segments in the
            // recorded paths still match the file under this home.
            String canPath = f.getCanonicalPath(), computeCanPath;
            for (int i = 0; i < cke.length; i++) {
                String computeFilePath = cke[i].getComputeFilePath();
                File fcompute = new File(computeFilePath);
                computeCanPath = fcompute.getCanonicalPath();
                if (canPath.equals(computeCanPath)) {
                    finalChecksum = cke[i].getChecksum();
                    return finalChecksum;
                }
            }
            return finalChecksum;
        } catch (Exception e) {
            // Every failure, including one from getInstalledPatches, is rewrapped with only its
            // message and stack trace.
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * @param absoluteFileName
     * @return
     * @throws OPatchException
     */
    public static String getChecksum(String absoluteFileName)
            throws OPatchException
    {
        String checksum = "";
        try {
            File f = new File(absoluteFileName);
            // Same rule as the offset variant: missing paths and directories yield the undefined
            // checksum.
            boolean check = (!f.exists()) || (f.exists() && f.isDirectory());
            if (check) {
                return UNDEFINED_CHECKSUM;
            }
            checksum = OPatchSessionHelper.computeChecksum(absoluteFileName);
            return checksum;
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * This method returns the last checksum recorded for the file before
     * and after applying this corresponding patch (as Input) for the
     * mentioned filesystem offset.
     * Note that the inventory could be updated, or the file on disk could be
     * changed, they do not affect the value of checksum returned by this method
     * for the given patch object.
     * Also, make sure that the patch is present in the context associated with
     * this OPatchTarget's OracleHome. Otherwise, incomplete or inconsistent
     * results could be obtained by the users of this method.
     */
    public synchronized String getChecksum(String offset, OPatchPatch opatch)
            throws OPatchException
    {
        String finalChecksum = UNDEFINED_CHECKSUM;

        try {
            String oh = opatch.getOracleHome(), computeFilePath;
            ChecksumEntity cke[] = null;
            // A patch without an Oracle Home is treated as not installed and rejected; wrappers
            // from this class always carry one.
            if (oh != null && !oh.equals("")) {

                cke = opatch.getChecksumList();

                // The file path is built from this target's home, not from the patch's own home,
                // so the patch must belong to this target for the result to be meaningful.
                StringBuffer path = new StringBuffer(
                        this.context.getOracleHome());
                path.append(File.separator);
                path.append(offset);
                File f = new File(path.toString());

                boolean check = (!f.exists())
                        || (f.exists() && f.isDirectory());
                if (check) {
                    return UNDEFINED_CHECKSUM;
                }

                File fcompute;
                String canPath = f.getCanonicalPath(), computeCanPath;
                for (int i = 0; i < cke.length; i++) {
                    computeFilePath = cke[i].getComputeFilePath();
                    fcompute = new File(computeFilePath);
                    computeCanPath = fcompute.getCanonicalPath();

                    if (canPath.equals(computeCanPath)) {
                        finalChecksum = cke[i].getChecksum();
                        return finalChecksum;
                    }

                }
                // Falls through to the undefined checksum when the patch recorded no checksum for
                // this file.
                return finalChecksum;

            } else {
                throw new OPatchException(
                        "The given OPatchPatch object is not an installed patch.");
            }

        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * This method returns a list of all patches in this OracleHome that
     * patched the file at the 'offset'-ed location along with the
     * corresponding patch-id. If no such patch is found, an empty
     * array is returned.
     * The elements of the returned arrays are in the order arrived in applied
     * time.
     */
    public synchronized OPatchPatch[] getInstalledPatches(String offset,
            String patchID) throws OPatchException
    {
        OPatchPatch op[] = this.getInstalledPatches(offset);
        ArrayList filteredPatches = new ArrayList();
        int i = 0;
        for (i = 0; i < op.length; i++) {
            // Matches on patch id only, so every language variant of that id that touched the file
            // is kept.
            if (op[i].getPatchId().equals(patchID))
                filteredPatches.add(op[i]);
        }
        OPatchPatch[] newOP = new OPatchPatch[filteredPatches.size()];
        filteredPatches.toArray(newOP);
        // Sorted again because filtering keeps only a subset; order is the same natural ordering
        // as getInstalledPatches.
        Arrays.sort(newOP);
        return newOP;
    }

    /**
     * Obtains a list of all patches, i.e. a concept of the individual
     * patch (as opposed to patch identified with a patch id ), corresponding
     * to the parameters that uniquely identify a patch with
     * <patchID, language>. In other words, this method could be used to obtain
     * the locally active overlay patch in the context of the target. If the
     * language is specified as "" (empty || null), then no language comparison
     * is performed.
     */
    public synchronized OPatchPatch[] getInstalledPatches(String offset,
            String patchID, String language) throws OPatchException
    {
        OPatchPatch patches[] = this.getInstalledPatches(offset);
        // A null language is normalised to empty, which switches off language matching below.
        if (language == null)
            language = "";
        ArrayList langPatches = new ArrayList();
        String inputPatchID = patchID;
        Locale langLocale;
        String lang;
        for (int i = 0; i < patches.length; i++) {
            langLocale = patches[i].getPatchLanguage();
            lang = OPatchPatchLanguage.getLanguageCode(langLocale);
            if (!language.equals("")) {
                if (inputPatchID.equals(patches[i].getPatchId())
                        && language.equals(lang)) {
                    langPatches.add(patches[i]);
                }
            } else {
                if (inputPatchID.equals(patches[i].getPatchId())) {
                    langPatches.add(patches[i]);
                }
            }
        }
        // No sort is applied here, so the order is that of getInstalledPatches.
        if (langPatches.size() == 0)
            return new OPatchPatch[0];
        OPatchPatch langPatchArr[] = new OPatchPatch[langPatches.size()];
        langPatches.toArray(langPatchArr);
        return langPatchArr;
    }

    /**
     * This method returns the InputFileStream of the backup file of the
     * corresponding file that was part of a patch, specified
     * by a OPatchPatch Object, to be backed up. Please note that only
     * backed up filepath (of the file in question) from the most recent
     * is returned.
     * If needed to obtain the backed up file stream from an older backup
     * file, then, It is the responsibility of the user to extract the
     * respective data in-memory from older backup file, and do an equivalent
     * steps that is done in-memory by this method.
     * <br>Use the value returned by this (or) a successive call(s) to this
     * method, to extract, in-memory, the rollback binary file from the
     * most recent patch, till the first one.
     */
    public synchronized FileInputStream getBackupFileStream(
            OPatchPatch opatch, String offset) throws OPatchException,
            OPatchBackupFileNotFoundException
    {
        try {
            String oracleHomePath = this.context.getOracleHome(), cookedPatchID = opatch
                    .getCookedPatchID();
            OPatchAction oc[] = opatch.getActions();
            int j = 0;
            // Only the first copy action whose path matches the offset is used; later matches are
            // never looked at.
            for (j = 0; j < oc.length; j++) {
                if (oc[j] instanceof OPatchCopyAction) {
                    OPatchCopyAction oca = (OPatchCopyAction) oc[j];
                    String relativeFilePath = oca.getRelativeChildPath();
                    if (OPatchUtils.compareFileOffsets(offset,
                            relativeFilePath, this.context.getOracleHome())) {
                        String backupFile = oca.getBackupRollbackPath(
                                oracleHomePath, cookedPatchID);
                        File f = new File(backupFile);
                        // A missing backup raises the dedicated not-found exception, which is
                        // rethrown unchanged below so callers can tell it apart from other
                        // failures.
                        if (!f.exists()) {
                            throw new OPatchBackupFileNotFoundException(
                                    "BackupFile path \""
                                            + backupFile
                                            + "\" of patch \""
                                            + opatch.getPatchId()
                                            + "\" does not "
                                            + "exist.");
                        }
                        if (!f.canRead()) {
                            throw new OPatchException(
                                    "BackupFile path \""
                                            + backupFile
                                            + "\" of patch \""
                                            + opatch.getPatchId()
                                            + "\" cannot be " + "read.");
                        }

                        // The caller owns the returned stream and must close it.
                        FileInputStream fin = new FileInputStream(f);
                        return fin;
                    }
                }
            }
        } catch (OPatchBackupFileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        // Reached when the patch has no copy action for this offset.
        String msg = "Not able to find backup file for the input OPatchPatch"
                + " object and the file offset.";
        throw new OPatchException(msg);
    }

    /**
     * Returns an Input Stream of the file (patched) by the patch corresponding
     * to the input OPatchPatch object.
     * Patch corresponding to the input OPatchPatch object must have been applied
     * on/over the corresponding file obtained with the patch-id.
     * If the file is last modified or equal to the current file, return an
     * Input Stream for it.
     * If not, return an Input Stream for the backup copy of the corresponding
     * patch.
     * If both are not available, then an OPatchException is thrown.
     * Please note that currently, this method is very costly. In the perspective
     * of the provided interface, please use with utmost care.
     */
    public synchronized FileInputStream getFileStream(OPatchPatch opatch,
            String offset) throws OPatchException
    {
        try {
            OPatchPatch patches[] = this.getInstalledPatches(offset);
            int i = 0;
            for (i = 0; i < patches.length; i++) {
                // Index 0 is the most recent patch of this file, so only that patch's content is
                // the file on disk now.
                if (opatch.equals(patches[i])) {
                    if (i == 0) {
                        StringBuffer path = new StringBuffer(
                                this.context.getOracleHome());
                        path.append(File.separator);
                        path.append(offset);
                        File f = new File(path.toString());
                        f = f.getCanonicalFile();
                        if (!f.exists()) {
                            // A missing current file returns null instead of throwing, unlike the
                            // unreadable case just below.
                            System.out.println("Patched file does not exist");
                            return null;
                        }
                        if (f.exists() && !f.canRead()) {
                            throw new OPatchException("Patched file path \""
                                    + path.toString() + "\" of patch \""
                                    + opatch.getPatchId()
                                    + "\" does not "
                                    + "exist (or) cannot be read.");
                        }
                        FileInputStream fin = new FileInputStream(f);
                        return fin;
                    }
                    // For an older patch its content is what the next more recent patch backed up
                    // before overwriting it, so the backup of element i-1 is returned.
                    return getBackupFileStream(patches[i - 1], offset);
                }
            }
        } catch (IOException e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (OPatchException e) {
            throw e;
        }
        // Reached when the given patch never touched this file.
        String msg = "Not able to find patched file for the input OPatchPatch"
                + " object and the file offset.";
        throw new OPatchException(msg);
    }

    /**
     * Checks if patch provided as parameter is installed (active or
     * inactive) in this Oracle Home.
     * 
     * @param patch
     * @return
     */
    public synchronized boolean isPatchApplied(OPatchPatch patch)
    {
        try {
            // Called only for its exception: a patch with no usable identifier fails here and is
            // reported as not applied.
            patch.getUniquePatchIdentifier();
            OPatchPatch[] installedPatches = getContext()
                    .getInstalledActivePatches();

            OPatchPatch inactivePatches[] = getContext()
                    .getInstalledInactivePatches();
            int i = 0;

            for (i = 0; i < installedPatches.length; i++) {
                if (patch.equals(installedPatches[i])) {
                    return true;
                }
            }

            for (i = 0; i < inactivePatches.length; i++) {
                if (patch.equals(inactivePatches[i])) {
                    return true;
                }
            }

            return false;
        } catch (OPatchException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This method will return the OPatchActions associated with the methods
     * which could be applied at this
     * corresponding target, one can check for the total number of Actions that
     * are associated with the patch, which is different from this set of
     * returned Actions.
     */
    public synchronized OPatchAction[] getActionsThatCouldBeApplied(
            OPatchPatch patch) throws OPatchException
    {
        Vector validActions = new Vector(), finalActions = new Vector();
        try {
            // The list is meant for patches not yet installed, so installed ones are refused up
            // front.
            if (isPatchApplied(patch)) {
                throw new OPatchException(
                        "This API cannot be used for an installed patch. The "
                                + "input patch is already installed in the Oracle Home.");
            }
            PatchObject po = patch.po;
            Vector includedPC = new Vector();
            // Fills includedPC with the patch components that exist in this home; actions of other
            // components are never considered.
            PrereqAPI.checkComponents(getOracleHome(), po, includedPC);

            int i = 0;
            PatchComponent validPC = null;
            OPatchComponent oPC = null;
            for (i = 0; i < includedPC.size(); i++) {
                validPC = (PatchComponent) includedPC.get(i);
                oPC = new OPatchComponent(validPC);
                OPatchAction[] oa = patch.getActions(oPC);
                int j = 0;
                for (j = 0; j < oa.length; j++)
                    validActions.add(oa[j]);
            }
            Map<CopyAction, String> m = PrereqAPI.getCopyActionMap(getOracleHome());
            // Only SNOWBALL patches produce any result; for every other type finalActions stays
            // empty and an empty array is returned.
            if (patch.getPatchType() == OPatchPatchType.SNOWBALL) {
                OPatchAction act = null;
                OPatchCopyAction copyAct = null;
                for (i = 0; i < validActions.size(); i++) {
                    act = (OPatchAction) validActions.get(i);
                    if (act instanceof OPatchCopyAction) {
                        copyAct = (OPatchCopyAction) act;
                        // A copy action is kept only when the file version check against the
                        // home's copy action map passes.
                        if (PrereqAPI.checkFileVersion(getOracleHome(),
                                copyAct.getCopyAction(), m)) {
                            finalActions.add(act);
                        }
                    }
                }

            }
        } catch (Throwable e) {
            // Throwable is caught so errors too reach callers only as OPatchException.
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } finally {

            // The home is unlocked on every exit, including success, because the prerequisite
            // calls above may leave it locked.
            String oracleHomePath = this.context.getOracleHome();
            try {
                if (!oracleHomePath.equals(""))
                    OPatchUtils.unlockHome(oracleHomePath);
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \""
                        + oracleHomePath
                        + "\""
                        + "after read operation by API \"getActionsThatCouldBeApplied\"";
                OPatchException oe = new OPatchException(errorMsg);
                oe.setStackTrace(t.getStackTrace());
                // A failed unlock replaces any exception thrown from the try block.
                throw oe;
            }
        }
        OPatchAction[] finalAct = new OPatchAction[finalActions.size()];
        finalActions.toArray(finalAct);
        return finalAct;
    }

    /**
     * Cleanup Patch Storage.<BR>
     * 
     * If cleanupRollbackArea is <B>true</B>, the directories in the patch
     * storage area that do not belong to an installed (active or inactive)
     * patch are removed as well.
     * 
     * @param cleanupRollbackArea
     * @throws OPatchException
     */
    public synchronized void cleanupPatchStorage(boolean cleanupRollbackArea)
            throws OPatchException
    {
        GenericInventory gc = null;
        try {
            OPatchContext oc = getContext();
            String oh = getOracleHome();

            gc = oc.getInventory();
            // Console output and ACL prompts are silenced so cleanup runs without interaction;
            // output is restored in finally.
            OPatchUtils.disableConsoleOutput();
            OPatchACL.setSilent(oc, true);
            OUSession.cleanup(oh);

            if (cleanupRollbackArea) {
                OPatchPatch activePatches[] = oc.getInstalledActivePatches();
                OPatchPatch inactivePatches[] = oc.getInstalledInactivePatches();
                // Active patches fill the array from the front and inactive ones from the back, so
                // together they fill it exactly without overlap.
                OPatchPatch[] allPatches = new OPatchPatch[(activePatches != null ? activePatches.length
                        : 0)
                        + (inactivePatches != null ? inactivePatches.length : 0)];
                int i = 0;
                // This loop still reads activePatches.length, so a null array from the context
                // throws here despite the null-safe sizing above.
                for (i = 0; i < activePatches.length; i++) {
                    allPatches[i] = activePatches[i];
                }
                for (i = 0; i < inactivePatches.length; i++) {
                    allPatches[allPatches.length - i - 1] = inactivePatches[i];
                }

                File f = new File(OPatchEnv.getPatchStorageDirectoryPath(oh));
                // Only direct children of the storage directory are considered; plain files there
                // are never deleted.
                String[] elements = f.list();

                List allDirs = new ArrayList();
                List noDeleteDirs = new ArrayList();

                String patchStorageDir = OPatchEnv.getPatchStorageDirectoryPath(oh);
                for (i = 0; i < elements.length; i++) {
                    String dirPath = patchStorageDir + File.separator
                            + elements[i];
                    File fDir = new File(dirPath);
                    if (fDir.isDirectory()) {
                        allDirs.add(dirPath);
                    }
                }

                // Storage directories are named by cooked patch id, so any directory whose name
                // matches no installed patch is treated as unused.
                for (i = 0; i < allPatches.length; i++) {
                    String cookedPatchID = allPatches[i].getCookedPatchID();
                    String dirPath = patchStorageDir + File.separator
                            + cookedPatchID;
                    noDeleteDirs.add(dirPath);
                }

                // String equality is used, so the kept paths must be built exactly as the listed
                // ones were, with the same separator and prefix.
                allDirs.removeAll(noDeleteDirs);

                for (i = 0; i < allDirs.size(); i++) {
                    String dirToDelete = (String) allDirs.get(i);
                    OPatchSessionHelper.deleteRecurse(dirToDelete);
                }
            }
        } catch (IllegalAccessException e) {
            throw new OPatchException(e.getMessage());
        } catch (OPatchException e) {
            throw e;
        } finally {
            // The inventory is released even when cleanup fails, and console output is restored.
            getContext().releaseInventory(gc);
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Performs the apply operation as per the parameters given in the
     * OPatchContext. If the root actions cannot be performed, then it throws
     * an an OPatchException. It doesn't return any implicit result.
     * It leaves the logfile corresponding to the session at the specified
     * location of the OPatchContext.
     * This API just doesn't do auto-rollback, if the job is not properly
     * handled. If handled, then the user has a choice to either let Opatch
     * finish the status, or do the fixing by hand. i.e. Opatch gives the user
     * the choice to take care of the apply status, post the unexpected job,
     * at the user's will.
     */
    public synchronized void apply(OPatchPatch patch) throws OPatchException {
        try {
            //erases any old non-null OneOffs
            OPatchEnv.setOneOffToRoll(new OneOffEntry[0]);

            StringBuffer cmdOptionStr = new StringBuffer("");
            if (patch == null)
                throw new OPatchException("Input OPatchPatch cannot be null. "
                        + "Please have a proper OPatchPatch object.");
            // The command line is the patch location followed by the context's extra arguments,
            // e.g. "/stage/p1 -silent".
            cmdOptionStr.append(patch.getPatchLocation());
            cmdOptionStr.append(" ");
            cmdOptionStr.append(this.context.getOtherArgs());
            this.lastTargetExeLogFile = "";
            // The copy-version map is cleared before the operation and rebuilt from the home
            // afterwards, even on failure, so it never reflects a stale state.
            OPatchDeployAction.resetCopyVerHashMap();

            // Using finally block to guarantee that copyVerHashMap has been set
            // correctly after apply().
            try {
                OPatchSDK.apply(getOracleHome(), cmdOptionStr.toString());
            } finally {
                try {
                    OPatchDeployAction.setCopyVerHashMap(getContext().getOracleHome());
                } catch (OPatchException e) {
                    // No need to handle this exception here.
                }
            }

        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (Throwable e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Performs the rollback operation of the given patch as per the
     * parameters given in the OPatchContext.
     * @param patch
     * @throws OPatchException
     */
    public synchronized void rollback(OPatchPatch patch) throws OPatchException {
        try {
            StringBuffer cmdOptionStr = new StringBuffer("");
            if (patch == null)
                throw new OPatchException("Input OPatchPatch cannot be null. "
                        + "Please have a proper OPatchPatch object.");
            // Rollback identifies the patch with "-id" and its language-qualified id, e.g. "-id
            // 123 <other args>".
            cmdOptionStr.append(OPatchTarget.ID_OPTION);
            cmdOptionStr.append(" ");
            cmdOptionStr.append(patch.getPatchLanguageId());
            cmdOptionStr.append(" ");
            cmdOptionStr.append(this.context.getOtherArgs());
            this.lastTargetExeLogFile = "";
            OPatchDeployAction.resetCopyVerHashMap();

            // Using finally block to guarantee that copyVerHashMap has been set
            // correctly after rollback().
            try {
                OPatchSDK.rollback(getOracleHome(), cmdOptionStr.toString());
            } finally {
                try {
                    OPatchDeployAction.setCopyVerHashMap(getContext().getOracleHome());
                } catch (OPatchException e) {
                    // No need to handle this exception here.
                }
            }
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (Throwable e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Performs the batch apply operation with the given options and the
     * given collection of patches.
     * 
     * If skipConflict is specified as <b>true</b>, then the context's
     * skipConflict flag is set for the duration of this call.
     * 
     * If forceConflict is specified as <b>true</b>, then the context's
     * forceConflict flag is set for the duration of this call.
     * 
     * @param patches
     * @param skipConflict
     * @param forceConflict
     * @throws OPatchException
     */
    public synchronized void NApply(OPatchPatch[] patches,
            boolean skipConflict, boolean forceConflict) throws OPatchException
    {
        try {
            // The two conflict modes exclude each other; asking for both fails before any flag is
            // set.
            if (skipConflict && forceConflict)
                throw new OPatchException("OPatch does not allow "
                        + "'skipConflict' & 'forceConflict' to be given "
                        + "together as 'true'.");
            if (skipConflict)
                this.getContext().skipConflict = true;
            if (forceConflict)
                this.getContext().forceConflict = true;
            this.NApply(patches);
        } finally {
            // Both flags are cleared on every exit, including when they were already set before
            // this call, so callers cannot carry them across calls.
            this.getContext().skipConflict = false;
            this.getContext().forceConflict = false;
        }
    }

    /**
     * Performs the batch apply operation of the given collection of patches.
     * If the root actions cannot be performed, then it throws an an OPatchException.
     * It doesn't return any implicit result.
     * This API doesn't do auto-rollback, if the job is not properly handled.
     * If handled, then the user has a choice to either let Opatch finish the status,
     * or do the fixing by hand. i.e. Opatch gives the user the choice to take
     * care of the apply status, post the unexpected job, at the user's will.
     * @param patches
     * @throws OPatchException
     */
    public synchronized void NApply(OPatchPatch[] patches)
            throws OPatchException
    {
        try {
            //resets the user supplied patch IDs
            OPatchACL.setUserSuppliedPatchIDs(this, new String[0]);
            //resets the patch base directory
            OUSession.resetPHBaseDir();
            //erases any old non-null OneOffs
            OPatchEnv.setOneOffToRoll(new OneOffEntry[0]);
            StringBuffer cmdOptionStr = new StringBuffer("");

            // The shared work sheet is rewritten with one patch location per line; an empty array
            // leaves it empty.
            String workSheetLoc = getWorkSheet(getOracleHome());
            File wsObj = new File(workSheetLoc);
            FileWriter fw = new FileWriter(wsObj);
            PrintWriter pw = new PrintWriter(fw);
            for (int i = 0; i < patches.length; i++) {
                String patchLocation = patches[i].getPatchLocation();
                pw.println(patchLocation);
            }
            pw.flush();
            fw.close();
            pw.close();

            // The batch command passes the work sheet via "-phBaseFile <path>" followed by the
            // extra arguments.
            cmdOptionStr.append(OPatchTarget.PATCH_BASE_FILE);
            cmdOptionStr.append(" ");
            cmdOptionStr.append(workSheetLoc);
            cmdOptionStr.append(" ");
            cmdOptionStr.append(this.context.getOtherArgs());
            this.lastTargetExeLogFile = "";
            OPatchDeployAction.resetCopyVerHashMap();

            // Using finally block to guarantee that copyVerHashMap has been set
            // correctly after NApply().
            try {
                OPatchSDK.NApply(getOracleHome(), cmdOptionStr.toString());
            } finally {
                try {
                    OPatchDeployAction.setCopyVerHashMap(getContext().getOracleHome());
                } catch (OPatchException e) {
                    // No need to handle this exception here.
                }
            }
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (Throwable e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Performs the batch rollback operation of the given collection of patches.
     * If the root actions cannot be performed, then it throws an an OPatchException.
     * It doesn't return any implicit result.
     * <b>Please note:</b>
     * This API doesn't do auto-rollback, if the job is not properly handled.
     * If handled, then the user has a choice to either let Opatch finish the
     * status, or do the fixing by hand. i.e. Opatch gives the user
     * the choice to take care of the apply status, post the unexpected job,
     * at the user's will. <br>
     * @param patches
     * @throws OPatchException
     */
    public synchronized void NRollback(OPatchPatch[] patches)
            throws OPatchException
    {
        try {
            StringBuffer cmdOptionStr = new StringBuffer("");
            String patchID = "";
            String workSheetLoc = getWorkSheet(getOracleHome());
            File wsObj = new File(workSheetLoc);
            FileWriter fw = new FileWriter(wsObj);
            PrintWriter pw = new PrintWriter(fw);
            // Rollback batches list one language-qualified patch id per line instead of patch
            // locations.
            for (int i = 0; i < patches.length; i++) {
                patchID = patches[i].getPatchLanguageId();
                pw.println(patchID);
            }
            pw.flush();
            fw.close();
            pw.close();
            // The same work sheet is passed via "-idfile <path>".
            cmdOptionStr.append(OPatchTarget.ID_FILE_OPTION);
            cmdOptionStr.append(" ");
            cmdOptionStr.append(workSheetLoc);
            cmdOptionStr.append(" ");
            cmdOptionStr.append(this.context.getOtherArgs());
            this.lastTargetExeLogFile = "";
            OPatchDeployAction.resetCopyVerHashMap();

            // Using finally block to guarantee that copyVerHashMap has been set
            // correctly after NRollback().
            try {
                OPatchSDK.NRollback(getOracleHome(), cmdOptionStr.toString());
            } finally {
                try {
                    OPatchDeployAction.setCopyVerHashMap(getContext().getOracleHome());
                } catch (OPatchException e) {
                    // No need to handle this exception here.
                }
            }
        } catch (Exception e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } catch (Throwable e) {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Returns the logfile of the last session, or null if it cannot be
     * found or is empty. <br>
     * This method is similar to
     * OPatchSDK.getCurrentOPatchSessionLogFile(String oracleHome)
     * @return logfile
     */
    public synchronized String getLastSessionLogFile()
    {
        // A log file recorded by the last prereq run takes precedence over the SDK's session log.
        if (!this.lastTargetExeLogFile.equals(""))
            return this.lastTargetExeLogFile;
        String defaultLogfileLocation = OPatchSDK
                .getCurrentOPatchSessionLogFile(this.getOracleHome());
        if (defaultLogfileLocation == null)
            return null;
        File logfile = new File(defaultLogfileLocation);
        // An existing but empty log file is treated as not found.
        if (!logfile.exists() || logfile.length() == 0) {
            //returns a null if not found.
            defaultLogfileLocation = null;
        }
        return defaultLogfileLocation;
    }

    /**
     * The following method returns the oracle home path with
     * which this Patch Target is associated with.
     * @return
     */
    public String getOracleHome()
    {
        return this.context.getOracleHome();
    }

    /**
     * Each member of context is printed.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.context.toString());
        return sb.toString();
    }

    /**
     * translates the value of the status of the prereqs to a value the
     * user understands.
     * @param pRes
     * @return
     */
    private synchronized StatusCheck prereqResultToInt(PrereqResult pRes)
    {
        int i = PASSED;
        // A null result or null status counts as not executed; any status other than FAILED or
        // NOT_EXECUTED is treated as passed.
        if (pRes == null || pRes.getResult() == null) {
            i = NOT_EXECUTED;
        } else if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            i = FAILED;
        } else if (pRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
        {
            i = NOT_EXECUTED;
        }

        // The OUI lock taken by the prerequisite is released here, so every prereq check frees the
        // home after it runs; release failures are only printed.
        OracleHomeInventory ohi = OracleHomeInventory
                .getSetOracleHomeInventory();
        String ohp = this.getOracleHome();

        //release OUI lock
        try {
            if (ohi != null) {
                ohi.releaseOUILock(ohp);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A null pRes reaches this line and throws, so a null result from a check does not
        // actually yield a NOT_EXECUTED status.
        StatusCheck sc = new StatusCheck(i, pRes.toString());
        return sc;

    }

    /**
     * Check for the validity or truth value of an arrayList of prereqs
     * from the point of view of individual members.
     * @param resultsArray
     * @return
     */
    private synchronized StatusCheck prereqResultArrayListToInt(
            ArrayList resultsArray)
    {
        boolean isNotExecuted = false;
        Iterator itr = resultsArray.iterator();
        int neCount = 0, fCount = 0, combinedStatus = PASSED;
        PrereqResult pRes = null;
        StringBuffer buff = new StringBuffer("");
        boolean failStatus = false, notExecutedStatus = false;
        // An empty result list is reported as not executed, not as passed.
        if (resultsArray.size() == 0)
            notExecutedStatus = true;
        while (itr.hasNext()) {
            pRes = (PrereqResult) itr.next();
            // Here a null entry counts as failed, unlike the single-result path; a null entry then
            // throws when appended below.
            if (pRes == null || pRes.getResult() == null) {
                failStatus = true;
            } else if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                failStatus = true;
            } else if (pRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
            {
                notExecutedStatus = true;
            }
            buff.append(pRes.toString());
        }
        // Failure outranks not executed: one failed entry makes the whole group FAILED.
        if (failStatus) {
            combinedStatus = FAILED;
        } else if (notExecutedStatus) {
            combinedStatus = NOT_EXECUTED;
        }

        OracleHomeInventory ohi = OracleHomeInventory
                .getSetOracleHomeInventory();
        String ohp = this.getOracleHome();

        //release OUI lock
        try {
            if (ohi != null) {
                ohi.releaseOUILock(ohp);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        StatusCheck sc = new StatusCheck(combinedStatus, buff.toString());
        return sc;
    }

    /**
     * Performs the active process check for all the files in the
     * Oracle Home using OPatch logic.
     * @return
     */
    public synchronized StatusCheck checkActiveFilesAndExecutables()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkActiveFilesAndExecutablesAndPrint(this.context
                            .getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Exception e) {
            // Checks wrapped like this report unexpected exceptions as NOT_EXECUTED; checks
            // without a catch let runtime errors propagate to the caller.
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Check for active running Windows services at the Oracle Home.
     * @return
     */
    public synchronized StatusCheck checkActiveServices()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI.checkActiveServices(this.context
                    .getOracleHome());
            return prereqResultToInt(pRes);

        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkApplicable()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkApplicableAndPrint(this.context.getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Exception e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkCentralInventoryForOH()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI
                    .checkCentralInventoryForOH(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkCentralInventoryForRWSession()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI
                    .checkCentralInventoryForRWSession(this.context
                            .getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Checks whether the central inventory location is valid or not.
     * @return
     */
    public synchronized StatusCheck checkCentralInventoryLocation()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession.checkCentralInventoryLocationAndPrint();
            return prereqResultToInt(pRes);

        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkConflictAgainstOH()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            // Conflict checks switch the environment's session type to prereq and never restore
            // it.
            OPatchEnv.setSessionType("prereq");
            PrereqResult pRes = PQSession
                    .checkConflictAgainstOHWithDetailAndPrint(this.context
                            .getOracleHome());
            return prereqResultToInt(pRes);
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkConflictAmongPatches()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            OPatchEnv.setSessionType("prereq");
            PrereqResult pRes = PQSession
                    .checkConflictAmongPatchesAndPrint(this.context
                            .getOracleHome());
            return prereqResultToInt(pRes);
        } catch (Exception e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkIfOHLockedForPatching()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI
                    .checkIfOHLockedForPatching(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkInstalledOneOffs()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkInstalledOneOffsAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkOracleHome()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI.checkOracleHome(this.context
                    .getOracleHome());
            return prereqResultToInt(pRes);

        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Check for the CentralInventory Pointer location.
     * @return
     */
    public synchronized StatusCheck checkOraInstLocation()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI.checkOraInstLocation(this.context
                    .getInvPtrLocation());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkOUILocation()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI.checkOUILocation(this.context
                    .getOracleHome());
            return prereqResultToInt(pRes);

        } finally {
            OPatchUtils.enableConsoleOutput();
        }

    }

    public synchronized StatusCheck checkOUIVersionCompatible()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI
                    .checkOUIVersionCompatible(this.context.getOracleHome());
            return prereqResultToInt(pRes);

        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkPatchApplicableOnCurrentPlatform()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkPatchApplicableOnCurrentPlatformAndPrint(this.context
                            .getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * A non-empty BEA home path from the context is validated and registered globally before the
     * dependents check runs.
     */
    public synchronized StatusCheck checkPatchApplyDependents()
            throws OPatchException
    {
        //validates and registers the BEA Home Path given in the context
        String beaHomePath = getContext().getBeaHomePath();
        if (beaHomePath != null && !beaHomePath.equals("")) {
            File f = null;
            try {
                f = new File(beaHomePath);
            } catch (NullPointerException e) {
                OPatchException oe = new OPatchException(
                        "Argument for BEA Home is null");
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            }
            // The path must be absolute, an existing directory and readable.
            if (!(f.isAbsolute() && f.isDirectory() && f.canRead()))
                throw new OPatchException(
                        "Invalid argument beaHomePath. Possible causes are: "
                                + "beaHomePath is not an absolute path, beaHomePath is not a path "
                                + "to a directory, beaHomePath is not readable. ");
            OPatchEnv.setBeaHomePath(beaHomePath);
            OPatchEnv.setBeaHome(true);
        }
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkPatchApplyDependentsAndPrint(this.context
                            .getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkPatchRollbackDependents()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkPatchRollbackDependentsAndPrint(this.context
                            .getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkPatchShipHome()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession.checkPatchShipHomeAndPrint();
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkRequiredLibs()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkRequiredLibsAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkRollbackable()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkRollbackableAndPrint(this.context.getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Checks if the Oracle Home is a valid/SDK-consumable OUI home.
     * @return
     */
    public synchronized StatusCheck checkIfOUIHome()
    {
        StatusCheck sc = null;
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkifouihome(this.context.getOracleHome());
            sc = prereqResultToInt(pRes);
            return sc;
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Performs the System Command Test, with the test being performed
     * across all the patches, at the context.
     * @return
     */
    public synchronized StatusCheck checkSystemCommandAvailable()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkSystemCommandAvailableAndPrint(this.context
                            .getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Performs the System Space test, across all the patches at the
     * context, by OPatch's regular logic and cumulative test.
     * @return
     */
    public synchronized StatusCheck checkSystemSpace()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession.checkSystemSpaceAndPrint(this.context
                    .getOracleHome());
            return this.prereqResultToInt(pRes);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkUserAdminPrivilege()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PrereqAPI
                    .checkUserAdminPrivilege(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Checks the Minimum OPatch Version Required to do this operation on this
     * OracleHome with the patch present in the context of this
     * Oracle Home.
     */
    public synchronized StatusCheck checkMinimumOpatchVersion()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkMinimumOpatchVersionAndPrint(this.context
                            .getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkComponents()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            ArrayList resultsArray = PQSession
                    .checkComponentsAndPrint(this.context.getOracleHome());
            return this.prereqResultArrayListToInt(resultsArray);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkOneoffSuperset()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkOneoffSupersetAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkPatchingModel()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkPatchingModelAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkForNooppatches()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkForNooppatchesAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * Checks if the input patches in a context is already installed in this
     * OracleHome (or) one of the other Oracle Home.
     * @return
     */
    public synchronized StatusCheck checkForIdenticalPatchInOracleHome()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            OPatchEnv.setSessionType("prereq");
            PrereqResult pRes = PQSession
                    .checkForIdenticalPatchInOracleHomeAndPrint(this.context
                            .getOracleHome());
            return prereqResultToInt(pRes);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkFusionAppsCompatible()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkFusionAppsCompatibleAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    public synchronized StatusCheck checkForInputValues()
    {
        try {
            OPatchUtils.disableConsoleOutput();
            PrereqResult pRes = PQSession
                    .checkForInputValuesAndPrint(this.context.getOracleHome());
            return prereqResultToInt(pRes);
        } catch (Throwable e) {
            return this.new StatusCheck(NOT_EXECUTED, e.getMessage());
        } finally {
            OPatchUtils.enableConsoleOutput();
        }
    }

    /**
     * With fail-fast set, a FAILED check throws before being recorded, so the map holds only
     * checks that ran before it; NOT_EXECUTED never triggers the throw.
     */
    private void throwThrowableOnFail(
            boolean needThrowThrowableOnFirstFail,
            OPatchPatchPrereq prereqObject, StatusCheck checkResult,
            HashMap validationResult) throws FailedPrereqException
    {
        if (needThrowThrowableOnFirstFail
                && checkResult.getStatusCode() == FAILED) {
            throw new FailedPrereqException("Prerequisite "
                    + prereqObject.toString() + " failed.");
        }
        // Results are keyed by prerequisite, so a repeated prerequisite keeps only the later
        // result.
        validationResult.put(prereqObject, checkResult);

    }

    /**
     * This method performs all feasible rollback prereq checks for the
     * provided patches in the OPatchContext. If the test fails, The 'tests'
     * that either fail, or aren't applicable are printed and optionally
     * those function throws an Exception. If the function is just checking,
     * then the caller of this method can decide what to do with the results.
     * If you just need a Pass-All kind of result, then
     * catch the exception (FailedPrereqException) thrown from this method
     * and appropriately decide what to do.
     *
     * @param needThrowThrowableOnFirstFail
     * @return
     */
    public synchronized HashMap runAllRollbackPrereqs(
            boolean needThrowThrowableOnFirstFail)
            throws FailedPrereqException, Throwable
    {
        String logFile = "";

        OPatchPatch patches[] = this.getContext().getPrereqPatches();
        String oh = this.getContext().getOracleHome();

        HashMap prereqResults = new HashMap();
        this.lastTargetExeLogFile = "";
        Throwable th = null;

        // Prerequisites need patches in the context; with none, this fails before any log file is
        // created.
        if (patches == null || patches.length == 0) {
            throw new FailedPrereqException(
                    "Please set patches (OPatchPatch objects) in OPatchContext to "
                            + "test for rollback pre-requisites.");

        } else {

            try {
                // A single patch gets a log named with its timestamp and the operation; several
                // patches share the default log.
                if (patches.length == 1) {
                    logFile = OPatchUtils.initLogFile(oh, patches[0]
                            .getLogTimeStamp(), "RollbackPrereq",
                            true);
                } else {
                    logFile = OPatchUtils.initLogFile(oh);
                }

                // The log location is published globally so the checks below write into this same
                // file.
                OPatchEnv.setLogFileLocationSpecified(true);
                OPatchEnv.setSpecifiedLogFileLocation(logFile);
                // Recorded so getLastSessionLogFile returns this prereq log.
                this.lastTargetExeLogFile = logFile;

                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_INSTALLED_ONE_OFFS,
                        this.checkInstalledOneOffs(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_IF_OUI_FUSION_APPLICATIONS_COMPATIBLE,
                        this.checkFusionAppsCompatible(), prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_PATCH_ROLLBACK_DEPENDENTS,
                        this.checkPatchRollbackDependents(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_ROLLBACKABLE,
                        this.checkRollbackable(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES,
                        this.checkActiveFilesAndExecutables(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME,
                                this.checkActiveServices(), prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_ORACLE_HOME,
                        this.checkCentralInventoryForOH(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_READ_WRITE_SESSION,
                                this.checkCentralInventoryForRWSession(),
                                prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_LOCATION,
                        this.checkCentralInventoryLocation(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_ORACLE_HOME_SANITY,
                        this.checkOracleHome(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_POINTER_FILE,
                        this.checkOraInstLocation(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_OUI_LOCATION,
                        this.checkOUILocation(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_OUI_VERSION_COMPATIBLE,
                        this.checkOUIVersionCompatible(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_MINIMUM_OPATCH_VERSION,
                        this.checkMinimumOpatchVersion(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_USER_ADMIN_PRIVILEGE,
                        this.checkUserAdminPrivilege(), prereqResults);
            } catch (Throwable t) {
                //all throwables fromm the test are caugth here, however,
                // rethrown.
                th = t;
            } finally {
                if (th != null)
                    OLogger.printStackTrace(new RuntimeException(th));
                //displays the prereq results as it is.
                if (prereqResults != null) {
                    OLogger
                            .justlog(
                                    OLogger.INFO,
                                    "\n------- Final Rollback Prerequisite checks status -------\n ");
                    OLogger.justlog(OLogger.INFO, prereqResults.toString());
                }
                OPatchUtils.closeLogFile();
                // Throwing from finally is the only way out with an error; otherwise the collected
                // results are returned.
                if (th != null)
                    throw th;
                return prereqResults;
            }
        }
    }

    /**
     * This method performs all feasible apply prereq checks for the
     * provided patches in the OPatchContext. If the test fails, The 'tests'
     * that either fail, or aren't applicable are printed and optionally
     * those function throws an Exception. If the function is just checking,
     * then the caller of this method can decide what to do with the results.
     * If you just need a Pass-All kind of result, then
     * catch the exception (FailedPrereqException) thrown from this method
     * and appropriately decide what to do.
     *
     * @param needThrowThrowableOnFirstFail
     * @return The results of the tests in this hashMap.
     */
    public synchronized HashMap runAllApplyPrereqs(
            boolean needThrowThrowableOnFirstFail)
            throws FailedPrereqException, Throwable
    {
        String logFile = "";

        OPatchPatch patches[] = this.getContext().getPrereqPatches();
        String oh = this.getContext().getOracleHome();

        this.lastTargetExeLogFile = "";

        HashMap prereqResults = new HashMap();
        Throwable th = null;

        // Same precondition as the rollback prerequisites: patches must be set in the context.
        if (patches == null || patches.length == 0) {
            throw new FailedPrereqException(
                    "Please set patches (OPatchPatch objects) in OPatchContext"
                            + " to "
                            + "test for apply pre-requisites.");
        } else {
            try {
                if (patches.length == 1) {
                    logFile = OPatchUtils.initLogFile(oh, patches[0]
                            .getLogTimeStamp(), "ApplyPrereq",
                            true);
                } else {
                    logFile = OPatchUtils.initLogFile(oh);
                }
                OPatchEnv.setLogFileLocationSpecified(true);
                OPatchEnv.setSpecifiedLogFileLocation(logFile);

                this.lastTargetExeLogFile = logFile;
                // Checks run in this fixed order; with fail-fast, later checks are skipped after
                // the first failure.
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_IF_OUI_FUSION_APPLICATIONS_COMPATIBLE,
                                this.checkFusionAppsCompatible(), prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES,
                        this.checkActiveFilesAndExecutables(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME,
                                this.checkActiveServices(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_PATCH_APPLICABLE,
                        this.checkApplicable(), prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_ORACLE_HOME,
                        this.checkCentralInventoryForOH(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_READ_WRITE_SESSION,
                                this.checkCentralInventoryForRWSession(),
                                prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_LOCATION,
                        this.checkCentralInventoryLocation(), prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CONFLICT_AMONG_PATCHES_AND_AGAINST_ORACLE_HOME,
                        this.checkConflictAgainstOH(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CONFLICT_AMONG_PATCHES,
                        this.checkConflictAmongPatches(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_IF_ORACLE_HOME_ALREADY_LOCKED_FOR_PATCHING,
                                this.checkIfOHLockedForPatching(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_ORACLE_HOME_SANITY,
                        this.checkOracleHome(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_POINTER_FILE,
                        this.checkOraInstLocation(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_OUI_LOCATION,
                        this.checkOUILocation(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_OUI_VERSION_COMPATIBLE,
                        this.checkOUIVersionCompatible(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_PATCH_APPLICABLE_ON_CURRENT_PLATFORM,
                                this.checkPatchApplicableOnCurrentPlatform(),
                                prereqResults);
                this.throwThrowableOnFail(
                        needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_PATCH_APPLY_DEPENDENTS,
                        this.checkPatchApplyDependents(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_PATCH_SHIPHOME,
                        this.checkPatchShipHome(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_REQUIRED_LIBRARIES,
                        this.checkRequiredLibs(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_IF_PROPER_OUI_HOME,
                        this.checkIfOUIHome(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_SYSTEM_COMMANDS_AVAILABLE,
                                this.checkSystemCommandAvailable(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_SYSTEM_SPACE,
                        this.checkSystemSpace(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_MINIMUM_OPATCH_VERSION,
                        this.checkMinimumOpatchVersion(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_PATCHING_MODEL,
                        this.checkPatchingModel(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_NO_OPERATION_PATCHES,
                        this.checkForNooppatches(), prereqResults);
                this
                        .throwThrowableOnFail(
                                needThrowThrowableOnFirstFail,
                                OPatchPatchPrereq.CHECK_FOR_IDENTICAL_PATCHES_IN_ORACLE_HOME,
                                this.checkForIdenticalPatchInOracleHome(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_FOR_INPUT_VALUES,
                        this.checkForInputValues(), prereqResults);
                this.throwThrowableOnFail(needThrowThrowableOnFirstFail,
                        OPatchPatchPrereq.CHECK_USER_ADMIN_PRIVILEGE,
                        this.checkUserAdminPrivilege(), prereqResults);
            } catch (Throwable t) {
                //all throwables fromm the test are caugth here, however,
                // rethrown.
                th = t;
            } finally {
                if (th != null)
                    OLogger.printStackTrace(new RuntimeException(th));
                //displays the prereq results as it is.
                if (prereqResults != null) {
                    OLogger
                            .justlog(
                                    OLogger.INFO,
                                    "\n------- Final Apply Prerequisite checks status -------\n ");
                    OLogger.justlog(OLogger.INFO, prereqResults.toString());
                }
                OPatchUtils.closeLogFile();
                if (th != null)
                    throw th;
                return prereqResults;
            }
        }
    }

    /**
     * Obtains the context used in this OPatchTarget
     * @return
     */
    public OPatchContext getContext()
    {
        return this.context;
    }
}
