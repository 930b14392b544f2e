/*
 * Gives, for each storage head, one line that pings the head's address.
 */
package oracle.opatch.oplan.cmdtranslator.commands.exalogic;

import java.util.ArrayList;
import java.util.List;

import model.exalogic.StorageHead;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Checks that the head answers on its address.
 */
public class CheckNetworkConnectivity extends ExalogicCommand {

    public CheckNetworkConnectivity(final ActionType automationAction) {
        super(automationAction);
        name = "CheckNetworkConnectivity";
        cls = CheckNetworkConnectivity.class;
    }

    /**
     * The same name is set in the constructor and given to the builder, which matches it against
     * the action type.
     */
    public static Builder getBuilder() {
        String name = "CheckNetworkConnectivity";
        Class cls = CheckNetworkConnectivity.class;
        return new Builder(name, cls);
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        // The head is the context's primary target; "-c 3" stops ping after three echo requests,
        // so the line ends instead of pinging without end.
        StorageHead head = getHead(context);
        List<String> cmds = new ArrayList<>();
        cmds.add("ping -c 3 " + head.getIP());
        return cmds;
    }
}
