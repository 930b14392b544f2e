/*
 * Base for readme generators: it picks and orders the execution plans held by the ReadmeFactory,
 * builds strategy description lines from a plan's deployment type and subtype, and produces step
 * and phase titles, messages, troubleshooting and error text from the resource bundle. Step text
 * passes through resolveVariables, which fills in step properties and then the decorator's
 * highlight markers, so setDecoratorContext must run before any non-blank text is resolved.
 * arrangePlansOrder fills allPlans, which subclasses read afterwards, and the host filter set is
 * only stored here for subclasses to use.
 */
package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.exec.api.ExeuctionPlanUtil;
import oracle.opatch.oplan.exec.api.Target;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.AutomationMessageHelper;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.SqlCommand;

public abstract class ReadmeGeneratorBase implements ReadmeGenerator {
    private Logger logger = Logger.getLogger(HtmlReadmeGenerator.class.getName());
    protected ReadmeFactory rf;
    /**
     * Ends with a space so a step number can be appended straight after the label.
     */
    protected final String STEP = (OPlanBundle.getMessage(TextReadmeGenerator.class, "STEP") + " ");
    protected final String TROUBLE = OPlanBundle.getMessage(TextReadmeGenerator.class, "TROUBLESHOOT");
    /**
     * Null until arrangePlansOrder runs; each later call replaces it with a new list.
     */
    protected List<ExecutionPlan> allPlans;
    private ReadmeDecorator decor;
    private AutomationMessageHelper automationMessageHelper;
    private Set<String> currentFilterHosts;

    public ReadmeGeneratorBase(ReadmeFactory rf) {
        this.rf = rf;
    }

    /**
     * @return All the generated readme files.
     * @throws java.io.IOException
     */
    abstract public List<File> generateReadme() throws IOException;

    protected OPlanEnv getOplanEnv() {
        return OPlan.getInstance().getOPlanEnv();
    }

    protected String getTargetName(ExecutionPlan plan) {
        // Reads only the first apply target, so a plan with several targets is named after the
        // first one.
        return ((Target) plan.getApplyTarget().get(0)).getValue();
    }

    protected abstract File getReadmeFile();

    /**
     * Arranges all the plans for readme generation: apply plans first,
     * then rollback plans.
     */

    protected void arrangePlansOrder() {
        // A new list on every call keeps repeated calls, such as one per generated file, from
        // piling up duplicate plans.
        allPlans = new ArrayList<ExecutionPlan>();
        // Apply plans are added before rollback plans, so the readme lists them in that order.
        arrangeApplyPlansOrder(rf.getPlans(), allPlans);
        arrangeRollbackPlansOrder(rf.getPlans(), allPlans);
    }

    /**
     * Arrange the Apply plans order only
     */

