/*
 * Maps the product family reported by OPlan's product driver factory to the selection class for
 * that family, creating a new instance on every call.
 */
package oracle.opatch.oplan.automationselection;

import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;

/**
 * This is used to retrieve the corresponding class instance for selection
 * of automation set for patches
 */
public class AutomationSetSelectionFactory
{
    public static AutomationSetSelection getAutomationSetSelectionInstance()
    {
        ProductFamily pf = OPlan.getInstance().getProductDriverFactory().getProductFamily();
        // Any family other than CRS, AGENT, OMS, IDM and DUMMY, including a null family, falls
        // through to the base AutomationSetSelection.
        if (pf == ProductFamily.CRS)
            return new CRSAutomationSetSelection();
        else if (pf == ProductFamily.AGENT)
            return new AgentAutomationSetSelection();
        else if(pf == ProductFamily.OMS)
            return new OMSAutomationSetSelection();
        else if (pf == ProductFamily.IDM)
            return new IDMAutomationSetSelection();
        else if (pf == ProductFamily.DUMMY)
            return new DummyAutomationSetSelection();
        else
            return new AutomationSetSelection();
    }
}
