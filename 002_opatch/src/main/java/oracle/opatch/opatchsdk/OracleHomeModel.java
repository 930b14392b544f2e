/*
 * Declares the two Oracle Home models, ONEOFF and SNOWBALL, as enum constants.
 */
package oracle.opatch.opatchsdk;

public enum OracleHomeModel
{
    ONEOFF, SNOWBALL;
}
