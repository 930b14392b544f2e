/*
 * Maps numeric ZOP result codes to fixed English messages and prints them as "ZOP-<code>:
 * <message>" through OLogger. The messages live in a static array indexed directly by the code and
 * filled once by the static initializer; only the eleven declared constants, 30 and 40 through 50,
 * have text.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

public class ZOPErrorMessage
{
    public static final int PATCH_LOCATION_NOT_VALID = 50;

    public static final int MIN_OPATCH_VERSION_ERROR = 49;

    public static final int ISSHARED_ERROR = 48;

    public static final int SUPERSET_ERROR = 47;

    public static final int ACTIONS_NOT_APPLICABLE = 46;

    public static final int COMPS_NOT_APPLICABLE = 45;

    public static final int CONFLICT_ERROR = 40;

    public static final int PATCH_LOCK_ERROR = 41;

    public static final int PATCH_NOT_ROLLBACK = 42;

    public static final int CHECK_PATCH_SHIPHOME = 43;

    public static final int PATCH_NOT_INSTALLED = 30;
    
    /**
     * Sixty slots, so codes 0 to 59 are valid indexes; slots without an assigned message hold
     * null.
     */
    private static String[] ZOP = new String[60];
    
    static
    {
        ZOP[PATCH_NOT_INSTALLED] = "Some or all of the patch(es) are not installed in the Oracle Home.";
        
        ZOP[PATCH_NOT_ROLLBACK] = "The patch(es) cannot be rolled back from Oracle Home";
        ZOP[CHECK_PATCH_SHIPHOME] = "The patch(es) given does not have a valid patch structure.";
        ZOP[CONFLICT_ERROR] = "The patch(es) has conflicts with other patches installed in the Oracle Home (or) among themselves.";
        
        ZOP[SUPERSET_ERROR] = "The patch(es) has supersets with other patches installed in the Oracle Home (or) among themselves.";
        ZOP[PATCH_LOCK_ERROR] = "The patch file has lock status.";
        
        ZOP[COMPS_NOT_APPLICABLE] = "The patch(es) are not applicable on the Oracle Home because some required components are not installed (or) languages not supported.";
        ZOP[ACTIONS_NOT_APPLICABLE] = "The patch(es) are not applicable on the Oracle Home because some patch actions are not applicable. All required components, however, are installed.";
        ZOP[ISSHARED_ERROR] = "Cannot tell if the given Oracle Home is shared or not.";
        ZOP[MIN_OPATCH_VERSION_ERROR] = "Not able to execute the prereq. OPatch cannot inform if the patch satisfies minimum version requirement.";
        ZOP[PATCH_LOCATION_NOT_VALID] = "The patch location is not valid because it may not exist (or) current user has no permission to access it. Please check the same.";
    }
    
    /**
     * Returns the stored message directly: an unassigned code gives null, and a code below 0 or
     * above 59 throws ArrayIndexOutOfBoundsException.
     */
    public static String getZOPCode(int code)
    {
        return ZOP[code];
    }
    
    /**
     * For example, code 41 prints a blank line followed by "ZOP-41: The patch file has lock
     * status."; an unassigned code prints the word null as its message.
     */
    public static void printErrorMessage(int code)
    {
        int ZOPCode = code;
        String ZOPErrorMsg = getZOPCode(ZOPCode);
        OLogger.println("\nZOP-"+ZOPCode+": " + ZOPErrorMsg);
    }    
}
