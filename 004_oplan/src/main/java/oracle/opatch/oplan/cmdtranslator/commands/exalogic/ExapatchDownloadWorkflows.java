package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Downloads the maintenance workflows to the appliance with exapatch; it runs once per appliance, for its master head.
 */
public class ExapatchDownloadWorkflows extends ExalogicZFSCommand {

    public ExapatchDownloadWorkflows(final ActionType automationAction) {
        super(automationAction);
        // Must match the name getBuilder gives, so a command made either way reports the same
        // name.
        name = "ExapatchDownloadWorkflows";
        cls = ExapatchDownloadWorkflows.class;
    }

    public static Builder getBuilder() {
        String name = "ExapatchDownloadWorkflows";
        Class cls = ExapatchDownloadWorkflows.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        // exapatch acts on the whole appliance, so only the master head gives the step.
        if (!isMaster(context)) {
            // Other heads give null, not an empty list, so callers must treat null as no commands.
            return null;
        }
        List<String> cmds = new ArrayList<>();
        cmds.add("exapatch -a downloadWorkflows");
        return cmds;
    }
}
