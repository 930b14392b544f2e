/*
 * Maps each message key to its English text through the ListResourceBundle contract.
 * ResourceBundle calls getContents when it first needs a key and builds its lookup from the
 * returned pairs, so contents is the one place a message is added or changed. Entries are grouped
 * by the phase of a session that reports them, from the start banner through restore and make
 * actions to the util commands. Placeholders are positional, so a caller's argument array must
 * line up with the indexes each message uses, not with the order they appear in the text.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * Resource bundle of English messages for the "OUI-" keys that the code uses and that neither
 * NonTranslatedRuntimeRes nor opatchutil.OPatchUtilRuntimeRes defines. OLogger searches it after
 * those two. Values are MessageFormat patterns when the caller passes arguments; a message read
 * without arguments is returned as written.
 */
public class OPatchRuntimeRes extends ListResourceBundle {

    /**
     * Hands back the shared array itself, not a copy. A null key or value anywhere in it makes the
     * bundle's first lookup throw NullPointerException, so every pair needs both parts.
     */
    @Override
    public Object[][] getContents() {
      return contents;
    }

    /**
     * When a value is formatted with arguments, an apostrophe in it starts a MessageFormat quote,
     * so it must be written doubled. Indexes need not follow text order: OUI-67114 formatted with
     * ("X", "A", "B") reads "OPatch X needs installer version B or higher, but the Oracle Home has
     * version A." OPatchSDK formats OUI-67073 with the command and "exit code 3", giving "apply
     * failed: exit code 3".
     */
    static final Object[][] contents = {

        // start, banner and command line
        {"OUI-67089", "OPatch interim patch installer version {0}\n{1}\n"},
        {"OUI-67213", "Copyright (c) {0}. All rights reserved."},
        {"OUI-67014", "Syntax error: {0}"},
        {"OUI-67015", "OPatch could not initialize its log file."},
        {"OUI-67135", "Argument error: {0}"},
        {"OUI-67222", "Option \"{0}\" cannot be used together with option(s) \"{1}\"."},
        {"OUI-67118", "The JDK location \"{0}\" does not provide the jar command."},
        {"OUI-67106", "The inventory pointer location \"{0}\" given with -invPtrLoc is not valid."},
        {"OUI-67108", "OPatch could not read the help file \"{0}\"."},
        {"OUI-67114", "OPatch {0} needs installer version {2} or higher, but the Oracle Home has version {1}."},

        // end of a session
        {"OUI-67005", "{0} stopped on user request: {1}"},
        {"OUI-67008", "OPatch completed with warnings."},
        {"OUI-67028", "OPatch failed in {0}."},
        {"OUI-67064", "OPatch could not load the inventory of the Oracle Home \"{0}\"."},
        {"OUI-67073", "{0} failed: {1}"},
        {"OUI-67074", "{0} stopped in the prerequisite checks: {1}"},
        {"OUI-67035", "OPatch will not restore the Oracle Home."},
        {"OUI-67124", "{0}"},

        // restore from the backup area
        {"OUI-67036", "Restoring the Oracle Home from the backup area..."},
        {"OUI-67037", "Restore of the Oracle Home is complete."},
        {"OUI-67110", "Restoring the Oracle Home files and inventory from the backup area..."},
        {"OUI-67111", "Restoring the relink (make) actions..."},
        {"OUI-67217", "Relink skipped because the option -no_relink was given."},
        {"OUI-67214", "A step of the restore failed. See the log file for details."},
        {"OUI-67115", "Restore of the Oracle Home \"{0}\" failed. Restore it by hand from the backup area."},

        // make actions
        {"OUI-67050", "Running make for target {0}"},
        {"OUI-67056", "Make for target {0} is skipped (-no_relink)."},
        {"OUI-67112", "Make failed: {0} (make file: {1})"},
        {"OUI-67113", "Some make commands failed. Run the make commands in \"{0}\" by hand."},

        // patches and inventory
        {"OUI-67020", "Patch {0} does not apply to the platform of the Oracle Home \"{1}\"."},
        {"OUI-67072", "Patch {0} is a subset of the patch(es) [ {1} ] installed in the Oracle Home \"{2}\"."},
        {"OUI-67075", "Patch location \"{0}\" does not hold a valid patch: {1}"},
        {"OUI-67095", "There are no interim patches installed in this Oracle Home."},
        {"OUI-67097", "Installed Top-level Products ({0}):\n"},
        {"OUI-67130", "Installed Products ({0}):\n"},
        {"OUI-67100", "{0} could not load the patch at \"{1}\"."},
        {"OUI-67121", "OPatch could not load the inventory of the Oracle Home."},

        // util commands
        {"OUI-67057", "{0}\nDo you want to proceed? {1}"},
        {"OUI-67133", "The {0} script failed with exit code {1}."},
        {"OUI-67265", "Running the custom sql script \"{0}\"..."},
        {"OUI-67267", "Patch(es) {0} have sql actions applied to the database, so the \"{1}\" session cannot continue."},
        {"OUI-67268", "Patch(es) {0} have sql actions applied to the database. Check them after the \"{1}\" session."}
    };
}
