package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import model.common.Host;
import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.engine.ConfigurationGraphExport;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * What the readme generators share: the plans to describe, the split of the hosts into readmes
 * (NodeNumberPerReadme hosts each), the configuration tree and the message keys of a plan.
 */
public class ReadmeFactory
{
    /**
     * setPlans keeps the caller's list itself, not a copy.
     */
    private List<ExecutionPlan> plans = new ArrayList<ExecutionPlan>();

    /**
     * True while one plan is written to one given file, which is then never split.
     */
    private boolean singleFile;

    public void setPlans(List<ExecutionPlan> plans)
    {
        this.plans = plans;
    }

    public List<ExecutionPlan> getPlans()
    {
        return this.plans;
    }

    /**
     * The plan a readme describes: of the plans of the run's operation, an in-place one before an
     * out-of-place one, and a rolling one before a non-rolling one.
     */
    public ExecutionPlan getSingleExecutionPlan()
    {
        // With no plans there is nothing to describe, so this is an internal error.
        if (this.plans.isEmpty())
        {
            throw new OPlanInternalException("There is no execution plan to describe.");
        }
        ExecutionPlan single = this.plans.get(0);
        for (ExecutionPlan plan : this.plans)
        {
            // Strictly lower wins, so among equal ranks the earliest plan in the list is kept.
            if (rank(plan) < rank(single))
            {
                single = plan;
            }
        }
        return single;
    }

    private static int rank(ExecutionPlan plan)
    {
        Automation auto = plan.getAutomation();
        // The weights are 4 for another operation, 2 for out-of-place and 1 for non-rolling. A
        // matching operation always outweighs the rest: a matching out-of-place non-rolling plan
        // ranks 3, while another operation's in-place rolling plan ranks 4.
        int rank = auto.getOperation() == OPlan.getInstance().getOPlanEnv().getOperation() ? 0 : 4;
        rank += DeploymentType.OUT_OF_PLACE.equals(auto.getDeploymentType()) ? 2 : 0;
        rank += DeploymentSubType.ROLLING_UPGRADE.equals(auto.getDeploymentSubType()) ? 0 : 1;
        return rank;
    }

    /**
     * Gives the steps that have no host the planner's local host, so they are shown with a host.
     */
    public void changeHostOfPostPhase(ExecutionPlan executionPlan)
    {
        // The local host is looked up once, and only when some step has no host.
        Host local = null;
        for (ExecutionPhase phase : executionPlan.getExecutionPhase())
        {
            for (ExecutionStep step : phase.getExecutionStep())
            {
                if (step.getHost() == null)
                {
                    if (local == null)
                    {
                        local = OPlan.getInstance().getConfigGraph().getLocalHost();
                    }
                    step.setHost(local);
                }
            }
        }
    }

    /**
     * The prefix of the message keys that describe the plan: its deployment type, operation and
     * sub type, and its strategy unless manual, e.g. "InplaceApplyRolling" or
     * "OplaceRollbackNonRollingAuto".
     */
    public String getBundleMessagePrefix(ExecutionPlan executionPlan)
    {
        Automation auto = executionPlan.getAutomation();
        StringBuffer prefix = new StringBuffer();
        prefix.append(DeploymentType.OUT_OF_PLACE.equals(auto.getDeploymentType()) ? "Oplace" : "Inplace");
        String operation = auto.getOperation().value();
        // Only the first letter is raised, e.g. "apply" becomes "Apply".
        prefix.append(Character.toUpperCase(operation.charAt(0))).append(operation.substring(1));
        prefix.append(DeploymentSubType.ROLLING_UPGRADE.equals(auto.getDeploymentSubType()) ? "Rolling" : "NonRolling");
        // A manual strategy adds nothing to the prefix.
        if (Strategy.AUTO_PATCH.equals(auto.getStrategy()))
        {
            prefix.append("Auto");
        }
        else if (Strategy.DCLI.equals(auto.getStrategy()))
        {
            prefix.append("Dcli");
        }
        return prefix.toString();
    }

    /**
     * The tree of the configuration the planner works on.
     */
    public DefaultMutableTreeNode getConfigTree()
    {
        return ConfigurationGraphExport.createTreeTable(OPlan.getInstance().getConfigGraph());
    }

    /**
     * The words for the service status during the phase.
     */
    public String getDowntime(ExecutionPhase executionPhase)
    {
        // The key is "DOWNTIME_" plus the status's enum name. It is required, so a missing text
        // throws MissingResourceException.
        return OPlanBundle.getMessage(ReadmeFactory.class, "DOWNTIME_" + executionPhase.getServiceStatus().name());
    }

