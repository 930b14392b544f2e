package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Base of the commands for a ZFS storage appliance's heads, which mostly act on the head that is
 * not the cluster master. By default the non-master head shows its software version.
 */
public class ExalogicZFSCommand extends ExalogicCommand {

    /**
     * This is the head from the last isMaster call. switchMaster must only run after isMaster has
     * set it.
     */
    private StorageHead head;

    public ExalogicZFSCommand(final ActionType automationAction) {
        super(automationAction);
    }

    /**
     * Whether the context's head is the master; the head is kept for switchMaster.
     */
    public boolean isMaster(CommandContext context) {
        head = getHead(context);
        // A null master flag counts as not master.
        return Boolean.TRUE.equals(head.getIsMaster());
    }

    /**
     * After a takeover: every head of the appliance of the head last checked by isMaster swaps its
     * master flag.
     */
    public void switchMaster() {
        for (StorageHead storageHead : head.getZFSShare().getStorageHeads()) {
            // Every head flips its flag, so with two heads the master role passes to the other. A
            // null flag becomes true.
            storageHead.setIsMaster(!Boolean.TRUE.equals(storageHead.getIsMaster()));
        }
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        // The master head gives no step here.
        if (isMaster(context)) {
            return null;
        }
        // The number follows a fixed "zfssn0" prefix. For example, 1 gives zfssn01 and 12 gives
        // zfssn012.
        String zfssn = "zfssn0" + getHead(context).getNumber();
        List<String> cmds = new ArrayList<>();
        cmds.add(zfssn + ":> cd /");
        cmds.add(zfssn + ":> configuration version show");
        return cmds;
    }
}
