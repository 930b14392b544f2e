/*
 * Runs FMW patch work for the Oracle Home named by OPatchEnv: apply, rollback, deploy, undeploy
 * and single-client lifecycle commands. Apply and rollback build FMWClient objects through
 * FMWClientFactory, run prereq on each, run the Oracle Home apply or rollback session, then run
 * configure on each. Deploy and undeploy do the same prereq and configure steps without a session,
 * after checking whether the patch is already in the inventory. A single instance, created when
 * the class loads, loads the FMW library files and is passed to OPatchACL.setLocal before each
 * apply or rollback. Failures reach the caller as RuntimeException.
 */
package oracle.opatch;

import java.io.File;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchutil.OUSession;

public class FMWHandler {
	/**
	 * Created once by the static initializer, so loading this class also runs
	 * OPatchSessionHelper.loadFMWRelatedLibFile through the private constructor.
	 */
	private static FMWHandler fmwHandler;

	static {
		fmwHandler = new FMWHandler();
	}

	private FMWHandler() {
		OPatchSessionHelper.loadFMWRelatedLibFile();
	}

	/**
	 * Only warns and never stops the run. The suggested command is the running directory,
	 * "opatchauto" (".bat" on Windows), then either oper, " -" and the cleaned original command
	 * when option is non-null, or the cleaned command alone. For example, with option null, "apply
	 * /p -auto" becomes "<dir>/opatchauto apply /p ".
	 */
	private static void invokeOPatchAutoScriptCheck(String oper, String option) {
		// when not started from the opatchauto script, suggest the equivalent
		// opatchauto command
		boolean fromOPatchAuto = OPatchEnv.isFromOPatchAutoScript();
		if (!fromOPatchAuto) {
			String cmd;
			StringBuilder message = new StringBuilder("");
			message.append(System.getProperty("OPatch.RUNNING_DIR")).append(
					File.separator);

			if (OPatchEnv.isWindows()) {
				message.append("opatchauto.bat ");
			} else {
				message.append("opatchauto ");
			}

			cmd = OPatchEnv.getOriginalCommand();
			// Removes every "-auto" substring, wherever it occurs in the command.
			cmd = cmd.replaceAll("-auto", "");
			if (option != null) {
				message.append(oper).append(" -").append(cmd);
			} else {
				message.append(cmd);
			}

			OLogger.warn("OUI-68023", new Object[] { message.toString() });
		}
	}

	public static void apply() {
		invokeOPatchAutoScriptCheck("apply", null);
		run(true);
	}

	public static void rollback() {
		invokeOPatchAutoScriptCheck("rollback", null);
		run(false);
	}

