/*
 * Prints the cluster roles. It opens the host console from the service processor, moves to the
 * root CLI context, enters configuration cluster and runs show. Unlike the ExalogicZFSCommand
 * classes, it has no master check and returns these four lines for whichever head getHead
 * supplies.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class PrintStorageHeadRoles extends ExalogicCommand {

    public PrintStorageHeadRoles(final ActionType automationAction) {
        super(automationAction);
        name = "PrintStorageHeadRoles";
        cls = PrintStorageHeadRoles.class;
    }

    public static Builder getBuilder() {
        String name = "PrintStorageHeadRoles";
        Class cls = PrintStorageHeadRoles.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        StorageHead head = getHead(context);
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<String>();
        String cmd;
        // This first line uses the service processor prompt, not the head prompt, because the
        // console is not open yet.
        cmd = "-> start /SP/console";
        cmds.add(cmd);
        cmd = zfssn + ":> cd /";
        cmds.add(cmd);
        cmd = zfssn  + ":> configuration cluster";
        cmds.add(cmd);
        cmd = zfssn  + ":configuration cluster> show";
        cmds.add(cmd);

        return cmds;
    }

}
