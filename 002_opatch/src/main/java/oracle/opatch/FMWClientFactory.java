/*
 * Builds configured FMWClient objects that carry out WebLogic domain automation (lifecycle
 * restarts, SOA composite, LDIF and BIP deployments) for a patch or for targets named on the
 * command line or in an SDK map. With a patch, the code reads the patch's automation.xml metadata,
 * or its deploy list when that file is absent, and turns each action into a client with targets or
 * deploy files, checking deploy paths against the patch's copy-action destinations. It fills a
 * config map (Oracle home, patch id and location, temp location, log file, common home GUID) and
 * attaches credentials. The interactive entry points collect credentials through interviewUser and
 * interviewAutomation, while the SDK entry points take them from a supplied map through getData.
 * getAllClients stores its interview answers in the static interData and interProp, so a later
 * call with isInterview false reuses them instead of prompting again.
 */
package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchfafmw.FmwHelper;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchBIPDeployAction;
import oracle.opatch.opatchsdk.OPatchDeployAction;
import oracle.opatch.opatchsdk.OPatchFAAutomationAction;
import oracle.opatch.opatchsdk.OPatchJEELifecycleAction;
import oracle.opatch.opatchsdk.OPatchMultipleBIPDeploy;
import oracle.opatch.opatchsdk.OPatchSOACompositeLifecycleAction;
import oracle.opatch.opatchsdk.OPatchSOAConfigPlan;
import oracle.opatch.opatchsdk.OPatchSOADeployAction;
import oracle.opatch.opatchsdk.OPatchSOARbDeployAction;
import oracle.opatch.opatchsdk.OPatchStandAloneDeployAction;
import oracle.opatch.opatchsdk.OPatchStandAloneSOADeployAction;
import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.patchverbs.InterviewEl;
import oracle.opatch.patchverbs.ParserObject;
import oracle.opatch.security.WeblogicSecurity;

/**
 *
 * Contains methods which set interview and config info.
 */
public class FMWClientFactory
{

    /**
     * Captured once, when the class is loaded; SDKLogger.printInMainLogFile writes through this
     * thread so its messages land in that thread's log rather than the caller's.
     */
    static Thread mainThread = Thread.currentThread();
    /**
     * Keys of the interview map read by getData; the three password entries are expected as char
     * arrays and the rest as strings.
     */
    public static final String ADMIN_SERVER_URL = "AdminServerURL";
    public static final String ADMIN_USER = "AdminUser";
    public static final String ADMIN_PASSWORD = "AdminPassword";
    public static final String NODE_MANAGER_USER = "NodeManagerUser";
    public static final String NODE_MANAGER_PASSWORD = "NodeManagerPassword";
    public static final String LDAP_BIND_DN = "LDAPBindDN";
    public static final String LDAP_PASSWORD = "LDAPPassword";
    public static final String LDAP_HOST_NAME = "LDAPhostName";
    public static final String LDAP_PORT_NUMBER = "LDAPPortNumber";
    public static final String LDAP_SSL_MODE = "LDAPSSLMode";

    /**
     * Credentials from the most recent getAllClients call made with isInterview true. A call with
     * isInterview false reads this array, so before any interviewed call it passes an empty array.
     */
    public static String[] interData = new String[0];
    /**
     * Interview properties cached next to interData for the same reuse; null until an interviewed
     * call stores a value, and null again whenever the automation interview is skipped.
     */
    public static Properties interProp = null;

    /**
     * get the list of all copy elements.
     * used for deploy actions.
     * @param po
     * @return
     */
    public static ArrayList getCopyPaths(PatchObject po, String oh)
    {
        // Each CopyAction contributes the parent directory it writes into under oh; other action
        // types are ignored and duplicates are kept. The list is the allow-list that isPresent
        // checks deploy paths against.
        PatchAction[] pa = po.getAllActions();
        ArrayList copyPath = new ArrayList();
        for(int i=0; i<pa.length; i++)
        {
            if (pa[i] instanceof CopyAction)
            {
                CopyAction ca = (CopyAction)pa[i];

                String path = ca.getParentFilePath(oh); // copy back location
                copyPath.add(path);
            }
        }
        return copyPath;
    }

    /**
     * Contruct a full path by combining various pieces.
     * Also sanitize the path.
     * @param oh
     * @param path
     * @param fileName
     * @return
     * @throws Exception
     */
    public static String sanitizePath(String oh, String path, String fileName)
          throws Exception
    {
        // Joins oh, the filtered path and fileName with the platform separator, then normalizes
        // the result. For example, oh "/u01/oh", path "bip/reports" and file "r.xdo" give
        // "/u01/oh/bip/reports/r.xdo", assuming filterString leaves the path unchanged. An empty
        // oh gives a result that starts with a separator, which is why the BIP relative paths
        // built this way are later stripped of leading separators.
        StringBuffer newPath = new StringBuffer();
        newPath.append(oh);
        newPath.append(File.separator);
        newPath.append(PatchObjectUtil.filterString(path));
        newPath.append(File.separator);
        newPath.append(fileName);
        String finalPath = PatchObjectUtil.getPlatformDependentPath(newPath.toString());
        return finalPath;
    }

