package oracle.opatch.oplan.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Makes the command for an automation action, or returns null when the action is not one this
 * builder handles.
 */
public interface CommandBuilder<T> {

    /**
     * Returns null rather than throwing for an action it does not handle, so that CommandFactory
     * goes on to the next builder.
     */
    T getCommand(ActionType action, Strategy strategy);
}
