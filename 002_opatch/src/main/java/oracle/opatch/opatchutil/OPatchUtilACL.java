/*
 * Lets only certain caller types reach two utility calls: setTimeStampedPatchID hands a patch ID
 * to UtilEnv for OMSApplySession or OMSRollbackSession callers, and parseBaseDirListFile returns
 * OUSession's parsed list for ESysPatchSDKHandler callers. Any other caller, null included, gets
 * IllegalAccessException.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.ESysPatchSDKHandler;
import oracle.opatch.OMSApplySession;
import oracle.opatch.OMSRollbackSession;

public class OPatchUtilACL {
    public static void setTimeStampedPatchID(Object caller, String patchId) throws IllegalAccessException {
        if (!(caller instanceof OMSApplySession ||
                caller instanceof OMSRollbackSession)) {
            throw new IllegalAccessException("Permission denied. Access is available only for OMSApplySession and OMSRollbackSession.");
        }

        UtilEnv.setTimeStampedPatchID(patchId);
    }

    public static String[] parseBaseDirListFile(Object caller) throws IllegalAccessException {
        if (caller instanceof ESysPatchSDKHandler) {
            try {
                return OUSession.parseBaseDirListFile();
            } catch (Exception e) {
                // Any exception from the parse reaches the caller wrapped in an unchecked
                // RuntimeException, so callers need not declare it.
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for ESysPatchSDKHandler.");
        }
    }
}
