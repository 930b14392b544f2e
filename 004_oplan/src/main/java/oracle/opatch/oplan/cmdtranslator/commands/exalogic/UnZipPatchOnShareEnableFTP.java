/*
 * Returns only operator instructions, not console commands: unpack the upgrade kit on the shared
 * patches area, enable FTP, note the download URL and back up the appliance configuration. The
 * context is not read, so the output is the same for every head.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class UnZipPatchOnShareEnableFTP extends ExalogicCommand {

    public UnZipPatchOnShareEnableFTP(ActionType automationAction) {
        super(automationAction);
        name = "CheckZFSsoftwareVersion";
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        List<String> cmds = new ArrayList<>();
        cmds.add(" Unzip the Exalogic Upgrade Kit on the /export/common/patches share");
        cmds.add(" Enable FTP");
        // The URL keeps angle-bracket placeholders for the operator to fill in and spans several
        // lines through embedded newlines.
        cmds.add(" Now the patch FTP URL is " +
                     "        ftp://root:<root_password>@<active_storage_ip>\n" +
                     "        /export/common/patches/14701322\n" +
                     "        /ZFS_Storage_7320/ILOM/3.0.16.10.d_r74499\n" +
                     "        /ILOM-3_0_16_10_d_r74499-Sun_Fire_X4170M2_X4270M2.pkg");
        cmds.add("Backup your appliance configuration prior to upgrading the ZFS storage");
        return cmds;
    }

    public static Builder getBuilder() {
        String name = "UnZipPatchOnShareEnableFTP";
        return new Builder(name, UnZipPatchOnShareEnableFTP.class);
    }
}
