package oracle.opatch;

import java.io.File;

public class SystemCall
{

    public static void copyFile(File file, File file2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyRecurse(File file, File file2, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean copyRecurse(File file, File file2, boolean flag, boolean flag2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createNewFile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void deleteRecurse(File file, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void deleteRecurse(String str, String str2, File file, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.SystemCall.ExecReturn runMake(oracle.opatch.OPatchSession.MakeStatus makeStatus, String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.SystemCall.ExecReturn runtimeExec(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.SystemCall.ExecReturn runtimeExec(String[] strings, Object obj, Object obj2, String str, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The outcome of a command run: the command, its exit code and what it wrote to standard
     * output and standard error.
     */
    public static class ExecReturn
    {
        private String command;
        private int returnCode;
        private String normalMessage;
        private String errorMessage;

        public String getCommand()
        {
            return command;
        }

        public String getErrorMessage()
        {
            return errorMessage;
        }

        public String getNormalMessage()
        {
            return normalMessage;
        }

        public int getReturnCode()
        {
            return returnCode;
        }

        /**
         * True when the command exited with 0.
         */
        public boolean isOK()
        {
            return returnCode == 0;
        }
    }
}
