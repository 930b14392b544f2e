/*
 * Holds the user-facing message texts for patch operations, keyed by "OUI-" or "OUI_" followed by
 * a number. The texts cover composite patches, SQL actions, Oracle Configuration Manager setup,
 * Fusion Middleware and WebLogic lifecycle steps, and OMS automation runs. The class adds no
 * lookup logic of its own: ResourceBundle reads the key/value table through getContents, and
 * getString or getObject on the bundle then returns the text stored for a key. Many texts hold
 * numbered placeholders that a caller must fill in before showing them.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the table in contents is the whole behaviour and lookups come
 * from the base class. No constructor is declared, so the implicit public no-argument constructor
 * is the one ResourceBundle.getBundle needs when it creates an instance by reflection. A key
 * missing from the table makes the base class fall back to a parent bundle, if one is set, and
 * otherwise throw MissingResourceException.
 */
public class NonTranslatedRuntimeRes extends ListResourceBundle {

    /**
     * ListResourceBundle calls this once per bundle instance, on the first lookup, and copies the
     * pairs into its own map. Edits made to the array after that first lookup are not seen by that
     * instance. While building the map it casts each first element to String and throws
     * NullPointerException if a key or a value is null. When a key occurs more than once, later
     * pairs overwrite earlier ones, so the last pair with that key is the text returned. For
     * example, the later "OUI-67708" pair, not the earlier one, is what a lookup gets.
     */
    @Override
    public Object[][] getContents() {
      // Returns the shared static array itself, not a copy, so every instance of this bundle
      // starts from the same rows.
      return contents;
    }

