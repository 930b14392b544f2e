/*
 * Builds the default registry of command builders: the constructor fills the inherited
 * constructables collection with one builder object per supported command kind, in the order
 * written. Several OPatch and helper builders are added twice, once wrapped in
 * SimpleIDMCommand.Builder and once in SimpleDCLICommand.Builder, and each wrapper receives its
 * own newly created inner builder. The other kinds are added bare. The exalogic builders come from
 * static getBuilder() methods instead of constructors. All the work happens while the factory is
 * constructed, so the set is complete as soon as the constructor returns.
 */
package oracle.opatch.oplan.cmdtranslator;

import java.util.logging.Logger;

import oracle.opatch.oplan.cmdtranslator.commands.AgentBlackoutCommand;
import oracle.opatch.oplan.cmdtranslator.commands.AgentLifecycleCommand;
import oracle.opatch.oplan.cmdtranslator.commands.BSUCommand;
import oracle.opatch.oplan.cmdtranslator.commands.ConfigCompare;
import oracle.opatch.oplan.cmdtranslator.commands.ConfigureOCM;
import oracle.opatch.oplan.cmdtranslator.commands.CopyGCPatch;
import oracle.opatch.oplan.cmdtranslator.commands.CopyHome;
import oracle.opatch.oplan.cmdtranslator.commands.CopyPatch;
import oracle.opatch.oplan.cmdtranslator.commands.GenericDosCommand;
import oracle.opatch.oplan.cmdtranslator.commands.GenericShellCommand;
import oracle.opatch.oplan.cmdtranslator.commands.ManualActionCommandBuilder;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchApplyCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchAutoCommitCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchAutoPrereqCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchLsinventoryCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchLsinventoryGrepCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchPrereqCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchRollbackCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchVersionCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsDeRegisterCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsLifecycleCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsRcuApplyCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsRcuRollbackCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsRegisterCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OmsRepManagerCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OracleHomeLifecycle;
import oracle.opatch.oplan.cmdtranslator.commands.PrePostScriptCommand;
import oracle.opatch.oplan.cmdtranslator.commands.RelinkBinary;
import oracle.opatch.oplan.cmdtranslator.commands.RelinkBinaryRacOn;
import oracle.opatch.oplan.cmdtranslator.commands.RootCrsCommand;
import oracle.opatch.oplan.cmdtranslator.commands.SimpleDCLICommand;
import oracle.opatch.oplan.cmdtranslator.commands.SimpleIDMCommand;
import oracle.opatch.oplan.cmdtranslator.commands.SqlCommand;
import oracle.opatch.oplan.cmdtranslator.commands.SqlPatchCommand;
import oracle.opatch.oplan.cmdtranslator.commands.StartStopServer;
import oracle.opatch.oplan.cmdtranslator.commands.StopCrsCommand;
import oracle.opatch.oplan.cmdtranslator.commands.StopStartDbConsole;
import oracle.opatch.oplan.cmdtranslator.commands.StopStartDummy;
import oracle.opatch.oplan.cmdtranslator.commands.SwitchGI;
import oracle.opatch.oplan.cmdtranslator.commands.UnlockOH;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.CheckILOMFWVersion;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.CheckNetworkConnectivity;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ExapatchApplyZFSPatch;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ExapatchCommitZFS;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ExapatchDownloadWorkflows;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ExapatchDownloadZFSpatch;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ExecuteWorkflows;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.FailoverStorageHead;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.IPMPserviceCheck;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.IsStorageHeadReadyTobeMaster;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.IsStorageHeadRunning;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.NFSv4Delegation;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.PrintStorageHeadRoles;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.RebootStorageHead;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.SetupBIOSonILOM;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.UnZipPatchOnShareEnableFTP;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.UpgradeILOM;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.VersionCheckStorageHead;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ZFSLoadNewFW;
import oracle.opatch.oplan.cmdtranslator.commands.exalogic.ZFSdiskCheck;

/**
 * Only the constructor is defined here; every other behavior comes from CommandFactory.
 */
public class BuiltinCommandFactory extends CommandFactory {
	static Logger logger = Logger.getLogger("BuiltinCommandFactory");
	
