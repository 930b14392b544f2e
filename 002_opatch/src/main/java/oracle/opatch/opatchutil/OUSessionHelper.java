/*
 * Helpers for an OPatch session. They reset a temp file and write a single path into it, returning
 * that file's path together with the written path's parent directory. They check locations given
 * through the -ps and -xmlInput options, and resolve a domain's admin URL. interviewUser collects
 * variable values in three passes: properties, then silent defaults, then prompts. The class also
 * tests whether a host is local and prints numbered manual steps from an ExecutionPlan, excluding
 * a given host and, optionally, deployment actions.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import model.common.Host;

import oracle.opatch.ExitOPatchException;
import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchfafmw.FmwHelper;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.AgentBlackout;
import oracle.opatch.system.automation.jaxb.AgentLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;

/**
 * This is a utility class that contains various helper methods used by the OUSession.
 * Some Interview screen work is also handled by this class.
 **/

public class OUSessionHelper
{
    static final String UTIL_TMP_FILE = "opatch_rac.tmp";

    public static final String REMOTE_NODES_MODIFIED = "Remote nodes have been modified.";
    public static final String REMOTE_NODES_NOT_MODIFIED = "Remote nodes have not been modified.";

    /**
     * Returns the user supplied Remote node list as it is.
     * @return the remote node names
     * @throws RuntimeException if no remote nodes were supplied
     */
    public static String[] readNodes() throws RuntimeException
    {
        String[] list = new String[0];
        // There is no fallback source of node names, so callers that run without -remote_nodes get
        // an unchecked exception rather than an empty array.
        if (OPatchEnv.isUserSuppliedRemoteNodes())
        {
            list = OPatchEnv.getUserSuppliedRemoteNodes();
            return list;
        }
        else
        {
            throw new RuntimeException("-remote_nodes should be used to pass remote node names.");
        }
    }

    /**
     * Leaves tmpDir/tmpFile as a freshly created empty file by deleting any existing copy and then
     * creating it anew. For example, "/tmp" and "opatch_rac.tmp" give "/tmp/opatch_rac.tmp". It
     * throws IOException with the path as its message when tmpDir is missing or when the delete or
     * the create fails.
     */
    public static void cleanupTmpFile(String tmpDir, String tmpFile) throws IOException
    {
        File file = new File(tmpDir);

        if (!file.exists())
        {
            OLogger.println("Can not find temp dir \"" + tmpDir + "\"");
            throw new IOException(tmpDir);
        }

        // ok stays true when the file is absent, so the create branch runs without a delete.
        boolean ok = true;
        StringBuffer tmpListedFilesHolder = new StringBuffer(tmpDir);

        tmpListedFilesHolder.append(File.separator);
        tmpListedFilesHolder.append(tmpFile);
        String fileHolder = tmpListedFilesHolder.toString();
        File tmpFileHolder = new File(fileHolder);

        if (tmpFileHolder.exists())
            ok = tmpFileHolder.delete();

        // This branch runs only if the delete succeeded and nothing has put the file back. A
        // failed delete lands in the else branch below.
        if (ok && !tmpFileHolder.exists())
        {
            // createNewFile returns false if the file already exists, so a file that appears
            // between the check and this call also counts as a failure.
            ok = tmpFileHolder.createNewFile();

            if (ok && tmpFileHolder.exists())
                return;
            else
            {
                OLogger.println("Cannot create empty file \"" + fileHolder + "\"");
                throw new IOException(fileHolder);
            }
        }
        else
        {
            OLogger.println("Cannot clean up file \"" + fileHolder + "\"");
            throw new IOException(fileHolder);
        }
    }

