/*
 * Gives, for each storage head, two console lines that move to the service processor and ask for
 * its version.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Shows the firmware version of the head's service processor (ILOM).
 */
public class CheckILOMFWVersion extends ExalogicCommand {

    public CheckILOMFWVersion(final ActionType automationAction) {
        super(automationAction);
        name = "CheckILOMFWVersion";
        cls = CheckILOMFWVersion.class;
    }

    /**
     * The builder's name must equal the action type, and it makes the command through the
     * constructor taking an ActionType.
     */
    public static Builder getBuilder() {
        String name = "CheckILOMFWVersion";
        Class cls = CheckILOMFWVersion.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        List<String> cmds = new ArrayList<>();
        cmds.add("-> cd /SP");
        cmds.add("-> version");
        return cmds;
    }
}
