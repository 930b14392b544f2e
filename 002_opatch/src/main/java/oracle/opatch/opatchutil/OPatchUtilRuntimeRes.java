/*
 * Supplies the default English message text for the opatch util keys as a ListResourceBundle.
 * ResourceBundle.getBundle returns it when no locale variant matches, and makes it the parent of
 * the _de, _es, _fr and _it variants, so any key a variant lacks is answered here. Of its 24
 * entries, S_REFER_TO_PATCH_NOTE, S_NO_POST_SCRIPT_TO_DEPLOY and the two composite errors have no
 * translation in those four variants, so they come out in English for those locales.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes extends ListResourceBundle
{

    /**
     * Rows are {key, pattern} pairs keyed by OPatchUtilResID constants. The patterns follow
     * java.text.MessageFormat syntax: {0} and {1} are arguments and a doubled apostrophe prints
     * one apostrophe. So S_CLEANUP_PROMPT_MESSAGE with 12 and 3 reads OPatch will clean up '12'
     * files and '3' directories, and S_NO_PATCHES_TO_RUN with OPatch and apply reads OPatch was
     * not able to get the list of patches to apply. ListResourceBundle throws NullPointerException
     * if a key or value is null.
     */
    static final Object[][] contents = {
            {
                    OPatchUtilResID.S_MERGE_PATCHES,
                    "\n" +
                    "Following patches have conflicts: [{0} ]\n" +
                    "Refer to My Oracle Support Note 1299688.1 for instructions on resolving patch conflicts.\n" +
                    ""
            },
            {
                    OPatchUtilResID.S_REFER_TO_PATCH_NOTE,
                    "\n" +
                    "Conflict Remedy: \n" +
                    "Refer to My Oracle Support Note 1299688.1 for instructions on resolving patch conflicts.\n" +
                    ""
            },
            {
                    OPatchUtilResID.S_NOT_NEEDED_PATCHES,
                    "\n" +
                    "OPatch found that the following patches are not required.\n" +
                    "They are either subset of the patches in Oracle Home (or) subset of the patches in the given list \n" +
                    "(or) duplicate : \n" +
                    "{0}"
            },
            {
                    OPatchUtilResID.S_AUTO_ROLLBACK_PATCHES,
                    "\n" +
                    "Patches [{0} ] will be rolled back.\n" +
                    ""
            },
            {
                    OPatchUtilResID.S_PATCHES_WILL_BE_APPLIED,
                    "\n" +
                    "Patches that will be applied now are :\n" +
                    "{0}"
            },
            {
                    OPatchUtilResID.S_NO_PATCHES_TO_APPLY,
                    "There are no patches that can be applied now."
            },
            {
                OPatchUtilResID.S_NO_PATCHES_TO_RUN,
                "{0} was not able to get the list of patches to {1}."
            },
            {
                OPatchUtilResID.S_PATCHES_NOT_IN_OH,
                "Following patches are not present in the Oracle Home.\n" +
                "{0}"
            },
            {
                OPatchUtilResID.S_INTRA_CONFLICT_PATCHES,
                "OPatch will skip these patches from the given list, as they have conflicts among themselves :\n" +
                "{0}"
            },
            {
                OPatchUtilResID.S_INTRA_SUBSET_PATCHES,
                "OPatch will skip these patches from the given list, as they are subset of other patches in the given list :\n" +
                "{0}"
            },
            {
                    OPatchUtilResID.S_PATCHES_TO_COMPARE_AGAINST_OH,
                    "List of patches considered for N-Apply :\n" +
                    "{0}"
            },
            {
                    OPatchUtilResID.S_SA_NOT_COMPATIBLE,
                    "This util command cannot be run on a Stand Alone Oracle Home."
            },
            {
                    OPatchUtilResID.S_SKIP_ALL_PATCHES,
                    "There will be no further operation as all patch(es) supplied don't have\n" +
                    "sql (or) sql procedure actions."
            },
            {
                    OPatchUtilResID.S_SKIP_SOME_PATCHES,
                    "Since the following patch(es) \"{0}\" does not have sql or sql procedure actions\n" +
                    "they will be skipped.\n"
            },
            {
                    OPatchUtilResID.S_APPLIED_SQL_PATCHES,
                    "The patch(es) \"{0}\" have records to show that their sql (or) sql procedure actions\n" +
                    "have been applied already. If you wish to proceed, OPatch will reapply the sql\n" +
                    "related actions for these patch(es) along with others."
            },
            {
                    OPatchUtilResID.S_BACKUP_ROLLBACK,
                    "Backing up sql procedures (if any) for rollback...(Patch ID: {0})"
            },
            {
                    OPatchUtilResID.S_APPLY_SQL,
                    "Applying sql, sql procedure scripts for the patch \"{0}\"..."
            },
            {
                    OPatchUtilResID.S_ROLLBACK_SQL,
                    "Rolling back sql, sql procedure scripts for the patch \"{0}\"..."
            },
            {
                    OPatchUtilResID.S_CLEANUP_PROMPT_MESSAGE,
                    "OPatch will clean up ''{0}'' files and ''{1}'' directories.\n" +
                    "You will be still able to rollback patches after this cleanup."

            },
            {
                    OPatchUtilResID.S_FINAL_CLEANUP_MESSAGE,
                    "\n{0}: Backup area for restore has been cleaned up. For a complete list of files/directories\n" +
                    "deleted, Please refer log file."
            },
            {
                    OPatchUtilResID.S_CLEANUP_REPORT_MSG,
                    "\nOPatch \"cleanup\" utility has been invoked in 'report' mode. This operation will not result\n" +
                    "in removal of files and directories.\n"
            },
            {
                    OPatchUtilResID.S_NO_POST_SCRIPT_TO_DEPLOY,
                    "\nOPatch does not find any post script to execute for this patch.\n"
            },
            {
                    OPatchUtilResID.S_OPATCH_UTIL_COMPOSITE_ERROR,
                    "Composite patches are not supported for 'opatch util' commands. The following patch locations are of composite patches: {0}"
            },
            {
                    OPatchUtilResID.S_OPATCH_GET_COMPOSITE_ERROR,
                    "The number and/or id's of entries in composite.xml of composite patch {0} does not match the number of subfolders in the patch. This patch has incorrect structure, OPatch will exit now."
            },
    };


    /**
     * ResourceBundle.getBundle instantiates the bundle reflectively through a public no-argument
     * constructor, so this one must stay public and parameterless.
     */
    public OPatchUtilRuntimeRes()
    {
        // Nothing is loaded at construction; the pairs are read later through getContents.
        super();
    }


    /**
     * ListResourceBundle calls this lazily on the first lookup and copies the pairs into its own
     * map, so a bundle already used does not see later edits to contents.
     */
    public Object[][] getContents()
    {
        // The shared static array itself is returned, and every instance of this class reads the
        // same rows.
        return contents;
    }
}
