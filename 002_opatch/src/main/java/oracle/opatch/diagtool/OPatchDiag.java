/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package oracle.opatch.diagtool;

public class OPatchDiag
{
}
