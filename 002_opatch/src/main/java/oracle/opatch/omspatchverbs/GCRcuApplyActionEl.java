/*
 * Declares no members; loading and every accessor come from AutomationElement unchanged.
 */
package oracle.opatch.omspatchverbs;

public class GCRcuApplyActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