	/**
	 * Every new instance registers the whole list through add calls. A new built-in command kind
	 * becomes available only if its builder is added in this constructor.
	 */
	public BuiltinCommandFactory() {
		//Common IDM operations
		constructables.add(new SimpleIDMCommand.Builder(new OPatchApplyCommand.Builder()));
        // Each wrapped builder gets a fresh inner instance, so this IDM variant and the DCLI
        // variant further down never share one OPatch builder object.
        constructables.add(new SimpleIDMCommand.Builder(new OPatchRollbackCommand.Builder()));
        constructables.add(new SimpleIDMCommand.Builder(new OPatchPrereqCommand.Builder()));
        constructables.add(new SimpleIDMCommand.Builder(new OPatchLsinventoryCommand.Builder()));
        constructables.add(new SimpleIDMCommand.Builder(new OPatchLsinventoryGrepCommand.Builder()));
        constructables.add(new SimpleIDMCommand.Builder(new OPatchVersionCommand.Builder()));
        constructables.add(new SimpleIDMCommand.Builder(new GenericShellCommand.Builder()));
        // These three are registered without a wrapper, so their own builders are handed to the
        // factory directly.
        constructables.add(new StartStopServer.Builder());
        constructables.add(new BSUCommand.Builder());
        constructables.add(new ConfigureOCM.Builder());
        
        // The same OPatch builders as in the block above are registered again, this time inside
        // SimpleDCLICommand.Builder. Removing either block removes only that wrapper's variant.
        constructables.add(new SimpleDCLICommand.Builder(new OPatchApplyCommand.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new OPatchRollbackCommand.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new OPatchPrereqCommand.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new OPatchLsinventoryCommand.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new OPatchLsinventoryGrepCommand.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new OPatchVersionCommand.Builder()));
        // The DOS command builder is added bare, whereas the generic shell builder on the next
        // line goes through the DCLI wrapper, just as it went through the IDM wrapper earlier.
        constructables.add(new GenericDosCommand.Builder());
        constructables.add(new SimpleDCLICommand.Builder(new GenericShellCommand.Builder()));

        // From here on, SQL, copy and home lifecycle builders are mixed: some are added directly,
        // and some, such as the manual action, copy home and pre/post script builders, are wrapped
        // in SimpleDCLICommand.Builder.
        constructables.add(new SqlCommand.Builder());
        constructables.add(new SqlPatchCommand.Builder());
        constructables.add(new CopyPatch.Builder());
        // ManualActionCommandBuilder is a standalone builder class rather than a nested Builder,
        // but it is wrapped the same way as the nested ones.
        constructables.add(new SimpleDCLICommand.Builder(new ManualActionCommandBuilder()));
        constructables.add(new SimpleDCLICommand.Builder(new CopyHome.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new PrePostScriptCommand.Builder()));
        constructables.add(new OracleHomeLifecycle.Builder());
        constructables.add(new ConfigCompare.Builder());
        constructables.add( new RelinkBinaryRacOn.Builder());
        constructables.add( new RelinkBinary.Builder());
        constructables.add(new SimpleDCLICommand.Builder(new UnlockOH.Builder()));
        constructables.add(new SimpleDCLICommand.Builder(new SwitchGI.Builder()));
        constructables.add(new StopStartDbConsole.Builder());
        constructables.add(new StopStartDummy.Builder());
		// The two CRS-related builders are wrapped for DCLI like the OPatch ones.
		constructables.add(new SimpleDCLICommand.Builder(new RootCrsCommand.Builder()));
		constructables.add(new SimpleDCLICommand.Builder(new StopCrsCommand.Builder()));
        
        //OMS commands
        constructables.add(new OmsRcuApplyCommand.Builder());
        // The OMS builders in this group, including the one for copying GC patches at its end, are
        // registered bare.
        constructables.add(new OmsRcuRollbackCommand.Builder());
        constructables.add(new OmsRegisterCommand.Builder());
        constructables.add(new OmsDeRegisterCommand.Builder());
        constructables.add(new OmsLifecycleCommand.Builder());
        constructables.add(new OmsRepManagerCommand.Builder());
        constructables.add(new CopyGCPatch.Builder());
        
        //Agent Lifecycle Commands
        constructables.add(new AgentLifecycleCommand.Builder());
        // Agent blackout is registered next to agent lifecycle, both without a wrapper.
        constructables.add(new AgentBlackoutCommand.Builder());
        
        // Exalogic Commands
        constructables.add(UnZipPatchOnShareEnableFTP.getBuilder());
        // Exalogic builders are obtained from a static getBuilder() method on each command class
        // instead of being constructed with new. Whatever object those methods return is what gets
        // stored.
        constructables.add(ZFSdiskCheck.getBuilder());
        constructables.add(CheckILOMFWVersion.getBuilder());
        constructables.add(PrintStorageHeadRoles.getBuilder());
        constructables.add(ZFSLoadNewFW.getBuilder());
        constructables.add(UpgradeILOM.getBuilder());
        constructables.add(SetupBIOSonILOM.getBuilder());
        constructables.add(CheckNetworkConnectivity.getBuilder());
        constructables.add(ExapatchDownloadZFSpatch.getBuilder());
        constructables.add(ExapatchCommitZFS.getBuilder());
        constructables.add(ExapatchApplyZFSPatch.getBuilder());
        constructables.add(ExapatchDownloadWorkflows.getBuilder());
        constructables.add(ExecuteWorkflows.getBuilder());
        constructables.add(RebootStorageHead.getBuilder());
        constructables.add(IsStorageHeadReadyTobeMaster.getBuilder());
        constructables.add(FailoverStorageHead.getBuilder());
        constructables.add(IPMPserviceCheck.getBuilder());
        constructables.add(NFSv4Delegation.getBuilder());
        constructables.add(VersionCheckStorageHead.getBuilder());
        constructables.add(IsStorageHeadRunning.getBuilder());


        // OPatch-auto utilities
        constructables.add(new OPatchAutoCommitCommand.Builder());
        // The OPatch-auto commit and prerequisite builders close the list, so they are the last
        // entries added by this constructor.
        constructables.add(new OPatchAutoPrereqCommand.Builder());

	}
	

}
