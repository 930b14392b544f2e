package oracle.opatch.opatchprereq;

/**
 * The options of the prereq checks. CmdLineParser reads them by reflection: each public field
 * names one option ("-name"), the nested class it is in gives the kind of its value. Each
 * option's value goes to the PQSession method of the same name.
 */
public class CmdLineOptions
{
    public static class StringArguments
    {
        /**
         * The field names are the option names, so renaming a field renames the option and its
         * PQSession handler.
         */
        public static String phbasedir;
        public static String phbasefile;
    }

    public static class BooleanArguments
    {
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
}
