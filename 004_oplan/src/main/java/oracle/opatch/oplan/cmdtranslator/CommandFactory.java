package oracle.opatch.oplan.cmdtranslator;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Picks the command for an automation action: the builders in constructables are asked in the
 * order they were added, and the first one that returns a command wins.
 */
public class CommandFactory {

    protected List<CommandBuilder> constructables = new ArrayList<CommandBuilder>();

    public Command getCommand(ActionType action, Strategy strategy, PatchingPhase patchingPhase) {
        for (CommandBuilder builder : constructables) {
            Command command = (Command) builder.getCommand(action, strategy);
            if (command != null) {
                command.setPatchingPhase(patchingPhase);
                return command;
            }
        }
        throw new OPlanInternalException("No command is known for the automation action of type " + action.getType()
                + " (" + action.getClass().getName() + ")");
    }
}
