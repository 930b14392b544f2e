package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExeuctionPlanUtil;
import oracle.opatch.oplan.resource.OPlanBundle;

public class TextMultiReadmeGenerator extends TextReadmeGenerator {
    private static final Class clazz = TextMultiReadmeGenerator.class;
    private static final String autoFile = "OPatchAuto_InstallInstructions.txt";
    private static final String manualFile = "Manual_InstallInstructions.txt";

    public TextMultiReadmeGenerator(ReadmeFactory rf){
        super(rf);
    }

    public List<File> generateReadme() throws IOException {
        List<File> readmeList = new ArrayList<File>();
        List<Set<String>> splitHostList = rf.getSplitHostList();
        // An empty split host list writes nothing and returns an empty list.
        for(int i = 0;i<splitHostList.size();i++){
            Set<String> filterHosts = splitHostList.get(i);
                    setCurrentFilterHosts(filterHosts);
            File readme = null;
            // Split output numbers the files from 1 (i+1), so the first group gets file 1.
            if(rf.isSplit())
                readme = getReadmeFile(i+1);
            else
                readme = getReadmeFile();

            // Only checked when assertions are enabled; it expects that no file exists at that
            // path yet.
            assert !readme.isFile();

            // make sure config image file is generated
            generateConfigImageFile();

            FileWriter fw = new FileWriter(readme);
            try
            {
                // get all the plans and arrange the order
                arrangePlansOrder();
                // The first arranged plan drives the title and config image; it is null if no plan
                // matched any arrangement query.
                ExecutionPlan singleEP = ExeuctionPlanUtil.first(allPlans);

                final boolean old= subReadmeFile;
                writeProductName(fw);
                // The title is written with subReadmeFile false so it renders as the main readme's
                // title; the previous value is then restored.
                subReadmeFile = false;
                writeTitle(fw,singleEP);
                subReadmeFile = old;
                writeTraditionalReadmeNotice(fw);
                writeUseHTML(fw,readme);

                // write config image if needed
                writeConfigImage(fw,singleEP);

                fw.write("\n\n");

                // All strategy summaries come before any full plan, and in each part
                // apply/switchback plans come before rollbacks.
                writePlansBlurb(fw, ExeuctionPlanUtil.applyNswitchbacks(allPlans));
                writePlansBlurb(fw, ExeuctionPlanUtil.rollbacks(allPlans));
                writeFullPlans(fw, ExeuctionPlanUtil.applyNswitchbacks(allPlans));
                writeFullPlans(fw, ExeuctionPlanUtil.rollbacks(allPlans));
                writeCopyRight(fw);
                fw.write("\n\n");
            }
            finally
            {
                // The writer is closed even when a write fails, but the file is added to the
                // result only when writing succeeds.
                fw.close();
            }
            readmeList.add(readme);
        }
            return readmeList;
    }

    protected void writePlansBlurb(FileWriter fw, List<ExecutionPlan> plans) throws IOException
    {
        // No heading is written for an empty group.
        if (plans.isEmpty())
            return;

        // The heading key comes from the first plan's operation suffix, e.g. a suffix X gives
        // AVAILABLE_X_STRATEGY, so the list is expected to hold a single operation.
        final String operation = rf.getOperationBundlePropertySuffixKey(plans.get(0));
        String msg = OPlanBundle.getMessage(getClass(), "AVAILABLE_" + operation + "_STRATEGY", "", "");

        fw.write("\n\n");
        fw.write(msg + "\n" + underline(msg));
        fw.write("\n\n");

        for (ExecutionPlan plan : plans)
            writePlanBlurb(fw, plan, true, true);
    }

    /**
     * Writes a bulleted, underlined strategy title, then the strategy message with the plan's
     * total step count passed between two quote-character arguments, then a pointer to the
     * absolute path of the plan's detailed instruction file.
     */
    protected void _writePlanBlurb(FileWriter fw, ExecutionPlan plan) throws IOException
    {
        final String operation = rf.getOperationBundlePropertySuffixKey(plan);
        String title =
                 OPlanBundle.getPrefixedMessage(this.getClass(),
                                                         rf.getStrategyBundlePrefixKey(plan),
                                                         operation + "_TITLE", "", "");

        fw.write("\t* " + title + ": " + "\n\t " + underline(title));
        fw.write("\n");
        fw.write("\t\t");
        String str =
                 OPlanBundle.getPrefixedMessage(this.getClass(),
                                                         rf.getStrategyBundlePrefixKey(plan),
                                                         operation + "_MESSAGE", "'", plan.getAllStepsCount(), "'");

        fw.write(str);
        fw.write("\n");

        str = OPlanBundle.getMessage(this.getClass(), "REFER_TO_DETAILED", title,
                                      rf.getFileForTxtInstructions(plan).getAbsolutePath());
        fw.write(str);
        fw.write("\n\n");
    }

    /**
     * subReadmeFile stays true while each plan's steps are written to that plan's own instruction
     * file, then goes back to its prior value.
     */
    protected void writeFullPlans(FileWriter fw, List<ExecutionPlan> plans) throws IOException
    {
        final boolean old = subReadmeFile;
        subReadmeFile = true;

        for (ExecutionPlan plan : plans)
            writeOnePlan(rf.getFileForTxtInstructions(plan), plan);

        subReadmeFile = old;
    }
}
