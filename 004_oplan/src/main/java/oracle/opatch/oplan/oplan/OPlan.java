package oracle.opatch.oplan.oplan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OPlan
{
    private oracle.osysmodel.driver.crs.DummyProductDriver productDriver;
    private boolean runningStandalone;
    private model.SystemInstance systemInstance;
    private boolean upLogs;

    public void cleanupThreadContext()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.cmdtranslator.CommandFactory getCommandFactory()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.graphlib.ConfigGraph getConfigGraph()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.graphlib.ConfigGraph getConfigGraph(model.SystemInstance systemInstance)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.oplan.oplan.OPlan getInstance()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.oplan.LogInfo getLogInfo()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.cookies.MakeCloneHome getMakeCloneHome()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.oplan.OPlanEnv getOPlanEnv()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.oplan.ProductDriverFactory getProductDriverFactory()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.readme.ReadmeFactory getReadmeFactory()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public model.SystemInstance getSystemInstance()
    {
        return this.systemInstance;
    }

    /**
     * Returns the planner's version: the first line of the bundled versioninfo.txt, which
     * 'oplan -v' prints whole.
     */
    public static String getVersionInfo()
    {
        InputStream is = OPlan.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/oplan/versioninfo.txt");
        if (is == null)
        {
            throw new OPlanInternalException("The version resource versioninfo.txt is missing.");
        }
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String version = br.readLine();
            br.close();
            return version == null ? "" : version.trim();
        }
        catch (IOException e)
        {
            throw new OPlanInternalException(e.getMessage(), e);
        }
    }

    public void restoreThreadContext()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setProductDriver(oracle.osysmodel.driver.crs.DummyProductDriver dummyProductDriver)
    {
        this.productDriver = dummyProductDriver;
    }

    public Object setProductDriver(oracle.osysmodel.driver.crs.productdriver.ProductDriver productDriver)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setRunningStandalone(boolean flag)
    {
        this.runningStandalone = flag;
    }

    public void setSystemInstance(model.SystemInstance systemInstance)
    {
        this.systemInstance = systemInstance;
    }

    public void setUpLogs(boolean flag)
    {
        this.upLogs = flag;
    }
}
