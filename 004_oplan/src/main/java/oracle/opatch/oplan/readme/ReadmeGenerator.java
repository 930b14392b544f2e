/*
 * An empty interface that declares no methods or constants.
 */
package oracle.opatch.oplan.readme;

public interface ReadmeGenerator
{
}
