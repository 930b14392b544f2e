/*
 * Produces three IPMP service commands for the head from getHead: set the interval, disable
 * failback, then commit. It extends ExalogicCommand and has no master check, so it returns
 * commands for either head.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class IPMPserviceCheck extends ExalogicCommand {

    public IPMPserviceCheck(final ActionType automationAction) {
        super(automationAction);
        name = "IPMPserviceCheck";
        cls = IPMPserviceCheck.class;
    }

    public static Builder getBuilder() {
        String name = "IPMPserviceCheck";
        Class cls = IPMPserviceCheck.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        StorageHead head = getHead(context);
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<>();
        // The set lines only stage values, as the uncommitted prompts in the other scripts show,
        // so commit must stay last for them to apply.
        cmds.add(zfssn  + ":configuration services ipmp> set interval=5000");
                cmds.add(zfssn  + ":configuration services ipmp> set failback=false");
        cmds.add(zfssn  + ":configuration services ipmp> commit");
        return cmds;
    }
}
