/*
 * Registers the five states of an "omsnrollback" session in a fixed order and maps error codes to
 * messages. Compared with the apply state manager, it has no auto-rollback prerequisite state.
 * Both setErrorCode overloads mark the current state, then look up the message keyed by the code's
 * decimal text.
 */
package oracle.opatch;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

class OMSNRollbackSessionStateManager extends OPatchStateManager
{
    public OMSNRollbackSessionStateManager(String patchLoc)
    {
        super(patchLoc, "omsnrollback");
        insertStateEntry(new NonChangeState());
        insertStateEntry(new OPatchOMSGenerateConfigurationGraphState());
        insertStateEntry(new OPatchOMSPatchPrereqState());
        insertStateEntry(new OPatchOMSGenerateExecutionStepState());
        insertStateEntry(new OPatchOMSPatchAndDeploymentState());
    }

    /**
     * Example: code 12 reads bundle key "12", and a missing key makes getString throw
     * MissingResourceException.
     */
    public void setErrorCode(int errorCode)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = rb.getString(errorCode + "");
    }

    /**
     * The looked-up text is used as a MessageFormat pattern whose {0}, {1}, and further
     * placeholders are filled from objects.
     */
    public void setErrorCode(int errorCode, Object[] objects)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = MessageFormat.format(rb.getString(errorCode + ""), objects);
    }
}
