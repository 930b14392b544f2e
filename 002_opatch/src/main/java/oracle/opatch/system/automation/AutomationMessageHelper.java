package oracle.opatch.system.automation;

/**
 * Message lookup kept per automation by the planner's facade and readme generators.
 */
public class AutomationMessageHelper
{
}
