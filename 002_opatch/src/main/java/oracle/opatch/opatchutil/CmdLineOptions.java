package oracle.opatch.opatchutil;

/**
 * The options of the util commands (and napply/nrollback). CmdLineParser reads them by
 * reflection: each public field names one option ("-name"), the nested class it is in gives
 * the kind of its value. Each option's value goes to the OUSession method of the same name.
 */
public class CmdLineOptions
{
    /**
     * Field names are the option names. Renaming one changes the command line and the OUSession
     * method it reaches.
     */
    public static class StringArguments
    {
        /**
         * Each field must stay public and static, or the parser cannot find it.
         */
        public static String xmlinput;
        public static String ps;
        public static String fp;
        public static String dp;
        public static String fr;
        public static String dr;
        public static String mp;
        public static String phbasedir;
        public static String phbasefile;
    }

    public static class BooleanArguments
    {
        // closes the command given with -cmd
        public static String cmd_end;
    }

    public static class IntegerArguments
    {
    }

    public static class StringtegerArguments
    {
    }

    public static class DoubleArguments
    {
    }

    public static class RawStringArguments
    {
        // a command line, taken as given even when it holds options
        public static String cmd;
    }
}
