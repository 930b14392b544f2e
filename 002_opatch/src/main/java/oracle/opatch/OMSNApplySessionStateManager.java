/*
 * Registers the six states of an "omsnapply" session in a fixed order and maps error codes to
 * messages. Each setErrorCode overload sets the code on the current state, then reads the message
 * whose key is the code's decimal text from the OPatchErrorCodeErrorMsgRes bundle for the default
 * locale.
 */
package oracle.opatch;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

class OMSNApplySessionStateManager extends OPatchStateManager
{
    public OMSNApplySessionStateManager(String patchLoc)
    {
        super(patchLoc, "omsnapply");
        insertStateEntry(new NonChangeState());
        insertStateEntry(new OPatchOMSGenerateConfigurationGraphState());
        insertStateEntry(new OPatchOMSPatchPrereqState());
        insertStateEntry(new OPatchOMSPatchPrereqForAutoRollbackState());
        insertStateEntry(new OPatchOMSGenerateExecutionStepState());
        insertStateEntry(new OPatchOMSPatchAndDeploymentState());
    }

    /**
     * A code with no bundle entry makes getString throw MissingResourceException after the code
     * has already been set on the current state.
     */
    public void setErrorCode(int errorCode)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = rb.getString(errorCode + "");
    }

    /**
     * Example: a pattern "Failed at {0}" with objects {"x"} yields "Failed at x".
     */
    public void setErrorCode(int errorCode, Object[] objects)
    {
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = MessageFormat.format(rb.getString(errorCode + ""), objects);
    }
}
