/*
 * Declares the two startup modes, NORMAL and UPGRADE, as enum constants.
 */
package oracle.opatch.opatchsdk;

public enum SQLPatchStartupMode
{
    NORMAL, UPGRADE;
}
