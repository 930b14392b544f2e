package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * What this version of OPatch offers: its main commands and the public OUSession methods
 * that are not util commands.
 */
public class OPatchVersionSpecific
{
    /**
     * The commands accepted as first argument (besides the help switches and the commands
     * OUSession maps to util).
     */
    public static final String[] AVAILABLE_MAIN_CMDS = {
        "apply",
        "napply",
        "rollback",
        "nrollback",
        "lsinventory",
        "lsinv",
        "lspatches",
        "query",
        "util",
        "prereq",
        "version",
        "commit",
        "fmw" };

    /**
     * OUSession methods that take a String but are no util command: the handlers of the util
     * options and the default handlers.
     */
    public static final String[] DISABLED_UTILS = {
        "defaultOption",
        "defaultArgument",
        "xmlinput",
        "cmd",
        "cmd_end",
        "ps",
        "fp",
        "dp",
        "fr",
        "dr",
        "mp",
        "phbasedir",
        "phbasefile" };

    public static oracle.opatch.patchverbs.ParserObject loadAutomationFile(File file)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.patchverbs.ParserObject loadAutomationFileStream(ByteArrayInputStream byteArrayInputStream)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
