/*
 * Returns null when isMaster is true for the context; otherwise returns three console lines for
 * the head from getHead, each prefixed with zfssn0 and the head number. The sequence first goes
 * back to the root context with cd /, so the following configuration cluster step starts from a
 * known place whatever context the console was left in. show then prints the state.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Shows the cluster state from the cluster configuration context so the non-master head's readiness can be checked.
 */
public class IsStorageHeadReadyTobeMaster extends ExalogicZFSCommand {

    public IsStorageHeadReadyTobeMaster(final ActionType automationAction) {
        super(automationAction);
        name = "IsStorageHeadReadyTobeMaster";
        cls = IsStorageHeadReadyTobeMaster.class;
    }

    public static Builder getBuilder() {
        String name = "IsStorageHeadReadyTobeMaster";
        Class cls = IsStorageHeadReadyTobeMaster.class;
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
        cmds.add(zfssn + ":> cd /");
        cmds.add(zfssn + ":> configuration cluster");
        cmds.add(zfssn  + ":configuration cluster> show");
        return cmds;
    }
}