    /**
     * Writes pPath plus a newline into tmpDir/tmpFile and returns a FilePrompt pairing that file's
     * path with pPath's parent directory. With checkForExistence, pPath must exist and must be a
     * directory exactly when isDir is true; otherwise IOException is thrown before anything is
     * written. getParent yields null for a path with no parent part, such as "patch.zip".
     */
    public static FilePrompt createListedFilesHolder(String tmpDir,
                                                     String tmpFile, String pPath,
                                                     boolean checkForExistence,
                                                     boolean isDir) throws IOException
    {
        StringBuffer tmpListedFilesHolder = new StringBuffer(tmpDir);

        tmpListedFilesHolder.append(File.separator);
        tmpListedFilesHolder.append(tmpFile);

        String fileHolder = tmpListedFilesHolder.toString();
        File tmpFileHolder = new File(fileHolder);

        if (checkForExistence)
        {
            File pFile = new File(pPath);

            if (pFile.exists())
            {
                if (isDir)
                {
                    if (!pFile.isDirectory())
                    {
                        throw new IOException("\"" + pPath + "\" is not a directory");
                    }
                }
                else
                {
                    if (pFile.isDirectory())
                    {
                        throw new IOException("\"" + pPath + "\" is a directory");
                    }
                }

                // FileWriter truncates the temp file, so any earlier content is replaced by the
                // single line. Closing bw flushes the line and also closes fw.
                FileWriter fw = new FileWriter(tmpFileHolder);
                BufferedWriter bw = new BufferedWriter(fw);

                bw.write(pPath);
                bw.write("\n");
                bw.close();
                fw.close();

                // For example, pPath "/u01/patches/123" gives baseDir "/u01/patches".
                String baseDir = pFile.getParent();
                FilePrompt fp = new FilePrompt(fileHolder, baseDir);

                return fp;
            }
            else
            {
                OLogger.println("File or directory \"" + pPath + "\" does not exist");
                throw new IOException(pPath);
            }
        }
        else
        {
            // Without the check, pPath is written as given, even if it does not exist or has the
            // wrong type.
            FileWriter fw = new FileWriter(tmpFileHolder);
            BufferedWriter bw = new BufferedWriter(fw);

            bw.write(pPath);
            bw.write("\n");
            bw.close();
            fw.close();

            File pFile = new File(pPath);
            String baseDir = pFile.getParent();
            FilePrompt fp = new FilePrompt(fileHolder, baseDir);

            return fp;
        }
    }

