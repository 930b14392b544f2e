package oracle.opatch.patchverbs;

/**
 * An interview element of a patch's automation file: a value the patch asks the user for.
 */
public class InterviewEl extends AutomationElement
{
    private String keyValue;
    private String questionValue;
    private String defaultValue;
    private boolean maskValue;
    private boolean requiredValue;

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getKeyValue()
    {
        return keyValue;
    }

    public boolean getMaskValue()
    {
        return maskValue;
    }

    public String getQuestionValue()
    {
        return questionValue;
    }

    public boolean getRequiredValue()
    {
        return requiredValue;
    }
}
