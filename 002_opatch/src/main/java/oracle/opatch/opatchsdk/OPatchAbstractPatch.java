/*
 * Abstract contract of accessors that subclasses implement to describe one patch; it holds no
 * fields, shares no state and fixes no call order. Only the action getters, the interview key and
 * list getters, and the two date getters declare OPatchException, so callers must handle failure
 * there. All other getters, including every boolean flag, return without a checked exception.
 */
package oracle.opatch.opatchsdk;

import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * What the SDK tells about a patch: its identity, metadata, components, actions and flags.
 */
public abstract class OPatchAbstractPatch
{

    public abstract OPatchAction[] getActions() throws OPatchException;

    public abstract String[] getAllInterviewKeys() throws OPatchException;

    public abstract Date getAppliedDate() throws OPatchException;

    public abstract OPatchBug[] getBugs();

    public abstract OPatchComponent[] getComponentsAffected();

    public abstract Date getCreationTime() throws OPatchException;

    public abstract String[] getExecutablesAffected();

    public abstract String getInstanceShutdownMessage();

    public abstract String[] getMandatoryInterviewKeys() throws OPatchException;

    public abstract OPatchAction[] getOptionalActions() throws OPatchException;

    public abstract OPatchComponent[] getOptionalComponents();

    public abstract String[] getOverLayPatchIDs();

    public abstract String getPatchDescription();

    public abstract String getPatchId();

    /**
     * Returns Properties, while the all and mandatory interview key getters return String arrays,
     * and nothing here ties the two forms together.
     */
    public abstract Properties getPatchInterviewList() throws OPatchException;

    /**
     * Gives the language as a Locale, while getPatchLanguageId gives a String; the contract does
     * not require the two to agree.
     */
    public abstract Locale getPatchLanguage();

    public abstract String getPatchLanguageId();

    public abstract String getPatchLocation();

    public abstract OPatchPatchModel getPatchModel();

    public abstract OPatchPatchType getPatchType();

    public abstract OPatchPlatform[] getPlatforms();

    public abstract String[] getPrereqBugIDs();

    public abstract String[] getPrereqPatchIDs();

    public abstract String getProductFamily();

    public abstract OPatchAction[] getRequiredActions() throws OPatchException;

    public abstract OPatchComponent[] getRequiredComponents();

    public abstract String getUniquePatchIdentifier();

    /**
     * Returns OPatchWLSPrereqPatch objects, unlike getPrereqPatchIDs and getPrereqBugIDs, which
     * return plain String arrays.
     */
    public abstract OPatchWLSPrereqPatch[] getWlsPrereqPatchIDs();

    public abstract boolean isAutoPatch();

    public abstract boolean isInstanceShutdownPatch();

    public abstract boolean isOnlinePatch();

    public abstract boolean isPatchSetUpdate();

    public abstract boolean isRollbackable();

    public abstract boolean isRollingPatch();

    public abstract boolean isTranslatable();
}