    /**
     * Resets the temp file first and then writes pPath, so a failed delete or create stops the
     * call before the path is written. Any IOException from either step reaches the caller
     * unchanged.
     */
    public static FilePrompt createTempFileHolder(String pPath,
                                                  boolean checkForExistence,
                                                  boolean isDir, String tmpDir,
                                                  String tmpFile) throws IOException
    {
        try
        {
            cleanupTmpFile(tmpDir, tmpFile);

            FilePrompt fp =
                createListedFilesHolder(tmpDir, tmpFile, pPath,
                                        checkForExistence, isDir);

            return fp;
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    // Checks that the patch storage directory for the timestamped patch ID given with -ps exists
    // and returns that patch ID.
    protected static String readTimeStampedPatchID(String oracleHomePath) throws IOException
    {
        // The checked location is patchStorage + separator + ID; storage "/oh/.patch_storage" and
        // ID "123_X" give "/oh/.patch_storage/123_X". A missing -ps raises a RuntimeException, not
        // an IOException, so callers catching only IOException do not handle that case.
        StringBuffer buff = new StringBuffer();
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String timeStampedPatchID = null;

        try
        {
            if (UtilEnv.isTimeStampedPatchID())
            {
                timeStampedPatchID = UtilEnv.getTimeStampedPatchID();
            }
            else
            {
                throw new RuntimeException(" -ps option should be used to specify patchID with timestamp.");
            }

            StringBuffer racDir = new StringBuffer(patchStorage);

            racDir.append(File.separator);
            racDir.append(timeStampedPatchID);

            OLogger.println("You entered: \"" + timeStampedPatchID + "\"");

            // now look at this location.
            OLogger.println("OPatch will attempt to look for known files under ");
            OLogger.println(racDir.toString());

            File racLoc = new File(racDir.toString());

            // Existence is tested before type, so the message tells a missing path apart from a
            // plain file.
            if (!racLoc.exists())
            {
                buff = new StringBuffer("\"");
                buff.append(racDir.toString());
                buff.append("\" does not exist.  Please try again.");

                throw new IOException(buff.toString());
            }
            else if (!racLoc.isDirectory())
            {
                buff = new StringBuffer("\"");
                buff.append(racDir.toString());
                buff.append("\" is not a directory.  Please try again.");

                throw new IOException(buff.toString());
            }

            buff =
                    new StringBuffer(" \nLooking for known files under \"");
            buff.append(racDir.toString());
            buff.append("\"...\n");
            OLogger.debug(buff);

            // The ID is returned exactly as supplied; only the directory built from it was
            // checked.
            return timeStampedPatchID;
        }
        catch (IOException e)
        {
            throw e;
        }
    }


    // Checks that the RAC subdirectory of the timestamped patch ID given with -ps exists in the
    // patch storage and returns its full path.
    protected static String readRacLocation(String oracleHomePath) throws IOException, ExitOPatchException
    {
        StringBuffer buff = null;
        OPatchEnv.getRacSubdirName();
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String timeStampedPatchID = null;

        try
        {
            if (UtilEnv.isTimeStampedPatchID())
            {
                timeStampedPatchID = UtilEnv.getTimeStampedPatchID();
            }
            else
            {
                throw new RuntimeException(" -ps option should be used to specify patchID with timestamp.\n");
            }


            // The path here goes one level deeper than in readTimeStampedPatchID, to
            // storage/ID/racSubdir, and this method returns the whole path instead of the ID.
            StringBuffer racDir = new StringBuffer(patchStorage);

            racDir.append(File.separator);
            racDir.append(timeStampedPatchID);
            racDir.append(File.separator);
            racDir.append(OPatchEnv.getRacSubdirName());

            OLogger.println("You entered: \"" + timeStampedPatchID + "\"");

            // now look at this location.
            OLogger.println("OPatch will attempt to look for known files under ");
            OLogger.println(racDir.toString());

            File racLoc = new File(racDir.toString());

            if (!racLoc.exists())
            {
                buff = new StringBuffer("\"");
                buff.append(racDir.toString());
                buff.append("\" does not exist.  Please try again.");

                throw new IOException(buff.toString());
            }
            else if (!racLoc.isDirectory())
            {
                buff = new StringBuffer("\"");
                buff.append(racDir.toString());
                buff.append("\" is not a directory.  Please try again.");

                throw new IOException(buff.toString());
            }

            buff =
                    new StringBuffer(" \nLooking for known files under \"");
            buff.append(racDir.toString());
            buff.append("\"...\n");
            OLogger.debug(buff);

            return racDir.toString();
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
    }

    /**
     * Returns the -xmlInput path unchanged if it exists and can be read; a readable directory also
     * passes this test. Otherwise, or when the option is absent, it throws a RuntimeException.
     */
    public static String getXMLFileLocation()
    {
        String loc = "";
        if (UtilEnv.isXML())
        {
            loc = UtilEnv.getXML();

            File f = new File(loc);

            if (f.exists() && f.canRead())
            {
                return loc;
            }
            else
            {
                StringBuffer buff = new StringBuffer("\"");
                buff.append(loc);
                buff.append("\" does not exist or not readable.");

                RuntimeException e = new RuntimeException(buff.toString());
                throw e;
            }
        }
        else
        {
            throw new RuntimeException(" -xmlInput option should be used to specify xml file location.\n");
        }
    }

    /**
     * Resolves an admin URL for the configured domain name, trimmed. A blank name means the single
     * domain configured for this Oracle home is used. Every failure path logs and returns null
     * rather than throwing, including zero or several domains, a malformed entry, a blank URL or
     * any exception.
     */
    public static String getAdminURL()
    {
        try
        {
            String domain = OUSessionHelper.norm(OPatchEnv.getFMWDomainName());

            if ("".equals(domain))
            {
                OLogger.printlnOnLog("Trying to get the default domain...");

                String oh = OPatchEnv.getOracleHome();
                Set set = FmwHelper.getDomainOracleHomeMap(null, null, oh, null);
                // An empty or missing domain set means no domain is configured from this Oracle
                // home, so there is nothing to pick.
                if (set == null || set.size() == 0)
                {
                    String msg = OLogger.getString("OUI-67831", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }

                // With more than one domain there is no default, so the candidates are logged for
                // the user and null is returned.
                if (set.size() > 1)
                {
                    OLogger.printlnOnLog("Following domains are configured from this Oracle Home:\n");

                    Iterator it = set.iterator();
                    while (it.hasNext())
                    {
                        String domainInfo = norm((String)it.next());
                        if ("".equals(domainInfo))
                            continue;

                        // Entries are expected as "name;path". Entries without exactly one ';' are
                        // not listed but still count toward the ambiguity.
                        String[] parts = domainInfo.split(";");
                        if (parts.length == 2)
                        {
                            OLogger.printlnOnLog(" Domain Name = \"" + parts[0] + "\" Path = \"" + parts[1] + "\"");
                        }
                    }

                    String msg = OLogger.getString("OUI-67832", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }

                String domainInfo = norm((String)set.iterator().next());
                // The domain is assigned inside the condition as the trimmed text before the first
                // ';'. For example, "base_domain;/u01/domains/base_domain" gives "base_domain".
                // Entries shorter than 3 characters are rejected, since the shortest usable form
                // is "a;b".
                if ("".equals(domainInfo) || domainInfo.length() < 3 || "".equals(domain = norm(domainInfo.split(";")[0])))
                {
                    String msg = OLogger.getString("OUI-67831", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
            }

            // A blank URL becomes null, so callers test a single value.
            String url = OUSessionHelper.norm(FmwHelper.getAdminURL(domain));
            if ("".equals(url))
                return null;

            return url;
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Same lookup as the tail of getAdminURL(), but the domain is used exactly as passed, with no
     * trimming and no default-domain search.
     */
    public static String getAdminURL(String domain)
    {
        try
        {
            String url = OUSessionHelper.norm(FmwHelper.getAdminURL(domain));
            if ("".equals(url))
                return null;

            return url;
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Collects the values of the given variables from the OPatch properties, from the default
     * values in silent mode, or by prompting the user otherwise.
     */
    public static String[] interviewUser(String[] variables, String[] desc, boolean[] visible,
                                         String[] defaultValues)
    {
        // All four arrays must be parallel and at least variables.length long. The BitSet marks
        // indexes already filled so that later passes skip them, and each value found is also
        // recorded through addInterviewVariable.
        int size = variables.length;
        
        BitSet bits = new BitSet(size);
        String[] result = new String[size];

        Properties p = OPatchEnv.getOPatchProperties();
        
        if (p != null)
        {
            for (int i = 0; i < variables.length; i++)
	    {
	    	// Property values are trimmed, and check treats a missing or blank property as not
	    	// supplied.
	    	String value = norm(p.getProperty(variables[i]));
		if (check(variables[i], value))
		{
			OPatchEnv.addInterviewVariable(variables[i], value);
			result[i] = value;
			bits.set(i);
		}
	    }
        }
                                         
        if (OPatchEnv.isSilent())
        {
             for (int i = 0; i < variables.length; i++)
             {
             	// An empty default counts as no default, so that variable stays unfilled.
             	if (!bits.get(i) && defaultValues[i] != null && !defaultValues[i].equals(""))
             	{
             		OPatchEnv.addInterviewVariable(variables[i], defaultValues[i]);
             		result[i] = defaultValues[i];
             		bits.set(i);
             	}
              }
              
              StringBuffer sb = null;
              // Unfilled names are joined with ", "; if A is set and B and C are not, the message
              // gets "B, C".
              for (int i = 0; i < size; i++)
              {
              	if (!bits.get(i))
              	{
              		sb = (sb == null ? new StringBuffer(variables[i]) : sb.append(", ").append(variables[i]));
              	}
              }
              
              if (sb != null)
              	throw new RuntimeException(OLogger.getString("OUI-67715", new Object[]{sb.toString()}));
        }
        
        // Prompting happens only in interactive mode. In silent mode, reaching this point means
        // every index was filled or the exception above was thrown.
        if (!OPatchEnv.isSilent())
        {
	    for (int i = 0; i < size; i++)
	    {
	    	if (!bits.get(i))
	    	{
		       char[] data = null;
		       // Prompting repeats until a non-empty answer is read; a failing prompt is logged
		       // and ends the interview with a RuntimeException.
		       do
		       {
				try
				{
					data = SecurePrompter.readResponse(desc[i],
												defaultValues[i],
												visible[i]);
				} catch (Exception e)
				{
					OLogger.printStackTrace(e);
					throw new RuntimeException(e);
				}
			} while (data == null || data.length == 0);
			
			// The answer is stored exactly as typed, without the trimming applied to property
			// values.
			OPatchEnv.addInterviewVariable(variables[i], String.valueOf(data));
			result[i] = String.valueOf(data);
			// Overwrites the response characters in the char array once they have been copied into
			// the String results.
			Arrays.fill(data, '0');
	    	}
	    }
        }
        
        return result;
    }
    
    /**
     * Maps null to "" and trims everything else, so callers need only compare against "".
     */
    private static String norm(String s)
    {
    	return (s == null ? "" : s.trim());
    }
    
    /**
     * Returns true exactly when the value is non-empty after the caller's trimming.
     */
    private static boolean check(String property, String file)
    {
    	if ("".equals(file))
        {
    		if (OPatchEnv.isSilent())
        		;
        	return false;
     	}
        return true;
    }
    

    /**
     * A null or empty host counts as local. Otherwise both names are resolved and compared with
     * InetAddress.equals, which compares IP addresses. Any resolution failure, such as an unknown
     * name, is logged and gives false.
     */
    public static boolean isLocalHost(String host)
    {
        try
        {
            if (host == null || host.equals(""))
            {
                OLogger.debug("Since host is empty, OPatch till take this as 'local host'.");
                return true;
            }
            
            InetAddress local = InetAddress.getLocalHost();
            OLogger.debug("Local Host Name [" + local.getHostName() + "] IP [" + local.getHostAddress() + "]");

            InetAddress other = InetAddress.getByName(host);
            OLogger.debug("Server Host Name [" + other.getHostName() + "] IP [" + other.getHostAddress() + "]");

            return local.equals(other);
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns the fully qualified name of the local host, not a numeric address, or null if the
     * lookup fails.
     */
    public static String getLocalHostAddress()
    {
        try
        {
            InetAddress local = InetAddress.getLocalHost();
            return local.getCanonicalHostName();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return null;
        }
    }
    
    /**
     * Builds a string of i spaces; zero or a negative count gives "".
     */
    private static String indt(int i)
    {
        StringBuilder sb = new StringBuilder();
        for (; i > 0; i--) sb.append(" ");
        return sb.toString();
    }

    /**
     * Finds the name of a step host that resolves to this machine, then prints the plan's steps in
     * partial mode with that host and deployment actions left out. A null plan prints nothing.
     */
    public static void generatePatchingStepsWithExecutionPlanForRemoteNodes(ExecutionPlan plan)
        throws RuntimeException
    {
        if (plan == null)
        {
            return;
        }

        String localHostName = null;

        List<ExecutionPhase> phases = plan.getExecutionPhase();
        for (ExecutionPhase phase: phases) {
            List<ExecutionStep> steps = phase.getExecutionStep();
            for (ExecutionStep step: steps) {
                Host actOnHost = step.getHost();
                // break leaves only the step loop, so later phases are still scanned and the last
                // local match wins. If no host matches, localHostName stays null and no host is
                // excluded.
                if (OUSessionHelper.isLocalHost(actOnHost.getName()))
                {
                	localHostName = actOnHost.getName();
                	break;
                }
            }
        }

        generatePatchingStepsWithExecutionPlan(plan, localHostName, false, true);
    }


    /**
     * Walks phases and steps in plan order and builds one numbered text block, which is printed
     * once at the end. totalMode chooses only the heading. A step's header is written just before
     * its first non-blank command, so steps with no commands produce no header. Actions are
     * numbered stepNo.commandNo; a step with two commands gives "Action 1.1" and "Action 1.2".
     */
    public static void generatePatchingStepsWithExecutionPlan(ExecutionPlan plan,
        String excludeHostName,
        boolean totalMode,
        boolean excludeDeploy
    )
        throws RuntimeException
    {
        if (plan == null)
        {
            return;
        }

        List<ExecutionPhase> phases = plan.getExecutionPhase();

        StringBuffer buff = null;
        if (totalMode)
        {
            buff = new StringBuffer("\nTo apply the patch, Please do the following manual actions:\n\n");
        }
        else
        {
            buff =
                    new StringBuffer("\nTo complete the patch application, Please do the following manual actions:\n\n");
        }

        boolean haveCommand = false;

        int stepNo = 1;

        for (ExecutionPhase phase: phases)
        {
            List<ExecutionStep> steps = phase.getExecutionStep();
            for (ExecutionStep step: steps)
            {
                Host actOnHost = step.getHost();
                ActionType action = step.getAutomationAction();

                // Skip steps on the excluded host and, if requested, deployment related actions
                if ((excludeHostName != null && excludeHostName.equals(actOnHost.getName()))
                        ||
                        (excludeDeploy && action != null &&
                            (action instanceof OmsLifecycleAction ||
                                action instanceof OmsRegister ||
                                action instanceof OmsDeregister ||
                                action instanceof OmsRepManager ||
                                action instanceof RcuApply ||
                                action instanceof RcuRollback ||
                                action instanceof AgentLifecycleAction ||
                                action instanceof AgentBlackout
                            )))
                {
                    continue;
                }

                actOnHost.getHostName();
                List<ExecutionStep.Command> commands = step.getCommand();

                // When a step has no user, an empty name appears in the step header and in the
                // shell prompt.
                String username = "";
                if (step.getUser() != null && step.getUser().getValue() != null)
                    username = step.getUser().getValue();

                String ind = indt(2);
                int commandNo = 0;
                boolean haveWritten = false;

                for (ExecutionStep.Command command: commands)
                {
                    // Null or blank commands are skipped and do not use up an action number.
                    if (command != null &&
                        command.getValue() != null &&
                        !command.getValue().trim().equals(""))
                    {
                        commandNo++;

                        if (!haveWritten)
                        {
                            buff.append("Step ");
                            buff.append(stepNo);
                            buff.append(" ");
                            buff.append(OLogger.getString("OUI-67964",
                                new Object[] { username, step.getHost().getDisplayName() }));
                            buff.append("\n");
                            haveWritten = true;
                        }

                        if (!haveCommand)
                        {
                            haveCommand = true;
                        }

                        buff.append(ind);
                        buff.append("Action ");
                        buff.append(stepNo);
                        buff.append(".");
                        buff.append(commandNo);
                        buff.append(" ");

                        // Non-shell prompt types print only their own prompt. Shell types get a
                        // "[user@host]" prefix; with user "oracle", host "node1" and prompt "$",
                        // the result is "[oracle@node1]$ ".
                        if (command.getType().isNonShellPrompt())
                        {
                            buff.append(command.getType().getPrompt(step) + " ");
                        }
                        else
                        {
                            buff.append("[");
                            buff.append(username);
                            buff.append("@");
                            buff.append(step.getHost().getDisplayName());
                            buff.append("]");
                            buff.append(command.getType().getPrompt(step));
                            buff.append(" ");
                        }

                        buff.append("\n");
                        buff.append(ind);
                        buff.append(command.getValue());
                        buff.append("\n\n");
                    }
                }

                // After each step, stepNo advances once any command has been written in this step
                // or an earlier one.
                if (haveCommand)
                {
                    stepNo++;
                }
            }
        }

        // When no command was written at all, the heading is discarded and only "No steps
        // generated." is printed.
        if (haveCommand)
        {
            OLogger.println(buff.toString());
        }
        else
        {
            OLogger.println("\nNo steps generated.");
        }
    }

    /**
     * Value pair returned by createListedFilesHolder, holding the temp file's path and the parent
     * directory of the path written into it. The constructor sets both fields, and they are
     * package-visible.
     */
    public static class FilePrompt
    {
        String fileHolder;
        String baseDir;

        public FilePrompt(String fileHolder, String baseDir)
        {
            this.fileHolder = fileHolder;
            this.baseDir = baseDir;
        }

        public String getFileHolder()
        {
            return fileHolder;
        }

        public String getBaseDir()
        {
            return baseDir;
        }
    }
}
