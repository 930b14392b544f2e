/*
 * Emits a cluster takeover followed by a cluster show for the non-master head, and returns null
 * for the master.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class FailoverStorageHead extends ExalogicZFSCommand {

    public FailoverStorageHead(final ActionType automationAction) {
        super(automationAction);
        name = "FailoverStorageHead";
        cls = FailoverStorageHead.class;
    }

    public static Builder getBuilder() {
        String name = "FailoverStorageHead";
        Class cls = FailoverStorageHead.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        if (isMaster(context)) {
            return null;
        }
        StorageHead head = getHead(context);
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<>();
        cmds.add(zfssn  + ":configuration cluster> takeover");
        // switchMaster is called while the list is being built, before any command runs, so every
        // call to this method triggers it even if the returned commands are never executed.
        switchMaster();
        cmds.add(zfssn  + ":configuration cluster> show");
        return cmds;
    }
}
