/*
 * Holds the option values of the util commands in static fields, so every caller in the process
 * shares one copy until a setter overwrites it. XmlValidator reads the -xmlinput path through
 * isXML and getXML.
 */
package oracle.opatch.opatchutil;

public class UtilEnv
{
    /**
     * The fields start null and have no locking. The setters store whatever they are given,
     * including null or empty strings, and a value stays until the next set.
     */
    private static String command;
    private static String directoriesToPropagate;
    private static String directoriesToRemove;
    private static String filesToPropagate;
    private static String filesToRemove;
    private static String timeStampedPatchID;
    private static String xML;

    public static String getCommand()
    {
        return UtilEnv.command;
    }

    public static String getDirectoriesToPropagate()
    {
        return UtilEnv.directoriesToPropagate;
    }

    public static String getDirectoriesToRemove()
    {
        return UtilEnv.directoriesToRemove;
    }

    public static String getFilesToPropagate()
    {
        return UtilEnv.filesToPropagate;
    }

    public static String getFilesToRemove()
    {
        return UtilEnv.filesToRemove;
    }

    public static String getTimeStampedPatchID()
    {
        return UtilEnv.timeStampedPatchID;
    }

    public static String getXML()
    {
        return UtilEnv.xML;
    }

    /**
     * True only for a non-null, non-empty value, so whitespace such as " " still counts as set.
     * isXML applies the same rule to the XML path.
     */
    public static boolean isTimeStampedPatchID()
    {
        return UtilEnv.timeStampedPatchID != null && !UtilEnv.timeStampedPatchID.equals("");
    }

    public static boolean isXML()
    {
        return UtilEnv.xML != null && !UtilEnv.xML.equals("");
    }

    public static void setCommand(String str)
    {
        UtilEnv.command = str;
    }

    public static void setDirectoriesToPropagate(String str)
    {
        UtilEnv.directoriesToPropagate = str;
    }

    public static void setDirectoriesToRemove(String str)
    {
        UtilEnv.directoriesToRemove = str;
    }

    public static void setFilesToPropagate(String str)
    {
        UtilEnv.filesToPropagate = str;
    }

    public static void setFilesToRemove(String str)
    {
        UtilEnv.filesToRemove = str;
    }

    public static void setTimeStampedPatchID(String str)
    {
        UtilEnv.timeStampedPatchID = str;
    }

    public static void setXML(String str)
    {
        UtilEnv.xML = str;
    }
}