	/**
	 * The order is fixed: ACL, dry-run clients, prereqs, Oracle Home session, client reload after
	 * apply, then configure. A failed prereq throws before the Oracle Home is touched.
	 */
	private static void run(boolean apply) {
		try {
			// A failure here is only logged, and the operation still goes on.
			OPatchACL.setLocal(fmwHandler, true);
		} catch (IllegalAccessException e) {
			OLogger.printStackTrace(e);
		}

		// The three-argument overload, so dryRun is true. The location comes from getPatch: the
		// patch location for apply, or the filemap info of the rollback patch id.
		FMWClient[] allClients = getAllClients(getPatch(apply), apply, true);

		if (allClients == null || allClients.length == 0) {
			String msg = OLogger.getString("OUI-67727");
			throw new RuntimeException(msg);
		}

		info("[FMW] Running prereq for FMW ...");
		allPrereqs(allClients, apply);

		info("[FMW] Running Oracle Home Operation ...");

		String name = (apply ? OPatchSession.APPLY.getSessionName()
						: OPatchSession.ROLLBACK.getSessionName());
		String oh = OPatchEnv.getOracleHome();
		String id = OPatchEnv.getRollbackPatchid();
		String loc = OPatchEnv.getPatchloc();

		StringBuffer sb = new StringBuffer("[FMW] Running [").append(
				apply ? "APPLY" : "ROLLBACK").append("]\n");
		sb.append("OracleHome [").append(oh).append("]\n");
		sb.append("Patch ID   [").append(id).append("]\n");
		sb.append("Patch Loc  [").append(loc).append("]\n");
		info(sb.toString());

		try {
			if (OPatchEnv.isWindows()) {
				// Set before the session runs, so it covers both apply and rollback on Windows.
				System.setProperty("OPatch.NO_FUSER", "true");
			}

			if (apply) {
				OPatchSession.APPLY.process(loc, oh);
			} else {
				OPatchSession.ROLLBACK.process(loc, id, oh);
			}
		} catch (ExitOPatchException e) {
			// An ExitOPatchException ends the run with message OUI-67005, and the Oracle Home is
			// not restored.
			OLogger.error("OUI-67005", new Object[] { name, e.getMessage() });
			OLogger.info("OUI-67035");
			String errMsg = OLogger.getString("OUI-67005", new Object[] { name,
					e.getMessage() });
			throw new RuntimeException(errMsg);
		} catch (Error e) {
			// restore product XML and the Oracle Home before failing
			OLogger.error("OUI-67073", new Object[] { name, e.getMessage() });
			OLogger.info("OUI-67036");
			// Product XML and the Oracle Home are restored under the cooked patch id. Any failure
			// while restoring is logged as OUI-67115 and swallowed, so the RuntimeException below
			// is still thrown.
			String cookedPatchID = OPatchEnv.getCookedPatchID();
			try {
				OPatchSessionHelper.restoreProductXML(oh, cookedPatchID);
				if (apply) {
					ApplySession.restoreOH(oh, cookedPatchID, name, true);
				} else {
					RollbackSession.restoreOH(oh, cookedPatchID, name, true);
				}
			} catch (Throwable t) {
				OLogger.error("OUI-67115", new Object[] { oh });
			}

			throw new RuntimeException();
		}

		try {
			// Runs only for a real apply. It rebuilds the clients from the installed patch's
			// filemap info, with dryRun false, and passes the first clients so lifecycle clients
			// can be reused.
			if (!OPatchEnv.isReport() && apply) {
				// reload the clients from the applied patch's filemap location
				PatchObject pOriginal = new PatchObject(loc);
				allClients = getAllClients(OPatchEnv.getPatchFilemapInfoLoc(oh, pOriginal.getPatchID()), false, apply, false, allClients);
			}

			OPatchStateManagerFactory.getInstance().setCurrentState("Deployment");

			allConfigure(allClients, apply);
		} catch (NoClassDefFoundError e) {
			OLogger.printStackTrace(e);
			String msg = OLogger.getString("OUI-67719", new Object[] { e
					.getMessage() });
			throw new RuntimeException(msg);
		} catch (Throwable t) {
			OLogger.printStackTrace(t);
			RuntimeException e = new RuntimeException(t);
			throw e;
		}

		info("[FMW] Done.");
	}

	/**
	 * Stops at the first prereq failure, since prereq closes that client and rethrows. BIP clients
	 * are skipped, and the state is set before each non-BIP prereq.
	 */
	private static void allPrereqs(FMWClient[] allClients, boolean apply) {
		if (allClients == null || allClients.length == 0) {
			return;
		}

		for (int i = 0; i < allClients.length; i++) {
			if (allClients[i].bipOperation()) {
				OLogger.println("[FMW] Skip prereq for BIP artifact as it is not supported in command line mode.");
			} else {
				OPatchStateManagerFactory.getInstance().setCurrentState("DeploymentPreCheck");
				prereq(allClients[i], apply);
			}
		}
	}

	private static void prereq(FMWClient client, boolean apply) {
		try {
			client.prereq(apply);
		} catch (RuntimeException e) {
			client.close();
			throw e;
		}
	}

	/**
	 * Every client is configured even after one fails. Messages are joined, so failures "a" and
	 * "b" give "\na\nb\n". Only the first client is closed, in the finally block.
	 */
	private static void allConfigure(FMWClient[] allClients, boolean apply) {
		if (allClients == null || allClients.length == 0) {
			return;
		}
		boolean isError = false;
		String errorMsg = "\n";
		try {
			for (int i = 0; i < allClients.length; i++) {
				try {
					configure(allClients[i], apply, false);
				} catch (Throwable t) {
					isError = true;
					t.printStackTrace();
					errorMsg = errorMsg + t.getMessage() + "\n";
				}
			}
		} finally {
			allClients[0].close();
			if (isError) {
				RuntimeException re = new RuntimeException(errorMsg);
				throw re;
			}
		}
	}