    /**
     * Each row is {key, text}, and row order matters only when a key repeats, because the last
     * such row wins. Keys match as exact strings: "OUI_68050" with an underscore and "OUI-68050"
     * with a hyphen would be different keys. Texts use java.text.MessageFormat pattern syntax. {n}
     * is replaced by the argument at index n, and a pair of single quotes such as ''{0}'' prints
     * one literal quote around the value. A lone single quote would start quoted text and leave
     * later placeholders unfilled. Indexes need not start at zero: "OUI-67640" uses only {2}, so
     * its argument array needs at least three entries.
     */
    static final Object[][] contents = {

        {"OUI-67929", "Subpatches in a composite series are being rolled back. The system will be"
            + "returned to a state where {0} and all its fixes will still remain, because the patch(es) were installed before patch(es) {1} were applied."},
        {"OUI-67930", "Subpatches in a composite series are being rolled back. The system will be"
            + "returned to a state where all subpatches are rolled back."},
        {"OUI-67928", "The following bug fixes will be removed: {0}"},
        {"OUI-67932", "The following patches have no unique patch identifier: {0}"},
        {"OUI-67931", "Incorrect use of 'opatch napply' with composite patch. Only "
            + "'opatch napply <composite_patch_loc>' is supported, any other option is invalid."},
        {"OUI-67916", "Applying sub-patch ''{0}'' to OH ''{1}''"},
        {"OUI-67927", "OPatch cannot apply composite patch(es) for this Oracle Home because of incompatible patching model."},
        {"OUI-67926", "Error: Attempting to rollback composite patch(es) {0} using nrollback. Please use 'opatch rollback' to rollback composite patches. NRollback failed in prereq phase."},

        {"OUI-67925", "For the composite patch you have specified, the number of entries in the "
            + "composite.xml does not equal the number of inventory.xml's. "
            + "This could mean you are trying to apply the active constituent alone. "
            + "Please supply the top-level directory of the composite patch, not "
            + "one of its subdirectories, for opatch apply. If you still get this "
            + "error after applying the top-level directory the composite patch may "
            + "be improperly packaged."},
        {"OUI-67924", "Illegal file format for composite patch. There is no "
            + "composite.xml file. Either this composite patch is not packaged "
            + "properly, or you are applying a constituent individually."},

        {"OUI-67923", "Invalid composite patch: not all constituents have the constituent tag."},

        {"OUI-67921", "Followup Actions: None"},
        {"OUI-67922", "Followup Actions: Review output for recommended action."},

        {"OUI-67920", "All the constituents of the composite could not be applied. "
            + "This is because there were conflicts with existing patches in Oracle Home. "
            + "Either, there are patch(es) that are supersets of the composite"
            + "(or) have bug/file conflicts with the composite."},
        {"OUI-67919", "Conflict detected."},

        {"OUI-67917", "Patch {0} successfully applied"},

        {"OUI-67912", "Backing up files..."},
        {"OUI-67911", "All checks passed."},
        {"OUI-67910", "Verifying environment and performing prerequisite checks..."},

        {"OUI-67921", "Followup Actions: None"},
        {"OUI-67922", "Followup Actions: Review output for recommended action."},

        {"OUI-67919", "Conflict detected."},

        {"OUI-67917", "Patch {0} successfully applied"},

        {"OUI-67912", "Backing up files..."},
        {"OUI-67911", "All checks passed."},

        {"OUI-67910", "Verifying environment and performing prerequisite checks..."},

        {"OUI-67909", "composite.xml does not exist for the composite patch: {0}"},
        {"OUI-67908", "Illegal file format for composite patch. There are multiple composite.xml files."},
        {"OUI-67907", "The constituent has no constituent metadata. OPatch will now exit."},

        {"OUI-67906", "There are a mixture of composite and noncomposite patches."
            + "Invalid usage, either specify a composite patch or multiple noncomposite patches for NApply."},
        {"OUI-67905", "All of the constituents of the composite patch are already "
            + "installed in the Oracle Home. No need to apply this patch."},
        {"OUI-67904", "Error in checking for identical patches for composite patch. "
            + "This means a constituent to be applied has an earlier creation date than a constituent "
            + "installed in the Oracle Home. This patch is improperly packaged and will not be applied."},

        {"OUI-67902", "The patch to be applied has an earlier creation date "
            + "than its OracleHome oneoff counterpart. The patch's ID is: {0} The patch's date is: {1}. "
            + "Check the patch to be applied for validity."},
        {"OUI-67903", "Your Oracle Home has a constituent installed without having its prereq"
            + "also installed. This is an error condition and we exit. The installed patch that is out of order is: {0}"},
        {"OUI-67901", "The patch to be applied is not a superset of the entire composite {0}. Specifically, "
            + "patches {1} are not subsets of the patch to be applied. "
            + "Please rollback the composite first with  \" opatch rollback -id {0} \" "
            + "if you wish to apply your patch.\n"},

        {"OUI-67274", "The patch id(s) specified in 'id' option does not match with that of the patch(es)\n" +
                "provided in 'ph'/'phBaseFile'/'phBaseDir' options. Please provide patch location(s)\n"+
                "of the same patch(es) specified in 'id' option.\n"},
        {"OUI-67275", "The patch id(s) specified in 'id' option matches with that of the\n"+
                "patches provided in 'ph'/'phBaseFile'/'phBaseDir' options. However, more patches\n" +
                "are found when compared with 'id' option's information. All the extra\n" +
                "patches will not be taken into consideration while applying sql related actions.\n"},
        {"OUI-67318", "OPatch finds that there are patch(es), which have applied database instanc(es)\n"+
                "in conflict with the input database instanc(es). Please give database instanc(es) that\n"+
                "are not patched (or) are use '-force' option to ignore this error.\n"},
        {"OUI-67272", "\nRunning the \"{0}\" sql script \"{1}\" with reference to ''patchmd.xml'' file for the patch \"{2}\"..."},
        {"OUI-67273", "\nThe \"{0}\" sql script \"{1}\" with reference to ''patchmd.xml'' file could not be executed successfully for the\n" +
                "patch \"{2}\". Please refer to log file for more details.\n"},
        {"OUI-67319", "\nThe patch(es) do not have \"sql\" related patching actions."},
        {"OUI-67276", "\nList of Portal Repository patch(es) installed:\n"},
        {"OUI-67277", "\nThere are no Portal Repository patch(es) installed in the Oracle Home."},
        {"OUI-67278", "\nPortal Repository Inventory Detail(s):\n\n"},
        {"OUI-67279", "\nOPatch cannot roll back an online patch while applying a regular patch.\n"+
                "Please rollback the online patch(es) \"{0}\" manually, and then apply the regular patch(es) \"{1}\".\n"},
        {"OUI-67280", "\nOPatch cannot roll back a regular patch while applying an online patch.\n" +
                "Please rollback the regular patch(es) \"{0}\" manually, and then apply the online patch(es) \"{1}\".\n"},
        {"OUI-67281",
                "Online patch(es) {0} have conflict among themselves or with other patch(es)\n"
            + "See above for more details. OPatch cannot continue. Contact Oracle Support.\n"},
        {"OUI-67320",
                "Online patch(es) \"{0} \" and Interim patch(es) \"{1} \" both cannot be applied in a single session.\n"+
                "Run \"{2}\" on each set separately.\n"},
        {"OUI-67321",
                "Online patch(es) \"{0} \" and Interim patch(es) \"{1} \" both cannot be rolled back in a single session.\n"+
                "Run \"{2}\" on each set separately.\n"},
        {"OUI-67322","\nPatches will be rolled back in the following order: \n{0}"},
        {"OUI-67282","\nThe \"{1}\" sql file referred by ''patchmd.xml'' of patch \"{0}\" could not be found.\n"},
        {"OUI-67283","\nException occured while reading ''patchmd.xml'' of patch \"{0}\". Refer log file for details.\n"},
        {"OUI-67284","\nOPatch could not find the sql file attribute in ''patchmd.xml'' of patch \"{0}\".\n"},
        {"OUI-67285", "\nThe rollback of patch(es) \"{0}\" is being run with ''-runSql'' but their apply was performed without\n"
                + "''-runSql'' option. OPatch will skip the sql changes to database instances for these patch(es)."},
        {"OUI-67524", "\nThe \"{0}\" of portal repository patch has failed. Please refer log file for details.\n"},
        {"OUI-67286", "\nThe specified online patch(es) are installed on the following Database Instances (SIDs)\n "
                + "\"{0}\".\nThe SIDs given for rollback are not the same. OPatch cannot continue.\n"},
        {"OUI-67287", "\nThe specified online patch(es) are installed on the following Database Instances (SIDs)\n"+
                     " \"{0}\".\nThe SIDs given for rollback are some of the above SIDs. If you wish to continue, the given\n"+
                     "SIDs will be patched. For the remaining SIDs, Please use \"OPatch util disableOnlinePatch\" later."},
        {"OUI-67288", "\n\nOPatch finds that the patch \"{0}\" is already installed in the Oracle Home. The SID(s) already\n" +
                       "patched is \"{1}\". If you wish to add new SID(s) to the existing patch, Please use\n" +
                       "\"OPatch util {2}\" to add the SID(s).\n"},
        {"OUI-67290", "\nOPatch will now install the Oracle Configuration Manager in \"{0}\" .\n"},
        {"OUI-67291", "\nOPatch will now configure the Oracle Configuration Manager in \"{0}\" .\n"},
        {"OUI-67292", "\nOPatch failed to install Oracle Configuration Manager in \"{0}\". Please refer log file\n"
                    + "for details.\n"},
        {"OUI-67293", "\nOPatch failed to configure Oracle Configuration Manager in \"{0}\". Please refer log file\n"
                    + "for details.\n"},
        {"OUI-67296", "\nOPatch has successfully {0} Oracle Configuration Manager in \"{1}\".\n"
                    + "Please refer log file for details."},
        {"OUI-67295", "\nThe Oracle Configuration Manager is installed previously in \"{0}\"."},
        {"OUI-67600", "\nThe Oracle Configuration Manager is already configured in \"{0}\". OPatch does nothing.\n"},
        {"OUI-67297", "\nRemoving previously installed Oracle Configuration Manager from \"{0}\"... "},
        {"OUI-67298", "\nOPatch failed to remove already installed Oracle Configuration Manager. Please refer\n"
                    + "log file for details.\n"},
        {"OUI-67603", "\n***************************************************************************\n"
                    + "Oracle Configuration Manager (OCM) is included with this release of OPatch.\n"
                    + "***************************************************************************\n"},
        {"OUI-67294", "\n*******************************************************************************************\n"
                + "Oracle Configuration Manager is installed but not configured.  OCM enables Oracle to\n"
                + "provide superior, proactive support for our customers. Oracle strongly recommends customers\n"
                + "configure OCM. To complete the configuration of OCM, refer to the OCM Installation and\n"
                + "Administration Guide (http://www.oracle.com/technology/documentation/ocm.html).\n"
                + "*******************************************************************************************\n"},
        {"OUI-67299", "\nOPatch failed to delete the Oracle Configuration Manager response file \"{0}\".\n"
                    + "Please delete the file manually."},
        {"OUI-67300", "\nTo run in silent mode, OPatch requires a response file for Oracle Configuration Manager (OCM).\n"
                    + "Please run \"{0}\" to generate an OCM response file. The generated response file\n"
                    + "can be reused on different platforms and in multiple OPatch silent installs.\n\n"
                    + "To regenerate an OCM response file, Please rerun \"{0}\".\n"},
        {"OUI-67601", "\nThis version of OPatch does not support this platform. "
                    + "OPatch detects this platform as \"{0}\"."},
        {"OUI-67602", "\nERROR: OPatch failed. This version of OPatch doesn't support this platform."},
        {"OUI-68015", "This command doesn't support system patch."},
        {"OUI-67604", "Execution of ''{0}'':\n"},
        {"OUI-67605", "\nReturn Code = {0}"},
        {"OUI-67606", "List of Bugs fixed by Installed Patches:\n"},
        {"OUI-67607", "\nOPatch will update component \"{1}\" with the version \"{0}\" in the inventory of Oracle Home \"{2}\".\n"},
        {"OUI-67608", "\nGiven patch(es) specify WLS patch(es) as prerequisites. Looking for Patch Profile under \"{0}\"...\n"},
        {"OUI-67609", "\nThe given Middleware Home path \"{0}\" is not valid. Do you want to re-enter the path {1}?"},
        {"OUI-67611", "\nOPatch was not able to locate the bsu command to read WLS patch profile."},
        {"OUI-67610", "\nOPatch is not able to find out a valid Middleware Home path.\nPlease enter a valid Middleware Home path:\n"},

        {"OUI-67612", "{0} adding Patch Set Update ''{1}'' to inventory"},
        {"OUI-67613", "{0} applying Patch Set Update ''{1}'' to the Oracle Home ''{2}''"},
        {"OUI-67326", "Patch Set Update(s) \"{1} \" and Interim patch(es) \"{0} \" cannot be applied together.\n"+
                 "Please apply Patch Set Update and Interim patch(es) separately.\n"},
        {"OUI-67614", "Interim Patch \"{0}\" cannot roll back the conflicting Patch Set Update \"{1}\".\n"},
        {"OUI-67327", "Patch Set Update(s) \"{1} \" and Interim patch(es) \"{0} \" "
                + " cannot be rolled back together.\n"+
                "Please roll back Patch Set Update and Interim patch(es) separately.\n"},
        {"OUI-67615", "{0} rolling back Patch Set Update ''{1}'' from the Oracle Home ''{2}''"},
        {"OUI-67616", "{0} removing Patch Set Update ''{1}'' from inventory"},
        {"OUI-67617", "\n{2} [ {0} ] conflict with patch(es) [ {1} ] in the Oracle Home.\n\n"
                + "To resolve patch conflicts please contact Oracle Support Services.\n"
                + "If you continue, patch(es) [ {1} ] will be rolled back "
                + "and the new {2}  [ {0} ] will be installed.\n\n"},
        {"OUI-67618", "\nPatch(es) [ {1} ] are subset patch(es) of the {3} currently being installed [ {0} ].\n"
                + "Patch(es) [ {2} ] conflict with the {3} currently being installed [ {0} ].\n\n"
                + "To resolve patch conflicts, please contact Oracle Support Services.\n"
                + "If you continue, all conflicting patch(es) will be rolled back and "
                + "the new {3} [ {0} ] will be installed.\n"},
        {"OUI-67619", "{3} {0} conflict with patch(es) [ {1} ] in the Oracle Home"},
        {"OUI-67620", "{3} {0} is a superset of the patch(es) [ {1} ] in the Oracle Home"},
        {"OUI-67626", "{3} {0} is a superset of the patch(es) [ {1} ] in the Oracle Home."},
        {"OUI-67621", "\nPlease verify all applications associated with the Oracle Home ''{0}'' are shut down. If this is AIX, please perform solution documented in Note 739963.1 on https://myoraclesupport.oracle.com."},
        {"OUI-67622", "\nDo you want to retry copying the file? [y|n]"},
        {"OUI-67623", "\nRetry copying the file to ''{0}''."},
        {"OUI-67624", "\nOPatch cannot support enable of online patches across RAC in Windows due to no SRVM support.\n"
            + "If 'connectString' option is specified with remote nodes, please go to each of those nodes and execute the\n"
            + "command 'opatch util enableOnlinePatch'. Please refer 'opatch util enableOnlinePatch -help' for more details."},
        {"OUI-67625", "\nOPatch cannot support disable of online patches across RAC in Windows due to no SRVM support.\n"
            + "If 'connectString' option is specified with remote nodes, please go to each of those nodes and execute the\n"
            + "command 'opatch util disableOnlinePatch'. Please refer 'opatch util disableOnlinePatch -help' for more details."},

        {"OUI-67701", "\nWrong combination of options used. Please use both \"-{0}\" and \"-{1}\", or none."},
        {"OUI-67702", "\nInterim patch is not certified for automation (including deploy) with OPatch. Please consult the Patch Readme."},
        {"OUI-67703", "\nMandatory information \"{0}\" has not been provided. Please consult the Patch Readme."},
        {"OUI-67704", "\nPatch metadata appears to be corrupt. Please check the OPatch logfile for details "
             + "and contact Oracle Support Services to get a revised patch."},
        {"OUI-67705", "\nPatch missing mandatory metadata \"{0}\" for 'auto' operations. "
             + "Please contact Oracle Support Services to get a revised patch."},
        {"OUI-67706", "\nNot a Fusion Middleware product. "
             + "Please set proper Middleware Home using MW_HOME environment variable (or) by 'mw_home' option.\n"},
        {"OUI-67707", "\nOPatch installation is missing required Fusion Middleware directory ''{0}''. \n"
                    + "Please contact Oracle Support Services or download and install OPatch again.\n"},
        {"OUI-67708", "\nOPatch installation is missing required Fusion Middleware scripts ''{0}''. \n"
                    + "Please contact Oracle Support Services or download and install OPatch again.\n"},
        {"OUI-67708", "\nOPatch installation is missing required Fusion Middleware scripts ''{0}''. \n"
                    + "Please contact Oracle Support Services to get the correct version of OPatch.\n"},
        {"OUI-67331", "\nOPatch \"{0}\" session does not support 'auto' option."},
        {"OUI-67332", "\nThis command is supported for Fusion Middleware products only.\n"},
        {"OUI-67801", "\nThis connection to the domain's Admin Server could not be established.\n"
             + "This could be because of several reasons such as invalid URL, incorrect credentials etc.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67802", "\nOPatch was able to establish connection a Weblogic server instance in the domain, but it is not the Admin Server of the domain.\n"
             + "Please provide the correct URL for the Admin Server of the domain to which you wish to deploy the patch.\n"},
        {"OUI-67803", "\nThe Domain name of the Admin Server being connected to is not the same one as requested in the OPatch command.\n"
             + "Please provide the correct URL for the domain to which you wish to deploy the patch.\n"},
        {"OUI-67804", "\nNone of the artifacts touched by the patch are deployed in the domain.\n"
             + "Please provide the correct URL for the domain to which you wish to deploy the patch.\n"},
        {"OUI-67805", "\nThe Admin Server could not connect to the Node Manager of the machine on which the Managed Server containing the application is running.\n"
             + "This could be because the Node Manager is not configured or running on the target machine. Please check the status of the Node Manager and restart if required.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67806", "\nOPatch was not able to stop the requested Weblogic Servers.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67807", "\nOPatch was not able to start the requested Weblogic Servers.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67808", "\nOPatch was not able to stop the requested containers for the Fusion Middleware applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67809", "\nOPatch was not able to start the requested containers for the Fusion Middleware applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67810", "\nOPatch was not able to stop the requested Fusion Middleware Applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67811", "\nOPatch was not able to start the requested Fusion Middleware Applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67812", "\nOPatch was not able to stop the requested Weblogic Clusters.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67813", "\nOPatch was not able to start the requested Weblogic Clusters.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67814", "\nOPatch was not able to bounce the Fusion Middleware applications for the artifacts modified by the patch.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67815", "\nOPatch was not able to bounce the containers for the artifacts modified by the patch.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67816", "\nThe Managed Servers of the 'Staged' mode applications being affected by this patch operation are not running.\n"
             + "Redeployment operations require the target Managed Servers to be running.\n"
             + "Please start the Managed Servers to which the applications are deployed and retry the patch (or deploy) operations.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67817", "\nRedeploy of the modified artifacts for the 'Staged' mode applications failed.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67818", "\nThe Domain directory location of the Admin Server being connected to is not the same one as requested in the OPatch session.\n"
             + "Please provide the correct URL and domain directory for the domain for which you wish to perform the patching operation.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67819", "\nSome WebLogic Servers in the domain do not have any machines configured. "
             + "Please ensure that you have configured machines (the WebLogic Server host computer) for your Weblogic domain "
             + "and assigned your Servers to those machines.\n"
             + "OPatch uses the Node Manager to perform Server lifecycle operations, therefore you must assign the server to a machine "
             + "and Node Manager must be configured and running on the machine where the Managed Servers are installed.\n"
             + "In addition, the Listen Address and Port for the Node Manager must be configured properly and not left blank or set to 'localhost'.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67820", "\nNode Managers on some WebLogic server machines do not have the Listen Address and/or Listen Port configured correctly.\n"
             + "OPatch uses the Node Manager to perform Server lifecycle operations, therefore the Node Manager must be configured and running "
             + "on the machine where the Managed Servers are installed.\n"
             + "In addition, the Listen Address and Port for the Node Manager must be configured properly and not left blank or set to 'localhost'.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67821", "\nSome WebLogic Servers do not have the Listen Address configured correctly. "
             + "OPatch uses the WebLogic Server's Listen Address to determine locality of the server.\n"
             + "Therefore it is recommended that the Managed Servers have valid settings for Listen Address and "
             + "not left blank or set to 'localhost'.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67829", "\nThere was a problem in executing the OPatch Fusion Middleware WLST scripts.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67830", "\nThere was a problem in starting the Admin Server for the domain '{0}'.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67851", "\nAll the applications affected by this patch are deployed in 'No Stage' mode.\n"
             + "Redeploy operation will not be performed for the affected applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67852", "\nAll the applications affected by this patch are deployed in 'Stage' mode.\n"
             + "Redeploy operation will be performed for all the affected applications.\n"},
        {"OUI-67859", "\nAll the applications affected by this patch are on the System Classpath.\n"
             + "Redeploy operation will not be performed for the affected applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67853", "\nOnly some of the applications affected by this patch are deployed in this domain.\n"
             + "Redeploy and other operations will only be performed for the affected applications.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67854", "\nOPatch was only able to stop some of the targets requested in this 'stop' operation.\n"
             + "This could be because some the requested targets are not configured in this domain.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67855", "\nOPatch did not stop any of the targets requested in this 'stop' operation.\n"
             + "This could be either because the requested targets are not configured in this domain or they were not running.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67856", "\nOPatch was only able to start some of the targets requested in this 'start' operation.\n"
             + "This could be because some the requested targets are not configured in this domain.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67857", "\nOPatch did not start any of the targets requested in this 'start' operation.\n"
             + "This could be either because the requested targets are not configured in this domain or they were already running.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67858", "\nRedeploy of some of the 'Staged' mode applications affected by this patch failed.\n"
             + "Please refer to the log file for more details.\n"},
        {"OUI-67709", "\nInconsistent setting for Middleware ''{1}'' and Oracle Home ''{0}''."
             + " OPatch cannot proceed further.\n"
             + "Please specify a valid Oracle Home within the Middleware Home or run OPatch from a Fusion Middleware Product Home."},
        {"OUI-67710", "\nInternal Error: WebLogic Home is not set. "
             + "OPatch cannot proceed further to execute the given command.\n"
             + "Please contact Oracle Support Services with the relevant OPatch log files."},
        {"OUI-67711", "\nInternal Error: WebLogic Home ''{0}'' does not exist or is not a valid directory. "
             + "OPatch cannot proceed further to execute the given command.\n"
             + "Please contact Oracle Support Services with the relevant OPatch log files."},
        {"OUI-67712", "\nFusion Middleware Home ''{0}'' does not exist or is not valid. "
             + "OPatch cannot proceed further to execute the given command.\n"
             + "Please contact Oracle Support Services with the relevant OPatch log files."},
        {"OUI-67713", "\nFusion Middleware Home is not set. "
             + "OPatch cannot proceed further to execute the given command."},
        {"OUI-67714", "\nThe given Middleware Home ''{0}'' does not contain any Oracle Homes."},
        {"OUI-67831", "\nOPatch was not able to find any domains configured for this Oracle Home ''{0}''.\n"
             + "Please use the '-domain' option to specify the domain for which to perform the 'auto' operations."},
        {"OUI-67832", "\nThe given Oracle Home ''{0}'' has been sourced to configure multiple WebLogic domains.\n"
             + "Please use the '-domain' option to specify the domain for which to perform the 'auto' operations."},
        {"OUI-67833", "\n''{0}'' operation is using the default domain ''{1}''\n"},
        {"OUI-67715", "\nOPatch requires the following properties ''{0}'' in the custom properties file when invoked in ''silent'' mode. \n"
             + "Please specify these properties in the custom properties file. "
             + "Please check ''property_file'' option\n"
             + "in the help."},
        {"OUI-67631", "\nUnique Patch Identifier(s) for the following patch(es) are found in Oracle Home but the patch(es)\n"
             + "are not present in Oracle Home. \n"
             + "The following patch(es) are packaged wrongly and their unique patch identifer(s) need to be corrected.\n [{0}]\n"},
        {"OUI-67632", "\nThe following patch(es) are already installed in the Oracle Home.\n [{0}]\n"
             + "Please roll back the existing identical patch(es) first.\n"},
        {"OUI-67633", "\nThe following patch(es) are already installed in the Oracle Home.\n [{0}]\n"
                    + "You have already installed earlier versions of the above patch(es).\n"
                    + "Please roll back if you wish to re-install.\n"},
        {"OUI-67634", "\nThe following patch(es) are already installed in the Oracle Home.\n [{0}]\n"
                    + "You have already installed earlier versions of the above patch(es).\n"
                    + "OPatch would rollback the patches and re-apply the later ones.\n"},
        {"OUI-67638", "\nThe following patch(es) are already installed in the Oracle Home.\n [{0}]\n"
                + "You have already installed later versions of the above patch(es).\n"},
        {"OUI-67727", "\nOPatch was not able to find deployment metadata. It will use post-script instead.\n"},
        {"OUI-67328", "\nThe following patches would not be rolled back because they are non-identical\n"
                + "subset patches of the incoming list.\n[{0} ]"},
        {"OUI-68026", "\nOPatch was not able to find neither deployment metadata nor post-script."},
        {"OUI-67728", "\nOPatch skips BIP artifact as it is not supported by command line."},
        {"OUI-67729", "\nOPatch failed to retain permission of file \"{0}\" after doing the copy. Please change it manually."},
        {"OUI-67627", "\n'Fusion Applications' Patch [ {0} ] cannot be applied on top of 'singleton' patch(es) [ {1} ] in the Oracle Home.\n"
             + "The 'Fusion Applications' patch [ {0} ] is not a superset of the 'singleton' patch(es) [ {1} ] in the Oracle Home.\n"},
        {"OUI-67628", "\nPatch(es) [ {1} ] are subset patch(es) of the 'Fusion Applications' patch currently being installed [ {0} ].\n"
             + "'Fusion Applications' patch [ {0} ] cannot be applied top of 'singleton' patch(es) [ {2} ] in the Oracle Home.\n"
             + "The 'snowball' patch [ {0} ] is not a superset of the 'singleton' patch(es) [ {2} ] in the Oracle Home.\n\n"},
        {"OUI-67629", "Copying file to \"{0}\" and updating file version to \"{1}\""},
        {"OUI-67733", "\nSome of the Oracle Home(s) do not pass the expected version requirement mentioned by the -v2c option.\n"},
        {"OUI-67734", "\nYour OPatch version may not be the latest, please download latest OPatch from My Oracle Support.\n"},
        {"OUI-67735", "\nInventory check failed: Patch ID {0} is NOT registered in Oracle Home inventory."},
        {"OUI-67736", "\nThe specified patch location \"{0}\" is invalid."},
        {"OUI-68023", "\nOPatch strongly recommends to use \"{0}\" for this operation. The invoked command will be deprecated in future releases.\n"},
        {"OUI-68024", "\nOPatch does not support undeploy automation for SOA composite/SOA resource bundle artifacts."},
        {"OUI-68025", "\nOPatch does not support <patch location> input for JEE deployment artifacts."},
        {"OUI-68027", "\nOPatch cannot continue because it would not be able to load OUI platform dependent library from the directory "
               + "\"{0}\". The directory does not exist in the Oracle home.\n" + "This could be due to the following reasons.\n"
               + "(1) Incompatible usage of 'java' with OUI (32/64 bit).\n" + "(2) Wrong 32-bit Oracle Home installation in 64-bit environment "
               + "(or) vice-versa.\n" + "Please contact Oracle support for more details."},
        {"OUI-67630","Skip copying to \"{0}\" as file version \"{1}\" is less than or\nequal to file version in Oracle Home \"{2}\""},
        {"OUI-67640",
                "\nThe following patch(es) are not compatible with the patching model of the Oracle Home:\n{2}.\n\n"},
                {"OUI-67641", "\nThe selected patches cannot be rolled back because following installed patches are newer\n"
                        + "than those selected.\n {0}\n"},
                {"OUI-67834", "\nOPatch was not able to find a running SOA Server in the domain.\n"},
                {"OUI-67836", "\nSome of the SOA Composites are not configured. Check log file for more details.\n" },
                {"OUI-67835", "\nInvalid temp location was provided.\n" + "Please refer to the log file for more details.\n"},
                {"OUI-67642", "There are no translation patch(es) installed in this Oracle Home."},
                {"OUI-67643", "List of translation patch(es) installed in the home:\n"},
                {"OUI-67635", "There are no inactive patches installed in this Oracle Home."},
                {"OUI-67636", "Inactive patches ({0}) :\n"},
                {"OUI-67644", "\nGiven patch \"{0}\" is a bug superset of patch \"{1}\" but is not a file superset.\n"},
                {"OUI-67637", "\nFollowing patch(es) are inactive and cannot be rolled back.\n{0}"},
                {"OUI-67639", "\nFollowing combination of different input patch(es) have same unique patch identifiers.\n"
                        + "They may be incorrectly packaged.\n{0}"
                        + "\nPlease contact Oracle Support Services to get proper patches.\n"},
                {"OUI-67645","\nOPatch cannot support 'Fusion Apps' patching as it does not have OUI support.\n"
                        + "Please contact Oracle Support services and upgrade to OUI that supports 'Fusion Apps' patching.\n"},
                {"OUI-67646", "\nThe incoming patch(es) {0} target components that are locked by \n"
                        + "singleton patch(es) {1} .\nOPatch cannot proceed. Please refer log file for more details.\n"},
                {"OUI-67647","\nThe incoming patch(es) {0} target components that would be locked by \n"
                + "incoming singleton patch(es) {1} .\nOPatch cannot proceed. Please refer log file for more details.\n"},
                {"OUI-67648", "\nOPatch was not able to compute and create the checksum file. Please refer \n"
                    +"log file for more details."},
                {"OUI-67717", "\nOPatch cannot continue patching because of error from executing a pre-script \n" +
                              "from patch(es) {0}.\n" },
                {"OUI-67716", "\nIn order to apply new patch(es),  OPatch must first roll back patch(es) [ {0} ] automatically.\n"+
                        "However patch(es) [ {0} ] cannot be rolled back automatically.\n"+
             		    "One reason is they have manual steps.\n"+
                        "Please exit from this session, consult patch(es) [ {0} ] README, invoke 'opatch rollback' "+
                        "to roll them back before applying new patch(es).\n" },
                {"OUI-67718", "\nSkip deploy of \"{0}\" file \"{1}\" as it is not touched by this patch.\n"},
                {"OUI-67719", "\nOPatch failed to load required classes for 'auto' operations. " +
                 "Please check if the specified class \"{0}\" is in the classpath.\n"},
                {"OUI-67720", "\nRetrieve opatch version from Oracle Home: {0} failed........{1}"},
                {"OUI-67721", "\nOPatch version for all Oracle Homes registered in Central Inventory:\n"},
                {"OUI-67737", "Oracle Home            : {0}\nOPatch version         : {1}\nLog file location      : {2}\n"},
                {"OUI-67722", "\nCannot retrieve OPatch versions for following Oracle Home(s):\n"},
                {"OUI-67723", "\nThe following Oracle Home(s) do not exist in the host:\n"},
                {"OUI-67724", "\nThe follwing Oracle Home(s) do not have valid OPatch though they are exist:\n"},
                {"OUI-67725","\nThe following keys have be populated with values by \"property_file\" option. " +
                  "Please use \"opatch encryptValue\"\n" +
                    " command to encrypt 'masked' values.\n {0} "},
                {"OUI-67726","\nThe following keys from interview are mandatory and have to be populated with values. " +
                  "Please fill up\nvalues for the following keys in the Properties object. {0}"},
                {"OUI-67728", "\nOPatch skips BIP artifact as it is not supported by command line."},
                {"OUI-67729", "\nOPatch failed to retain permission of file \"{0}\" after doing the copy. Please change it manually."},
                {"OUI-67730", "\nThe following Oracle Home(s) have opatch version lower than the expected version {0}:\n"},
                {"OUI-67731", "\nSome of the Oracle Home(s) do not pass the Minimum OPatch Version requirement mentioned by the patch.\n"},
                {"OUI-67732", "\nAll of the Oracle Home(s) pass the Minimum OPatch Version requirement.\n"},
                {"OUI-67733", "\nSome of the Oracle Home(s) do not pass the expected version requirement " +
                  "mentioned by the -v2c option.\n"},
                {"OUI-67734", "\nYour OPatch version may not be the latest, please download latest OPatch from My Oracle Support.\n"},
                {"OUI-67735", "\nInventory check failed: Patch ID {0} is NOT registered in Oracle Home inventory."},
                {"OUI-67736", "\nThe specified patch location \"{0}\" is invalid."},
                {"OUI-67933", "Applying patch \"{0}\" to Oracle Home \"{1}\"..."},
                {"OUI-67934", "\nRunning apply prerequisite checks for patch(es) \"{0}\" and Oracle Home \"{1}\"..."},
                {"OUI-67935", "Saving Patch-Oracle Home relationships to inventory..."},
                {"OUI-67936", "Rolling back patch \"{0}\" from Oracle Home \"{1}\"..."},
                {"OUI-67937", "\nRunning rollback prerequisite checks for patch(es) \"{0}\" and Oracle Home \"{1}\"..."},
                {"OUI-67986", "\nOPatch finds that patch \"{0}\" is part of the following {1} eSysPatch bundle:\n{2}"},
                {"OUI-67938", "\nOPatch will rollback above patches from their respective Oracle Homes.\n"},
                {"OUI-67939", "\nChecking the status of weblogic admin server for OMS instance domain..."},
                {"OUI-67940", "\nState of the weblogic admin server \"{0}\" for OMS instance domain is : {1}"},
                {"OUI-67941", "The weblogic admin server state is \"{0}\". The desired state should be 'RUNNING'."},
                {"OUI-67942", "The Admin Server state is not 'RUNNING'."},
                {"OUI-67943", "Admin Server protocol is not specified"},
                {"OUI-67944", "Admin Server host is not specified"},
                {"OUI-67945", "Admin Server port is not specified"},
                {"OUI-67946", "Admin Server URL is not valid"},
                {"OUI-67947", "\nChecking the status of OMS repository..."},
                {"OUI-67948", "Status of the OMS repository is : UP"},
                {"OUI-67949", "Status of the OMS repository is : DOWN. " + 
                        "Please check the status for OMS repository and make sure it is up.\n"},
                {"OUI-67950", "Stopping OMS instance on host \"{0}\"..."},
                {"OUI-67951", "Starting OMS instance on host \"{0}\"..."},
                {"OUI-67952", "\nCommand to do lifecycle action is : {0}"},
                {"OUI-67953", "The lifecycle action completed successfully\nThe output for the lifecycle action is : \n {0}\n"},
                {"OUI-67954", "\nSome error occurred during lifecycle action. Please refer individual log file(s) for details.\n"
                                + "Log file location: {0}"},
                {"OUI-67955", "The error output for the lifecycle action is : \n {0}\n"},
                {"OUI-67956", "Command used to update MRS is : {0}\n"},
                {"OUI-67957", "The update MRS action completed successfully\nThe output for the update MRS action is : \n{0}\n"},
                {"OUI-67958", "\nSome error occurred during update MRS action. Please refer individual log file(s) for details.\n"
                                + "Log file location: {0}"},
                {"OUI-67959", "The error output for the update MRS action is : \n{0}\n"},
                {"OUI-67960", "Command used to update rcu is : {0}\n"},
                {"OUI-67961", "The rcu update action completed successfully\nThe output for the rcu update action is : \n{0}\n"},
                {"OUI-67962", "\nSome error occurred during RCU update. Please refer individual log file(s) for details. \n"
                                + "Log file location: {0}"},
                {"OUI-67963", "The error output for the rcu update action is : \n{0}\n"},
                {"OUI-67964", "As the \"{0}\" user on the host \"{1}\" run the following commands:"},
                {"OUI-67965", "\nopatchauto cannot execute patching and deployment operations in a multi-oms setup. "
                             + "Please follow the below steps to complete patching operations."},
                {"OUI-68037", "\nopatchauto cannot execute patching and deployment operations in a standby oms setup. "
                             + "Please follow the below steps to complete patching operations."},
                {"OUI-67966", "\nopatchauto will patch binary files of the local OMS instance."},
                {"OUI-67967", "\nopatchauto failed to get configuration information for the OMS instance domain.\n"},
                {"OUI-67968", "\nopachauto failed to generate execution plan to perform patching operations.\n"},
                {"OUI-67969", "\nOPatch failed to executed some of the pre deploy items."},
                {"OUI-67971", "\nopatchauto failed to apply following patch(es) {0} to core/plugin Oracle home(s).\n"},
                {"OUI-67977", "\nopatchauto failed to roll back patch(es) {0} from core/plugin Oracle home(s).\n"},
                {"OUI-67973", "\nopatchauto failed to binary-restore patch(es) in Oracle home(s). The Oracle home binaries touched by patches may not be restored.\n"},
                {"OUI-67974", "opatchauto successfully restored the binaries of the Oracle home(s).\n"},
                {"OUI-67970", "\nOPatch failed to executed some of the post deploy items. Please try run \"opatch deploy -id <patchid> -post_only\".\n"},
                {"OUI-67975", "\nPlease write above XML to the location specified and then run \"opatch deploy -id <patch id> -post_only\" to complete the automation operation.\n"},
                {"OUI-67972", "\nPlease write above XML to the location specified.\n"},
                {"OUI-67976", "Restoring Oracle Home \"{0}\"..."},
                {"OUI_67978", "Oneoff patch that has product family equals to \"emagent\" is not supported by this version of opatch.\n" },
                {"OUI_67979", "OPatch would not support auto operations for patches with product family \"emagent\".\n" },
                {"OUI-67980", "The repmanager command completed successfully\nThe output for the repmanager command action is : \n{0}\n"},
                {"OUI-67981", "\nSome error occurred during repmanager command action. Please refer individual log file(s) for details.\n"
                                + "Log file location: {0}"},
                {"OUI-67982", "The error output for the repmanager command is : \n{0}\n"},
                {"OUI-67983", "OPatch finds that \"{0}\" belongs to eSysPatch applied to the platform and plugin homes."},
                {"OUI-67984", "Saving Patch Automation Attribute to inventory..."},
                {"OUI-67985", "OPatch finds that patch(es) [ {0}] have been applied.\n"+
                      "OPatch will skip these patch(es) and apply only those patch(es) that are not yet got applied.\n"},
                {"OUI-67987", "\nESysPatch apply would result in auto-rollback of singleton(s) \"{0}\". Please rollback \"{0}\" explicitly with 'auto' option."},
                {"OUI-67988", "\nSingleton(s) \"{0}\" would result in auto-rollback of bundle members \"{1}\" of eSysPatch(es). "
                            + "Please rollback eSysPatch with 'auto' option explicitly so that \"{0}\" can be applied. "
                            + "For more details on eSysPatch(es), Please check \"{2}\""},
                {"OUI-67989", "\nESysPatch apply would result in auto-rollback of bundle members \"{0}\" of another eSysPatch. "
                            + "Please refer \"{1}\" for eSysPatch(es). "
                            + "Please rollback the eSysPatch with members \"{0}\" explicitly using 'auto' option."},
                {"OUI-67990", "\nPlease rollback \"{0}\" with auto option explicitly and then try applying \"{1}\"."},
                {"OUI-67991", "\nRunning auto rollbackable checks for Oracle Home \"{0}\"..."},
                {"OUI-67994", "The lifecycle action completed successfully\nThe output for the lifecycle action is : \n {0}\n"},
                {"OUI-67992", "The error output for the lifecycle action is : \n {0}\n"},
                {"OUI-67996", "Stopping EM agent..."},
                {"OUI-67997", "Starting EM agent..."},
                {"OUI-67998", "Starting EM agent black out..."},
                {"OUI-67999", "Stopping EM agent black out..."},
                {"OUI-68000", "The blackout action completed successfully\nThe output for the lifecycle action is : \n {0}\n"},
                {"OUI-68001", "The error output for the black out action is : \n {0}\n"},
                {"OUI-67995", "\nSome error occurred during lifecycle action. Please refer individual log file(s) for details.\n"
                                + "Log file location: {0}"},
                {"OUI-68002", "Patch(es) \" {0}\" have product family as \"{1}\" but patch(es) \" {2}\" without the same " +
                  "definition for product family. The cannot be mixed together. Please apply them separately."},
                {"OUI-68003", "Patch(es) \" {0}\" are non-auto patch(es) but patches \" {1}\" are auto patch(es). " +
                  "They cannot be mixed together. Please apply them separately."},
                {"OUI-68004", "To complete the session, please execute the following step(s):\n"},
                {"OUI-68005", "\nPatch \"{0}\" has already been applied\n"},
                {"OUI-68006", "\nPatch \"{0}\" has already been applied with eSysPatch \"{1}\"\n"},
                {"OUI-68010", "Automation is not supported for agent patch.\n"},
                {"OUI-68011", "\nChecking whether software library is configured...."},
                {"OUI-68012", "\nopatchauto failed in some of the patch prerequisite checks, please check log file(s) for details."},
                {"OUI-68013", "\nopatchauto is applicable only for OMS PS2. Please try apply the patch with \"opatch apply\"."},
                {"OUI-68016", "There is no patch to be applied."},
                {"OUI-68017", "\nChecking whether active procedures of job type \"{0}\" exist..."},
                {"OUI-68018", "\n{0} prereq for patch \"{1}\" passed."},
                {"OUI-68019", "\n{0} prereq for patch \"{1}\" failed."},
                {"OUI-68020", "\n\"opatch lspatches -all\" is not supported. Please use \"opatchauto lspatches -all\" instead."},
                {"OUI-68021", "\nOPatch will run prerequisite checks against above patches.\n"},
                {"OUI-68023", "\nOPatch strongly recommends to use \"{0}\" for this operation. The invoked command will be deprecated in future release.\n"},
                {"OUI-68022", "OPatch will now mark the patch \"{0}\" as auto-executed."},
                {"OUI-68028", "\nOPatch will skip patch(es) \"{0}\" and only {1} the remaining patch(es)."},
                {"OUI-68029", "\nChecking status of stand by OMS..."},
                {"OUI-68030", "Some of the stand by OMS instances are running. These instances are running from below hosts:\n"
                                 + "{0}\n"
                                 + "Please stop these instances and run the tool again.\n"},
                {"OUI-68031", "\"{0}\" is a system patch ID. opatchauto does not support {1} with system patch ID.\n"},
                {"OUI-68032", "\nThe OMS system does not have stand by OMS configured. \"opatchauto\" can not be run with \"-standby\" option.\n"},
                {"OUI-68033", "\nThis is a stand by OMS system. Please run 'opatchauto' with '-standby' option to patch the stand by OMS system.\n"},
                {"OUI-68034", "\nThis is a primary OMS system. Please run \"opatchauto\" without \"-standby\" option to patch the primary OMS system.\n"},
                {"OUI-68035", "\nBefore patching, opatchauto recommends you to stop all the {0} OMS instances and start all the {1} OMS instances. " +
                  "The steps are:{2}"},
                {"OUI-68036", "\nSkip start OMS instance on host \"{0}\" as the {1} OMS system is currently up and running.\n"},
                {"OUI-68038", "\nopatchauto assumes that primary oms system is patched."},
                {"OUI-68039", "OPatch Automation Tool\n{0}.\n"},
                {"OUI-68040", "\nOPatchauto version : {0}\nOUI version        : {1}\nRunning from       : {2}\nLog file location  : {3}\n"},
                {"OUI-68041", "\nRunning prerequisite checks to verify if any files or services are locked by admin server process..."},
                {"OUI-68042", "\nDue to active files to be patched, opatchauto will stop all OMS processes so that lock on active files may be released..."},
                {"OUI_68051" , "\nopatchauto has stopped all OMS processes successfully. Please make sure the above listed active files are unlocked by all windows processes."},
                {"OUI-68043", "\nPatches provided are from multiple System patch bundles. opatchauto does not support rollback of sub-patches from multiple bundles in one session.\n"+
                  "Please provide sub-patches from a System patch in one session. Please check 'opatchauto lspatches' for details.\n" },
                {"OUI-68044", "None of the sub-patches of System patch are applicable for core,plugin homes registered in OUI inventory.\n" },
                {"OUI-68045", "Please open generated text (or) HTML file and execute the steps outlined in the file to complete patching operations." },
                {"OUI-68046", "opatchauto has successfully completed all prerequisite checks in 'analyze' mode. " +
                  "For steps to be executed in non-analyze mode, Please refer the below generated HTML (or) text files for details." },
                {"OUI-68047", "opatchauto finds that there are active files locked for patching with respect to the following patches\n" +
                  "{0}. This could be due to running of weblogic admin server on which opatchauto is dependent for configuration detection.\n" +
                  "opatchauto recommends the following actions for the mentioned patches:\n" +
                  "(1) Please stop weblogic admin server and related processes.\n" +
                  "(2) Please clean up all processes related to active files using process explorer tree.\n" +
                  "(3) Please run: {1}\n" +
                  "If it passes and no other prerequisites failed, Please re-start weblogic admin server and processes to execute patching operations in non analyze mode.\n" },
                {"OUI-68048", "opatchauto was not able to find property file in silent mode. " +
                  "Please make sure to provide 'property_file' option with necessary inputs to operate in -silent mode." +
                  " Please check 'opatchauto <cmd> -help' for more details on 'property_file' option.\n" },
                {"OUI-68049", "\nPlease rollback the following patch(es) explicitly using \"opatchauto rollback\" as they have been applied with automation.\n" +
                  "{0}\n" +
                  "Please check \"opatchauto lspatches\" and invoke \"opatchauto rollback\" with mentioned patch IDs repeatedly for each System patch bundle."},
                {"OUI_68050", "\nopatchauto cannot proceed with rollback as none of the input patches are installed in the system.\n"+
                  "Please check \"opatchauto lspatches\" to see the installed patches." }
        };

}
