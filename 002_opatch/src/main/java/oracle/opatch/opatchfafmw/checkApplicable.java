/*
 * Declares no members, so only the implicit no-argument constructor exists.
 */
package oracle.opatch.opatchfafmw;

public class checkApplicable
{
}