    /**
     * The text readme of the plan's operation.
     */
    public File getFileForTxtInstructions(ExecutionPlan executionPlan)
    {
        return OPlan.getInstance().getLogInfo().getReadmeTxt();
    }

    /**
     * The plan's operation as it starts message keys: "APPLY", "ROLLBACK" or "SWITCHBACK".
     */
    public static String getOperationBundlePropertySuffixKey(ExecutionPlan executionPlan)
    {
        // Uses the enum name, not value() as getBundleMessagePrefix does, so the result is upper
        // case.
        return executionPlan.getAutomation().getOperation().name();
    }

    /**
     * The readme the primary patch ships (README.html or README.txt at its top), or null.
     */
    public File getPatchReadme()
    {
        PatchPackage primary = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage();
        if (primary == null || primary.getPatchLocation() == null)
        {
            return null;
        }
        // HTML is checked before text. Only a regular file counts.
        for (String name : new String[] { "README.html", "README.txt" })
        {
            File readme = new File(primary.getPatchLocation(), name);
            if (readme.isFile())
            {
                return readme;
            }
        }
        return null;
    }

    /**
     * The title of a phase that names none: the words for its phase type.
     */
    public static String getPhaseTitle(ExecutionPlan executionPlan, ExecutionPhase executionPhase)
    {
        // A phase without a type uses the key PHASE_OTHER.
        String type = executionPhase.getPhaseType() == null ? "OTHER" : executionPhase.getPhaseType().name();
        return OPlanBundle.getMessage(ReadmeFactory.class, "PHASE_" + type);
    }

    public ProductFamily getProductFamily()
    {
        return OPlan.getInstance().getProductDriverFactory().getProductFamily();
    }

    /**
     * The class path resource of the family's product image.
     */
    public String getProductImage(ProductFamily productFamily)
    {
        // A class path path without a leading slash, named after the family's value.
        return "oracle/opatch/oplan/readme/images/" + productFamily.getValue() + ".png";
    }

    /**
     * The host names of each readme: all hosts in one set, or NodeNumberPerReadme hosts a set
     * when the run splits its readmes, in the order the plan's steps reach them (hosts without
     * steps last).
     */
    public List<Set<String>> getSplitHostList()
    {
        List<Host> hosts = new ArrayList<Host>();
        for (ExecutionPhase phase : getSingleExecutionPlan().getExecutionPhase())
        {
            for (ExecutionStep step : phase.getExecutionStep())
            {
                // Hosts are kept in the order steps first reach them, and each host is added once.
                if (step.getHost() != null && !hosts.contains(step.getHost()))
                {
                    hosts.add(step.getHost());
                }
            }
        }
        // Hosts in the configuration that no step reaches come after.
        for (Host host : OPlan.getInstance().getConfigGraph().getTargets(Host.class))
        {
            if (!hosts.contains(host))
            {
                hosts.add(host);
            }
        }
        // Unsplit, all hosts form one chunk. max(…, 1) keeps the step above zero so the loop ends
        // when there are no hosts. E.g. 5 hosts at 2 per readme give {h1,h2}, {h3,h4}, {h5}.
        int perReadme = isSplit() ? getNodeNumberPerReadme() : Math.max(hosts.size(), 1);
        List<Set<String>> split = new ArrayList<Set<String>>();
        for (int i = 0; i < hosts.size(); i += perReadme)
        {
            Set<String> names = new LinkedHashSet<String>();
            for (Host host : hosts.subList(i, Math.min(i + perReadme, hosts.size())))
            {
                names.add(host.getName());
            }
            split.add(names);
        }
        // Even with no hosts there is one readme, for an empty set.
        if (split.isEmpty())
        {
            split.add(Collections.<String>emptySet());
        }
        return split;
    }

