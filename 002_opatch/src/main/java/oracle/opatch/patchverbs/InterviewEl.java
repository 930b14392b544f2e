/*
 * Reads an interview element's key, question, default, mask and required attributes on top of the
 * base element's fields, and exposes them through getters.
 */
package oracle.opatch.patchverbs;

import org.w3c.dom.Element;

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

    /**
     * &lt;Interview key="..." question="..." default="..." mask="true" required="true"/&gt;
     */
    public void load(Element element)
    {
        // The base load runs first, so preAction and the printed description cover this tag too.
        super.load(element);
        keyValue = element.getAttribute("key");
        questionValue = element.getAttribute("question");
        defaultValue = element.getAttribute("default");
        // Only the exact string "true" sets a flag, so "TRUE", "yes" or an absent attribute give
        // false. Absent text attributes give empty strings.
        maskValue = "true".equals(element.getAttribute("mask"));
        requiredValue = "true".equals(element.getAttribute("required"));
    }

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
