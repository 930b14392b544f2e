/*
 * Works out which clone homes to build for an Oracle home and creates them through the product
 * driver. getHomeClone takes each clone's name and path from a CloneCookie on each matching RAC
 * database, or else from the home itself, or else generates them with subCloneHomeName and
 * subCloneHomeDir; addCloneHome then copies the home and stamps it. Results are memoized per
 * instance: clones per home in cloneMap, and generated paths and names per original in
 * clonePathMap and cloneNameMap. The used sets homePaths and homeNames grow with each value handed
 * out, so this instance never generates the same path or name twice.
 */
package oracle.opatch.oplan.cookies;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.common.OracleHome;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public class MakeCloneHome {

	final Logger logger = Logger.getLogger(MakeCloneHome.class.getName());
	/**
	 * Caps how many candidate paths already present on disk subCloneHomeDir may try; with its <=
	 * test, up to 16 such collisions are allowed before the timestamp fallback.
	 */
	final int MAX_NO_OF_ITERATIONS = 15;
	ProductDriver productDriver;
	ConfigGraph graph;
	LocalInfo localInfo;
	/**
	 * Maps an original home path to its generated clone path, so repeated requests for one home
	 * get the same answer, whether they come from getHomeClone or getClonePathforRAC.
	 */
	Map<String, String> clonePathMap = new HashMap<String, String>();
	/**
	 * Clones already built per source home; an entry is stored only after all of that home's
	 * clones are made, so a throw leaves nothing cached and the next call retries.
	 */
	Map<OracleHome, List<OracleHome>> cloneMap = new HashMap<OracleHome, List<OracleHome>>();

	// used to sub home path
	Set<String> homePaths = null;

	// used to sub home name
	Map<String, String> cloneNameMap = new HashMap<String, String>();
	/**
	 * Null until subCloneHomeName first runs, then filled with every local home name plus each
	 * name handed out.
	 */
	Set<String> homeNames = null;

	public MakeCloneHome(ProductDriver pd, ConfigGraph cg) {
		this.productDriver = pd;
		this.graph = cg;
		// Only the reference is fetched here; its home list is read at the first subCloneHomeDir
		// or subCloneHomeName call.
		localInfo = pd.getLocalInfo();
	}

	/**
	 * Returns the clones of the given home, creating them on first request.
	 * The CloneCookie values are re-validated here.
	 */
	public List<OracleHome> getHomeClone(OracleHome oh) {
		// A cached result is returned as the same list object, so every caller shares it.
		if (cloneMap.containsKey(oh)) {
			return cloneMap.get(oh);
		}

		logger.finest("Creating clone of " + oh.getPath());
		List<OracleHome> cloneHomes = new ArrayList<OracleHome>();
		boolean racCloneCookieExist = false;
		// For a RAC home, each RACDatabase whose oracle home path equals this home's path and
		// carries a CloneCookie contributes one clone; two databases naming the same clone path
		// yield one clone because addCloneHome skips duplicate paths.
		if (oh.getHomeType().equals(
				ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac.toString())) {
			for (RACDatabase racDB : graph.getTargets(RACDatabase.class)) {
				if (racDB.getOracleHome().equals(oh.getPath())
						&& racDB.getProperty(CloneCookie.class) != null) {
					// A cookie must carry both a path and a name; ProductDriverException is thrown
					// without a throws clause, so it is unchecked and aborts the whole request.
					if (((CloneCookie) racDB.getProperty(CloneCookie.class))
							.getClonePath() == null) {
						throw new ProductDriverException(
								"CloneCookie should not be set with a null clone path.");
					}
					if (((CloneCookie) racDB.getProperty(CloneCookie.class))
							.getCloneName() == null) {
						throw new ProductDriverException(
								"CloneCookie should not be set with a null home name.");
					}
					addCloneHome(
							cloneHomes,
							oh,
							((CloneCookie) racDB.getProperty(CloneCookie.class))
									.getCloneName(),
							((CloneCookie) racDB.getProperty(CloneCookie.class))
									.getClonePath(),
							((CloneCookie) racDB.getProperty(CloneCookie.class))
									.getCloneOracleBaseLocation());
					racCloneCookieExist = true;
				}
			}
		}
		// Reached for non-RAC homes and for RAC homes where no database had a cookie; the home's
		// own cookie wins, otherwise name and path are generated, e.g. db_1 at /u01/db_1 becomes
		// db_2 at /u01/db_2 when both are free.
		if (!racCloneCookieExist) {
			if (oh.getProperty(CloneCookie.class) != null) {
				if (((CloneCookie) oh.getProperty(CloneCookie.class))
						.getClonePath() == null) {
					throw new ProductDriverException(
							"CloneCookie should not be set with a null clone path.");
				}
				if (((CloneCookie) oh.getProperty(CloneCookie.class))
						.getCloneName() == null) {
					throw new ProductDriverException(
							"CloneCookie should not be set with a null home name.");
				}
				addCloneHome(cloneHomes, oh,
						((CloneCookie) oh.getProperty(CloneCookie.class))
								.getCloneName(),
						((CloneCookie) oh.getProperty(CloneCookie.class))
								.getClonePath(),
						((CloneCookie) oh.getProperty(CloneCookie.class))
								.getCloneOracleBaseLocation());
			} else {
				addCloneHome(cloneHomes, oh,
						subCloneHomeName(oh.getHomeName()),
						subCloneHomeDir(oh.getPath()),
						null);
			}
		}

		cloneMap.put(oh, cloneHomes);
		return cloneHomes;
	}

	private void addCloneHome(List<OracleHome> cloneHomes, OracleHome oh,
			String cloneName, String clonePath,String cloneOracleBaseLocation) {

		// Paths are compared ignoring case, so /u01/A and /u01/a count as one clone and the first
		// cookie seen wins.
		for (OracleHome cloneHome : cloneHomes) {
			if (cloneHome.getPath().equalsIgnoreCase(clonePath)) {
				return;
			}
		}

		OracleHome clone = productDriver.copyHome(oh);
		// Name, home name and display name all take the clone name, while the description and
		// setOriginalOracleHome link the clone back to its source.
		clone.setName(cloneName);
		clone.setDescription("Clone of " + oh.getHomeName());
		clone.setHomeName(cloneName);
		clone.setDisplayName(cloneName);
		clone.setPath(clonePath);
		clone.setOriginalOracleHome(oh);

		
		// A null location leaves whatever oracle base copyHome gave the clone.
		if(cloneOracleBaseLocation!=null)
		{
			clone.setOracleBaseLocation(cloneOracleBaseLocation);
		}

		cloneHomes.add(clone);
	}

	/**
	 * Uses the same precedence as getHomeClone for a single database: its own cookie, then the
	 * home's cookie, then the generated path, which matches the clone getHomeClone made because
	 * subCloneHomeDir caches per original path.
	 */
	public String getClonePathforRAC(RACDatabase racDB, OracleHome oh){
		String clonePath = null;
		if(racDB.getProperty(CloneCookie.class) != null){
			clonePath = ((CloneCookie)racDB.getProperty(CloneCookie.class)).getClonePath();
		}else if(oh.getProperty(CloneCookie.class) != null){
			clonePath = ((CloneCookie)oh.getProperty(CloneCookie.class)).getClonePath();
		}else{
			clonePath = subCloneHomeDir(oh.getPath());
		}
		return clonePath;
	}
	
	
	public String subCloneHomeDir(String original_path) {

		// Seeded lazily from the local homes; each chosen path is added later, so two different
		// originals cannot receive the same generated path.
		if (homePaths == null) {
			homePaths = new HashSet<String>();
			for (OracleHome oh : localInfo.getOracleHomes()) {
				homePaths.add(oh.getPath());
			}
		}

		if (clonePathMap.containsKey(original_path)) {
			return clonePathMap.get(original_path);
		}
		// The lazy first group plus an optional _digits suffix splits off a trailing number:
		// /u01/db_3 gives /u01/db and 3, while /u01/db gives no number, so v stays 1 and the first
		// candidate is _2; a suffix beyond int range makes parseInt throw.
		Pattern p = Pattern.compile("(.*?)(?:_(\\d+))?");
		Matcher m = p.matcher(original_path);
		if (!m.matches())
			throw new RuntimeException(
					"subCloneHomePath pattern doesn't match");
		String constant = m.group(1);
		String variable = m.group(2);
		int v = 1;
		if (variable != null && variable.length() != 0) {
			v = Integer.parseInt(variable);
		}
		int no_of_iterations = 0;
		String next_path = null;
		// Known home paths are skipped without counting; e.g. from /u01/db_1, with /u01/db_2 a
		// known home and /u01/db_3 on disk, _2 is skipped, _3 counts once and _4 is returned.
		while (no_of_iterations <= MAX_NO_OF_ITERATIONS) {
			String path = constant + "_" + String.valueOf(v + 1);
			if (!homePaths.contains(path)) {
				File cloneDir = new File(path);
				if (!cloneDir.exists()) {
					next_path = path;
					break;
				}
				// only paths that exist on disk count against the limit
				no_of_iterations++;
			}
			v++;
		}
		if (next_path == null) {
			logger.log(
					Level.FINE,
					"Finished iterating but couldn't find a unique clone path. Creating path with original path with the current timestamp.");
			java.util.Date date = new java.util.Date();
			Timestamp ts = new Timestamp(date.getTime());
			// The fallback appends the java.sql.Timestamp text to the full original path, not to
			// the stripped constant.
			next_path = original_path + "_" + ts.toString();
		}
		homePaths.add(next_path);
		clonePathMap.put(original_path, next_path);
		return next_path;
	}

	
	/**
	 * Returns a home name of the form name_N that is not yet used by any
	 * known home, remembering the result for the original name.
	 */
	protected String subCloneHomeName(String original_name) {
		if (homeNames == null) {
			homeNames = new HashSet<String>();
			for (OracleHome oh : localInfo.getOracleHomes()) {
				homeNames.add(oh.getHomeName());
			}
		}

		if (cloneNameMap.containsKey(original_name)) {
			return cloneNameMap.get(original_name);
		}
		// Uses the same split as subCloneHomeDir, but only the known-name set is checked, with no
		// disk test and no cap: the loop runs until a free name appears.
		Pattern p = Pattern.compile("(.*?)(?:_(\\d+))?");
		Matcher m = p.matcher(original_name);
		if (!m.matches()) {
			throw new RuntimeException(
					"subCloneHomeName pattern doesn't match");
		}
		String constant = m.group(1);
		String variable = m.group(2);
		int v = 1;
		if (variable != null && variable.length() != 0) {
			v = Integer.parseInt(variable);
		}
		String next_name;
		while (true) {
			next_name = constant + "_" + String.valueOf(v + 1);
			if (!homeNames.contains(next_name)) {
				break;
			} else {
				v++;
			}
		}
		homeNames.add(next_name);
		cloneNameMap.put(original_name, next_name);
		return next_name;
	}

}