    protected void arrangeApplyPlansOrder(List<ExecutionPlan> plans,
                                          List<ExecutionPlan> arrangedPlans) {
        // find compatible apply plans

        ExecutionPlan plan =
                ExeuctionPlanUtil.first(ExeuctionPlanUtil.applys(ExeuctionPlanUtil.outofplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.manuals(plans)))));
        // Each query keeps at most one plan through first, and the manual out-of-place rolling
        // switchback plan is looked up only when a matching apply plan was found, so it always
        // sits right after that apply plan.
        if (plan != null) {
            arrangedPlans.add(plan);
            plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.switchbacks(ExeuctionPlanUtil.outofplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.manuals(plans)))));
            if (plan != null)
                arrangedPlans.add(plan);
        }

        // After the out-of-place pair come, in order, auto in-place rolling, manual in-place
        // rolling, dcli in-place non-rolling and manual in-place non-rolling, for up to six
        // apply-side plans in all.
        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.applys(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.autos(plans)))));

        if (plan != null)
            arrangedPlans.add(plan);

        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.applys(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.manuals(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);


        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.applys(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.nonrollings(ExeuctionPlanUtil.dclis(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);

        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.applys(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.nonrollings(ExeuctionPlanUtil.manuals(plans)))));

        if (plan != null)
            arrangedPlans.add(plan);
    }

    /**
     * Arrange the rollback plans order only
     */

    protected void arrangeRollbackPlansOrder(List<ExecutionPlan> plans,
                                             List<ExecutionPlan> arrangedPlans) {
        ExecutionPlan plan;
        // The rollback order follows the apply order (auto rolling, manual rolling, dcli
        // non-rolling, manual non-rolling, all in-place), and the manual out-of-place rolling
        // rollback comes last instead of first.
        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.rollbacks(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.autos(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);

        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.rollbacks(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.manuals(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);

        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.rollbacks(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.nonrollings(ExeuctionPlanUtil.dclis(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);


        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.rollbacks(ExeuctionPlanUtil.inplaces(ExeuctionPlanUtil.nonrollings(ExeuctionPlanUtil.manuals(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);

        plan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.rollbacks(ExeuctionPlanUtil.outofplaces(ExeuctionPlanUtil.rollings(ExeuctionPlanUtil.manuals(plans)))));
        if (plan != null)
            arrangedPlans.add(plan);
    }

    /**
     * Each line is "title - message" taken from the bundle under the plan's operation suffix. The
     * type checks and the subtype checks exclude each other, so there are at most two lines: one
     * for the type and one for the subtype. The subtype lines use the INPLACE_ keys even for an
     * out-of-place plan.
     */
    protected List<String> getPlanDescriptions(ExecutionPlan plan) {
        List<String> res = new ArrayList<String>();

        if (plan.getAutomation().getDeploymentType().equals(DeploymentType.IN_PLACE)) {
            res.add(OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_TITLE") + " - " +
                    OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_MESSAGE"));
        }
        if (plan.getAutomation().getDeploymentType().equals(DeploymentType.OUT_OF_PLACE)) {
            res.add(OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "OPLACE_TITLE") + " - " +
                    OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "OPLACE_MESSAGE"));
        }
        if (plan.getAutomation().getDeploymentSubType().equals(DeploymentSubType.ROLLING_UPGRADE)) {
            res.add(OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_ROLLING_TITLE") + " - " +
                    OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_ROLLING_MESSAGE"));
        }
        if (plan.getAutomation().getDeploymentSubType().equals(DeploymentSubType.NON_ROLLING_UPGRADE)) {
            res.add(OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_NONROLLING_TITLE") + " - " +
                    OPlanBundle.getPrefixedMessage(this.getClass(), this.rf.getOperationBundlePropertySuffixKey(plan), "INPLACE_NONROLLING_MESSAGE"));
        }

        return res;
    }

    protected void setDecoratorContext(ReadmeDecorator decor) {
        this.decor = decor;
    }

    static private Map<Automation, AutomationMessageHelper> auto2help = new HashMap<Automation, AutomationMessageHelper>();

    protected String getTitle(ExecutionStep step) {

        return resolveVariables(OPlanBundle.getATitle(step.
                getReadme()),
                step);
    }

    protected String getMessage(ExecutionStep step) {
        return resolveVariables(

                OPlanBundle.getStepMessage(step.
                        getReadme()),
                step);
    }

    protected String getTroubleshoot(ExecutionStep step) {
        return resolveVariables(

                OPlanBundle.getStepTroubleshoot(step.
                        getReadme())
                , step);
    }

    /**
     * Unlike the step getters, phase titles are not run through resolveVariables, so they get no
     * property or highlight substitution.
     */
    protected String getTitle(ExecutionPhase phase) {
        return

                OPlanBundle.getATitle(
                        phase.getAutomationPatchingPhase().getReadme());
    }

    /**
     * Falls back from the bundle title to the phase name and then to the factory's default title,
     * and a blank string counts as missing at each stage.
     */
    protected String getPhaseTitle(ExecutionPhase phase) {
        String ret = getTitle(phase);
        if (ret == null || ret.trim().length() == 0)
            ret = phase.getAutomationPatchingPhase().getName();
        if (ret == null || ret.trim().length() == 0)
            ret = ReadmeFactory.getPhaseTitle(phase.getExecutionPlan(), phase);
        return ret;
    }

    /**
     * Null or blank input gives null. Otherwise, step properties are substituted first, then
     * MessageFormat puts the decorator's start marker at {0} and its end marker at {1}; with
     * markers S and E, "run {0}x{1}" becomes "run SxE". Because MessageFormat treats a single
     * quote as an escape, a literal apostrophe in bundle text has to be doubled. decor is
     * dereferenced here, so setDecoratorContext must have been called.
     */
    protected String resolveVariables(String str, ExecutionStep step) {

        if (str == null || str.trim().equals(""))
            return null;

        String ret = VariableResolver.replaceContextProperties(str, step.getStepProperties());

        if (ret == null)
            return null;

        return MessageFormat.format(ret, decor.startHighlight(), decor.endHighlight());
    }

    /**
     * Returns null when the bundle has no text for this fatal error; otherwise the text goes
     * through the same resolution as step messages.
     */
    protected String getCommandErrorMessage(ExecutionStep.Command cmd, ExecutionStep step) {
        SqlCommand.ErrorHandling.FatalError ferror = cmd.getErrorMessage();
        String error = OPlanBundle.getErrorMessage(ferror);
        if (error != null) {
            String resolved = resolveVariables(error, step);
            return resolved;

        }

        return null;
    }


    /**
     * Callers set this before writing each output file so the code writing that file sees the
     * current host group.
     */
    public void setCurrentFilterHosts(Set<String> currentFilterHosts) {
        this.currentFilterHosts = currentFilterHosts;
    }

    public Set<String> getCurrentFilterHosts() {
        return currentFilterHosts;
    }

}
