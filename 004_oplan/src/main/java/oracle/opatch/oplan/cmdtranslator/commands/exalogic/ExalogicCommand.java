package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.List;

import model.common.AbstractBaseTarget;
import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.commands.SimpleShellCommand;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Base of the Exalogic commands: one step per storage head, whose lines are the console lines
 * the subclass gives for that head.
 */
public abstract class ExalogicCommand extends SimpleShellCommand {

    /**
     * Each subclass constructor sets these two fields to its own builder name and class.
     */
    public String name;
    public Class<? extends ExalogicCommand> cls;

    public ExalogicCommand(final ActionType automationAction) {
        super(automationAction);
    }

    /**
     * The storage head the step is for: the context's primary target.
     */
    public StorageHead getHead(CommandContext context) {
        // This cast holds because getApplicableTargets gives only StorageHead targets.
        return (StorageHead) context.getPrimaryTarget();
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph) {
        return graph.getTargets(StorageHead.class);
    }

    /**
     * Takes a CommandAction whose type is the builder's name and makes the given command class
     * for it.
     */
    public static class Builder implements CommandBuilder<ExalogicCommand> {

        private final String name;
        private final Class<? extends ExalogicCommand> cls;

        public Builder(String name, Class<? extends ExalogicCommand> cls) {
            this.name = name;
            this.cls = cls;
        }

        @Override
        public ExalogicCommand getCommand(ActionType action, Strategy strategy) {
            // The action type must equal the name exactly; any other action gets null.
            if (action instanceof CommandAction && name.equals(action.getType())) {
                try {
                    // The class needs a public constructor taking exactly one ActionType. Without
                    // one, getConstructor fails and the error below is thrown.
                    return cls.getConstructor(ActionType.class).newInstance(action);
                } catch (ReflectiveOperationException e) {
                    // OPlanInternalException must be unchecked, since getCommand declares no
                    // throws.
                    throw new OPlanInternalException("Cannot make the command " + cls.getName() + " for " + name, e);
                }
            }
            return null;
        }
    }
}
