/*
 * Declares a named ExalogicZFSCommand with no getShellCommands of its own, so the commands it
 * yields come entirely from the parent class; getBuilder repeats the constructor's name literal.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import oracle.opatch.system.automation.jaxb.ActionType;

public class IsStorageHeadRunning extends ExalogicZFSCommand {

    public IsStorageHeadRunning(final ActionType automationAction) {
        super(automationAction);
        name = "IsStorageHeadRunning";
        cls = IsStorageHeadRunning.class;
    }

    public static Builder getBuilder() {
        String name = "IsStorageHeadRunning";
        Class cls = IsStorageHeadRunning.class;
        return new Builder(name, cls);
    }
}
