/*
 * Returns null for the master head. For the other head it stops the system from the service
 * processor and then loads an ILOM package over FTP from the active storage head.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

public class ZFSLoadNewFW extends ExalogicZFSCommand {

    public ZFSLoadNewFW(final ActionType automationAction) {
        super(automationAction);
        name = "ZFSLoadNewFW";
        cls = ZFSLoadNewFW.class;
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        if (isMaster(context)) {
            return null;
        }
        List<String> cmds = new ArrayList<>();
        // Stop comes before load so the system is down when the package loads. The load source is
        // the same URL text that UnZipPatchOnShareEnableFTP shows, so change both together.
        cmds.add("-> stop /SYS");
        cmds.add("-> load -source ftp://root:<root_password>@<active_storage_ip>\n" +
                     "        /export/common/patches/14701322\n" +
                     "        /ZFS_Storage_7320/ILOM/3.0.16.10.d_r74499\n" +
                     "        /ILOM-3_0_16_10_d_r74499-Sun_Fire_X4170M2_X4270M2.pkg");
        return cmds;
    }

    public static Builder getBuilder() {
        String name = "ZFSLoadNewFW";
        Class cls = ZFSLoadNewFW.class;
        return new Builder(name, cls);
    }
}
