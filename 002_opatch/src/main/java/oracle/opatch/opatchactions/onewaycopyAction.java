/*
 * Declares no members; all its state and behavior come from PatchAction.
 */
package oracle.opatch.opatchactions;

public class onewaycopyAction extends oracle.opatch.PatchAction
{
}