    private int getNodeNumberPerReadme()
    {
        String value = OPlan.getInstance().getOPlanEnv().getProperty("NodeNumberPerReadme");
        // An unset property gives 0, which turns splitting off. Text that is not a number throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * True when the hosts are more than NodeNumberPerReadme, so each readme covers some of them.
     */
    public boolean isSplit()
    {
        int perReadme = getNodeNumberPerReadme();
        // Also guarantees a positive per-readme count wherever isSplit() chooses it.
        return !this.singleFile && perReadme > 0
                && OPlan.getInstance().getConfigGraph().getTargets(Host.class).size() > perReadme;
    }

    /**
     * The summary of the plan's steps (first) and one line a phase, with the counts between the
     * given marks.
     */
    public List<String> getStepsStats(ExecutionPlan executionPlan, String startMark, String endMark)
    {
        List<String> stats = new ArrayList<String>();
        // Counts are wrapped in the marks, e.g. with "<b>" and "</b>" a count of 12 shows as
        // "<b>12</b>".
        stats.add(OPlanBundle.getMessage(ReadmeFactory.class, "STEPS_STATS",
                                         startMark + executionPlan.getAllStepsCount() + endMark,
                                         startMark + executionPlan.getExecutionPhase().size() + endMark));
        for (ExecutionPhase phase : executionPlan.getExecutionPhase())
        {
            // The phase's own name is preferred over the title of its type.
            String title = phase.getAutomationPatchingPhase().getName();
            stats.add(OPlanBundle.getMessage(ReadmeFactory.class, "PHASE_STEPS_STATS",
                                             title != null ? title : getPhaseTitle(executionPlan, phase),
                                             startMark + phase.getExecutionStep().size() + endMark));
        }
        return stats;
    }

    /**
     * The plan's strategy as it starts message keys: "MANUAL", "AUTO_PATCH" or "DCLI".
     */
    public String getStrategyBundlePrefixKey(ExecutionPlan executionPlan)
    {
        return executionPlan.getAutomation().getStrategy().name();
    }

    /**
     * How many targets the configuration holds.
     */
    public int getSystemInstanceEntityCount()
    {
        return OPlan.getInstance().getSystemInstance().getEntities().size();
    }

    /**
     * Writes the plan as XML, to compare runs with.
     */
    public void writePlanAsGoldenSteps(File file, ExecutionPlan executionPlan) throws IOException
    {
        writePlansAsGoldenSteps(file, Collections.singletonList(executionPlan));
    }

    /**
     * Writes every plan as XML: its automation, then per phase each step's host, user and
     * commands.
     */
    public void writePlansAsGoldenSteps(File file, List<ExecutionPlan> executionPlans) throws IOException
    {
        // Overwrites the file. It is closed even when writing fails.
        FileWriter fw = new FileWriter(file);
        try
        {
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<execution-plans>\n");
            for (ExecutionPlan plan : executionPlans)
            {
                Automation auto = plan.getAutomation();
                // quote turns a null into an empty value and escapes it.
                fw.write("  <execution-plan operation=" + quote(auto.getOperation()) + " deployment-type="
                         + quote(auto.getDeploymentType()) + " deployment-sub-type="
                         + quote(auto.getDeploymentSubType()) + " strategy=" + quote(auto.getStrategy()) + ">\n");
                for (ExecutionPhase phase : plan.getExecutionPhase())
                {
                    fw.write("    <phase name=" + quote(phase.getAutomationPatchingPhase().getName())
                             + " service-status=" + quote(phase.getServiceStatus()) + ">\n");
                    for (ExecutionStep step : phase.getExecutionStep())
                    {
                        fw.write("      <step host=" + quote(step.getHost() == null ? null : step.getHost().getName())
                                 + " user=" + quote(step.getUser() == null ? null : step.getUser().getValue()) + ">\n");
                        for (ExecutionStep.Command cmd : step.getCommand())
                        {
                            fw.write("        <command>" + escape(cmd.getValue()) + "</command>\n");
                        }
                        fw.write("      </step>\n");
                    }
                    fw.write("    </phase>\n");
                }
                fw.write("  </execution-plan>\n");
            }
            fw.write("</execution-plans>\n");
        }
        finally
        {
            fw.close();
        }
    }

    private static String quote(Object value)
    {
        return "\"" + escape(value == null ? "" : value.toString()) + "\"";
    }

    private static String escape(String text)
    {
        // "&" is replaced first so the entities made by the later replacements are not escaped
        // again.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Writes the plan as an HTML readme to the file.
     */
    public void writePlanToHTML(final File file, ExecutionPlan executionPlan) throws IOException
    {
        // The anonymous subclass sends the generator's output to the given file.
        writeSingleReadme(new HtmlReadmeGenerator(this)
        {
            @Override
            protected File getReadmeFile()
            {
                return file;
            }
        }, executionPlan);
    }

    /**
     * Writes the plan as a text readme to the file.
     */
    public void writePlanToText(final File file, ExecutionPlan executionPlan) throws IOException
    {
        writeSingleReadme(new TextReadmeGenerator(this)
        {
            @Override
            protected File getReadmeFile()
            {
                return file;
            }
        }, executionPlan);
    }

    private void writeSingleReadme(ReadmeGeneratorBase generator, ExecutionPlan executionPlan) throws IOException
    {
        // The plans are replaced by this one plan and stay so after the call.
        this.plans = Collections.singletonList(executionPlan);
        // Stops isSplit from splitting. It is reset in finally even when generation fails.
        this.singleFile = true;
        try
        {
            generator.generateReadme();
        }
        finally
        {
            this.singleFile = false;
        }
    }
}
