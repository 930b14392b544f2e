package oracle.opatch;

/**
 * Holds the state manager of the running session. Until a session sets up its own, the manager
 * holds only the NonChangeState; the one it replaces is kept so that the session can fall back
 * to it.
 */
public class OPatchStateManagerFactory
{
    /**
     * Built at class load, so getInstance never returns null.
     */
    private static OPatchStateManager currentStateManager = createDefaultStateManager("", "");
    private static OPatchStateManager previousStateManager = null;

    private static OPatchStateManager createDefaultStateManager(String sessionName, String patchLoc)
    {
        OPatchStateManager stateManager = new OPatchStateManager(patchLoc, sessionName);
        stateManager.insertStateEntry(new NonChangeState());
        return stateManager;
    }

    public static OPatchStateManager getInstance()
    {
        return currentStateManager;
    }

    /**
     * Sets up the state manager of the named session for the given patch location. The OMS
     * sessions (and their prerequisite runs) have their own states; every other session has only
     * the NonChangeState. A disabled manager stays in place.
     */
    public static void initializeSpecifiedSessionStateMangaer(String sessionName, String patchLoc)
    {
        // While the current manager is disabled, both it and previousStateManager are left as they
        // are.
        if (currentStateManager.disabled)
        {
            return;
        }
        // Only one level is kept: a second call overwrites the earlier previous manager.
        previousStateManager = currentStateManager;
        // sessionName must not be null.
        if (sessionName.equals("omsapply") || sessionName.equals("omsapplyprereq"))
        {
            currentStateManager = new OMSApplySessionStateManager(patchLoc);
        }
        else if (sessionName.equals("omsrollback") || sessionName.equals("omsrollbackprereq"))
        {
            currentStateManager = new OMSRollbackSessionStateManager(patchLoc);
        }
        else
        {
            currentStateManager = createDefaultStateManager(sessionName, patchLoc);
        }
    }

    public static void fallBackToPreviousStateManager()
    {
        if (currentStateManager.disabled || previousStateManager == null)
        {
            return;
        }
        currentStateManager = previousStateManager;
        // Cleared so that a second fall back does nothing instead of returning to the same manager
        // again.
        previousStateManager = null;
    }
}