    /**
     * Whether a given path(deploy) is present
     * in a copy action.
     * This is done to ensure that OPatch does not
     * do anything that a patch does not allow it to do.
     * @param path
     * @param copyPath
     * @return
     */
    public static boolean isPresent(String path, ArrayList copyPath)
    {
        try
        {
            // Comparing canonical forms makes "a/./b", "a/../a/b" and symlinked spellings of one
            // file match. Any exception, including an I/O failure while canonicalizing, is logged
            // and the method answers false, so the path is treated as not allowed. An empty
            // copyPath also yields false.
            String cPath1 = new File(path).getCanonicalPath();

            for (int i=0;i<copyPath.size();i++)
            {
                String cPath2 = new File((String)copyPath.get(i)).getCanonicalPath();
                if (cPath1.equals(cPath2))
                    return true;
            }
        }
        catch(Exception e)
        {
            OLogger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Get the temporary location where the patches get unzipped
     * @param oracleHomePath
     * @param cookedPatchID
     * @return
     */
    public static String getTempLocation(String oracleHomePath, String cookedPatchID)
    {
        // A non-empty custom log directory wins, giving customLogDir/cookedPatchID; otherwise the
        // patch storage directory under the Oracle home is used. getClient and getAllClients
        // repeat this same choice inline.
        String customLogDir = OPatchEnv.getCustomLogDir();
        String tempLoc = "";
    	if(customLogDir != null &&  !customLogDir.equals(""))
        {
            tempLoc = customLogDir + File.separator + cookedPatchID;

        }
        else
        {
        	tempLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        }
    	return tempLoc;
    }

    /**
     * This method is used to get a client for one patch.
     * @param oh
     * @param loc
     * @return
     */
    public static FMWClient getClient(String oh, String loc)
    {

        // cp collects the config properties handed to the client at the end. nm marks that targets
        // were set from patch metadata, which is what triggers the common-home GUID lookup further
        // down.
        Map cp = new HashMap(3);
        boolean nm = false;
        // get the logger
        FMWClient.LoggerWrapper logger = new OPatchLogger();

        info(logger, "[FMW] Preparing Context ...");
        // lifeCycle and soaOnly decide which credentials interviewUser asks for and whether domain
        // credentials are attached to the client at the end.
        FMWClient client = new FMWClient(logger);

        boolean lifeCycle = false;
        boolean soaOnly = false;
        ParserObject parser = null;

        // The log location is stored before branching, so both the patch and the command-line
        // paths carry it.
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());
        // If patch, lifecycle, otherwise domain only
        if (loc != null)
        {
            PatchObject po = null;
            try {
                // A patch location that cannot be loaded is reported with message OUI-67100 and
                // keeps the original exception as its cause.
                po = new PatchObject(loc);
            }
            catch(Exception e)
            {
                throw new RuntimeException(OLogger.getString("OUI-67100", new Object[]{"OPatch", loc}),e);
            }
            // The minimum OPatch version check runs before any automation metadata is read, and a
            // patch that the rules do not mark as automatable is rejected at once.
            OPatchSessionHelper.checkMinOPatchVersions(new PatchObject[] {po});
            if (!isAutomatable(po))
            {
                throw new UnsupportedOperationException(OLogger.getString("OUI-67702"));
            }
            // get the parser object which contains the automation.xml metadata.
            parser = getAutomationParserObject(po);

            if (parser != null)
            {
                // Creates a list of target where the requests need to be send.
                // The list should be unique hence use set.
                try
                {
                    // Only LifecycleAction elements are read here. Their dependency names are
                    // merged into one set of container targets, with null and empty names dropped
                    // and duplicates collapsed. For example, dependencies ["appA"] and
                    // ["appA","appB"] give {appA, appB}. If the set ends up empty, no targets are
                    // set and lifeCycle stays false.
                    AutomationElement[] elements = parser.getAutomationElementsByName("LifecycleAction");
                    if (elements != null && elements.length>0)
                    {
                        Set list = new HashSet(3);
                        for (int i=0; i<elements.length; i++)
                        {
                            LifecycleActionEl lca = (LifecycleActionEl)elements[i];
                            List dependencies = lca.getDependencyList();
                            if (dependencies != null && dependencies.size()>0)
                            {
                                Iterator it = dependencies.iterator();
                                while (it.hasNext())
                                {
                                    String dependency = (String) it.next();
                                    if (dependency == null || "".equals(dependency))
                                    {
                                        continue;
                                    }
                                    list.add(dependency);
                                }
                            }
                        }
                        if (list.size()>0)
                        {
                            client.setTargets(FMWClient.CONTAINER, list);
                            nm = true;
                            lifeCycle = true;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure while reading the lifecycle metadata, including a
                    // ClassCastException from an element of the wrong kind, is wrapped with its
                    // cause.
                    throw new RuntimeException("Error in getting metadata from automation.xml",e);
                }
            }
            else // App Name control
            {
                // Without automation.xml, the application names from the patch's deploy list
                // become the container targets. An empty or missing list is an error, because
                // there would be nothing to act on.
                OPatchFmwDS.DeployDS[] apps = po.getDeployList();
                if (apps == null || apps.length <= 0)
                {
                    throw new RuntimeException(
                      "OPatch was not able to retrieve 'auto' information from patch contents.\nThe patch may be 'auto' certified but no automation data could be retrieved."
                    );
                }

                String[] data = new String[apps.length];
                for (int i=0; i<apps.length; i++)
                {
                     data[i] = apps[i].getApplicationName();
                }
                client.setTargets(FMWClient.CONTAINER, new HashSet(Arrays.asList(data)));
                nm = true;
                lifeCycle = true;
            }
            // The GUID is looked up only when metadata targets were set. getHomeGUID returns null
            // on any failure, and in that case the key is simply left out of cp.
            if (nm)
            {
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }
            // Same temp location choice as getTempLocation: customLogDir/cookedPatchID when a
            // custom log dir is set, else the patch storage path.
            String customLogDir = OPatchEnv.getCustomLogDir();
            String tempLoc = "";
            if(customLogDir != null &&  !customLogDir.equals(""))
            {
                tempLoc = customLogDir + File.separator + po.getCookedPatchID();

            }
            else
            {
                tempLoc = OPatchEnv.getPatchStorageDirectoryPath(oh, po.getCookedPatchID());
            }
            cp.put(FMWClient.TEMP_LOCATION, tempLoc);
            cp.put(FMWClient.ORACLE_HOME, oh);
            cp.put(FMWClient.PATCH_LOCATION, po.getPatchLocation());
            cp.put(FMWClient.PATCH_ID, po.getPatchID());
        }
        else
        {
            // Command line options
            String type = OPatchEnv.getFMWCmdTargetType();
            nm = true;
            // SOA composite
            if ("soaComposite".equalsIgnoreCase(type))
            {
                soaOnly = true;
                String comp_name = OPatchEnv.getFMWCompositeName();
                String comp_rev = OPatchEnv.getFMWCompositeRevision();
                client.addSOAComposite(comp_name, comp_rev);
            }
                // Lifecycle
            else
            {
                lifeCycle = true;
                // The command-line type names map case-insensitively onto FMWClient target kinds.
                // Any other value, including null, becomes null and is rejected just below.
                if ("fmwApplication".equalsIgnoreCase(type))
                {
                    type = FMWClient.APPLICATION;
                    nm = false;
                }
                else if ("fmwContainer".equalsIgnoreCase(type))
                {
                    type = FMWClient.CONTAINER;
                }
                else if ("fmwServer".equalsIgnoreCase(type))
                {
                    type = FMWClient.SERVER;
                }
                else if ("fmwCluster".equalsIgnoreCase(type))
                {
                    type = FMWClient.CLUSTER;
                }
                else
                {
                    type = null;
                }

                if (type == null)
                {
                    throw new RuntimeException("Invalid Target type. Please provide valid Entity type.");
                }

                // An empty or missing target set is rejected, so setTargets always receives at
                // least one name.
                Set targetList = OPatchEnv.getFMWTargetList();
                if (targetList == null || targetList.size() == 0)
                {
                    throw new RuntimeException("Empty Target Names list.");
                }
                client.setTargets(type, targetList);
            }
        }

        // LDIF is never requested on this path. If both flags are false, interviewUser gets size
        // 0: in silent mode it returns ten nulls, and interactively it prompts for nothing.
        String[] data = interviewUser(soaOnly, lifeCycle, false /* no ldif soa */);
        Properties prop = null;
        //detect automation script dependent interview
        try
        {
            // The automation-specific interview runs only when automation.xml exists, so clients
            // built from a deploy list or from command-line targets get null interview properties.
            // A RuntimeException is rethrown unchanged.
            if (parser != null)
            {
                prop = interviewAutomation(parser);
            }
        }
        catch (RuntimeException e)
        {
            throw e;
        }

        // Domain credentials are attached only when a lifecycle or SOA action will need the admin
        // server. Config and interview properties are set before done(), which marks the client as
        // fully built.
        if (lifeCycle || soaOnly)
        {
            client.setDomain(data);
        }
        client.setConfigProperties(cp);
        client.setInterviewProperties(prop);
        client.done();
        return client;
    }

    public static FMWClient[] getAllClients(String oh, String loc,
                                            boolean apply, boolean dryRun)
    {
        // Convenience overload that always interviews, so it prompts or reads properties and
        // refreshes the cached interData and interProp.
        return getAllClients(oh, loc, true, apply, dryRun);
    }

    /**
     * This is the API containing the business logic for creating all the
     * client which needs to be called depending on the patch to execute.
     * @param oh
     * @param loc
     * @param isInterview
     * @param apply
     * @param dryRun
     * @return
     */
    public static FMWClient[] getAllClients(String oh, String loc,
                                            boolean isInterview, boolean apply,
                                            boolean dryRun)
    {
        // This is the client containing multiple clients
        ArrayList clientList = new ArrayList();
        // Gates both BIP deploy elements and the automation interview. With the value false
        // declared here, BIP elements are logged with OUI-67728 and skipped, and prop is left
        // null.
        boolean bipSupport = false;
        Properties prop = null;
        // Base directory under which deploy paths from the metadata are resolved: the Oracle home
        // by default, or the patch's own files directory (chosen below).
        String relPathAdd = "";
        String logFileLocation = OLogger.getLogFileLocation();

        if (loc != null)
        {
            PatchObject po = null;

            // True when a patch location option was given, that is, when the value is neither null
            // nor empty.
            boolean phOption =
                !(OPatchEnv.getPatchloc() == null || OPatchEnv.getPatchloc().equals(""));

            // True when the util option equals "deploy", ignoring case.
            boolean deployUtil =
                OPatchEnv.getUtilOption().equalsIgnoreCase("deploy");

            try {
                po = new PatchObject(loc);
                // On an apply dry run the files have not been copied into the home yet, so deploy
                // files are read from the patch itself. For example, loc "/stage/p1" gives
                // "/stage/p1/files". The deploy util with a patch location option forces that same
                // base.
                if ((apply && dryRun))
                {
                    relPathAdd = loc + File.separator + "files";
                }
                else
                {
                    relPathAdd = oh;
                }

                if (deployUtil && phOption)
                {
                    relPathAdd = loc + File.separator + "files";
                }
            }
            catch(Exception e)
            {
                OLogger.printStackTrace(e);
                throw new RuntimeException(OLogger.getString("OUI-67100", new Object[]{"OPatch", loc}),e);
            }

            OPatchSessionHelper.checkMinOPatchVersions(new PatchObject[]{po});
            // For the deploy util, a non-automatable patch returns null instead of throwing, so
            // callers of this method must handle a null array.
            if (!isAutomatable(po))
            {
                if (deployUtil)
                {
                    return (FMWClient[])null;
                }
                throw new UnsupportedOperationException(OLogger.getString("OUI-67702"));
            }

            // Copy destinations are resolved against oh, which is why the missing-path check below
            // is enforced only when relPathAdd is oh.
            ArrayList copyPath = getCopyPaths(po, oh);

            // get the parser object which contains the automation.xml metadata.
            ParserObject parser = getAutomationParserObject(po);

            if(parser != null)
            {
                try
                {
                    // These flags accumulate across every element. After the loop they decide
                    // which credentials interviewUser collects and which credentials are attached
                    // to every client.
                    boolean lifeCycle = false;
                    boolean ldiffDeploy = false;
                    boolean isSOADeploy = false;
                    boolean isBIPDeploy = false;

                    // lifeCycle becomes true as soon as any LifecycleAction element exists, even
                    // one whose dependency list is empty.
                    AutomationElement[] lc_elements = parser.getAutomationElementsByName("LifecycleAction");
                    if (lc_elements != null && lc_elements.length > 0)
                    {
                        lifeCycle = true;
                    }

                    // Elements are walked in metadata order. Each element other than an interview
                    // element yields one client, unless a continue below drops it.
                    AutomationElement[] elements = parser.getListOfElements();
                    for(int i=0; i < elements.length; i++)
                    {
                        // A fresh config map is used per element, so each client gets its own cp.
                        Map cp = new HashMap(3);
                        boolean nm = false;
                        // get the logger
                        FMWClient.LoggerWrapper logger = new OPatchLogger();

                        info(logger, "[FMW] Preparing Context ...");
                        if(elements[i] instanceof InterviewEl)
                        {
                            // Interview elements only supply interview values;
                            // no separate client is created for them.
                            continue;
                        }

                        FMWClient client = new FMWClient(logger);
                        // The pre-action flag is copied from the element, letting the client
                        // distinguish actions run before the patch from those run after it.
                        client.setPreAction(elements[i].isPreAction());
                        String actionType = "Restart"; // default life cycle action
                        if(elements[i] instanceof LifecycleActionEl)
                        {
                            // Dependency names become container targets, and the element's action
                            // type is applied only when at least one name remains. An element with
                            // no usable dependencies still yields a client, but one without
                            // targets.
                            Set list = new HashSet(3);
                            LifecycleActionEl lca = (LifecycleActionEl)elements[i];
                            List dependencies = lca.getDependencyList();
                            if (dependencies != null && dependencies.size()>0)
                            {
                                Iterator it = dependencies.iterator();
                                while (it.hasNext())
                                {
                                    String dependency = (String) it.next();
                                    if (dependency == null || "".equals(dependency))
                                    {
                                        continue;
                                    }
                                    list.add(dependency);
                                }
                            }
                            if (list.size()>0)
                            {
                                client.setTargets(FMWClient.CONTAINER, list);
                                client.setActionType(lca.getLifeCycleActionType());
                                nm = true;
                            }
                        }
                        else if(elements[i] instanceof DeployActionEl)
                        {
                            DeployActionEl da = (DeployActionEl)elements[i];
                            // SOA composite and resource-bundle deployments are allowed only
                            // during apply. The exception with OUI-68024 is caught at the end of
                            // this block and rethrown with only its message.
                            if(da.isSOACompDeploy() || da.isSOARbDeploy())
                            {
                                if(!apply)
                                {
                                    throw new RuntimeException(OLogger.getString("OUI-68024"));
                                }

                                String name = da.getSOADeployCompositeName();
                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();
                                path = sanitizePath(relPathAdd, path, fileName);
                                // check for the path fix now.
                                if(!isPresent(path, copyPath))
                                {
                                    // A deploy file outside the patch's copy destinations is
                                    // skipped, along with its whole client, only when the base is
                                    // the Oracle home. With the patch files directory as base, the
                                    // element proceeds even though the path does not match. For
                                    // example, a missing "/u01/oh/soa/c.jar" prints OUI-67718 and
                                    // no client is added.
                                    if(relPathAdd.equals(oh))
                                    {
                                        String msg = OLogger.getString("OUI-67718", new Object[]{"soaComposite", path});
                                        OLogger.println(msg);
                                        continue;

                                    }
                                }

                                // Once set, isSOADeploy stays true for every later element, so
                                // each later client also receives the temp location and log file
                                // below.
                                isSOADeploy = true;
                                String revision = da.getSOADeployRevision();
                                boolean designChanges = da.getSOADeployDesignChanges();
                                boolean resourceBundle = da.isSOARbDeploy();
                                boolean isBaseCompDeployment = da.isBaseCompositeDeployment();
                                client.addSOAComposite(name, path, revision, designChanges,
                                                       resourceBundle,isBaseCompDeployment);
                                // When the base config plan option is active, the client is told
                                // not to use the "none" config plan.
                                if(OPatchEnv.isBaseConfigPlanForDeploy())
                                {
                                    client.setNoneConfigPlan(false);
                                }
                            }

                            // LDIF data is loaded only on apply. In any other mode the element's
                            // client is dropped without a message, including any composite added
                            // to it above.
                            if(da.isLDIFDeploy())
                            {
                                if(!apply)
                                {
                                    continue;
                                }

                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();

                                path = sanitizePath(relPathAdd, path, fileName);
                                // check for the path fix now.
                                if(!isPresent(path, copyPath))
                                {
                                    if(relPathAdd.equals(oh))
                                    {
                                        String msg = OLogger.getString("OUI-67718", new Object[]{"LDIF data", path});
                                        OLogger.println(msg);
                                        continue;
                                    }
                                }

                                ldiffDeploy = true;
                                client.addLDIF(fileName, path);
                            }
                            // BIP elements are honored only while bipSupport is true; otherwise
                            // the user is told through OUI-67728 and the element yields no client.
                            if (da.isBIPDeploy())
                            {
                                if (!bipSupport)
                                {
                                    String msg = OLogger.getString("OUI-67728");
                                    OLogger.println(msg);
                                    continue;
                                }
                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();
                                // Building with an empty base gives a path that starts with a
                                // separator, which is the file's location relative to the patch
                                // layout; the absolute path is built next from relPathAdd.
                                String relativePath = sanitizePath("", path, fileName);

                                path = sanitizePath(relPathAdd, path, fileName);
                                // check for the path fix now.
                                if(!isPresent(path, copyPath))
                                {
                                    if(relPathAdd.equals(oh))
                                    {
                                        String msg = OLogger.getString("OUI-67718", new Object[]{"BIP", path});
                                        OLogger.println(msg);
                                        continue;
                                    }
                                }
                                client.addBIP(fileName, path, relativePath, oh);
                                isBIPDeploy = true;
                            }
                        } // deploy action

                        // Temp and log locations are added only for SOA or lifecycle clients. The
                        // GUID is added only for lifecycle clients that received targets, because
                        // nm is set only in that branch.
                        if(isSOADeploy || elements[i] instanceof LifecycleActionEl)
                        {
                            if (nm)
                            {
                                String guid = getHomeGUID(logger, oh);
                                if (guid != null)
                                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
                            }
                            String customLogDir = OPatchEnv.getCustomLogDir();
                            String tempLoc = "";
                	    if(customLogDir != null &&  !customLogDir.equals(""))
                            {
                                tempLoc = customLogDir + File.separator + po.getCookedPatchID();

                            }
                            else
                            {
                        	    tempLoc = OPatchEnv.getPatchStorageDirectoryPath(oh, po.getCookedPatchID());
                            }

                            cp.put(FMWClient.TEMP_LOCATION, tempLoc);
                            cp.put(FMWClient.LOG_FILE_LOCATION, logFileLocation);
                        }

                        // Every client, whatever its kind, gets the Oracle home and the patch
                        // location and id.
                        cp.put(FMWClient.ORACLE_HOME, oh);
                        cp.put(FMWClient.PATCH_LOCATION, po.getPatchLocation());
                        cp.put(FMWClient.PATCH_ID, po.getPatchID());
                        // Add the config property
                        client.setConfigProperties(cp);

                        // add it to the list
                        clientList.add(client);

                    } // for loop of parser

                    // Credentials can be attached only after the loop, because the three flags are
                    // final only once every element has been seen.
                    String[] data = new String[0];
                    if(isInterview)
                    {
                        // A patch with both SOA and LDIF actions gets size 10 in interviewUser and
                        // so collects admin and LDAP values.
                        data = interviewUser(isSOADeploy, lifeCycle, ldiffDeploy);

                        try
                        {
                            // the automation interview is only done when BIP is supported
                            if (bipSupport)
                            {
                                prop = interviewAutomation(parser);
                            }
                       }
                        catch (RuntimeException e)
                        {
                            throw e;
                        } // interview automation

                        // The answers are cached for a later call with isInterview false, such as
                        // a second pass over the same patch that must not prompt again.
                        interProp = prop;
                        interData = data;
                    }
                    else
                    {
                        // The cached answers are reused. Before any interviewed call, these are an
                        // empty array and null properties.
                        data   = interData;
                        prop   = interProp;
                    }

                    // Credentials are applied patch-wide: if any element was SOA or lifecycle,
                    // every client in the list receives the domain data, and likewise every client
                    // receives the LDAP data when any LDIF element was accepted.
                    for ( int i=0; i < clientList.size() ; i++)
                    {
                        FMWClient client = (FMWClient) clientList.get(i);
                        if(ldiffDeploy)
                        {
                            //here set ldap credentials
                            client.setLDAPCredentials(data);
                        }
                        if(isSOADeploy || lifeCycle)
                        {
                            //here set domain credentials
                            client.setDomain(data);
                        }
                        //here set the properties aray which are got from the automation script
                        client.setInterviewProperties(prop);
                        // Mark that the client creation is done.
                        client.done();
                    }
                }
                catch(Exception e)
                {
                    // Any failure in the metadata path becomes a RuntimeException that carries
                    // only the original message.
                    throw new RuntimeException(e.getMessage());
                }
            } // parser object end
            else
            {
                // Without automation.xml, a single client restarts the applications named in the
                // patch's deploy list as container targets.
                FMWClient.LoggerWrapper logger = new OPatchLogger();

                info(logger, "[FMW] Preparing Context ...");
                Map cp = new HashMap(3);
                boolean nm = false;
                FMWClient client = new FMWClient(logger);
                OPatchFmwDS.DeployDS[] apps = po.getDeployList();
                if (apps == null || apps.length <= 0)
                {
                    throw new RuntimeException(
                      "OPatch was not able to retrieve 'auto' information from patch contents.\nThe patch may be 'auto' certified but no automation data could be retrieved."
                    );
                }

                String[] appNames = new String[apps.length];
                for (int i=0; i<apps.length; i++)
                {
                    appNames[i] = apps[i].getApplicationName();
                }
                client.setTargets(FMWClient.CONTAINER, new HashSet(Arrays.asList(appNames)));
                nm = true;

                if (nm)
                {
                    String guid = getHomeGUID(logger, oh);
                    if (guid != null)
                        cp.put(FMWClient.COMMON_HOME_GUID, guid);
                }
                String customLogDir = OPatchEnv.getCustomLogDir();
                String tempLoc = "";
	        if(customLogDir != null &&  !customLogDir.equals(""))
                {
                    tempLoc = customLogDir + File.separator + po.getCookedPatchID();

                }
                else
                {
        	        tempLoc = OPatchEnv.getPatchStorageDirectoryPath(oh, po.getCookedPatchID());
                }
                cp.put(FMWClient.TEMP_LOCATION, tempLoc);
                cp.put(FMWClient.LOG_FILE_LOCATION, logFileLocation);
                // Passing true for both soaDeploy and lifeCycle makes interviewUser use size 5, so
                // admin and node manager credentials are collected.
                String[] data = interviewUser(true , nm, false);
                client.setDomain(data);
                client.setConfigProperties(cp);
                client.done();

                // add it to the list
                clientList.add(client);
            }
        }
        else
        {
            // No patch: one client for the targets given on the command line. Unlike
            // getClient(String, String), the soaComposite type is rejected here as invalid.
            FMWClient.LoggerWrapper logger = new OPatchLogger();
            info(logger, "[FMW] Preparing Context ...");
            Map cp = new HashMap(3);
            // keep the log file location even when no patch is specified
            cp.put(FMWClient.LOG_FILE_LOCATION, logFileLocation);
            boolean nm = true;
            FMWClient client = new FMWClient(logger);
            String type = OPatchEnv.getFMWCmdTargetType();

            if ("fmwApplication".equalsIgnoreCase(type))
            {
                type = FMWClient.APPLICATION;
                // Application targets clear nm, so interviewUser below gets lifeCycle false and
                // size 3, asking only for admin URL, user and password; the other types use size
                // 5.
                nm = false;
            }
            else if ("fmwContainer".equalsIgnoreCase(type))
            {
                type = FMWClient.CONTAINER;
            }
            else if ("fmwServer".equalsIgnoreCase(type))
            {
                type = FMWClient.SERVER;
            }
            else if ("fmwCluster".equalsIgnoreCase(type))
            {
                type = FMWClient.CLUSTER;
            }
            else
            {
                type = null;
            }

            if (type == null)
            {
                throw new RuntimeException("Invalid Target type. Please provide valid Entity type.");
            }
            Set targetList = OPatchEnv.getFMWTargetList();
            if (targetList == null || targetList.size() == 0)
            {
                throw new RuntimeException("Empty Target Names list.");
            }
            client.setTargets(type, targetList);
            String[] data = interviewUser(true , nm, false);
            client.setDomain(data);
            client.setConfigProperties(cp);
            client.done();
            clientList.add(client);
        }


        // The finished clients are also stored in OPatchEnv, so later steps can reach them without
        // this return value.
        FMWClient[] allClients = (FMWClient[]) clientList.toArray(new FMWClient[clientList.size()]);
        OPatchEnv.setFMWClients(allClients);

        return allClients;

    }
    /**
     * Get parser object
     */
    public static ParserObject getAutomationParserObject(PatchObject po)
    {
        // get the parser object which contains the automation.xml metadata.
        ArrayList<ParserObject> parsers = po.getParserObject();
        // Returns the first parser whose file name is exactly "automation.xml", or null. getClient
        // and getAllClients treat null as a reason to fall back to the deploy list, while
        // getClients treats it as an error.
        Iterator itr = parsers.iterator();
        while(itr.hasNext())
        {
            ParserObject p = (ParserObject) itr.next();
            if(p.getFileName().equals("automation.xml"))
            {
                return p;
            }
        }
        return null;
    }

    private static void info(String s)
    {
        // Writes only to the OPatch log file, never to the console.
        OLogger.printlnOnLog(s);
    }

    private static void info(FMWClient.LoggerWrapper logger, String s)
    {
        // Writes through the given logger wrapper, which for both wrappers in this class means the
        // log file.
        logger.printInLogFile(s);
    }

    private static boolean isAutomatable(PatchObject po)
    {
        // The decision is left entirely to Rules.isAutomatable.
        return Rules.isAutomatable(po);
    }

    private static String norm(String s)
    {
        // Turns null into "" and trims, so callers can test emptiness with a single equals("").
        return s == null ? "" : s.trim();
    }

    private static boolean check(String property, String file)
    {
        // A file qualifies only if a name is given, it is a regular file and it is readable.
        // Warnings are printed only in silent mode, because interactively a missing value is
        // prompted for instead. Callers combine two checks with the non-short-circuit &, so both
        // files are always checked and warned about.
        if ("".equals(file))
        {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File not provided.");
            return false;
        }
        File f = new File(file);
        if (!f.isFile())
        {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File [" + file + "] doesn't exist.");
            return false;
        }


        if (!f.canRead())
        {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File [" + file + "] doesn't have read permission.");
            return false;
        }
        return true;
    }

    /**
     * This method detects automation script dependent interview.
     * It collects the values of the interview elements of the automation
     * metadata, from the OPatch properties or by prompting the user.
     */
    private static Properties interviewAutomation(ParserObject po)
                 throws RuntimeException
    {
        // Returns null when the metadata has no Interview elements, so clients then receive null
        // interview properties.
        Properties p = null;
        try
        {
            AutomationElement[] ae = po.getAutomationElementsByName("Interview");
            if (ae == null)
                return p;
            if (ae.length == 0)
                return p;

            p = new Properties();

            // Each interview key is looked up first in the OPatch properties; gotFromProp records
            // whether a value came from there.
            Properties opatchProp = OPatchEnv.getOPatchProperties();

            ArrayList neededList = new ArrayList();

            for(int i=0; i<ae.length; i++)
            {
                InterviewEl ie = (InterviewEl)ae[i];

                String question = ie.getQuestionValue();
                String key = ie.getKeyValue();
                boolean mask = ie.getMaskValue();
                boolean isRequired = ie.getRequiredValue();
                String defaultValue = ie.getDefaultValue();

                // The default is trimmed so a whitespace-only default counts as no default in the
                // checks below.
                defaultValue = defaultValue.trim();
                String finalResult = "";
                char[] data = new char[0];
                String dataStr = "";
                boolean gotFromProp = false;

                try
                {
                    dataStr = opatchProp.getProperty(key);
                    if (dataStr == null)
                    {
                        dataStr = "";
                    }
                    else
                    {
                        gotFromProp = true;
                    }

                    // One pass prompts at most once, and only interactively when no value was
                    // found. An empty value falls back to the default when the key is optional or
                    // has a default; in silent mode a required key without a default is recorded
                    // as missing. Interactively, a required key without a default is asked again
                    // until the answer is not empty.
                    do
                    {
                        if (!OPatchEnv.isSilent()) // not silent
                        {
                            if (dataStr.equals(""))
                            {
                                data = SecurePrompter.readResponse(question, null, !mask);
                                dataStr = new String(data);
                                dataStr = dataStr.trim();
                            }
                        }

                        if ( (dataStr == null || dataStr.equals("")) ) {
                            if (!isRequired)
                            {
                                dataStr = defaultValue;
                                break;
                            }
                            if (!defaultValue.equals(""))
                            {
                                dataStr = defaultValue;
                                break;
                            }

                            if (OPatchEnv.isSilent()) // silent
                            {
                                neededList.add(key);
                                break;
                            }
                        }
                        else {
                            // Securing Password decryption
                            if( (OPatchEnv.isSilent() || gotFromProp) && mask)
                            {
                                dataStr = OPatchEncrypt.performOperation(OPatchEncrypt.DECRYPT, dataStr,
                                                  OPatchEnv.getOracleHome());
                            }
                            break;
                        }
                    }
                    while(true);

                    finalResult = dataStr;
                    // A key recorded as missing is still stored, with an empty value, before the
                    // missing-key error is raised after the loop.
                    p.setProperty(key,finalResult);

                }
                catch(Exception e)
                {
                    throw new RuntimeException(e.getMessage());
                }
            }

            // All missing required keys are reported together in a single OUI-67725 error instead
            // of failing on the first one.
            if (neededList.size() != 0)
            {
                throw new RuntimeException(OLogger.getString("OUI-67725", new Object[]{neededList.toString()}));
            }

            return p;
        }
        catch(Exception e)
        {
            // The stack trace is logged here and a new RuntimeException with only the message is
            // thrown, so inner errors are logged and then rethrown once more.
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * Interview the user for generic inputs. To print prompts.
     * For things like domain credentials and LDAP credentials.
     * Part inputs can be pulled from the OPatch properties.
     * Now if we do not have sufficient
     * information we will prompt the user to enter the details else
     * take the info from the properties.
     * @param soaDeploy
     * @param lifeCycle
     * @param ldifDeploy
     * @return
     */
    private static String[] interviewUser(boolean soaDeploy, boolean lifeCycle,
                                          boolean ldifDeploy)
    {
        // some constants
        final int MAX_SIZE = 10;
        // All parallel arrays share one slot layout: 0 admin URL, 1-2 admin user and password, 3-4
        // node manager user and password, 5-9 LDAP host, port, bind DN, password and SSL mode. In
        // keys, slots 1-4 name the config-file and key-file properties, not the user names
        // themselves.
        boolean shouldReadAdminURL = false;

        String[] keys =
        {
            ADMIN_SERVER_URL,
            "AdminConfigFile",
            "AdminKeyFile",
            "NodeManagerConfigFile",
            "NodeManagerKeyFile",
            "LDAPHost",
            "LDAPPort",
            "LDAPUserName",
            "LDAPPassword",
            "LDAPSSLMode",
        };

        String[] desc =
        {
            "Please enter the WebLogic Admin Server URL",
            "Please enter the WebLogic Admin Server username",
            "Please enter the WebLogic Admin Server password",
            "Please enter the NodeManager username",
            "Please enter the NodeManager password",
            "Please enter the LDAP Server Host Name",
            "Please enter the LDAP Port Number",
            "Please enter the LDAP Realm (Bind DN)",
            "Please enter the LDAP Realm Password",
            "Is LDAP port SSL port?(y|n)"
        };

        // visible[i] controls whether the typed answer is echoed; the password slots 2, 4 and 8
        // are hidden.
        boolean[] visible =
        {
            true,
            true,
            false,
            true,
            false,
            true,
            true,
            true,
            false,
            true
        };

        boolean[] encrypt =
        {
            false,
            true,
            true,
            true,
            true,
            false,
            false,
            false,
            true,
            false,
        };

        // size limits how far the silent-mode check scans: 10 whenever LDIF is involved, 3 for SOA
        // without lifecycle, 5 for lifecycle, and 0 when no flag is set. For example, soaDeploy
        // with lifeCycle and no LDIF reaches the lifeCycle branch and gets 5.
        int size = 0;
        if (soaDeploy && ldifDeploy)
        {
            size = 10;
        }
        else if (lifeCycle && ldifDeploy)
        {
            size = 10;
        }
        else if (soaDeploy && !lifeCycle)
        {
            size = 3;
        }
        else if (lifeCycle)
        {
            size = 5;
        }
        else if (ldifDeploy)
        {
            size = 10;
        }
        // Bit is set for the parameters which are satisfied
        BitSet bits = new BitSet(size);
        String[] result = new String[MAX_SIZE];

        Properties p = OPatchEnv.getOPatchProperties();
        if (p != null)
        {
            if (soaDeploy || lifeCycle)
            {
                String url = norm(p.getProperty(keys[0]));
                if (!"".equals(url))
                {
                    result[0] = url;
                    bits.set(0);
                }
            }
            if (soaDeploy || lifeCycle)
            {
                // Admin credentials come from a WebLogic config and key file pair. If both
                // AdminConfigFile and AdminKeyFile are empty, the userConfigFile and userKeyFile
                // properties are tried instead. If reading fails, the failure is logged and the
                // slots stay unset, so they are prompted for or reported as missing.
                String config = norm(p.getProperty(keys[1]));
                String key = norm(p.getProperty(keys[2]));

                if (config.equals("") && key.equals(""))
                {
                    config = norm(p.getProperty("userConfigFile"));
                    key = norm(p.getProperty("userKeyFile"));
                }

                if (check(keys[1], config) & check(keys[2], key))
                {
                    try
                    {
                        String[] credentials = WeblogicSecurity.getCredentials(config, key);
                        result[1] = credentials[0];
                        result[2] = credentials[1];
                        bits.set(1);
                        bits.set(2);
                    }
                    catch (Exception e)
                    {
                        OLogger.printStackTrace(e);
                    }
                }
            }
            // configure Node Manager user
            if (lifeCycle)
            {
                // NODE Mnager
                String config = norm(p.getProperty(keys[3]));
                // Node manager credentials are read the same way from their own file pair, but
                // without a fallback to other property names.
                String key = norm(p.getProperty(keys[4]));
                if (check(keys[3], config) & check(keys[4], key))
                {
                    try
                    {
                        String[] credentials = WeblogicSecurity.getCredentials(config, key);
                        result[3] = credentials[0];
                        result[4] = credentials[1];
                        bits.set(3);
                        bits.set(4);
                    }
                    catch (Exception e)
                    {
                        OLogger.printStackTrace(e);
                    }
                }
            }

            if(ldifDeploy)
            {
                String userName = norm(p.getProperty(keys[7]));
                String encryptedPassword = norm(p.getProperty(keys[8])); /* encrypted */
                String sslMode = norm(p.getProperty(keys[9]));

                // Each non-empty LDAP property fills its slot. The LDAP password property is
                // expected to be encrypted and is decrypted with the Oracle home before it is
                // stored.
                String host = norm( p.getProperty(keys[5]));
                String port = norm(p.getProperty(keys[6]));

                if (!"".equals(host))
                {
                    result[5] = host;
                    bits.set(5);
                }
                if (!"".equals(port))
                {
                    result[6] = port;
                    bits.set(6);
                }
                if(!"".equals(userName))
                {
                    result[7] = userName;
                    bits.set(7);
                }
                if(!"".equals(sslMode))
                {
                    result[9] = sslMode;
                    bits.set(9);
                }
                if (encryptedPassword == null)
                    encryptedPassword = "";
                if (!"".equals(encryptedPassword))
                {
                    String password = OPatchEncrypt.performOperation(OPatchEncrypt.DECRYPT, encryptedPassword,
                                                                     OPatchEnv.getOracleHome());
                    result[8] = password;
                    bits.set(8);
                }
            }
        }
        // check for the silent mode and return if all the info
        // is provided by the properties
        if (OPatchEnv.isSilent())
        {
            // In silent mode an admin URL not given in properties is discovered from the domain;
            // if discovery fails, slot 0 stays unset and is reported below.
            if (!bits.get(0) && (soaDeploy || lifeCycle))
            {
                String url = getAdminURL();
                if (url != null)
                {
                    result[0] = url;
                    bits.set(0);
                }
            }

            StringBuffer sb = null;

            // Only the keys of the enabled areas are reported: 0-2 for SOA or lifecycle, 3-4 for
            // lifecycle and 5-9 for LDIF. For example, silent lifecycle alone gives size 5, so a missing node
            // manager user lists "NodeManagerConfigFile".
            for (int i=0;i<size;i++)
            {
                // The admin keys 0-2 are reported for soaDeploy or a lifecycle, matching the
                // properties branch above.
                if (i>=0 && i<3 && (soaDeploy || lifeCycle) && !bits.get(i))
                {
                    sb = (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
                }
                if (i >=3 && i<5 && lifeCycle && !bits.get(i))
                {
                    sb = (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
                }
                if (i >=5 && i<10 && ldifDeploy && !bits.get(i))
                {
                    sb = (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
                }
            }

            // Every unfilled key in the enabled areas is listed in a single OUI-67715 error.
            // Otherwise the array is returned, possibly with null slots outside those areas.
            if (sb != null)
            {
                throw new RuntimeException(OLogger.getString("OUI-67715", new Object[]{sb.toString()}));
            }
            return result;
        }

        // not in silent mode

        // AdminURL, AdminName and AdminPassword
        if (soaDeploy || lifeCycle)
        {
            // The admin URL prompt offers the discovered URL as its default. An empty answer or a
            // prompter exception repeats the prompt, so each enabled slot ends up non-empty.
            for (int i=0; i<3; i++)
            {
                if(!bits.get(i))
                {
                    char[] data = null;
                    do
                    {
                        try
                        {
                            data = SecurePrompter.readResponse(desc[i], (i == 0) ? getAdminURL() : null, visible[i]);
                        }
                        catch (Exception e)
                        {
                            OLogger.printStackTrace(e);
                        }
                    } while (data == null || data.length == 0);
                    // The answer is copied into a String and the char buffer is then overwritten
                    // with '0', so the secret does not stay in the array.
                    result[i] = String.valueOf(data);
                    Arrays.fill(data, '0');
                }
            }
        }


        // NodeManager username and password
        if (lifeCycle)
        {
            // Node manager user and password are prompted only for lifecycle actions, using the
            // same retry loop as the admin values.
            for (int i=3; i<5; i++)
            {
                if(!bits.get(i))
                {
                    char[] data = null;
                    do
                    {
                        try
                        {
                            data = SecurePrompter.readResponse(desc[i], null, visible[i]);
                        }
                        catch (Exception e)
                        {
                            OLogger.printStackTrace(e);
                        }
                    } while (data == null || data.length == 0);
                    result[i] = String.valueOf(data);
                    Arrays.fill(data, '0');
                }
            }
        }

        if(ldifDeploy)
        {
            for(int i=5;i<10;i++)
            {
                if(!bits.get(i))
                {
                    char[] data = null;
                    boolean input = true;
                    do
                    {
                        try
                        {
                            data = SecurePrompter.readResponse(desc[i], null, visible[i]);
                            // The SSL question accepts only the exact trimmed answers "y" or "n";
                            // "Y" or "yes" set input to false and repeat the prompt. The answer is
                            // stored as "true" or "false", and it is that replacement array which
                            // is zeroed after the copy.
                            if(i==9)
                            {
                                String strData = String.valueOf(data).trim();
                                if(!strData.equals("y") && !strData.equals("n"))
                                {
                                    input = false;
                                }
                                else
                                {
                                    input = true;
                                    if(strData.equals("y"))
                                    {
                                        data = "true".toCharArray();
                                    }
                                    else
                                    {
                                        data = "false".toCharArray();
                                    }
                                }
                            }
                        }catch(Exception e)
                        {
                            OLogger.printStackTrace(e);
                        }
                    }while((data == null || data.length == 0) || !input);

                    result[i] = String.valueOf(data);
                    Arrays.fill(data, '0');
                }
            }
        }
        return result;
    }


    /*
     * Get the AdminURL of the configured domain, or of the only domain
     * configured from this Oracle Home.
     */
    private static String getAdminURL()
    {
        try
        {
            // An explicitly configured domain name wins. Otherwise the domains registered for this
            // Oracle home are looked up, and a default is chosen only when exactly one exists.
            String domain = norm(OPatchEnv.getFMWDomainName());

            if ("".equals(domain))
            {
                OLogger.printlnOnLog("Trying to get the default domain...");
                String oh = OPatchEnv.getOracleHome();
                // Entries have the form "name;path". None gives OUI-67831 and more than one gives
                // OUI-67832, and both cases return null rather than guess a domain.
                Set set = FmwHelper.getDomainOracleHomeMap(null, null, oh, null);
                if (set == null || set.size() == 0)
                {
                    String msg = OLogger.getString("OUI-67831", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
                if (set.size() > 1)
                {
                    OLogger.printlnOnLog("Following domains are configured from this Oracle Home:\n");
                    Iterator it = set.iterator();
                    while (it.hasNext())
                    {
                        String domainInfo = norm((String)it.next());
                        if ("".equals(domainInfo)) continue;
                        String[] parts = domainInfo.split(";");
                        if (parts.length != 2) continue;
                        OLogger.printlnOnLog(" Domain Name = \"" + parts[0] + "\" Path = \"" + parts[1] + "\"");
                    }
                    String msg = OLogger.getString("OUI-67832", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
                String domainInfo = norm((String)set.iterator().next());
                // Besides rejecting short or empty entries, the last test assigns the name before
                // ";" to domain as a side effect. For example,
                // "base_domain;/u01/domains/base_domain" gives the domain "base_domain".
                if ("".equals(domainInfo) || domainInfo.length() < 3 || "".equals(domain = norm(domainInfo.split(";")[0])))
                {
                    String msg = OLogger.getString("OUI-67831", new Object[]{oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
            }

            // An empty URL from the helper, like any exception here, results in null, which
            // callers treat as "no default".
            String url = norm(FmwHelper.getAdminURL(domain));
            if (!"".equals(url))
               return url;
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
        }
        return null;
    }

    // get the home guid
    private static String getHomeGUID(FMWClient.LoggerWrapper logger, String oh)
    {
        try
        {
            //get the common components home
            String home = norm(System.getProperty("OPatch.COMMON_COMPONENTS_HOME"));
            if ("".equals(home))
            {
                throw new Exception("Common Components Home is not specified.");
            }

            OracleHomeInventory inv = (OracleHomeInventory)UtilSession.getGenericInventory(oh);
            if (inv == null)
            {
                throw new Exception("Oracle Home [" + oh + "] is not registered with Central Inventory.");
            }

            String guid = OracleHomeInventory.getGUID(home);
            info(logger, "[FMW] Home GUID for [" + home + "] [" + guid + "]");
            return guid;
        }
        catch (Throwable t)
        {
            info(logger, new StringBuffer("[FMW] [HomeGUID] ").append(t).toString());
        }
        return null;
    }

    private static class OPatchLogger extends FMWClient.LoggerWrapper
    {
        public java.util.Locale locale()
        {
            // OPatch.LOCALE is split on "_": "en" gives a language only, "en_US" a language and
            // country, and three or more parts use the first three as language, country and
            // variant. An unset value returns null.
            String locale = norm(System.getProperty("OPatch.LOCALE"));
            if ("".equals(locale))
                return null;

            String[] parts = locale.split("_");
            try
            {
                switch (parts.length)
                {
                case 1:
                    return new Locale(parts[0]);
                case 2:
                    return new java.util.Locale(parts[0], parts[1]);
                default:
                    return new java.util.Locale(parts[0], parts[1], parts[2]);
                }
            }
            catch (Exception e)
            {
                OLogger.printStackTrace(e);
            }
            return null;
        }

        public boolean debug()
        {
            // Debug output is on only when the system property equals "true", ignoring case.
            return Boolean.parseBoolean(System.getProperty("OPatch.DEBUG"));
        }

        public void printOnConsole(String s)
        {
            OLogger.printlnOnConsole(s);
        }

        public void printInLogFile(String s)
        {
            OLogger.printlnOnLog(s);
        }

        public void printWarnMessage(String s)
        {
            // Warnings from the client are wrapped in the OPatch message OUI-67124 rather than
            // printed raw.
            OLogger.warn("OUI-67124", new Object[]{s});
        }
    };

    private static class SDKLogger extends FMWClient.LoggerWrapper
    {
        public boolean debug()
        {
            // The SDK wrapper ties debug output to the file log level instead of a system
            // property; it is on only at FINEST.
            if (OPatchEnv.getFileLogLevel() == OLogger.FINEST)
                return true;
            else
                return false;
        }

        public void printOnConsole(String s)
        {
            OLogger.println(s);
        }

        public void printInLogFile(String s)
        {
            OLogger.printlnOnLog(s);
        }

        public void printInMainLogFile(String s)
        {
            // Writes at INFO level into the log of the thread that loaded this class, so messages
            // logged from a worker thread still reach the main log.
            OLogger.writeLog(
                FMWClientFactory.mainThread,
                java.util.logging.Level.INFO.intValue(),
                s
            );
        }

        public void printWarnMessage(String s)
        {
            OLogger.warn("OUI-67124", new Object[]{s});
        }

        public void close()
        {
            try
            {
                // Closing the log file is delegated through OPatchACL, and a failure is only
                // logged.
                OPatchACL.invokeOLogger(this, "closeLogFile", null);
            }
            catch (Exception e)
            {
                OLogger.printStackTrace(e);
            }
        }
    }

    private static String[] getData(java.util.Map iMap)
    {
        // Produces the same ten-slot layout that interviewUser returns, so setDomain and
        // setLDAPCredentials receive the same shape in the SDK paths. Missing keys leave null
        // slots, and a value of the wrong type causes a ClassCastException.
        String data[] = new String[10];
        data[0] = (String)iMap.get(ADMIN_SERVER_URL);
        data[1] = (String)iMap.get(ADMIN_USER);
        char[] pw = null;
        pw = (char[])iMap.get(ADMIN_PASSWORD);
        if (pw != null)
            data[2] = new String(pw);
        data[3] = (String)iMap.get(NODE_MANAGER_USER);
        char[] nmpw = null;
        nmpw = (char[])iMap.get(NODE_MANAGER_PASSWORD);
        if (nmpw != null)
            data[4] = new String(nmpw);
        // The caller's password char arrays are overwritten with '0' once they have been copied
        // into strings, so the map no longer holds usable passwords after this call.
        if (pw != null)
            Arrays.fill(pw, '0');
        if (nmpw != null)
            Arrays.fill(nmpw, '0');
        data[5] = (String)iMap.get(LDAP_HOST_NAME);
        data[6] = (String)iMap.get(LDAP_PORT_NUMBER);
        data[7] = (String)iMap.get(LDAP_BIND_DN);
        char[] ldappw = null;
        ldappw = (char[])iMap.get(LDAP_PASSWORD);
        if (ldappw != null)
        {
            data[8] = new String(ldappw);
            Arrays.fill(ldappw, '0');
        }
        data[9] = (String)iMap.get(LDAP_SSL_MODE);
        return data;
    }

    /**
     * Creates the clients from the given interview map and properties.
     * No interview is done here.
     * @param oh
     * @param loc
     * @param iMap
     * @param prop
     * @return
     */
    public static FMWClient[] getClients(String oh, String loc, Map iMap,
                                         Properties prop)
    {
        // One map is built here and handed to every client created below; each deploy element
        // rewrites the same keys before passing it on.
        Map cp = new HashMap(3);
        FMWClient.LoggerWrapper logger = new SDKLogger();
        info(logger, "[FMW] Preparing Context ...");
        ArrayList clientList = new ArrayList();

        // Credentials come from the caller's map, so this path never prompts.
        String[] data = getData(iMap);
        boolean soaCompsPresent = false;
        boolean isSOADeploy = false;
        boolean isLifeCycle = false;
        boolean isLDIFDeploy = false;
        boolean isBIPDeploy = false;

        //put the log File path
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());
        // mode of operation, LDIF deployment is skipped on rollback
        String mode = (String)iMap.get("OPatch.OPER_MODE");
        // mode is compared with "rollback" only when an LDIF element is reached; LDIF deployments
        // are skipped during rollback.
        if (loc != null)
        {
            PatchObject po = null;
            try {
                po = new PatchObject(loc);
            }
            catch(Exception e)
            {
                throw new RuntimeException(OLogger.getString("OUI-67100", new Object[]{"OPatch", loc}),e);
            }

            ArrayList copyPath = getCopyPaths(po, oh);
            // get the parser object which contains the automation.xml metadata.
            ParserObject parser = getAutomationParserObject(po);

            // Unlike getAllClients, a patch without automation.xml is an error here, since there
            // is no deploy-list fallback.
            if (parser == null)
            {
                throw new RuntimeException("OPatch was not able to parse the 'automation' file of the patch to get metadata");
            }

            // Check all the required Interview keys are provided.

            try
            {
                // Every required interview key must have a non-empty value in prop; a null prop
                // counts all of them as missing. The OUI-67726 error lists them all and is
                // rethrown below carrying only its message.
                String[] mandatoryKeys = parser.getRequiredInterviewKeys();
                ArrayList neededKeys = new ArrayList();
                if (prop != null)
                {
                    for (int k=0; k < mandatoryKeys.length; k++)
                    {
                        String value = prop.getProperty(mandatoryKeys[k]);
                        if (value == null || value.equals(""))
                        {
                            neededKeys.add(mandatoryKeys[k]);
                        }
                    }
                }
                else
                {
                    for (int k=0; k < mandatoryKeys.length; k++)
                    {
                        neededKeys.add(mandatoryKeys[k]);
                    }
                }

                if (neededKeys.size() != 0)
                {
                    throw new RuntimeException(OLogger.getString("OUI-67726", new Object[]{neededKeys.toString()}));
                }
            }
            catch(Exception e)
            {
                throw new RuntimeException(e.getMessage());
            }

            try
            {
                // Only DeployActions elements are turned into clients, one each. Lifecycle
                // elements are not handled here.
                AutomationElement[] elements = parser.getAutomationElementsByName("DeployActions");
                if (elements != null && elements.length>0)
                {
                    for (int i=0; i<elements.length; i++)
                    {
                        FMWClient client = new FMWClient(logger);
                        DeployActionEl da = (DeployActionEl)elements[i];
                        if(da.isSOACompDeploy() || da.isSOARbDeploy())
                        {
                            String name = da.getSOADeployCompositeName();
                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            // Paths are always resolved under oh, and a path outside the copy
                            // destinations always skips the element with OUI-67718, unlike
                            // getAllClients, which enforces this only when the base is oh.
                            path = sanitizePath(oh, path, fileName);

                            if(!isPresent(path, copyPath))
                            {
                                String msg = OLogger.getString("OUI-67718", new Object[]{"soaComposite", path});
                                OLogger.println(msg);
                                continue;
                            }
                            // assume that if it got till here is SOA deploy
                            isSOADeploy = true;
                            soaCompsPresent = true;
                            String revision = da.getSOADeployRevision();
                            boolean designChanges = da.getSOADeployDesignChanges();
                            boolean resourceBundle = da.isSOARbDeploy();
                            // This overload of addSOAComposite is called without the
                            // base-composite flag that getAllClients passes.
                            client.addSOAComposite(name, path, revision, designChanges, resourceBundle);
                        }

                        if(da.isLDIFDeploy())
                        {
                            if(mode.equals("rollback"))
                            {
                                continue;
                            }

                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            path = sanitizePath(oh, path, fileName);

                            if(!isPresent(path, copyPath))
                            {
                                String msg = OLogger.getString("OUI-67718", new Object[]{"LDIF data", path});
                                OLogger.println(msg);
                                continue;
                            }
                            // assume that if it got till here is LDIF deploy
                            isLDIFDeploy = true;
                            client.addLDIF(fileName, path);
                        }
                        if (da.isBIPDeploy())
                        {
                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            String relativePath = sanitizePath("", path, fileName);

                            path = sanitizePath(oh, path, fileName);

                            if(!isPresent(path, copyPath))
                            {
                                String msg = OLogger.getString("OUI-67718", new Object[]{"BIP", path});
                                OLogger.println(msg);
                                continue;
                            }
                            client.addBIP(fileName, path, relativePath, oh);
                            isBIPDeploy = true;
                        }

                        String tempLoc = getTempLocation(oh, po.getCookedPatchID());
                        cp.put(FMWClient.TEMP_LOCATION, tempLoc);

                        cp.put(FMWClient.ORACLE_HOME, oh);
                        cp.put(FMWClient.PATCH_ID, po.getPatchID());
                        //have a seperate key for downloadPath of patches.
                        cp.put(FMWClient.PATCH_LOCATION, (String)iMap.get("OPATCH.PATCH_ARCHIVE_ROOT"));
                        //get the domain credentials
                        if (isSOADeploy)
                        {
                            //here set domain credentials
                            client.setDomain(data);
                        }

                        if(isLDIFDeploy)
                        {
                            //here set ldap credentials
                            client.setLDAPCredentials(data);
                        }
                        // Set the interview property
                        client.setInterviewProperties(prop);
                        // Add the config property
                        client.setConfigProperties(cp);
                        // Mark that the client creation is done.
                        client.done();
                        // add it to the list
                        clientList.add(client);

                    } // for loop of parser
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error in getting metadata from automation.xml",e);
            }
        }
        else
        {
            // Without a patch, the entity type and names come from the map. SOA composite,
            // container, server and cluster types set nm, while application targets do not. A null
            // type yields a client with no targets that still receives the domain data.
            String type = (String)iMap.get("OPATCH.ENTITY_TYPE");
            boolean nm = false;
            FMWClient client = new FMWClient(logger);
            if (type != null)
            {
                if ("soaComposite".equalsIgnoreCase(type))
                {
                    nm = true;
                    String comp_name = (String)iMap.get("COMPOSITE_NAME");
                    String comp_rev = (String)iMap.get("COMPOSITE_REVISION");
                    client.addSOAComposite(comp_name, comp_rev);
                }
                else
                {
                    if ("fmwApplication".equalsIgnoreCase(type))
                    {
                        type = FMWClient.APPLICATION;
                    }
                    else if ("fmwContainer".equalsIgnoreCase(type))
                    {
                        type = FMWClient.CONTAINER;
                        nm = true;
                    }
                    else if ("fmwServer".equalsIgnoreCase(type))
                    {
                        type = FMWClient.SERVER;
                        nm = true;
                    }
                    else if ("fmwCluster".equalsIgnoreCase(type))
                    {
                        type = FMWClient.CLUSTER;
                        nm = true;
                    }
                    else
                    {
                        type = null;
                    }
                    if (type == null)
                    {
                        throw new RuntimeException("Invalid Entity type. Please provide valid Entity type.");
                    }
                    Set targetList = null;
                    String [] list = (String[]) iMap.get("OPATCH.ENTITY_NAMES");
                    if (list != null && list.length>0)
                    {
                        targetList = new HashSet(Arrays.asList(list));
                    }
                    if (targetList == null)
                    {
                        throw new RuntimeException("Empty Entity Names list.");
                    }
                    client.setTargets(type, targetList);
                    // Non-SOA entity targets allow the client to stop any server, which is
                    // signalled through STOP_ANY_SERVER.
                    cp.put(FMWClient.STOP_ANY_SERVER, "true");
                }
            }

            String home = (String)iMap.get("OPatch.COMMON_COMPONENTS_HOME");
            if (nm && home != null)
            {
                // The common home is published as a JVM-wide system property, because getHomeGUID
                // reads it from there; the setting stays in place after this call.
                System.setProperty("OPatch.COMMON_COMPONENTS_HOME", home);
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }

            client.setDomain(data);
            client.setInterviewProperties(prop);
            client.setConfigProperties(cp);
            client.done();
            clientList.add(client);
        }

        // return all the clients created
        FMWClient[] allClients = (FMWClient[]) clientList.toArray(new FMWClient[clientList.size()]);
        return allClients;
    }

    public static FMWClient getDomainClient(Map iMap) throws Exception
    {
        // The client carries only the Oracle home and the domain credentials from the map, has no
        // logger and no targets.
        Map cp = new HashMap(3);
        String oh = (String)iMap.get("OPatch.ORACLE_HOME");
        cp.put(FMWClient.ORACLE_HOME, oh);
        String[] data = getData(iMap);

        FMWClient client = new FMWClient(null);
        client.setDomain(data);
        client.setConfigProperties(cp);
        return client;
    }


    public static FMWClient getClient(OPatchFAAutomationAction faaa, Map iMap, Properties prop) throws Exception
    {
        // Builds one client for a single SDK automation action. Its config values come directly
        // from the map instead of from a patch object.
        Map cp = new HashMap(3);
        FMWClient.LoggerWrapper logger = new SDKLogger();
        info(logger, "[FMW] Preparing Context ...");
        FMWClient client = new FMWClient(logger);
        boolean soaCompsPresent = false;
        boolean isSOADeploy = false;
        boolean isLifeCycle = false;
        boolean isBIPDeploy = false;

        String oh = (String)iMap.get("OPatch.ORACLE_HOME");
        cp.put(FMWClient.TEMP_LOCATION, (String)iMap.get("TEMP_LOCATION"));
        cp.put(FMWClient.ORACLE_HOME, oh);
        cp.put(FMWClient.PATCH_ID, (String)iMap.get("PATCH_ID"));
        //have a seperate key for downloadPath of patches.
        cp.put(FMWClient.PATCH_LOCATION, (String)iMap.get("OPATCH.PATCH_ARCHIVE_ROOT"));
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());

        String[] data = getData(iMap);

        // Deploy file paths for this action are resolved under the relative deploy path supplied
        // in the map.
        String relPathAdd = (String)iMap.get("OPatch.RELATIVE_DEPLOY_PATH");
        String path ="";
        String fileName = "";

        // path and fileName are filled only for OPatchDeployAction and
        // OPatchStandAloneDeployAction instances; for any other action both stay "".
        if (faaa instanceof OPatchDeployAction)
        {
            OPatchDeployAction deploy = (OPatchDeployAction) faaa;
            path = deploy.getDeployFilePath();
            fileName = deploy.getDeployFileName();
            path = sanitizePath(relPathAdd, path, fileName);
        }

        if (faaa instanceof OPatchStandAloneDeployAction)
        {
            OPatchStandAloneDeployAction deploy = (OPatchStandAloneDeployAction)faaa;
            path = deploy.getRelativeDeployFilePath();
            fileName = deploy.getDeployFileName();
            path = sanitizePath(relPathAdd, path, fileName);
        }

        if ((faaa instanceof OPatchSOADeployAction) || (faaa instanceof OPatchStandAloneSOADeployAction))
        {
            String name = "";
            String revision = "";
            boolean isBaseCompDeploy = false;
            if (faaa instanceof OPatchSOADeployAction)
            {
                OPatchSOADeployAction soa = (OPatchSOADeployAction) faaa;
                name = soa.getSOACompositeName();
                revision = soa.getSOACompositeRevision();
                isBaseCompDeploy = soa.isBaseCompositeDeployment();
                // Only an OPatchSOADeployAction chooses the config plan: the base composite plan
                // turns the "none" plan off, and any other value turns it on. Design changes are
                // always passed as false.
                if (soa.getConfigPlan() == OPatchSOAConfigPlan.BASE_COMPOSITE_CONFIG_PLAN)
                {
                    client.setNoneConfigPlan(false);
                }
                else
                {
                    client.setNoneConfigPlan(true);
                }
            }
            else if (faaa instanceof OPatchStandAloneSOADeployAction)
            {
                OPatchStandAloneSOADeployAction soa = (OPatchStandAloneSOADeployAction)faaa;
                name = soa.getSOACompositeName();
                revision = soa.getSOACompositeRevision();
            }
            boolean designChanges = false;
            client.addSOAComposite(name, path, revision, designChanges, false, isBaseCompDeploy);
            client.setDomain(data);
            // Revisions listed under CompRevisionsToUndoDeploy in the map are handed to the
            // client, for SOA deployments only.
            client.setRevisionToUndoDeployComposite((String[]) iMap.get("CompRevisionsToUndoDeploy"));
        }
        else if (faaa instanceof OPatchSOARbDeployAction)
        {
            OPatchSOARbDeployAction soaRb = (OPatchSOARbDeployAction)faaa;
            boolean designChanges = false;
            // Resource-bundle deployments are sent with an empty name and revision and the
            // resource-bundle flag set, using the path computed above.
            client.addSOAComposite("", path, "", false, true);
            client.setDomain(data);
        }
        else if (faaa instanceof OPatchBIPDeployAction)
        {
            OPatchBIPDeployAction bipAction = (OPatchBIPDeployAction)faaa;
            String path_original = bipAction.getDeployFilePath();
            String biHome = bipAction.getBIHome();
            // fileName and path here are the values computed at the top, which are empty unless
            // this action is also one of the two deploy action types checked there.
            String relativePath = sanitizePath("", path_original, fileName);
            //Remove any leading file separators.
            while(relativePath.startsWith(File.separator))
            {
                relativePath = relativePath.substring(1);
            }
            client.addBIP(fileName, path, relativePath, biHome);
        }
        else if (faaa instanceof OPatchJEELifecycleAction)
        {
            OPatchJEELifecycleAction jee = (OPatchJEELifecycleAction)faaa;
            // A JEE lifecycle action targets one server by name, may stop any server, and gets the
            // common home GUID when the map provides that home.
            String type = FMWClient.SERVER;
            String name = jee.getTargetName();
            HashSet<String> targetList = new HashSet<String>();
            targetList.add(name);

            client.setTargets(type, targetList);
            client.setDomain(data);
            cp.put(FMWClient.STOP_ANY_SERVER, "true");
            String home = (String)iMap.get("OPatch.COMMON_COMPONENTS_HOME");
            if (home != null)
            {
                System.setProperty("OPatch.COMMON_COMPONENTS_HOME", home);
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }
        }
        else if (faaa instanceof OPatchSOACompositeLifecycleAction)
        {
            OPatchSOACompositeLifecycleAction soaLifeCycle = (OPatchSOACompositeLifecycleAction)faaa;
            String comp_name = soaLifeCycle.getCompositeName();
            String comp_rev = soaLifeCycle.getRevision();
            // A composite lifecycle action names its composite by name and revision only, with no
            // deploy file.
            client.addSOAComposite(comp_name, comp_rev);
            client.setDomain(data);
        }
        //Multiple BIP deploy
        else if (faaa instanceof OPatchMultipleBIPDeploy)
        {
            OPatchMultipleBIPDeploy multipleBIP = (OPatchMultipleBIPDeploy)faaa;
            OPatchBIPDeployAction[] biActions = multipleBIP.getBIPDeployActions();
            // Each BIP action in the group gets its absolute path under relPathAdd and a relative
            // path without leading separators, and all of them share the group's BI home.
            for (int i=0; i<biActions.length; i++)
            {
                OPatchBIPDeployAction bipAction = biActions[i];
                String biPath = biActions[i].getDeployFilePath();
                String biFileName = biActions[i].getDeployFileName();
                biPath = sanitizePath(relPathAdd, biPath, biFileName);
                //calc rel Path
                String path_original = bipAction.getDeployFilePath();
                String relativePath = sanitizePath("", path_original, biFileName);
                //Remove any leading file separators.
                while(relativePath.startsWith(File.separator))
                {
                    relativePath = relativePath.substring(1);
                }
                client.addBIP(biFileName, biPath, relativePath, multipleBIP.getBIHome());
            }
        }

        // Interview and config properties are set for every action type before done() marks the
        // client as fully built.
        client.setInterviewProperties(prop);
        client.setConfigProperties(cp);
        client.done();

        return client;
    }

}