	/**
	 * allConfigure passes close as false, so closing is left to that caller.
	 */
	private static void configure(FMWClient client, boolean apply, boolean close) {
		try {
			info("[FMW] Running configuration steps ...");
			if (client.bipOperation()) {
				OLogger.println("[FMW] BIP Operation is not supported in command line mode. Skip BIP artifact.");
			} else {
				client.configure(apply);
			}
		} finally {
			if (close) {
				client.close();
			}
		}
	}

	/**
	 * True only when PrereqAPI finds an installed one-off with this patch's id in the Oracle Home.
	 * An unreadable location fails with OUI-67100.
	 */
	protected static boolean applied(String loc) {
		PatchObject po = null;
		boolean applied;
		try {
			po = new PatchObject(loc);
			applied = false;
		} catch (Exception e) {
			throw new RuntimeException(OLogger.getString("OUI-67100",
					new Object[] { "OPatch", loc }), e);
		}

		try {
			if (PrereqAPI.getInstalledOneOff(OPatchEnv.getOracleHome(), po
					.getPatchID()) != null) {
				applied = true;
			}
		} catch (Throwable t) {
			throw new RuntimeException(
					"[FMW] Error in getting installed one-offs " + t.getMessage(), t);
		}
		return applied;
	}

	/**
	 * Uses -ph when given, otherwise the filemap info of the -id patch. Deploying is refused
	 * unless the patch is already applied.
	 */
	public static void deploy() {
		invokeOPatchAutoScriptCheck("apply", "-deploy");
		String loc = OPatchEnv.getPatchloc();
		if (loc == null || loc.equals("")) {
			loc = norm(getPatch(false));
		}
		if ("".equals(loc)) {
			throw new RuntimeException(
					"[FMW] For 'deploy', Please use '-id' option to provide the number of already applied patch\n"
							+ "or '-ph' option to provide the applied patch location.");
		}
		// Patch should have been applied to OH
		if (!applied(loc)) {
			throw new RuntimeException(
					"[FMW] Patch is not applied. Please apply the patch first.");
		}

		info("[FMW] [Configure] Patch Location [" + loc + "]");
		// No clients is not an error here. The patch's post script runs if its file exists, and
		// then the empty prereq and configure calls return at once.
		FMWClient[] allClients = getAllClients(loc, true, false);
		if (allClients == null || allClients.length == 0) {
			String postScript = PatchObject.getPostScriptFilePath(loc);
			String warnMsg = "";
			if (new File(postScript).exists()) {
				OPatchEnv.setPatchloc(loc);
				OUSession.runpostscript(OPatchEnv.getOracleHome());
				OLogger.warn("OUI-67727");
			} else {
				OLogger.warn("OUI-68026");
			}
		}
		boolean isError = false;
		String errorMsg = "\n";
		allPrereqs(allClients, true);
		allConfigure(allClients, true);
	}

	/**
	 * Always uses the patch location, never the id, and the patch must already be rolled back.
	 * With no clients it throws, unlike deploy.
	 */
	public static void undeploy() {
		// Undeploy operation:Intended to undeploy FMW artifact from FMW server.
		// If patch has been applied, This commmand will not be allowed to run.
		invokeOPatchAutoScriptCheck("rollback", "-undeploy");
		String loc = norm(getPatch(true));
		if ("".equals(loc)) {
			throw new RuntimeException(
					"[FMW] For 'undeploy', Please use '-ph' option to provide the location of the patch");
		}
		if (applied(loc)) {
			throw new RuntimeException(
					"[FMW] Patch is still in inventory. Please rollback the patch first.");
		}

		info("[FMW] [Configure] Patch Location [" + loc + "]");
		FMWClient[] allClients = getAllClients(loc, false, true);
		if (allClients == null || allClients.length == 0) {
			String msg = OLogger.getString("OUI-67727");
			throw new RuntimeException(msg);
		}
		boolean isError = false;
		String errorMsg = "\n";
		allPrereqs(allClients, false);
		allConfigure(allClients, false);
		return;
	}

