package oracle.opatch.oplan.util;

public class OPlanUtils
{

    public static String getAutomationInfo(oracle.opatch.system.automation.jaxb.Automation automation)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isFlexCluster(model.SystemInstance systemInstance)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
