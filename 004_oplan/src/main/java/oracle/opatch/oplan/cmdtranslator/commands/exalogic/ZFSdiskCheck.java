/*
 * Lists the head's system updates and tells the operator to destroy old ones if any remain. It has
 * no master check, so either head from getHead gets the commands.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class ZFSdiskCheck extends ExalogicCommand {

    public ZFSdiskCheck(final ActionType automationAction) {
        super(automationAction);
        name = "ZFSdiskCheck";
        cls = ZFSdiskCheck.class;
    }

    public static Builder getBuilder() {
        String name = "ZFSdiskCheck";
        Class cls = ZFSdiskCheck.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        StorageHead head = getHead(context);
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<>();
        cmds.add(zfssn + ":> maintenance system updates show");
        cmds.add("destroy if needed by executing");
        // ###old update### is a placeholder the operator replaces with an update name from the
        // show output; it is not meant to be run literally.
        cmds.add(zfssn + ":maintenance system updates> destroy ###old update###");
        return cmds;
    }
}
