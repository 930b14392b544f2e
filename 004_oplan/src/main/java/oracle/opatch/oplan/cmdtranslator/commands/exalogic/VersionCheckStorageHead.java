/*
 * Declares a named ExalogicZFSCommand that overrides nothing, so its shell commands come from the
 * parent; getBuilder reuses the constructor's name literal.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import oracle.opatch.system.automation.jaxb.ActionType;

public class VersionCheckStorageHead extends ExalogicZFSCommand {

    public VersionCheckStorageHead(final ActionType automationAction) {
        super(automationAction);
        name = "VersionCheckStorageHead";
        cls = VersionCheckStorageHead.class;
    }

    public static Builder getBuilder() {
        String name = "VersionCheckStorageHead";
        Class cls = VersionCheckStorageHead.class;
        return new Builder(name, cls);
    }

}
