package oracle.opatch.fmwclient;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The client that patches and runs the life cycle of a middleware domain's artifacts (SOA
 * composites, BI Publisher reports, LDIF data, applications, servers and clusters) for a patch.
 * Its settings come through the setters and the configuration properties, whose keys are the
 * constants below.
 */
public class FMWClient
{
    public static final String APPLICATION = "APPLICATION";
    public static final String CLUSTER = "CLUSTER";
    public static final String COMMON_HOME_GUID = "COMMON_HOME_GUID";
    public static final String CONTAINER = "CONTAINER";
    public static final String LOG_FILE_LOCATION = "LOG_FILE_LOCATION";
    public static final String ORACLE_HOME = "ORACLE_HOME";
    public static final String PATCH_ID = "PATCH_ID";
    public static final String PATCH_LOCATION = "PATCH_LOCATION";
    public static final String SERVER = "SERVER";
    public static final String STOP_ANY_SERVER = "STOP_ANY_SERVER";
    public static final String TEMP_LOCATION = "TEMP_LOCATION";
    private LoggerWrapper logger;
    private String actionType;
    private boolean compositeDeployWithMultipleSteps;
    private Map configProperties;
    private String[] domain;
    private Properties interviewProperties;
    private String[] lDAPCredentials;
    private boolean noneConfigPlan;
    private boolean preAction;
    private String[] revisionToUndoDeployComposite;
    private oracle.opatch.opatchfafmw.SOAComposite sOAComposite;
    private String sOAHost;
    private String sOAPort;
    private String sOAOpResult;

    public FMWClient(LoggerWrapper logger)
    {
        this.logger = logger;
    }

    public void addBIP(String str, String str2, String str3, String str4)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addLDIF(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addSOAComposite(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addSOAComposite(String str, String str2, String str3, boolean flag, boolean flag2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addSOAComposite(String str, String str2, String str3, boolean flag, boolean flag2, boolean flag3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean bipOperation()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void close()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void configure(boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void deploy()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void done()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getActionType()
    {
        return this.actionType;
    }

    public oracle.opatch.opatchfafmw.SOAComposite getSOAComposite()
    {
        return this.sOAComposite;
    }

    public String getSOAHost()
    {
        return this.sOAHost;
    }

    public String getSOAOpResult()
    {
        return this.sOAOpResult;
    }

    public String getSOAPort()
    {
        return this.sOAPort;
    }

    public boolean lifeCycleOperation()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void listComposites()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean operationOnAdminServer()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void prereq()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void prereq(boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void resetAndIgnorePreStepsForLifeCycleOperation()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    public void setCompositeDeployWithMultipleSteps(boolean compositeDeployWithMultipleSteps)
    {
        this.compositeDeployWithMultipleSteps = compositeDeployWithMultipleSteps;
    }

    public void setConfigProperties(Map configProperties)
    {
        this.configProperties = configProperties;
    }

    public void setDomain(String[] domain)
    {
        this.domain = domain;
    }

    public void setInterviewProperties(Properties interviewProperties)
    {
        this.interviewProperties = interviewProperties;
    }

    public void setLDAPCredentials(String[] ldapCredentials)
    {
        this.lDAPCredentials = ldapCredentials;
    }

    public void setNoneConfigPlan(boolean noneConfigPlan)
    {
        this.noneConfigPlan = noneConfigPlan;
    }

    public void setPreAction(boolean preAction)
    {
        this.preAction = preAction;
    }

    public void setRevisionToUndoDeployComposite(String[] revisionToUndoDeployComposite)
    {
        this.revisionToUndoDeployComposite = revisionToUndoDeployComposite;
    }

    public void setTargets(String str, Set set)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void start()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void startComposite()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void stop()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void stopComposite()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void undeploy()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Where the client writes its messages; the caller decides how they reach its log.
     */
    public abstract static class LoggerWrapper
    {
        public abstract void printInLogFile(String message);
    }
}
