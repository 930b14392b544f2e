/*
 * Sets up the state sequence for an OMS apply session under the name "omsapply" and turns numeric
 * error codes into messages from a resource bundle. The constructor registers the states, and the
 * two setErrorCode overloads record a code on the current state and then set the matching message.
 */
package oracle.opatch;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

class OMSApplySessionStateManager extends OPatchStateManager{

    /**
     * States are inserted from a non-change state through interview, admin server URL, repository
     * connection, inventory read, configuration graph and prerequisite checks, then execution-step
     * generation and finally patching and deployment.
     */
    public OMSApplySessionStateManager(String patchLoc){
        super(patchLoc, "omsapply");

        insertStateEntry(new NonChangeState());
        insertStateEntry(new OPatchOMSInterviewState());
        insertStateEntry(new OPatchOMSCheckAdminServerURLState());
        insertStateEntry(new OPatchOMSRepositoryConnectionState());
        insertStateEntry(new OPatchOMSOUIInventoryReadState());
        insertStateEntry(new OPatchOMSGenerateConfigurationGraphState());
        insertStateEntry(new OPatchOMSDeploymentPrereqState());
        insertStateEntry(new OPatchOMSPatchPrereqState());
        insertStateEntry(new OPatchOMSPatchPrereqForAutoRollbackState());
        insertStateEntry(new OPatchOMSGenerateExecutionStepState());
        insertStateEntry(new OPatchOMSPatchAndDeploymentState());
    }

    @Override
    public void setErrorCode(int errorCode){
        // The message key is the code's decimal string, so code 42 looks up key "42"; a key absent
        // from the bundle makes getString throw MissingResourceException after the code has
        // already been stored.
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        errorMsg = rb.getString(errorCode + "");

    }

    @Override
    public void setErrorCode(int errorCode, Object[] objects){
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeErrorMsgRes", Locale.getDefault());
        // Same lookup, but {0}, {1} and later placeholders in the message are filled from objects
        // by MessageFormat.
        errorMsg = MessageFormat.format(rb.getString(errorCode + ""), objects);
    }


} //end of class
