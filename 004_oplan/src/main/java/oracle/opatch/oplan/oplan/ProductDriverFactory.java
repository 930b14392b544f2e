/*
 * Chooses the product family the planner works for. An explicit ProductFamily environment setting
 * wins and must match some family. Without that setting, the Java package of the system instance's
 * top target decides. DUMMY is the result when there is no top or the package is not recognised.
 */
package oracle.opatch.oplan.oplan;

import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.oms.EMAgent;

import oracle.opatch.oplan.intg.ProductFamily;

/**
 * Tells which product family the planner works for: the one the ProductFamily setting names
 * ("db", "oms", "exalogic" ...), else the one the configuration's top entity belongs to.
 */
public class ProductDriverFactory
{
    public ProductFamily getProductFamily()
    {
        String family = OPlan.getInstance().getOPlanEnv().getProperty("ProductFamily");
        if (family != null)
        {
            for (ProductFamily pf : ProductFamily.values())
            {
                // Either the family's value or its enum constant name is accepted, with case
                // ignored.
                if (pf.getValue().equalsIgnoreCase(family) || pf.name().equalsIgnoreCase(family))
                {
                    return pf;
                }
            }
            // A family that is set but matches nothing is a hard failure; it does not fall back to
            // the model.
            throw new OPlanInternalException("Unknown product family " + family);
        }
        SystemInstance si = OPlan.getInstance().getSystemInstance();
        AbstractBaseTarget top = si == null ? null : si.getTop();
        if (top == null)
        {
            // No loaded configuration, or one with no top entity, gives DUMMY.
            return ProductFamily.DUMMY;
        }
        String modelPackage = top.getClass().getPackage().getName();
        if (modelPackage.equals("model.db_crs"))
        {
            return ProductFamily.CRS;
        }
        if (modelPackage.equals("model.exalogic"))
        {
            return ProductFamily.EXALOGIC;
        }
        if (modelPackage.equals("model.idm"))
        {
            return ProductFamily.IDM;
        }
        if (modelPackage.equals("model.oms"))
        {
            // The oms package holds both OMS and agent targets, so an EMAgent top selects the
            // agent family.
            return top instanceof EMAgent ? ProductFamily.AGENT : ProductFamily.OMS;
        }
        return ProductFamily.DUMMY;
    }
}
