/*
 * Turns off NFSv4 delegation on the head from getHead by entering the NFS service context, setting
 * enable_delegation to false and committing. It has no master check, so either head receives the
 * commands.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class NFSv4Delegation extends ExalogicCommand {

    public NFSv4Delegation(final ActionType automationAction) {
        super(automationAction);
        name = "NFSv4Delegation";
        cls = NFSv4Delegation.class;
    }

    public static Builder getBuilder() {
        String name = "NFSv4Delegation";
        Class cls = NFSv4Delegation.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        StorageHead head = getHead(context);
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<>();
        cmds.add(zfssn + ":>configuration services nfs");
        cmds.add(zfssn + ":>configuration services nfs> set enable_delegation=false");
        // Commit comes last because the set only stages the value; without it the staged value is
        // not applied.
        cmds.add(zfssn + ":configuration services nfs> commit");
        return cmds;
    }

}
