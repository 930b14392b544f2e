/*
 * Supplies one fixed English message per numeric error code through the ListResourceBundle
 * contract. ResourceBundle calls getContents when it first needs a key and builds its lookup from
 * the pairs in contents. A lookup therefore matches only the exact strings "231" through "252";
 * any other key throws MissingResourceException unless a parent bundle has it.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * Messages of the error codes that the opatchauto sessions on a management server home and their
 * nodes set, keyed by the code as a decimal string; the OMS state managers load it by this name.
 */
public class OPatchErrorCodeErrorMsgRes extends ListResourceBundle
{
    /**
     * Returns the shared static array itself, not a copy. A null key or value in it makes the
     * bundle's first lookup throw NullPointerException.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The codes run without gaps from 231 to 252, one entry each. Only 246 has a placeholder, and
     * getString returns it with {0} still literal, so the caller must format it with the host. For
     * example, MessageFormat with host "h1" ends the message with "on host h1."
     */
    static final Object[][] contents = {
        {"231", "opatchauto failed to process the interview inputs."},
        {"232", "opatchauto failed to collect the configuration of the OMS instance domain."},
        {"233", "opatchauto failed to validate the weblogic admin server URL."},
        {"234", "opatchauto failed to connect to the OMS repository."},
        {"235", "The OMS repository is not reachable."},
        {"236", "The patch(es) conflict with the patches in the Oracle Home."},
        {"237", "The weblogic admin server is not running or not reachable."},
        {"238", "opatchauto failed to read the central inventory."},
        {"239", "opatchauto failed to generate the execution steps."},
        {"240", "opatchauto failed to run the deployment prerequisite checks."},
        {"241", "opatchauto failed to apply the patch(es) to the Oracle Home."},
        {"242", "opatchauto failed to roll back the patch(es) from the Oracle Home."},
        {"243", "opatchauto failed to run the binary prerequisite checks."},
        {"244", "opatchauto failed to register the metadata repository service."},
        {"245", "opatchauto failed to update the repository schema."},
        {"246", "opatchauto failed to stop or start the OMS on host {0}."},
        {"247", "opatchauto failed to run the repository manager."},
        {"248", "opatchauto failed to restore the Oracle Home after a failed apply."},
        {"249", "opatchauto failed to deploy the patch(es)."},
        {"250", "opatchauto failed to commit the apply automation of the patch."},
        {"251", "opatchauto failed to verify the auto-rollback validity of the patch(es)."},
        {"252", "The standby OMS is not in the expected state."},
    };
}
