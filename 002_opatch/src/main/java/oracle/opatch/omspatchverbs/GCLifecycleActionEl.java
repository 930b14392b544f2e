/*
 * Declares no members; loading and every accessor come from AutomationElement unchanged.
 */
package oracle.opatch.omspatchverbs;

public class GCLifecycleActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
