/*
 * Returns null for the master head. For the other head it reboots from the service processor, then
 * gives the steps to ssh into the head as root by its zfssn0-prefixed name and run version to
 * confirm the upgrade.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class UpgradeILOM  extends ExalogicZFSCommand {

    public UpgradeILOM(final ActionType automationAction) {
        super(automationAction);
        name = "UpgradeILOM";
        cls = UpgradeILOM.class;
    }

    public static Builder getBuilder() {
        String name = "UpgradeILOM";
        Class cls = UpgradeILOM.class;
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
        cmds.add("-> sbin /reboot");
        cmds.add("Check the version");
        // The host name is built from getHead's number, so head 2 gives ssh zfssn02.
        cmds.add("ssh " + zfssn + " -c -l root");
        cmds.add("-> version");
        return cmds;
    }
}
