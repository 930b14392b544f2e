/*
 * Command action element; reads only what AutomationElement.load reads.
 */
package oracle.opatch.patchverbs;

public class CommandActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