	/**
	 * Returns null when the location or the trimmed rollback id is missing, and callers turn that
	 * into "" with norm.
	 */
	private static String getPatch(boolean apply) {
		String loc = null;
		if (apply) {
			loc = OPatchEnv.getPatchloc();
		} else {
			String pid = norm(OPatchEnv.getRollbackPatchid());
			if (!"".equals(pid)) {
				loc = OPatchEnv.getPatchFilemapInfoLoc(OPatchEnv.getOracleHome(), pid);
			}
		}

		return loc;
	}

	/**
	 * Uses one client with no location, and closes it even when prereq or start throws.
	 */
	public static void start() {
		FMWClient client = getClient(null);

		try {
			client.prereq();
			client.start();
		} finally {
			client.close();
		}
	}

	public static void stop() {
		FMWClient client = getClient(null);

		try {
			client.prereq();
			client.stop();
		} finally {
			client.close();
		}
	}

	public static void startComposite() {
		FMWClient client = getClient(null);

		try {
			client.prereq();
			// In report mode the operation is not run. The skip line is printed only for clients
			// that report a lifecycle operation.
			if (!OPatchEnv.isReport()) {
				client.startComposite();
			} else {
				if (client.lifeCycleOperation()) {
					skip("START COMPOSITE");
				}
			}
		} finally {
			client.close();
		}
	}

	public static void stopComposite() {
		FMWClient client = getClient(null);

		try {
			client.prereq();
			if (!OPatchEnv.isReport()) {
				client.stopComposite();
			} else {
				if (client.lifeCycleOperation()) {
					skip("STOP COMPOSITE");
				}
			}
		} finally {
			client.close();
		}
	}

	public static void listComposites() {
		FMWClient client = getClient(null);

		try {
			if (!OPatchEnv.isReport()) {
				client.listComposites();
			} else {
				// Skipped in every report-mode run, whatever the client reports.
				skip("LIST COMPOSITES");
			}
		} finally {
			client.close();
		}
	}

	private static FMWClient[] getAllClients(String loc, boolean isInterview,
			boolean apply, boolean dryRun) {
		return FMWClientFactory.getAllClients(OPatchEnv.getOracleHome(), loc,
				isInterview, apply, dryRun);
	}

	private static FMWClient[] getAllClients(String loc, boolean apply,
			boolean dryRun) {
		return FMWClientFactory.getAllClients(OPatchEnv.getOracleHome(), loc,
				apply, dryRun);
	}

	/**
	 * For each new lifecycle client whose action type is "start", ignoring case, and which equals
	 * an original client running on the admin server, the new client is replaced by that original.
	 * Its pre-steps are then reset and ignored.
	 */
	private static FMWClient[] getAllClients(String loc, boolean isInterview,
			boolean apply, boolean dryRun, FMWClient[] originalClients) {
		FMWClient[] clients = FMWClientFactory.getAllClients(
				OPatchEnv.getOracleHome(), loc, isInterview, apply, dryRun);

		// reuse the original client for "start" lifecycle operations on the admin server
		for(int i=0; i<clients.length; i++){
			if(clients[i].lifeCycleOperation()){
				for(int j=0;j<originalClients.length;j++){
					if((clients[i].equals(originalClients[j]))&&
							   (clients[i].getActionType().equalsIgnoreCase("start"))){
						if(originalClients[j].operationOnAdminServer()){
							clients[i] = originalClients[j];
							clients[i].resetAndIgnorePreStepsForLifeCycleOperation();
	                    }
				    }
				}
			}
		}
		return clients;
	}
	
	private static FMWClient getClient(String loc) {
		return FMWClientFactory.getClient(OPatchEnv.getOracleHome(), loc);
	}

	private static void info(String s) {
		OLogger.printlnOnLog(s);
	}

	private static void skip(String s) {
		OLogger.println("[FMW] [Report] Skipping operation [" + s + "]");
	}

	/**
	 * Maps null to "" and trims, so a blank value counts as missing.
	 */
	private static String norm(String s) {
		return (s == null ? "" : s.trim());
	}
}
