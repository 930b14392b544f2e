package oracle.opatch.opatchsdk;

import java.util.ArrayList;

import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.patchverbs.AutomationElement;

/**
 *   Represents the Lifecycle Action Artifact.
 *   Operations related to the Lifecycle action are implemented
 *   in this class.
 *  
 */
public class OPatchLifeCycleAction extends OPatchFAAutomationAction
        implements Cloneable
{
    /**
     * Life Cycle Artifact Element. 
     */
    protected LifecycleActionEl lael = null;
    
    /**
     * Constructor
     *  
     * @param auto_el the Automation element representing the artifact
     */
    protected OPatchLifeCycleAction(AutomationElement auto_el)
    {
        super(auto_el);

        // The constructor casts without a check, so passing any AutomationElement that is not a
        // LifecycleActionEl fails here with ClassCastException.
        lael = (LifecycleActionEl) auto_el;
    }

    
    /**
     * Returns the dependency list for Lifecycle action.
     *  
     * @return the list of dependencies
     */
    public ArrayList getDependencyList() {
        return lael.getDependencyList();
    }

    /**
     * Returns the lifecycle action type.
     * 
     * @return action type
     */
    public String getActionType()
    {
        return lael.getLifeCycleActionType();
    }

    /**
     * Returns the string representation of the artifact, with
     * %ORACLE_HOME% replaced by the Oracle Home when it is known.
     */
    public String toString()
    {
        String strOutput = lael.toString();
        String oh = getOracleHome();
        // The placeholder is left untouched when the home is null or empty. The home is
        // substituted literally, so a "$" or "\" in it is kept as is.
        if ((oh != null) && (!oh.equals("")))
            strOutput = strOutput.replace("%ORACLE_HOME%",
                                             oh);
        return strOutput;
    }
    
    /**
     * Clones the artifact together with its lifecycle element.
     *
     * @return Life cycle artifact object
     */
    public Object clone()
    {
        OPatchLifeCycleAction lObject = (OPatchLifeCycleAction)super.clone();
        LifecycleActionEl lCycle = new LifecycleActionEl();
        // The clone replaces the new element created above, so the copy never shares its lifecycle
        // element with the source.
        lCycle = (LifecycleActionEl)lael.clone();
        lObject.lael = lCycle;
        return lObject;
    }
    
}
