package oracle.opatch;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * State sequence for an "omsrollback" session: interview, configuration graph, deployment
 * prerequisites, then the patch prerequisite, step and deployment states.
 */
class OMSRollbackSessionStateManager extends OPatchStateManager
{
    public OMSRollbackSessionStateManager(String patchLoc)
    {
        super(patchLoc, "omsrollback");
        insertStateEntry(new NonChangeState());
        insertStateEntry(new OPatchOMSInterviewState());
        insertStateEntry(new OPatchOMSGenerateConfigurationGraphState());
        insertStateEntry(new OPatchOMSDeploymentPrereqState());
        insertStateEntry(new OPatchOMSPatchPrereqState());
        insertStateEntry(new OPatchOMSGenerateExecutionStepState());
        insertStateEntry(new OPatchOMSPatchAndDeploymentState());
    }

    /**
     * Stores the code on the current state; the message key is the code as a decimal string.
     */
    public void setErrorCode(int errorCode)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = rb.getString(errorCode + "");
    }

    /**
     * Formats the looked-up message with the given arguments filling its numbered placeholders.
     */
    public void setErrorCode(int errorCode, Object[] objects)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = MessageFormat.format(rb.getString(errorCode + ""), objects);
    }
}
