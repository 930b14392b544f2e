/*
 * Registers or de-registers one MRS service for a graph vertex by running the vertex's
 * exec_command with %EM_REPOS_PASSWORD% replaced by the repository key. It first builds a one-line
 * description from the vertex attributes. In report mode, that line is only logged with a [REPORT]
 * prefix and nothing runs. A missing register file either skips the step or fails it, depending on
 * the patching phase and the action type. The command runs between opening and closing a
 * per-thread log file, and any failure sets error code 244 and is rethrown as a RuntimeException
 * that carries only the message.
 */
package oracle.opatch.executionframework.oms;

import java.io.File;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.SystemCall;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;

public class UpdateMRSOperation extends OperationErrorHandler implements NodeExecuteVisitor {

	public UpdateMRSOperation(){
		super("Deploy MRS artifact");
	}

	public void visit(Object o, Object threadObject) {

		if(o instanceof GraphVertex){

			GraphVertex vertex = (GraphVertex)o;
			Thread thread = null;
			if(null != threadObject && threadObject instanceof Thread){
				thread = (Thread)threadObject;
			}
			Attributes attr = vertex.getAttributes();
			String updateType = (String) attr.getAttribute("updateType");
			String service = (String) attr.getAttribute("service");
			String registerFile = (String) attr.getAttribute("registerFile");
			String registerFileList = (String) attr.getAttribute("registerFileList");
			String pluginID = (String) attr.getAttribute("pluginID");
			String reposKey = (String) attr.getAttribute("reposkey");
			String patchingPhase = (String) attr.getAttribute("patchingPhase");
			String actionType = (String) attr.getAttribute("ActionType");
			StringBuffer buff = new StringBuffer("\n");
			if (OPatchEnv.isReport()) {
				buff.append("[REPORT] ");
			}
			// updateType must be non-null here; any value other than "register" is described as
			// de-registering.
			if(updateType.equals("register")){
				buff.append("Registering");
			}
			else{
				buff.append("De-registering");
			}
			buff.append(" service \"");
			buff.append(service);
			buff.append("\" with register file ");
			// The file existence check runs only outside report mode, and only when a register
			// file is named.
			if(null != registerFile && !registerFile.equals("")){
				if (!OPatchEnv.isReport()) {
				    File register = new File(registerFile);
				    if(!register.exists()) {
				        // && binds tighter than ||, so a missing file is skipped for a post-phase
				        // rollback or a pre-phase apply. Any other pairing fails; for example, pre
				        // with rollback throws. patchingPhase must be non-null here.
				        if (patchingPhase.equals("post")
				                && actionType.equals("rollback") 
				                || patchingPhase.equals("pre")
				                && actionType.equals("apply")) {
				            OLogger.println("\nSkip MRS artifacts deployment as no old version of file found.");
				            return;
				        } else {
				            throw new RuntimeException("Register file XML not found for this artifact.");
				        }
                    }
				}
				buff.append("\"");
				buff.append(registerFile);
			}
			if(null != registerFileList && !registerFileList.equals("")){
				buff.append(" list \"");
				buff.append(registerFileList);
			}
			// This quote closes whichever value came last: with only a register file F the text
			// ends "F", and with only a list L it ends list "L".
			buff.append("\"");
			if(null != pluginID && !pluginID.equals("")){
				buff.append(" for plugin id as \"");
				buff.append(attr.getAttribute("pluginID"));
				buff.append("\"");
			}
			buff.append("...");

			// The description goes to the console only outside report mode, but always to the auto
			// log. In report mode the method then returns before any log file is opened or command
			// run.
			if (!OPatchEnv.isReport()) {
			    OLogger.println(buff.toString());
			}
			OPatchAutoLogger.println(buff.toString());
			if (OPatchEnv.isReport()) {
				return;
			}

			try {
				// init log file
				String logFileLocation = NodeUtils.initLogFile("emctl_"+updateType+"_"+service,OLogger.getFormatTimeStamp(),thread,false,true);
				String updateMRSCommand=(String) attr.getAttribute("exec_command");
				// Two copies are made from the same template, so the logged message shows ******
				// while the executed command gets the real key.
				String updateMRSCommandInLog = updateMRSCommand.replace("%EM_REPOS_PASSWORD%","******");
				updateMRSCommand = updateMRSCommand.replace("%EM_REPOS_PASSWORD%",reposKey);
				String debugStr = OLogger.getString("OUI-67956", new Object[]{updateMRSCommandInLog});

				OPatchAutoLogger.println(debugStr);
				OLogger.printlnOnLog(debugStr);
				SystemCall.ExecReturn rs = SystemCall.runtimeExec(updateMRSCommand);
				//check MRS update result
				if(rs.isOK() == false) {
					String errorOutput = rs.getNormalMessage();

					String errorMsg = OLogger.getString("OUI-67958", new Object[]{logFileLocation});
					OPatchAutoLogger.error(errorMsg);
					OLogger.println(errorMsg);
	                    errorMsg = OLogger.getString("OUI-67959", new Object[]{errorOutput});
					OPatchAutoLogger.println(errorMsg,thread);
					throw new RuntimeException(errorMsg);
				}
				String normalOutput=rs.getNormalMessage();
				OPatchAutoLogger.println("The output of Register MRS action is: \n"+normalOutput+"\n", thread);
				String succMessage = OLogger.getString("OUI-67957", new Object[]{normalOutput});
				OLogger.printlnOnLog(succMessage);
			}
			catch (Exception e) {
				// Error code 244 is set for every failure in the try block, including the one
				// thrown just above, and only the message is kept in the rethrown exception.
				OPatchStateManagerFactory.getInstance().setErrorCode(244);
				throw new RuntimeException(e.getMessage());
			} finally {
				//close log file
				NodeUtils.closeLogFile(thread);
			}
		}
	}

}
