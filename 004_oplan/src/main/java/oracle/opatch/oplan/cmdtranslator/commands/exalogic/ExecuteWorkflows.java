/*
 * Builds the console script that runs two maintenance workflows on the head returned by getHead,
 * or returns null when isMaster is true for the context. Each entry is the appliance CLI prompt
 * (zfssn0 plus the head number) followed by the command to type. workflow-002 gets email,
 * escalation and tunable set, and workflow-003 gets only email. Each workflow is committed before
 * the next one is selected.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class ExecuteWorkflows extends ExalogicZFSCommand {

    public ExecuteWorkflows(final ActionType automationAction) {
        super(automationAction);
        name = "ExecuteWorkflows";
        cls = ExecuteWorkflows.class;
    }

    public static Builder getBuilder() {
        String name = "ExecuteWorkflows";
        Class cls = ExecuteWorkflows.class;
        return new Builder(name,cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        // Returns null, not an empty list, for the master head.
        if (isMaster(context)) {
            return null;
        }
        StorageHead head = getHead(context);
        // A head number of 1 gives zfssn01, but 10 gives zfssn010, because the 0 is always
        // prepended rather than used as padding.
        String zfssn = "zfssn0" + head.getNumber();
        List<String> cmds = new ArrayList<>();
        cmds.add(zfssn  + ":maintenance workflows> select workflow-002 execute");
        cmds.add(zfssn  + ":maintenance workflow-002 execute (uncommitted)> set email=  noreply@mail.example");
        cmds.add(zfssn  + ":maintenance workflow-002 execute (uncommitted)> set escalation=none");
        cmds.add(zfssn  + ":maintenance workflow-002 execute (uncommitted)> set tunable=true");
        cmds.add(zfssn  + ":maintenance workflow-002 execute (uncommitted)> commit");
        cmds.add(zfssn  + ":maintenance workflows> select workflow-003 execute");
        cmds.add(zfssn  + ":maintenance workflow-003 execute (uncommitted)> set email=  noreply@mail.example");
        cmds.add(zfssn  + ":maintenance workflow-003 execute (uncommitted)> commit");
        return cmds;
    }

}
