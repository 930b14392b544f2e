/*
 * Prints a human-readable description of a patch directory to the console for the query verb.
 * process first validates the location: a system patch is loaded through ESysPatchSDKHandler, and
 * any other patch must pass the PrereqAPI ship-home check. For each resulting patch location it
 * reads the OneOffEntry and prints sections, each gated by its own OPatchEnv query flag or by the
 * query-all flag. Most static helpers build one StringBuffer and emit it with a single
 * printlnOnConsole call. Most of them print nothing for null or empty input. The Help side reads a
 * bundled text resource and prints it.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import model.patchmodel.PatchPackage;

import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.patchverbs.ParserObject;

/**
 * Session whose process method drives the query output; the static print helpers keep no state, so
 * the public ones can be called on their own with just a patch location.
 */
public class QuerySession extends OPatchSession implements Help
{
    /**
     * Passes name and readOnly straight to OPatchSession; this class adds no fields of its own.
     */
    protected QuerySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    /**
     * Prints the heading, then one line per (name, version) pair, so a name with versions 1.0 and
     * 2.0 yields "   x:  1.0" and "   x:  2.0"; there is no null check, so callers must pass a
     * non-empty array as process does.
     */
    private static void printNameVersionPairList(OneOffEntry.NameVersionPair[] in
            , String inMessage)
    {
        StringBuffer buff = new StringBuffer("");

        OLogger.printlnOnConsole(inMessage);

        for (int i = 0; i < in.length; i++) {
            String x = in[i].getName();
            // Each element of the versions list is cast to String when appended, so the list must
            // hold only strings.
            ArrayList yArray = in[i].getVersions();

            for (int j = 0; j < yArray.size(); j++) {
                buff.append("   ");
                buff.append(x);
                buff.append(":  ");
                buff.append((String) yArray.get(j));
                buff.append("\n");
            }
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints the description in double quotes on one line; null and empty strings print nothing at
     * all, not even a blank line.
     */
    private static void printPatchDescription(String desc)
    {
        StringBuffer buff = new StringBuffer("");

        if (desc == null)
            return;

        if (desc.equals(""))
            // do nothing
            return;

        buff.append(" Patch description: \"" + desc + "\"\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Same null/empty rule as the description printer; a non-empty value is shown quoted as the
     * supported patching model.
     */
    private static void printPatchModel(String patchModel)
    {
        StringBuffer buff = new StringBuffer("");

        if (patchModel == null)
            return;

        if (patchModel.equals(""))
            // do nothing
            return;

        buff.append(" This patch supports the patching model as \""
                + patchModel + "\"\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints the supported language in quotes, or nothing when the value is null or empty.
     */
    private static void printPatchLanguage(String patchLanguage)
    {
        StringBuffer buff = new StringBuffer("");

        if (patchLanguage == null)
            return;

        if (patchLanguage.equals(""))
            // do nothing
            return;

        buff.append(" This patch supports the language \"" + patchLanguage
                + "\"\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints the patch type in quotes, or nothing when the value is null or empty.
     */
    private static void printPatchType(String patchType)
    {
        StringBuffer buff = new StringBuffer("");

        if (patchType == null)
            return;

        if (patchType.equals(""))
            // do nothing
            return;

        buff.append(" This patch is a \"" + patchType + "\" patch.\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints the product family in quotes, or nothing when the value is null or empty.
     */
    private static void printProductFamily(String productFamily)
    {
        StringBuffer buff = new StringBuffer("");

        if (productFamily == null)
            return;

        if (productFamily.equals(""))
            // do nothing
            return;

        buff.append(" This patch belongs to the \"" + productFamily
                + "\" product family \n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Called by process only for SQL patches; prints the quoted startup mode, or nothing when it
     * is null or empty.
     */
    private static void printSqlPatchDatabaseStartupMode(String startupMode)
    {
        StringBuffer buff = new StringBuffer("");

        if (startupMode == null) {
            return;
        }
        if (startupMode.equals("")) {
            // do nothing
            return;
        }

        buff.append(" This patch is a sql patch, the database startup mode is \""
                + startupMode + "\" \n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Puts all IDs on one indented line with a trailing space after each, so {"11", "22"} becomes
     * "   11 22 \n"; it does no null check and relies on process to skip null or empty arrays.
     */
    private static void printPatchIds(String[] patchInput, String inMessage)
    {
        StringBuffer buff = new StringBuffer("");

        OLogger.printlnOnConsole(inMessage);

        buff.append("   ");

        for (int i = 0; i < patchInput.length; i++) {
            buff.append(patchInput[i]);
            buff.append(" ");
        }

        buff.append("\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Maps the product-type code to a sentence: "sa", "oui" and "saoui" have their own texts, and
     * any other non-empty value gets the invalid-type line; for example "oui" prints the type line
     * followed by "This patch is a OUI based patch".
     */
    private static void printApplicableProduct(String applicableProduct)
    {
        StringBuffer buff = new StringBuffer("\n Applicable Product Type is : ");

        // The buffer already holds the heading, but returning here discards it, so null or empty
        // input prints nothing.
        if (applicableProduct == null)
            return;

        if (applicableProduct.equals(""))
            return;

        buff.append(applicableProduct);

        // The comparison uses equals, so it is case-sensitive; "SA" falls through to the
        // invalid-type branch.
        if (applicableProduct.equals("sa"))
            buff.append("\n    This patch is a Stand Alone based patch");
        else if (applicableProduct.equals("oui"))
            buff.append("\n    This patch is a OUI based patch");
        else if (applicableProduct.equals("saoui"))
            buff.append("\n    This patch is a hybrid patch");
        else
            // Invalid type string
            buff.append("\n    This patch has an invalid applicable product type");
        buff.append("\n");

        OLogger.printlnOnConsole(buff.toString());
    }

    // print all bugs in one oneoff
    private static void printBugs(Bug[] bugs)
    {
        String ID;
        String desc;
        Bug bug;

        if (bugs == null)
            return;

        if (bugs.length <= 0)
            // do not print anything
            return;

        StringBuffer buff = new StringBuffer(" List of bugs to be fixed:\n");

        for (int i = 0; i < bugs.length; i++) {
            bug = bugs[i];
            ID = bug.getBugID();
            desc = bug.getDesc();
            buff.append("   ");
            buff.append(ID);
            buff.append(": ");
            buff.append(desc);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    // print all executables in one oneoff
    private static void printExes(String[] exes)
    {
        String exe;

        if (exes == null)
            return;

        if (exes.length <= 0)
            // do not print anything
            return;

        StringBuffer buff = new StringBuffer(" List of executables affected:\n");

        for (int i = 0; i < exes.length; i++) {
            exe = exes[i];
            buff.append("   ");
            buff.append(exe);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    // print all components to be updated in one oneoff
    private static void printUpdateComponents(String header
            , UpdateComponent[] comps)
    {
        String name;
        String fromVer;
        String toVer;
        UpdateComponent uc;
        boolean isRequired;

        if (comps == null)
            return;

        if (comps.length <= 0)
            // do not print anything
            return;

        StringBuffer buff = new StringBuffer(header);

        for (int i = 0; i < comps.length; i++) {
            uc = comps[i];
            name = uc.getCompName();
            fromVer = uc.getFromVersion();
            toVer = uc.getToVersion();
            isRequired = uc.isRequired();

            buff.append("   ");
            buff.append(name);
            buff.append(":  ");
            buff.append(fromVer);
            buff.append(":  ");
            buff.append(toVer);
            buff.append(":  ");
            buff.append(isRequired);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    // print all components in one oneoff
    private static void printComps(String header, PatchComponent[] comps)
    {
        String name;
        String ver;
        PatchComponent c;

        if (comps == null)
            return;

        if (comps.length <= 0)
            // do not print anything
            return;

        StringBuffer buff = new StringBuffer(header);

        for (int i = 0; i < comps.length; i++) {
            c = comps[i];
            name = c.getID();
            ver = c.getVersion();
            buff.append("   ");
            buff.append(name);
            buff.append(":  ");
            buff.append(ver);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Fixes the header for optional components and delegates to printComps.
     */
    private static void printOptionalComps(PatchComponent[] comps)
    {
        String header = " List of optional components:\n";

        printComps(header, comps);
    }

    /**
     * Fixes the header for required components and delegates to printComps.
     */
    private static void printRequiredComps(PatchComponent[] comps)
    {
        String header = " List of required components:\n";

        printComps(header, comps);
    }

    /**
     * Only null is skipped here, so an empty time still prints the bare " Patch created on "
     * prefix.
     */
    private static void printCreationTime(String time)
    {
        if (time == null)
            return;

        StringBuffer buff = new StringBuffer(" Patch created on ");
        buff.append(time);

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Collects the header, optional script lines and one or more lines per action of every
     * component, then prints them in a single call at the end. Output appears only when comps is
     * non-empty, because the early returns come before the print. oracleHomePath is used to
     * resolve copy, archive and make destinations.
     */
    private static void printActions(String oracleHomePath
            , String header
            , String patchLoc
            , PatchComponent[] comps
            , boolean printPrePost)
    {
        String src;
        String dst;
        StringBuffer dstBuff;
        String makeFile;
        String makeTarget;
        StringBuffer chDir;
        PatchComponent c;
        PatchAction action;
        PatchAction[] actions;

        StringBuffer buff = new StringBuffer(header);

        // Script presence is looked up on the patch location itself, not on the components, and is
        // only shown when printPrePost is true.
        boolean pre = PatchObject.isTherePreScript(patchLoc);
        boolean post = PatchObject.isTherePostScript(patchLoc);
        boolean init = PatchObject.isThereInitScript(patchLoc);

        if (printPrePost) {
            if (pre)
                buff.append("   Running a pre-script action\n");

            if (post)
                buff.append("   Running a post-script action\n");

            if (init)
                buff.append("   Running a init-script action\n");
        }

        if (comps == null)
            return;

        if (comps.length <= 0)
            // do not print anything
            return;

        // Walks components in array order and their actions in the order getAllActions returns
        // them; each action is formatted by its runtime type, and unrecognised types fall back to
        // toString.
        for (int i = 0; i < comps.length; i++) {
            c = comps[i];
            actions = c.getAllActions();

            for (int j = 0; j < actions.length; j++) {
                action = actions[j];

                // A copy line shows the source and its parent destination path resolved against
                // the Oracle home. Indented extra lines follow only for a non-empty version, a
                // timestamp update, or a non-empty diagnostic string.
                if (action instanceof CopyAction) {
                    CopyAction ca = (CopyAction) action;
                    src = ca.getSourceFile();
                    dst = ca.getParentFilePath(oracleHomePath);

                    String fileVer = ca.getFileVersion();
                    boolean updateTimeStamp = ca.isUpdateTimeStamp();
                    String diagStr = ca.getFileDiagStr();

                    buff.append("   Copy ");
                    buff.append(src);
                    buff.append(" to ");
                    buff.append(dst);

                    if (fileVer != null && !fileVer.equals("")) {
                        buff.append("\n     With version \"" + fileVer + "\"");
                    }

                    if (updateTimeStamp) {
                        buff.append("\n     Update timestamp of all entries recursively");
                    }

                    if (diagStr != null && !diagStr.equals("")) {
                        buff.append("\n     Diagnostic message: \"" + diagStr + "\"");
                    }
                    buff.append("\n");
                } else if (action instanceof JarAction) {
                    // The destination is jar path, separator and jar name joined, e.g. "lib" and
                    // "a.jar" give "lib/a.jar" where the separator is "/".
                    JarAction ja = (JarAction) action;
                    src = ja.getClassName();
                    dstBuff = new StringBuffer(ja.getJarPath());
                    dstBuff.append(File.separator);
                    dstBuff.append(ja.getJarName());
                    dst = dstBuff.toString();
                    buff.append("   Update ");
                    buff.append(dst);
                    buff.append(" with ");
                    buff.append(src);
                    buff.append("\n");
                } else if (action instanceof ArchiveAction) {
                    // Archive actions format themselves; their text is appended as returned, with
                    // no newline added here.
                    ArchiveAction aa = (ArchiveAction) action;
                    buff.append(aa.printAction(oracleHomePath));
                } else if (action instanceof MakeAction) {
                    // A make action is shown as a cd into the Oracle home joined with the action's
                    // directory, then the make command. For example home "/oh", dir "lib", file
                    // "ins.mk" and target "all" give "cd /oh/lib" and "; make -f ins.mk all
                    // ORACLE_HOME=/oh".
                    MakeAction ma = (MakeAction) action;
                    chDir = new StringBuffer(oracleHomePath);
                    chDir.append(File.separator);
                    chDir.append(ma.getChangeDirectory());
                    makeFile = ma.getMakeFile();
                    makeTarget = ma.getMakeTarget();
                    buff.append("   cd ");
                    buff.append(chDir.toString());
                    buff.append("\n");
                    buff.append("     ; make -f ");
                    buff.append(makeFile);
                    buff.append(" ");
                    buff.append(makeTarget);
                    buff.append(" ORACLE_HOME=");
                    buff.append(oracleHomePath);
                    buff.append("\n");
                } else {
                    buff.append(action.toString());
                    buff.append("\n");
                }

            }

        }

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints each parser object's toString as its own console line; the list must be non-null,
     * which process checks before calling.
     */
    private static void printAutomationElements(ArrayList<ParserObject> parsers) {
        Iterator itr = parsers.iterator();

        while(itr.hasNext()) {
            ParserObject parser = (ParserObject) itr.next();

            OLogger.printlnOnConsole(parser.toString());
        }

        return;
    }

    /**
     * Prints the apply and rollback automation of a whole system patch. It prepares a temporary
     * patch tree, loads the two automation XML files from its automation folder, prints whichever
     * loaded, then deletes the tree. Any exception ends the method silently.
     */
    private static void printSystemPatchOverAllAutomationElements(String patchLoc) {

        File opatch_system_patch = new File(patchLoc);
        try {
            // The second argument is patchLoc with "_temp" appended, e.g. "/stage/p1" gives
            // "/stage/p1_temp"; the returned path is both where the automation folder is looked
            // for and what is removed afterwards.
            String patchTopForNewAutomation = ESysPatchSDKHandler.createTempPatchForOplan(patchLoc, patchLoc + "_temp", true);

            StringBuffer automationFileLoc = new StringBuffer(patchTopForNewAutomation);
            automationFileLoc.append(File.separator);
            automationFileLoc.append("automation");

            StringBuffer applyAutomationFileLoc = new StringBuffer(automationFileLoc.toString());
            applyAutomationFileLoc.append(File.separator);
            applyAutomationFileLoc.append("apply_automation.xml");

            StringBuffer rollbackAutomationFileLoc = new StringBuffer(automationFileLoc.toString());
            rollbackAutomationFileLoc.append(File.separator);
            rollbackAutomationFileLoc.append("rollback_automation.xml");

            File applyFile = new File(applyAutomationFileLoc.toString());
            File rollbackFile = new File(rollbackAutomationFileLoc.toString());
            ParserObject applyParser = OPatchVersionSpecific.loadAutomationFile(applyFile);
            ParserObject rollbackParser = OPatchVersionSpecific.loadAutomationFile(rollbackFile);

            // The heading and separator are printed once, and only when at least one of the two
            // files produced a parser.
            if (applyParser != null || rollbackParser != null) {
                OLogger.printlnOnConsole("\nSystem patch automation elements: ");
                OLogger.printlnOnConsole("--------------------------------------------------------------------------------");
            }

            if (applyParser != null)
                OLogger.printlnOnConsole(applyParser.toString());
            if (rollbackParser != null)
                OLogger.printlnOnConsole(rollbackParser.toString());

            // Cleanup is skipped when the returned directory does not exist, so a missing tree is
            // not treated as an error here.
            File dst = new File(patchTopForNewAutomation);
            if (dst.exists()) {
                SystemCall.deleteRecurse(dst, false);
            }
        } catch(Exception e){

        }
        return;
    }

    /**
     * Passes printPrePost as true, so the pre, post and init script lines appear under the
     * required actions only.
     */
    private static void printRequiredActions(String oracleHomePath
            , String patchLoc
            , PatchComponent[] comps)
    {
        String header = " List of required actions:\n";

        printActions(oracleHomePath, header, patchLoc, comps, true);
    }

    /**
     * Passes printPrePost as false, so the script lines are not repeated under the optional
     * actions.
     */
    private static void printOptionalActions(String oracleHomePath
            , String patchLoc
            , PatchComponent[] comps)
    {
        String header = " List of optional actions:\n";

        printActions(oracleHomePath, header, patchLoc, comps, false);
    }

    /**
     * Prints each platform as "ID: description"; the description is held in a variable named ver
     * but comes from getDesc.
     */
    private static void printPlatforms(Platform[] platforms)
    {
        String ID;
        String ver;
        Platform p;

        if (platforms == null)
            return;

        if (platforms.length <= 0)
            // do not print anything
            return;

        StringBuffer buff = new StringBuffer(" List of platforms supported:\n");

        for (int i = 0; i < platforms.length; i++) {
            p = platforms[i];
            ID = p.getID();
            ver = p.getDesc();
            buff.append("   ");
            buff.append(ID);
            buff.append(": ");
            buff.append(ver);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    // print all 'boolean' fields in one oneoff
    public static void printBooleanFields(String patchLocation, boolean isAll)
    {
        OneOffEntry oneoff = OPatchSDK.getOneOffEntry(patchLocation);

        boolean rolling = oneoff.isRolling();
        boolean rollbackable = oneoff.isRollbackable();
        boolean translatable = oneoff.isTranslatable();
        boolean shutdown = oneoff.isInstanceShutdown();
        boolean isPatchsetUpdate = oneoff.isMiniPatchSet();
        boolean isSqlPatch = oneoff.isSqlPatch();

        StringBuffer buff = new StringBuffer("");

        if (isAll) {
            buff.append(" Need to shutdown Oracle instances: ");
            buff.append(shutdown);
            buff.append("\n");
            buff.append(" Patch is roll-backable: ");
            buff.append(rollbackable);
            buff.append("\n");
        }

        if (OPatchEnv.isPatchsetUpdate() || isAll) {
            buff.append(" Patch is a \"Patchset Update\": ");
            buff.append(isPatchsetUpdate);
            buff.append("\n");
        }

        if (OPatchEnv.isRollingPatch() || isAll) {
            buff.append(" Patch is a rolling patch: ");
            buff.append(rolling);
            buff.append("\n");
        }

        if (OPatchEnv.isSqlPatch() || isAll) {
            buff.append(" Patch is a sql patch: ");
            buff.append(isSqlPatch);
            buff.append("\n");
        }

        // The buffer is printed only inside printPatchObjDepBooleanFields, so both groups of flags
        // come out as one console block; skipping this call would drop the lines built above.
        printPatchObjDepBooleanFields(patchLocation, isAll, buff);
    }

    /**
     * Adds the flags that need a PatchObject to the given buffer (a null buffer starts empty) and
     * prints everything in one call. If the PatchObject cannot be built, whatever the buffer
     * already holds is still printed before returning.
     */
    public static void printPatchObjDepBooleanFields(String patchLocation
            , boolean isAll
            , StringBuffer buff)
    {
        if (buff == null)
            buff = new StringBuffer("");

        PatchObject po = null;
        try {
            po = new PatchObject(patchLocation);
        } catch (Exception e) {
            po = null;
        }

        if (po == null) {
            OLogger.printlnOnConsole(buff.toString());
            return;
        }

        if (OPatchEnv.isSqlAction() || isAll) {
            buff.append(" Patch has sql related actions: ");
            buff.append(po.isSqlRelatedActions());
            buff.append("\n");
        }

        if (OPatchEnv.isOnlinePatch() || isAll) {
            buff.append(" Patch is an online patch: ");
            buff.append(po.isOnlinePatch());
            buff.append("\n");
        }

        if (OPatchEnv.isPortalPatch() || isAll) {
            buff.append(" Patch is a portal patch: ");
            buff.append(po.isPortalPatch());
            buff.append("\n");
        }

        if (OPatchEnv.isAutoPatch() || isAll) {
            buff.append(" Patch is an \"auto-enabled\" patch: ");
            // Auto and translatable values come from the patch inventory of the PatchObject, not
            // from the OneOffEntry read in printBooleanFields.
            buff.append(po.getPatchInventory().isAuto());
            buff.append("\n");
        }

        if (OPatchEnv.isTranslatablePatch() || isAll) {
            buff.append(" Patch is translatable: ");
            buff.append(po.getPatchInventory().isTranslatable());
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * The heading is added only before the first entry, so a null or empty array prints a single
     * empty line rather than nothing.
     */
    public static void printDeploymentDetails(OPatchFmwDS.DeployDS[] deployObj)
    {
        StringBuffer buff = new StringBuffer("");
        for (int i = 0; (deployObj != null) && (i < deployObj.length); i++)
        {
            if (i == 0)
            {
                buff.append(" List of J2EE Deployment:\n");
            }
            buff.append(deployObj[i].toString());
            buff.append("\n");
        }
        OLogger.printlnOnConsole(buff.toString());
    }

    // print XML representation of one oneoff
    public static void printPatchOneOffEntry(String patchLocation)
    {
        PatchObject po = null;

        try {
            po = new PatchObject(patchLocation);
            String compsEntry = po.getOneOffEntryInCompsXML();
            OLogger.printlnOnConsole("  Possible XML representation of the patch:");
            OLogger.printlnOnConsole(compsEntry);
        } catch (Throwable t) {
        }
    }

    /***********Help Implementation**********/
    @Override
    public boolean helpPresent()
    {
        return true;
    }

    @Override
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";

        if (OPatchEnv.isFromOPatchAutoScript())
            helpFile = "opatchauto_query_help.txt";
        else
            helpFile = "query_help.txt";
        try {
            // A relative resource name resolves against the package of the runtime class; if the
            // resource is absent this returns null and the reader construction throws, which lands
            // in the catch below.
            InputStream is = this.getClass().getResourceAsStream(helpFile);

            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String thisLine;

            while ((thisLine = br.readLine()) != null) {
                helpM.append(thisLine);
                helpM.append("\n");
            }

            OLogger.println(helpM.toString());
            br.close();
            is.close();
        } catch (Exception e) {
            // On any failure the OUI-67108 message is printed with the help file name in place of
            // the help text.
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFile});
            OLogger.println(msg);
        }

    }

    /*************End of Help******************/
    /********************************************/

    protected void process(String patchLocation)
            throws    RuntimeException
    {
        try {
            OPatchEnv.setPatchloc(patchLocation);
            // The literal "ORACLE_HOME" is kept when getOracleHome throws NullPointerException, so
            // action listings then show that text in place of a real home path.
            String oracleHomePath = "ORACLE_HOME";
            boolean isSystemPatch = false;
            try {
                oracleHomePath = OPatchEnv.getOracleHome();
            } catch (NullPointerException e) {
                oracleHomePath = "ORACLE_HOME";
            }
            String[] patchLocs = new String[1];
            patchLocs[0] = patchLocation;
            PatchPackage patch = null;
            boolean validPatch = false;

            // System patches are only queryable from the opatchauto script; otherwise OUI-68015 is
            // printed, exit code 21 is set, and the message is thrown.
            if(ESysPatchSDKHandler.isSystemPatch(patchLocation)){
                if (!OPatchEnv.isFromOPatchAutoScript()) {
                    OLogger.println(OLogger.getString("OUI-68015"));
                    OPatchEnv.setOpatchExitCode(21);
                    throw new RuntimeException(OLogger.getString("OUI-68015"));
                }
                // If the system patch cannot be loaded, validPatch stays false and control falls
                // through to the invalid-area error below.
                try {
                    patch = ESysPatchSDKHandler.getPatchInstance(patchLocation);
                    isSystemPatch = true;
                    validPatch = true;
                } catch (Exception e) {
                    validPatch = false;
                }
            }
            else {
                // Ordinary patches are checked as a one-element location array; only a PASSED
                // status counts as valid, and any other status leads to the error path.
                PrereqResult resObj = PrereqAPI.checkPatchShipHome(patchLocs);
                if(resObj.getResult() == PrereqResult.ExecuteStatus.PASSED){
                    validPatch = true;
                }else{
                    validPatch = false;
                }
            }

            if(validPatch){
                ArrayList<PatchObject> patchObjectList = new ArrayList<PatchObject>();

                if (isSystemPatch) {
                    // With the isEngSystemPatch query set and query-all off, a valid system patch
                    // answers with a separator and "true" and prints nothing else.
                    if (OPatchEnv.isEngSystemPatch() && !OPatchEnv.isQueryAll()) {
                        OLogger.printlnOnConsole("--------------------------------------------------------------------------------");
                        OLogger.println("\ntrue");
                        return;
                    }
                    // The sub-patch locations replace patchLocs, and their IDs are joined with ",
                    // ", e.g. IDs 1, 2 and 3 give "1, 2, 3"; the separator is skipped after the
                    // last one because size equals i+1 there.
                    patchObjectList = ESysPatchSDKHandler.getPatchObjects(patch);
                    patchLocs = new String[patchObjectList.size()];
                    StringBuffer patchIDsStr = new StringBuffer();
                    for (int i = 0; i < patchObjectList.size(); i++) {
                        patchLocs[i] = patchObjectList.get(i).getPatchLocation();
                        patchIDsStr.append(patchObjectList.get(i).getPatchID());
                        if (patchObjectList.size() != i+1)
                            patchIDsStr.append(", ");
                    }
                    File opatch_system_patch = new File(patchLocation);
                    OLogger.printlnOnConsole("\nSystem patch with its sub-patches are: " + patchIDsStr.toString() + "\n");
                }

                // Each pass handles one location: the single original one for an ordinary patch,
                // or every sub-patch of a system patch.
                for (int i = 0; i < patchLocs.length; i++) {
                    patchLocation = patchLocs[i];
                    boolean isAll = OPatchEnv.isQueryAll();

                    // All entry fields are read up front; printBooleanFields and the
                    // PatchObject-based printers load their own copies of the patch from the same
                    // location.
                    OneOffEntry oneoff = OPatchSDK.getOneOffEntry(patchLocation);

                    Bug[] bugs = oneoff.getBugsFixed();
                    String[] exes = oneoff.getExecutables();
                    PatchComponent[] optComps = oneoff.getOptionalComponents();
                    PatchComponent[] reqComps = oneoff.getRequiredComponents();
                    UpdateComponent[] updateComps = oneoff.getUpdateCompsList();
                    String opackTime = oneoff.getCreationDate();
                    Platform[] platforms = oneoff.getSupportedPlatforms();
                    String header = "--------------------------------------------------------------------------------";

                    String patchID = oneoff.getPatchID();

                    String applicableProduct = oneoff.getProductType();

                    String patchType = oneoff.getPatchType();

                    String productFamily = oneoff.getProductFamily();

                    String patchModel = oneoff.getPatchModel();

                    String patchDesc = oneoff.getPatchDesc();

                    String patchLanguage = oneoff.getPatchLanguage();

                    String startupMode = oneoff.getSqlPatchDatabaseStartupMode();

                    String[] prereqPatchIds = oneoff.getPrereqPatchIDs();

                    String[] coreqPatchIds = oneoff.getCoreqPatchIDs();

                    String[] overlayPatchIds = oneoff.getOverLayPatchIDs();

                    String[] prereqBugIds = oneoff.getPrereqBugIDs();

                    OPatchFmwDS.DeployDS[] deployList = oneoff.getDeployList();

                    OneOffEntry.NameVersionPair[] pv = oneoff.getProducts();


                    OneOffEntry.NameVersionPair[] sc = oneoff.getSystemComponentList();

                    OneOffEntry.NameVersionPair[] as = oneoff.getApplicationShutdownList();

                    ArrayList<ParserObject> parserObjects = oneoff.getParserObject();

                    String msgShutDown = oneoff.getInstanceShutdownMessage();

                    // Each sub-patch is announced by its ID. The extra separator is printed only
                    // outside query-all mode, since in that mode every block already closes with
                    // the separator at the end of the loop body.
                    if (isSystemPatch) {
                        if (!isAll)
                            OLogger.printlnOnConsole("--------------------------------------------------------------------------------");
                        OLogger.printlnOnConsole("\nPatch ID: " + patchID);
                    }

                    // This separator is printed for every patch, whatever query flags are set.
                    OLogger.printlnOnConsole(header);

                    if (OPatchEnv.isDate() || isAll)
                        printCreationTime(opackTime);

                    if (isAll) {
                        printPatchDescription(patchDesc);
                        printApplicableProduct(applicableProduct);
                    }

                    printBooleanFields(patchLocation, isAll);

                    if (OPatchEnv.isOS() || isAll)
                        printPlatforms(platforms);

                    // These ID lists print only in query-all mode and only when non-empty; the
                    // null and length checks are what keep printPatchIds from failing on missing
                    // data.
                    if ((prereqPatchIds != null) && (prereqPatchIds.length != 0)) {
                        if (isAll) {
                            printPatchIds(prereqPatchIds, " List of prereq patches: ");
                        }
                    }

                    if ((coreqPatchIds != null) && (coreqPatchIds.length != 0)) {
                        if (isAll) {
                            printPatchIds(coreqPatchIds, " List of corequisite patches: ");
                        }
                    }

                    if ((overlayPatchIds != null) && (overlayPatchIds.length != 0)) {
                        if (isAll) {
                            printPatchIds(overlayPatchIds, " List of overlay patches: ");
                        }
                    }

                    if ((prereqBugIds != null) && (prereqBugIds.length != 0)) {
                        if (isAll) {
                            printPatchIds(prereqBugIds, " List of prereq bugs: ");
                        }
                    }

                    // Deployment details are printed unconditionally, so every patch contributes
                    // at least an empty line here.
                    printDeploymentDetails(deployList);

                    if (OPatchEnv.isBaseBug() || isAll)
                        printBugs(bugs);

                    // For an ordinary patch, the isEngSystemPatch query prints "false" after the
                    // bug list and returns, skipping every later section.
                    if (OPatchEnv.isEngSystemPatch() && !isSystemPatch) {
                        OLogger.println("false");
                        return;
                    }

                    if (OPatchEnv.isPatchType() || isAll)
                        printPatchType(patchType);

                    if (OPatchEnv.isProductFamily() || isAll)
                        printProductFamily(productFamily);

                    if (OPatchEnv.isPatchModel() || isAll)
                        printPatchModel(patchModel);

                    if (OPatchEnv.isPatchLanguage() || isAll)
                        printPatchLanguage(patchLanguage);

                    if (isAll)
                        printExes(exes);

                    // The null and empty checks here matter because printNameVersionPairList does
                    // not guard its array itself.
                    if (sc != null && sc.length != 0 && isAll) {
                        printNameVersionPairList(sc, " List of system components: ");
                    }

                    if (as != null && as.length != 0 && isAll) {
                        printNameVersionPairList(as, " Application components shut down list: ");
                    }

                    if (pv != null && pv.length != 0 && isAll) {
                        printNameVersionPairList(pv, " List of (product,version) pairs: ");
                    }

                    // The shutdown message is printed only in query-all mode and only when
                    // non-empty, with the heading on its own line and the message indented below.
                    if (msgShutDown != null && !msgShutDown.equals("") && isAll) {
                        StringBuffer buff = new StringBuffer(" Shut down Message: ");

                        buff.append("\n");
                        buff.append("   ");
                        buff.append(msgShutDown);
                        buff.append("\n");
                        OLogger.printlnOnConsole(buff.toString());
                    }

                    // Upgrade components are listed only for patchset-update entries; for other
                    // patches the explanatory note appears only when the update-component flag
                    // itself was given, so query-all alone stays silent.
                    if (OPatchEnv.isUpdateComponent() || isAll) {
                        if (oneoff.isMiniPatchSet()) {
                            printUpdateComponents(" List of Components to be upgraded (name,fromVersion,toVersion,required): \n", updateComps);
                        } else {
                            if (OPatchEnv.isUpdateComponent()) {
                                OLogger.printlnOnConsole(" This is not a Patchset Update. So, there are no components to be upgraded.\n");
                            }
                        }
                    }

                    // The startup mode is printed only when the entry is really a SQL patch, even
                    // if the SQL query flag was given.
                    if (OPatchEnv.isSqlPatch() || isAll) {
                        if (oneoff.isSqlPatch()) {
                            printSqlPatchDatabaseStartupMode(startupMode);
                        }
                    }

                    if (OPatchEnv.isComponent() || isAll) {
                        printOptionalComps(optComps);
                        printRequiredComps(reqComps);
                    }

                    // In query-all mode each patch ends with its required actions, then optional
                    // actions, automation elements, the XML form and a closing separator; errors
                    // while printing automation elements are swallowed so the XML still prints.
                    if (isAll) {
                        printRequiredActions(oracleHomePath, patchLocation, reqComps);
                        printOptionalActions(oracleHomePath, patchLocation, optComps);
                        if (parserObjects != null) {
                            try {
                            printAutomationElements(parserObjects);
                            } catch(Exception e) {}
                        }
                        printPatchOneOffEntry(patchLocation);
                        OLogger.printlnOnConsole(header);
                    }

                }

                // This runs after the loop because patchLocation now holds the last sub-patch; the
                // original system patch location is taken back from OPatchEnv.
                if (isSystemPatch && OPatchEnv.isQueryAll()) {
                    printSystemPatchOverAllAutomationElements(OPatchEnv.getPatchloc());
                }

                return;
            }

            // Patch doesn't point to a valid area.
            OLogger.error("OUI-67075", new Object[]{patchLocation, "Input metadata files are missing."});
            StringBuffer buff = new StringBuffer("Patch Location \"");
            buff.append(patchLocation);
            buff.append("\" doesn't point to a valid patch area.");
            OLogger.printlnOnConsole(buff.toString());

            throw new RuntimeException(buff.toString());
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
