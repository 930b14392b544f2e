package oracle.opatch.oplan.readme;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ReadmeFactory
{

    public void changeHostOfPostPhase(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getBundleMessagePrefix(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getConfigTree()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getDowntime(oracle.opatch.oplan.exec.api.ExecutionPhase executionPhase)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public File getFileForTxtInstructions(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getOperationBundlePropertySuffixKey(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public File getPatchReadme()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPhaseTitle(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan, oracle.opatch.oplan.exec.api.ExecutionPhase executionPhase)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<oracle.opatch.oplan.exec.api.ExecutionPlan> getPlans()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.intg.ProductFamily getProductFamily()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getProductImage(oracle.opatch.oplan.intg.ProductFamily productFamily)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.exec.api.ExecutionPlan getSingleExecutionPlan()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<Set<String>> getSplitHostList()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<String> getStepsStats(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan, String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getStrategyBundlePrefixKey(oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getSystemInstanceEntityCount()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isSplit()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void writePlanAsGoldenSteps(File file, oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void writePlanToHTML(File file, oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void writePlanToText(File file, oracle.opatch.oplan.exec.api.ExecutionPlan executionPlan)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
