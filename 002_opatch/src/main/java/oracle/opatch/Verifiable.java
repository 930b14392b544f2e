package oracle.opatch;

/**
 * Marks a patch action whose result in the home can be verified after apply.
 */
public interface Verifiable
{
}
