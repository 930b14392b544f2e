/*
 * Power-cycles the non-master head through its service processor by stopping /SYS and then
 * starting it, and returns null for the master.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class RebootStorageHead extends ExalogicZFSCommand {

    public RebootStorageHead(final ActionType automationAction) {
        super(automationAction);
        name = "RebootStorageHead";
        cls = RebootStorageHead.class;
    }

    public static Builder getBuilder() {
        String name = "RebootStorageHead";
        Class cls = RebootStorageHead.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        if (isMaster(context)) {
            return null;
        }
        List<String> cmds = new ArrayList<>();
        // These lines carry no head prefix and getHead is not called, so the target is set by
        // whichever service processor session runs them; stop must precede start.
        cmds.add("->stop /SYS");
        cmds.add("->start /SYS");
        return cmds;
    }
}
