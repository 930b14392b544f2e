/*
 * Applies one or more patches to a single Oracle home that a graph vertex describes, as one step
 * of a node execution graph. visit reads the home, the patch locations and the core home from the
 * vertex attributes, and returns at once for vertices not marked local. It then loads each patch
 * and logs the planned apply; in report mode it stops there. Otherwise it opens an OPatchContext
 * on the home, applies the patches, copies each patch's automation files into the inventory,
 * commits its metadata and records success. On any failure it records every patch as failed and
 * rethrows, and the finally block always marks the step done and releases the context reference.
 */
package oracle.opatch.executionframework.generic;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import model.patchmodel.PatchType;

import oracle.opatch.ESysPatchMetadataCommit;
import oracle.opatch.ESysPatchSDKHandler;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.PatchingSummaryUtil;
import oracle.opatch.SystemCall;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;

/**
 * Runs as a visitor over graph vertices; the inherited OperationErrorHandler state (failing
 * vertex, success flag, error code, exception trace, done flag) is what visit fills in for the
 * framework to read.
 */
public class LocalApplyOperation extends OperationErrorHandler
        implements NodeExecuteVisitor {
    public LocalApplyOperation() {
        super("Apply Patch to Local Oracle Home");
    }

    /**
     * v must be a GraphVertex or a RuntimeException is thrown; thread is not used by this
     * operation.
     */
    public void visit(Object v, Object thread) {

        if (!(v instanceof GraphVertex)) {
            //will not handle it
            throw new RuntimeException("Parameter <v1> for <LocalApplyOperation> is not a GraphVertex.");
        }
        GraphVertex gv = (GraphVertex) v;
        // Only a "local" attribute equal to the string "true" lets the apply run; any other value
        // returns without touching the home, and the attribute must be present because equals is
        // called on it directly.
        String local = (String) gv.getAttributes().getAttribute("local");
        if (!local.equals("true")) {
            // we skip it.
            return;
        }
        String oracleHomePath = (String) gv.getAttributes().getAttribute("OMS_PATCH_OH");
        // patchId is sized like the location list and filled while the patches load; it lives
        // outside the try so the catch block can report the same IDs as failed, with entries left
        // null if loading stops partway.
        List arrLoc = (List) gv.getAttributes().getAttribute("PATCH_LOCATIONS");
        String[] patchLoc = new String[arrLoc.size()];
        String[] patchId = new String[arrLoc.size()];
        // The array already has the exact size, so toArray fills patchLoc in place.
        arrLoc.toArray(patchLoc);
        String coreOH = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");
        //for singleton OMS patches on a home other than the core home, use it as plugin home
        if (NodeUtils.getOmsPatchType() == PatchType.SINGLETON && !coreOH.equals(oracleHomePath)) {
            NodeUtils.setPluginHome(oracleHomePath);
        }

        OPatchContext oc = null;
        // Collects the patch language IDs separated by spaces; finally reads it again for the log
        // map, so it is declared before the try.
        StringBuffer buff = new StringBuffer();
        try {
            OPatchPatch[] patch = new OPatchPatch[patchLoc.length];
            for (int i = 0; i < patch.length; i++) {
                patch[i] = new OPatchPatch(patchLoc[i]);
                patchId[i] = patch[i].getPatchId();
                buff.append(patch[i].getPatchLanguageId() + " ");
                // Each cooked patch ID is registered for this home before any apply or report-mode
                // return, so it is recorded in report runs too.
                OPatchEnv.addProcessedCookedPatchID(oracleHomePath, patch[i].getCookedPatchID());
            }
            // Message OUI-67933 is filled with the trimmed language ID list and the home path.
            String localApplyString = OLogger.getString("OUI-67933", new Object[]{buff.toString().trim(), oracleHomePath});
            if (OPatchEnv.isReport())
                localApplyString = "[REPORT] " + localApplyString;

            // In report mode the message reaches only the OPatchAuto log, with the [REPORT]
            // prefix; otherwise it goes to both logs.
            if(!(OPatchEnv.isReport()))
                OLogger.println("\n"+localApplyString);
            OPatchAutoLogger.println("\n"+localApplyString);

            // Returning here still runs finally, which marks the step done but adds no log map
            // entry because report mode is on.
            if (OPatchEnv.isReport())
                // Only show simulated home operations
                return;

            //apply the patch
            OPatchContext.setCustomOUILocation(coreOH + File.separator + "oui");
            // The context is created only after the OUI location points at the core home's oui
            // directory; the static reference it leaves is released in finally by
            // destroyContextReference.
            oc = OPatchContext.getInstance(oracleHomePath,OPatchEnv.getGlobalInvPtrLoc());

            OPatchTarget ot = new OPatchTarget(oc);
            // Clears the restore-failed flag first, so the catch block sees only a restore failure
            // from this apply when choosing which failed-ID list to update.
            OPatchEnv.resetRestoreFailed();

            // One patch goes through apply; any other count, including zero, goes through NApply
            // with the state manager disabled around the call.
            if (patch.length == 1) {
                ot.apply(patch[0]);
            } else {
                OPatchStateManagerFactory.getInstance().disable();
                ot.NApply(patch);
                OPatchStateManagerFactory.getInstance().enable();
            }
         // Save apply_automation.xml, rollback_automation.xml and messages.properties to inventory.
            for(int i=0 ; i < patch.length ; i++ )
            {
            	// Runs only after the apply returned, once per patch, pairing patch[i] with
            	// patchId[i] from the same index.
            	saveSystemPatchAutomationFileToInventory(oracleHomePath, patch[i]);
            	// The ESys patch ID is derived from the global patch top location, not from the
            	// patch at hand, so every patch in this loop commits under the same ESys ID.
            	ESysPatchMetadataCommit.commitESysPatchMetadata(ESysPatchSDKHandler.getESysPatchIDFromPatchLocation(
            	        OPatchEnv.getPatchTopLocation()), oracleHomePath, patchId[i]);
            }
            for (String id : patchId) {
                // Success is recorded only after all copies and commits finished; an exception in
                // any earlier step sends every patch ID to the failure summary instead.
                PatchingSummaryUtil.putSuccessfullyPatch("apply", oracleHomePath, id);
            }
        } catch (Throwable t) {
            // for OPatchStateManagerFactory we need to set this to fail.
            OPatchStateManagerFactory.getInstance().setErrorCode(241);
            // Stores the failing vertex, a false success flag and the current OPatch exit code in
            // the base class for the execution framework to report.
            setVertex((GraphVertex) v);
            setSuccess(false);
            setErrorCode(OPatchEnv.getOpatchExitCode());
            for (String id : patchId) {
                PatchingSummaryUtil.putFailurePatch("apply", oracleHomePath, id);
            }
            // A restore that failed during the apply records the IDs as failed restores for this
            // home; otherwise they are recorded as failed applies.
            if (OPatchEnv.getRestoreFailed())
                OPatchEnv.addFailedRestorePatchIds(oracleHomePath, patchId);
            else
               OPatchEnv.addFailedApplyPatchIds(patchId);
            // Any Throwable, errors included, is rethrown as a RuntimeException carrying the
            // original message and stack trace, which keeps visit free of checked exceptions; the
            // cause itself is not attached.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            setExceptionTrace(re);
            throw re;
        }
        finally {
            // Runs after success, after failure and after the report-mode return alike.
            setDone(true);
            if (!OPatchEnv.isReport()) {
                String logFileLocation = OLogger.getLogFileLocation();
                // Maps this home to the current log file and its language ID list, outside report
                // mode only.
                OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation,buff.toString().trim());
            }
            try
            {

                    //Remove the context reference in every case
                    OPatchContext context = oc;
                    OPatchContext.destroyContextReference();

            }
            catch (Throwable t)
            {
                    // A failure while releasing the context is logged to the OPatchAuto log and
                    // swallowed, so it never replaces the outcome of the apply.
                    StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    String exceptionAsString = sw.toString();
                    OPatchAutoLogger.println(exceptionAsString);
            }
        }
    }

    public String toString() {
        return super.toString();
    }

	/**
	 * Saves the patch automation files in inventory
	 *
	 * @param   oracleHomePath Oracle Home the patch is applied to
	 * @param   patch          the applied patch
	 */
	private void saveSystemPatchAutomationFileToInventory(String oracleHomePath,OPatchPatch patch)
	{
		// Copies up to three files (apply_automation.xml, rollback_automation.xml,
		// messages.properties) from the patch top location into two targets: etc/config under this
		// patch's inventory location, found by plain patch ID, and etc/config under its backup
		// directory.
		String patchID = patch.getPatchId();

		// Get location till patchID  in local inventory
		String ohPatchLocToSave = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,patchID);

		// Sources come from the global patch top location, so when several patches are applied
		// together each receives copies of the same source files.
		String patchLocation = OPatchEnv.getPatchTopLocation();

		StringBuffer etcConfig = new StringBuffer(ohPatchLocToSave) ;
		etcConfig.append(File.separator);
		etcConfig.append("etc");
		etcConfig.append(File.separator);
	    etcConfig.append("config");

		StringBuffer ohApplyAutomationLoc = new StringBuffer(etcConfig.toString());
		ohApplyAutomationLoc.append(File.separator);
		ohApplyAutomationLoc.append("apply_automation.xml");

		StringBuffer ohRollbackAutomationLoc = new StringBuffer(etcConfig.toString());
		ohRollbackAutomationLoc.append(File.separator);
		ohRollbackAutomationLoc.append("rollback_automation.xml");

		StringBuffer ohMessagesLoc = new StringBuffer(etcConfig.toString());
		ohMessagesLoc.append(File.separator);
		ohMessagesLoc.append("messages.properties");

        // Patch backup location is looked up by cookedPatchID
        String patchBackupDir = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, patch.getCookedPatchID());

		// The backup directory is looked up by cooked patch ID, while the inventory location above
		// uses the plain patch ID.
		StringBuffer originalPatchLoc = new StringBuffer(patchBackupDir);
		originalPatchLoc.append(File.separator);
		originalPatchLoc.append("etc");
		originalPatchLoc.append(File.separator);
		originalPatchLoc.append("config");

		StringBuffer ohOriginalApplyAutomationLoc = new StringBuffer(originalPatchLoc.toString());
		ohOriginalApplyAutomationLoc.append(File.separator);
		ohOriginalApplyAutomationLoc.append("apply_automation.xml");

		StringBuffer ohOriginalRollbackAutomationLoc = new StringBuffer(originalPatchLoc.toString());
		ohOriginalRollbackAutomationLoc.append(File.separator);
		ohOriginalRollbackAutomationLoc.append("rollback_automation.xml");

		StringBuffer ohOriginalMessagesLoc = new StringBuffer(originalPatchLoc.toString());
		ohOriginalMessagesLoc.append(File.separator);
		ohOriginalMessagesLoc.append("messages.properties");

		// The two XML files are read from automation/automation_backup but messages.properties
		// from automation itself, e.g. for top /p:
		// /p/automation/automation_backup/apply_automation.xml and
		// /p/automation/messages.properties.
		StringBuffer patchApplyAutomationLoc = new StringBuffer(patchLocation);
		patchApplyAutomationLoc.append(File.separator);
		patchApplyAutomationLoc.append("automation");
		patchApplyAutomationLoc.append(File.separator);
		patchApplyAutomationLoc.append("automation_backup");
		patchApplyAutomationLoc.append(File.separator);
		patchApplyAutomationLoc.append("apply_automation.xml");

		StringBuffer patchRollbackAutomationLoc = new StringBuffer(patchLocation);
		patchRollbackAutomationLoc.append(File.separator);
		patchRollbackAutomationLoc.append("automation");
		patchRollbackAutomationLoc.append(File.separator);
		patchRollbackAutomationLoc.append("automation_backup");
		patchRollbackAutomationLoc.append(File.separator);
		patchRollbackAutomationLoc.append("rollback_automation.xml");

		StringBuffer patchMessagesLoc = new StringBuffer(patchLocation);
		patchMessagesLoc.append(File.separator);
		patchMessagesLoc.append("automation");
		patchMessagesLoc.append(File.separator);
		patchMessagesLoc.append("messages.properties");

		// Constructing String representing location from where file has to be copied
		// and file it has to be copied to

		// Constructing String representing location from where apply_automation.xml has to be copied
		// and apply_automation.xml it has to be copied to in first location
		// and original inventory location
		String srcApplyAutomation = patchApplyAutomationLoc.toString();
		String dstApplyAutomation = ohApplyAutomationLoc.toString();
		String dstOriginalApplyAutomation = ohOriginalApplyAutomationLoc.toString();

		File srcApplyAutomationFile = new File(srcApplyAutomation);
		File dstApplyAutomationFile = new File(dstApplyAutomation);
		File dstOriginalApplyAutomationFile = new File(dstOriginalApplyAutomation);



		// Constructing String representing location from where rollback_automation.xml has to be copied
		// and rollback_automation.xml it has to be copied to in first location
		// and original inventory location
		String srcRollbackAutomation = patchRollbackAutomationLoc.toString();
		String dstRollbackAutomation = ohRollbackAutomationLoc.toString();
	    String dstOriginalRollbackAutomation = ohOriginalRollbackAutomationLoc.toString();

		File srcRollbackAutomationFile = new File(srcRollbackAutomation);
		File dstRollbackAutomationFile = new File(dstRollbackAutomation);
		File dstOriginalRollbackAutomationFile = new File(dstOriginalRollbackAutomation);



		// Constructing String representing location from where messages.properties has to be copied
		// and messages.properties it has to be copied to in first location
		// and original inventory location
		String srcMessages = patchMessagesLoc.toString();
		String dstMessages = ohMessagesLoc.toString();
		String dstOriginalMessages = ohOriginalMessagesLoc.toString();

		File srcMessagesFile = new File(srcMessages);
		File dstMessagesFile = new File(dstMessages);
		File dstOriginalMessagesFile = new File(dstOriginalMessages);

		// Copy application automation file to inventory(Home location)
		if (srcApplyAutomationFile.exists())
		{
			// A missing source file is skipped without notice; a present one is copied to the
			// inventory location first and then to the backup location.
			SystemCall.copyFile(srcApplyAutomationFile, dstApplyAutomationFile);
			SystemCall.copyFile(srcApplyAutomationFile, dstOriginalApplyAutomationFile);
		}

		// Copy rollback automation file to inventory(Home location)
		if (srcRollbackAutomationFile.exists())
		{
			SystemCall.copyFile(srcRollbackAutomationFile,dstRollbackAutomationFile);
			SystemCall.copyFile(srcRollbackAutomationFile, dstOriginalRollbackAutomationFile);
		}

		// Copy message file to inventory(Home location)
		if (srcMessagesFile.exists())
		{
			SystemCall.copyFile(srcMessagesFile,dstMessagesFile);
			SystemCall.copyFile(srcMessagesFile, dstOriginalMessagesFile);
		}
	}
}
