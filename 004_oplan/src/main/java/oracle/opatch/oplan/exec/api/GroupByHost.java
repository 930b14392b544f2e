package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.common.Host;

/**
 * The steps of a phase in runs of the same host, limited to the hosts of one readme.
 */
public class GroupByHost
{
    private final List<HostGroup> hostGrouping = new ArrayList<HostGroup>();

    /**
     * @param filterHosts the names of the hosts kept; null keeps all. A step without a host is
     *                    always kept.
     */
    public static GroupByHost getInstance(ExecutionPhase executionPhase, Set<String> filterHosts)
    {
        GroupByHost gbh = new GroupByHost();
        HostGroup current = null;
        for (ExecutionStep step : executionPhase.getExecutionStep())
        {
            Host host = step.getHost();
            // Filtered-out steps are skipped before the run check, so they do not split a run:
            // hosts A, C, A with C filtered out give one run on A.
            if (host != null && filterHosts != null && !filterHosts.contains(host.getName()))
            {
                continue;
            }
            // Runs break on host identity: steps on A, A, B, A give three runs, A, B, A.
            // Consecutive steps without a host share one run.
            if (current == null || current.host != host)
            {
                current = new HostGroup(host);
                gbh.hostGrouping.add(current);
            }
            current.execSteps.add(step);
        }
        return gbh;
    }

    public List<HostGroup> getHostGrouping()
    {
        return this.hostGrouping;
    }

    /**
     * Worth showing per host when the steps run host after host: every run has a host, and no
     * host has two runs.
     */
    public boolean isWorthGrouping()
    {
        Set<Host> seen = new HashSet<Host>();
        for (HostGroup group : this.hostGrouping)
        {
            if (group.host == null || !seen.add(group.host))
            {
                return false;
            }
        }
        // No runs at all is not worth grouping either.
        return !this.hostGrouping.isEmpty();
    }

    /**
     * One run of steps on one host.
     */
    public static class HostGroup
    {
        private final Host host;

        private final List<ExecutionStep> execSteps = new ArrayList<ExecutionStep>();

        HostGroup(Host host)
        {
            this.host = host;
        }

        public List<ExecutionStep> getExecSteps()
        {
            return this.execSteps;
        }

        public Host getHost()
        {
            return this.host;
        }
    }
}
