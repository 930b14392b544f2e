/*
 * Applies one RCU reference to the repository for a graph vertex by running its exec_command, with
 * the repository key passed as a separate argument to SystemCall.runtimeExec. A description naming
 * the reference, and the plugin home when one is set, is logged first; in report mode the method
 * stops there. Before running, it requires a README.txt directly inside the rcuReference
 * directory. Failures set error code 245 and are rethrown with only the message, and the
 * per-thread log opened in the try block is closed in finally.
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

public class UpdateRcuOperation extends OperationErrorHandler implements NodeExecuteVisitor {

	public UpdateRcuOperation(){
		super("Deploy RCU artifact");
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
			String rcuReference =(String) attr.getAttribute("rcuReference");
			String pluginHome=(String) attr.getAttribute("pluginHome");
			String reposKey = (String) attr.getAttribute("reposkey");

			StringBuffer buff = new StringBuffer("\n");
			if (OPatchEnv.isReport()) {
		                buff.append("[REPORT] ");
			}
			buff.append("Updating repository with RCU reference file \"").append(rcuReference);

			if(null != pluginHome && !pluginHome.equals("")){
				buff.append("\" for plugin home \"").append(pluginHome);
			}
			buff.append("\"");

			if (!OPatchEnv.isReport()) {
			    OLogger.println(buff.toString());
			}
			OPatchAutoLogger.println(buff.toString());
			if (OPatchEnv.isReport()) {
				return;
			}

			try {

				File rcuReferenceFile = new File(rcuReference);
				// The last path element of rcuReference names the log file; for /p/rcu/ref1 with
				// updateType apply, initLogFile receives rcu_apply_ref1.
				String rcuReferenceID=rcuReferenceFile.getName();
				// init log file
				String logFileLocation = NodeUtils.initLogFile("rcu_"+updateType+"_"+rcuReferenceID,OLogger.getFormatTimeStamp(),thread,false,true);
                // rcuReference is treated as a directory, so the file must sit directly in it, for
                // example /p/rcu/ref1/README.txt.
                String dummyReadMeFileName = rcuReference + File.separator + "README.txt";
                File readMeFile = new File(dummyReadMeFileName);

                if (!readMeFile.exists()) {
                        // The message is written twice: once to the general auto log and once
                        // tagged with the thread.
                        OPatchAutoLogger.println("README.txt file not found in patch.\n");
                        OPatchAutoLogger.println("README.txt file not found in patch.\n", thread);

					throw new RuntimeException("README.txt file not found in patch.");
				}

                		String updateRcuCommand=(String) attr.getAttribute("exec_command");
				String debugStr = OLogger.getString("OUI-67960", new Object[]{updateRcuCommand});
				OPatchAutoLogger.println(debugStr);

				// The whole exec_command string is the single element of the command array, and
				// reposKey travels as its own argument rather than inside the command text.
				SystemCall.ExecReturn rs=SystemCall.runtimeExec(new String[] {updateRcuCommand}, null, null, reposKey, false);

                		//check rcu update result
				if(rs.isOK() == false) {
					// On failure the command's error stream is reported, whereas success reports
					// its normal output; the log file location is shown on the console as well.
					String errorOutput = rs.getErrorMessage();
					OPatchAutoLogger.error(OLogger.getString("OUI-67962", new Object[]{logFileLocation}));
					OLogger.println(OLogger.getString("OUI-67962", new Object[]{logFileLocation}));
		                	String errorMsg = OLogger.getString("OUI-67963", new Object[]{errorOutput});
					OPatchAutoLogger.println(errorMsg,thread);
					throw new RuntimeException(errorMsg);
				}
				String normalOutput=rs.getNormalMessage();
				OPatchAutoLogger.println("The rcu update action completed successfully\n");
				OPatchAutoLogger.println("The output for the rcu update action is : \n"+normalOutput+"\n", thread);
			}
			catch (Exception e) {
				// Error code 245 is set for every failure in the try block, including a missing
				// README.txt.
				OPatchStateManagerFactory.getInstance().setErrorCode(245);
				throw new RuntimeException(e.getMessage());
			} finally {
				//close log file
				NodeUtils.closeLogFile(thread);
			}
		}
	}

}
