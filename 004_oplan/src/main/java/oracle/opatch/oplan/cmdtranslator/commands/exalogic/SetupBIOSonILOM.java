/*
 * Returns null for the master head. For the other head it lists service-processor commands that
 * point the next boot at the BIOS and power the system on, followed by plain-text steps for the
 * operator to follow in BIOS setup.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class SetupBIOSonILOM extends ExalogicZFSCommand {

    public SetupBIOSonILOM(final ActionType automationAction) {
        super(automationAction);
        name = "SetupBIOSonILOM";
        cls = SetupBIOSonILOM.class;
    }

    public static Builder getBuilder() {
        String name = "SetupBIOSonILOM";
        Class cls = SetupBIOSonILOM.class;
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
        // The boot device is set under /HOST before start /SYS so that this boot enters the BIOS;
        // opening /SP/console afterwards gives the operator the screen the later instructions
        // refer to.
        cmds.add("->cd /HOST");
        cmds.add("->set boot_device=bios");
        cmds.add("->start /SYS");
        cmds.add("->start /SP/console");
        cmds.add("Use -> to get to Boot option");
        cmds.add("Select option ROM enable for all NET#");
        cmds.add("Select option ROM disable for all PCI-E slot #");
        cmds.add("Save chnages on exit");
        cmds.add("The storage head will reboot itself. Wait untill it comes up completely");
        return cmds;
    }
}
