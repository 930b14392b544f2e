package oracle.opatch.oplan.exec.api;

import java.util.List;
import java.util.Set;

public class GroupByHost
{

    public List<oracle.opatch.oplan.exec.api.GroupByHost.HostGroup> getHostGrouping()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.oplan.exec.api.GroupByHost getInstance(oracle.opatch.oplan.exec.api.ExecutionPhase executionPhase, Set<String> set)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isWorthGrouping()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class HostGroup
    {

        public List<oracle.opatch.oplan.exec.api.ExecutionStep> getExecSteps()
        {
            throw new UnsupportedOperationException("not joined yet");
        }

        public model.common.Host getHost()
        {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
