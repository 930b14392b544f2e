/*
 * Lays out one session's log directory and gives the paths of the files the planner writes there.
 * The constructor creates a folder named by the session ID under the given directory, with a
 * "machine-readable" subfolder and a ".tmp" folder, creating each only if it is missing. Most
 * getters just build File paths; getAutomationXmlDir also creates its folder. Readme names depend
 * on the current operation read from the OPlan singleton, and printLogSummary prints the apply and
 * rollback readmes that exist and writes the same text to README.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.jaxb.Operation;

/**
 *  LogInfo is a guide specifying what kind of files to be generated
 *  and where they are located inside the log directory
 */
public class LogInfo {
    /**
     * Named after OPlan, so records go to OPlan's logger, while the entering and exiting calls
     * below pass LogInfo's class name.
     */
    final Logger logger = Logger.getLogger(OPlan.class.getName());

    public LogInfo(File logdir) {
        // Reads the session ID from the OPlan singleton, so its environment must be set up before
        // any LogInfo is built.
        String datestr = OPlan.getInstance().getOPlanEnv().getSessionID();

        // Note that we are calculating the absolute file here. This is just to make sure that
        //    the log dir is absolute.
        logDir = new File(logdir, datestr).getAbsoluteFile();
        // mkdir creates one level only, so the given parent directory must already exist; a
        // directory that already exists keeps its permissions.
        if(!logDir.exists()) {
            logDir.mkdir();
            setOwnerWritable(logDir);
        }

        // Created after logDir because mkdir needs the parent in place.
        machineReadableLogs = new File(logDir, "machine-readable");
        if(!machineReadableLogs.exists()) {
            machineReadableLogs.mkdir();
            setOwnerWritable(machineReadableLogs);
        }

        hiddenFilesDir = new File(logDir, ".tmp");
        if(!hiddenFilesDir.exists()) {
            hiddenFilesDir.mkdir();
            // the plan's steps, run as the homes' owners, write their state and response files here
            IOUtils.chmodTo777(hiddenFilesDir);
        }
    }

    /**
     * Order matters: the first call clears write permission for everyone, and the second grants it
     * back to the owner alone. Read and execute stay open to all, which is 755 on POSIX systems.
     */
    private static void setOwnerWritable(File dir) {
        dir.setWritable(false, false);
        dir.setWritable(true, true);
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
    }

    public File getLogDir() { return logDir; }

    public File getHiddenFilesDir() { return hiddenFilesDir; }

    public File getLogFile() {
        return new File(logDir, "log.txt");
    }

    /**
     * Filled by the instance initializer. The readme getters expect the current operation to be
     * APPLY or ROLLBACK; any other operation gives a null base name.
     */
    private HashMap<Operation, String> oper2file = new HashMap<Operation, String>();
    {
        oper2file.put(Operation.APPLY, "ApplyInstructions");
        oper2file.put(Operation.ROLLBACK, "RollbackInstructions");
    }

    public File getReadmeTxt() {
        String name = oper2file.get(OPlan.getInstance().getOPlanEnv().getOperation());
        return new File(logDir, name + ".txt");
    }

    /**
     * For example, with APPLY and index 2 this returns ApplyInstructions_2.txt.
     */
    public File getReadmeTxt(int index) {
        String name = oper2file.get(OPlan.getInstance().getOPlanEnv().getOperation());
        return new File(logDir, name + "_" + index + ".txt");
    }

    public File getReadmeHtml(int index) {
        String name = oper2file.get(OPlan.getInstance().getOPlanEnv().getOperation());
        return new File(logDir, name + "_" + index + ".html");
    }

    public File getReadmeHtml() {
        String name = oper2file.get(OPlan.getInstance().getOPlanEnv().getOperation());
        return new File(logDir, name + ".html");
    }

    /**
     * Probes name_1, name_2 and so on, and stops at the first number that is not a regular file. f
     * is never null, so only the break ends the loop. For example, if _1 and _2 exist but _3 does
     * not, the list holds two files; if _1 is missing, it is empty.
     */
    private List<File> getFileListOfReadme(String name, String postfix) {
        List<File> fileList = new ArrayList<File>();

        int i = 1;
        File f = null;
        do {
            f = new File(logDir,name+"_"+i+postfix);
            if (f.isFile()) {
                fileList.add(f);
            } else {
                break;
            }
            i++;
        } while (f != null);
        return fileList;
    }


    /**
     * The unnumbered file takes precedence: when it exists, numbered files are not searched. The
     * result may be empty.
     */
    public List<File> getApplyReadmeHtml() {
        List<File> fileList = new ArrayList<File>();

        String name = oper2file.get(Operation.APPLY);
        String postfix = ".html";
        File f = new File(logDir, name + postfix);

        if (f.isFile()) {
            fileList.add(f);
            return fileList;
        } else {
            fileList = getFileListOfReadme(name,postfix);
            return fileList;
        }
    }

