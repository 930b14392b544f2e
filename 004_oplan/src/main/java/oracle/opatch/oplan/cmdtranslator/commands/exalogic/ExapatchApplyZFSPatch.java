package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Applies the downloaded ZFS software update with exapatch; it runs once per appliance, for its master head.
 */
public class ExapatchApplyZFSPatch extends ExalogicZFSCommand {

    public ExapatchApplyZFSPatch(final ActionType automationAction) {
        super(automationAction);
        // These repeat the name and class that getBuilder passes.
        name = "ExapatchApplyZFSPatch";
        cls = ExapatchApplyZFSPatch.class;
    }

    public static Builder getBuilder() {
        String name = "ExapatchApplyZFSPatch";
        Class cls = ExapatchApplyZFSPatch.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        // exapatch acts on the whole appliance, so only the master head gives the step.
        if (!isMaster(context)) {
            return null;
        }
        List<String> cmds = new ArrayList<>();
        // The line names no head. isMaster has also recorded this head for switchMaster.
        cmds.add("exapatch -a applyZfsPatch");
        return cmds;
    }
}
