/*
 * Stops all OMS processes on Windows by running emctl.bat stop oms -all from the BIN folder under
 * the vertex's coreOracleHomePath. The step fails with a RuntimeException when the command reports
 * failure or its normal output matches the error pattern. Otherwise the output is logged, and a
 * success line is printed to the console and to the auto log.
 */
package oracle.opatch.executionframework.oms;

import java.io.File;

import oracle.opatch.SystemCall;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;

public class StopAdminServerForWindowsOperation extends OperationErrorHandler implements NodeExecuteVisitor {

	public StopAdminServerForWindowsOperation(){
		super("Stop GCDomain admin server for windows platform");
	}

	public void visit(Object o, Object threadObject) {

		if(o instanceof GraphVertex){

			GraphVertex vertex=(GraphVertex)o;
			String coreOH = (String)vertex.getAttributes().getAttribute("coreOracleHomePath");

			// For a home C:\oh the assembled command is C:\oh\BIN\emctl.bat stop  oms  -all; the
			// doubled spaces come from the padded pieces.
			StringBuffer lifecycleCommand = new StringBuffer(coreOH);
			lifecycleCommand.append(File.separator);
			lifecycleCommand.append("BIN");
			lifecycleCommand.append(File.separator);
			lifecycleCommand.append("emctl.bat");
			lifecycleCommand.append(" stop ");
			lifecycleCommand.append(" oms ");
			lifecycleCommand.append(" -all");

			SystemCall.ExecReturn rs = SystemCall.runtimeExec(lifecycleCommand.toString());

			String strOutput = rs.getNormalMessage();
			// matches tests the whole output, and '.' excludes line terminators by default, so a
			// match needs output with no line break that contains "error" or "Error".
			boolean matchFound = strOutput.matches(".*[eE]rror.*");
			// Either condition alone fails the step, so a zero-status run whose output mentions an
			// error is still treated as a failure.
			if(rs.isOK() == false || matchFound ==true) {
				String errorOutput = strOutput;
				System.out.println("opatchauto was not able to stop all OMS processes. Please check opatchauto log file for more details.\n");
				OPatchAutoLogger.println("opatchauto was not able to stop all OMS processes. Please check opatchauto logfile for more details.\n");

				String debugStr = OLogger.getString("OUI-67955", new Object[]{errorOutput});
				throw new RuntimeException(debugStr);
			}
			String normalOutput = strOutput;
			String debugStr = OLogger.getString("OUI-67953", new Object[]{normalOutput});
			OPatchAutoLogger.println(debugStr);
		        System.out.println("opatchauto has stopped all OMS processes successfully.\n");
			OPatchAutoLogger.println("opatchauto has stopped all OMS processes successfully.\n");
		}

	}
}