    /**
     * Same lookup as getApplyReadmeHtml, for the .txt form.
     */
    public List<File> getApplyReadmeTxt() {
        List<File> fileList = new ArrayList<File>();

        String name = oper2file.get(Operation.APPLY);
        String postfix = ".txt";
        File f = new File(logDir, name + postfix);

        if (f.isFile()) {
            fileList.add(f);
            return fileList;
        } else {
            fileList = getFileListOfReadme(name,postfix);
            return fileList;
        }
    }

    /**
     * Ignores the current operation, so rollback readmes are found even during an apply session.
     */
    public List<File> getRollbackReadmeHtml() {
        List<File> fileList = new ArrayList<File>();

        String name = oper2file.get(Operation.ROLLBACK);
        String postfix = ".html";
        File f = new File(logDir, name + postfix);

        if (f.isFile()) {
            fileList.add(f);
            return fileList;
        } else {
            fileList = getFileListOfReadme(name,postfix);
            return fileList;
        }
    }

    public List<File> getRollbackReadmeTxt() {
        List<File> fileList = new ArrayList<File>();

        String name = oper2file.get(Operation.ROLLBACK);
        String postfix = ".txt";
        File f = new File(logDir, name + postfix);

        if (f.isFile()) {
            fileList.add(f);
            return fileList;
        } else {
            fileList = getFileListOfReadme(name,postfix);
            return fileList;
        }
    }

    public File getPatchPlan() {
        return new File(logDir, "patch.plan");
    }

    public File getPrunedConfig() {
        return new File(logDir, "prunedconfig.graphml");
    }

    public File getConfigXml() {
        return new File(machineReadableLogs, "configData.xml");
    }

    public File getFullConfig() {
        return new File(machineReadableLogs, "config.graphml");
    }

    public File getConfigImageFile() { return new File(logDir, "configuration.png"); }

    /**
     * Calls mkdirs on every call, which creates any missing parents as well.
     */
    public File getAutomationXmlDir() {
        File automationDir = new File(machineReadableLogs, "automations");
        automationDir.mkdirs();
        return automationDir;
    }

    public File getLogsReadme() {
        return new File(logDir, "README");
    }

    public File getExecutionPlan() {
        return new File(machineReadableLogs, "execution-plan.xml");
    }

    /**
     * Prints the summary before writing it, so it still reaches stdout if the README write fails.
     */
    public void printLogSummary() throws IOException {
        logger.entering(LogInfo.class.getName(), "printLogSummary");
        String str = getMessage();

        System.out.println(str);
        File readme = getLogsReadme();
        // This is only checked when assertions are enabled. If README already exists,
        // createNewFile returns false and the FileWriter below overwrites it.
        assert !readme.isFile();

        readme.createNewFile();
        FileWriter fw = new FileWriter(readme);
        try {
            fw.write(str);
        } finally {
            fw.close();
        }
        logger.exiting(LogInfo.class.getName(), "printLogSummary");
    }

    /**
     * Adds one bundle message per readme found, in a fixed order: apply HTML, apply text, rollback
     * HTML, rollback text. It ends with a blank line.
     */
    private String getMessage() {
        logger.entering(LogInfo.class.getName(), "getMessage");
        StringBuilder sb = new StringBuilder();
        sb.append(OPlanBundle.getMessage(LogInfo.class, "FILE_LOCATION_INTRODUCTION_MESSAGE"));

        List<File> fileList = getApplyReadmeHtml();
        getReadmeFile(sb, "APPLY_HTML", fileList);

        fileList = getApplyReadmeTxt();
        getReadmeFile(sb, "APPLY_TXT", fileList);

        fileList = getRollbackReadmeHtml();
        getReadmeFile(sb, "ROLLBACK_HTML", fileList);

        fileList = getRollbackReadmeTxt();
        getReadmeFile(sb, "ROLLBACK_TXT", fileList);

        sb.append("\n");
        logger.exiting(LogInfo.class.getName(), "getMessage", sb.toString());
        return sb.toString();
    }

    private void getReadmeFile(StringBuilder sb,String message,List<File> fileList) {
        // A null or empty list adds nothing.
        if (null != fileList && fileList.size() > 0) {
            for (int i=0; i< fileList.size(); i++) {
                File file = fileList.get(i);
                // Checks again because a file listed earlier may have been removed since.
                if (file.isFile()) {
                    sb.append(OPlanBundle.getMessage(LogInfo.class, message,
                            file.getAbsolutePath()));
                }
            }
        }
    }

    // master sub-directory under which everything goes inside
    File logDir;
    // the directory where we will put xml files
    File machineReadableLogs;
    // the directory where we put hidden files
    File hiddenFilesDir;
}
