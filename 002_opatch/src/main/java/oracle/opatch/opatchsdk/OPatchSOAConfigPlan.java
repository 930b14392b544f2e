/*
 * An enum with two constants: a base composite configuration plan, or no plan.
 */
package oracle.opatch.opatchsdk;

public enum OPatchSOAConfigPlan
{
    BASE_COMPOSITE_CONFIG_PLAN, NONE_CONFIG_PLAN;
}
