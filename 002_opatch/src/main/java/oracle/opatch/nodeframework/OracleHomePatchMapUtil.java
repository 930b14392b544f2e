/*
 * Builds and keeps the static patch-to-home mappings used when applying or rolling back OMS
 * patches. getApplyPatchOHMap runs component prerequisite checks for each platform and plugin home
 * and caches the result in ohp. getListOfPatchObjects, getCorrespondingOracleHomePath and
 * removeApplyPatchObject then read ohp, so the build must run first. The getRollbackPatchOHMap
 * overloads ask the inventory which homes hold each patch or its sub-patches and return
 * home-to-patch-ID lists, which getDataXmlList turns into artifact file paths. omsPatchMap and
 * failurePatchList are static and accumulate across calls from all of these methods.
 */
package oracle.opatch.nodeframework;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.ESysPatchMetadataCommit;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.PatchingSummaryUtil;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

public class OracleHomePatchMapUtil {
	/**
	 * Set only after a fully successful getApplyPatchOHMap build, and then reused by every later
	 * call.
	 */
	protected static OracleHomePatchMap ohp = null;
	/**
	 * Maps a patch ID to the Oracle Home recorded for it: for apply this is the first compatible
	 * home, for rollback the home whose inventory lists the patch.
	 */
	protected static Map<String, String> omsPatchMap = new HashMap<String, String>();
	//failurePatchList = invalid patches + patches removed from the apply map
	protected static List<String> failurePatchList = new ArrayList<String>();
	
	//This is the modified patching step commands
	protected static List<String> modifiedPatchingStepCommands = new ArrayList<String>();
	protected static Map<String, List<String>>modifiedPatchingStepCommandsForAutoRollback = new HashMap<String, List<String>>();
	//This is the modified patching step commit command
	protected static String commitStepCommandString;
	
	//Deployment details, entries terminated by ';'
	protected static StringBuffer patchAndDeploymentDetail = new StringBuffer("");

    public static Iterator<oracle.opatch.PatchObject> getListOfPatchObjects()
    {
        if (null !=ohp)
            return ohp.getListOfPatchObjects();
        return null;
    }

    public static String getCorrespondingOracleHomePath(PatchObject po)
    {
        if (ohp != null) {
            Iterator<String> iter = ohp.getListOfHomes(po);
            if ((iter != null) && (iter.hasNext())) {
                return (String)iter.next();
            }
        }
        return null;
    }

    public static void removeApplyPatchObject(String oracleHomePath) {
        // ohp must already be built by getApplyPatchOHMap; each removed patch moves from
        // omsPatchMap into failurePatchList.
        PatchObject[] patches = ohp.remove(oracleHomePath);
        for(PatchObject patch : patches) {
          failurePatchList.add(patch.getPatchID());
          omsPatchMap.remove(patch.getPatchID());
        }
    }
    
    public static boolean isFailurePatchListEmpty() {
    	return failurePatchList.size() == 0;
    }
    
    public static String getFailurePatchListMessage() {
    	StringBuffer failureMessage = new StringBuffer("");
    	// Joins the IDs with commas and no trailing separator, e.g. [p1, p2] gives "p1,p2"; an
    	// empty list gives an empty string.
    	for(int i=0; i<failurePatchList.size(); i++) {
    		failureMessage.append(failurePatchList.get(i));
    		if(i != failurePatchList.size()-1) {
    			failureMessage.append(",");
    		}
    	}
    	return failureMessage.toString();
    }
    
    public static HashMap<String , LinkedList<String> > getRollbackPatchOHMap(String coreHome, String[] patchIDs)throws Exception
    {
        // Treats the call as a rollback session, which fills omsPatchMap and honours rollback-all
        // mode.
        return getRollbackPatchOHMap(coreHome, patchIDs,true);

    }

    public static HashMap<String , LinkedList<String> > getRollbackPatchOHMap(String coreHome, String[] patchIDs, boolean isRollbackSession)throws Exception
    {
    	HashMap<String , LinkedList<String> > m = new HashMap<String , LinkedList<String> >();
        // Example: patches A then B, both found under home H, not rollback-all: after A the map
        // holds H=[A], and after B it holds H=[B, A], since each new ID is placed ahead of the
        // earlier entries.
        for(int i  =0 ; i<patchIDs.length; i++)
        {
            String patchID = patchIDs[i];
            try
            {
                HashMap<String , LinkedList<String> > rollbackMap = new HashMap<String , LinkedList<String> >();
                String[] oracleHomes= ProductDriverWrapper.getAllPlatformAndPluginHomes(coreHome);
                boolean isOMSPatchIn = ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomes, patchID);
                if(!isOMSPatchIn)
                {
                    // Unlike the single-ID overload, an ID absent from the inventory aborts the
                    // whole call and discards the results for earlier IDs.
                    throw new Exception("The patch \"" + patchID +"\" is not part of any OMS bundle or singleton.");
                }
                rollbackMap = ESysPatchMetadataCommit.getRollbackPatchOracleHomeMap(OPatchEnv.getESysPatchIDList(), oracleHomes, patchID);

                Set<String> oracleHomeSet = rollbackMap.keySet();
                if(isRollbackSession) {
                  for(String oracleHome : oracleHomeSet){
                    List<String> patchIDList = rollbackMap.get(oracleHome);
                    for(String singlePatchID : patchIDList){
                      omsPatchMap.put(singlePatchID, oracleHome);
                    }
                  }
                }
                
                String targetOracleHome = "";
                // In rollback-all mode of a rollback session the search is skipped, so
                // targetOracleHome stays empty and the else branch merges every home's full list.
                if(!OPatchEnv.isRollbackAll() || !isRollbackSession) {
                    //roll back only the given patch, in the home that contains it
                    for(String oracleHome : oracleHomeSet){
                        List<String> patchIDList = rollbackMap.get(oracleHome);
                        if(patchIDList.contains(patchID)) {
                            targetOracleHome = oracleHome;
                            break;
                        }
                    }
                }
                // A system patch ID that no home lists itself keeps its sub-patches, as rollback-all
                // does.
                if(!targetOracleHome.equals("")) {
                    LinkedList<String> singlePatchIDList = new LinkedList<String>();
                    singlePatchIDList.add(patchID);
                    if(m.get(targetOracleHome)!= null) {
                        singlePatchIDList.addAll(m.get(targetOracleHome));
                    }
                    m.put(targetOracleHome, singlePatchIDList);

                } else {
                    for(String oracleHome : oracleHomeSet){
                        LinkedList<String> patchIDList = rollbackMap.get(oracleHome);
                        if(m.get(oracleHome) == null) {
                            // Stores the list object from rollbackMap itself; a later ID touching
                            // the same home appends into that same list.
                            m.put(oracleHome, patchIDList);
                        }else {
                            m.get(oracleHome).addAll(patchIDList);
                        }
                    }
                }

            }catch(Exception e)
            {
                throw(e);
            }
        }

        return m;
    }

    /**
     * Returns an empty map, not an exception, when the patch is in no inventory of the core home's
     * platform and plugin homes.
     */
    public static HashMap<String , LinkedList<String> > getRollbackPatchOHMap(String coreHome, String patchID)throws Exception
    {
    	try
    	{
    		HashMap<String , LinkedList<String> > m = new HashMap<String , LinkedList<String> >();
    		String[] oracleHomes= ProductDriverWrapper.getAllPlatformAndPluginHomes(coreHome);
    		boolean isOMSPatchIn = ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomes, patchID);
    		if(!isOMSPatchIn)
    		{
    			return m;
    		}
    		m = ESysPatchMetadataCommit.getRollbackPatchOracleHomeMap(OPatchEnv.getESysPatchIDList(), oracleHomes, patchID);

    		Set<String> oracleHomeSet = m.keySet();
    		// Every listed sub-patch is recorded in omsPatchMap before any narrowing, so
    		// rollback-all and single-patch runs record the same home mappings.
    		for(String oracleHome : oracleHomeSet) {
    		  List<String> patchIDList = m.get(oracleHome);
    		  for(String singlePatchID : patchIDList) {
    		    omsPatchMap.put(singlePatchID, oracleHome);
    		  }
    		}
    		
    		if(!OPatchEnv.isRollbackAll()) {
    			//roll back only the given patch, in the home that contains it
    			String targetOracleHome = "";
    			for(String oracleHome : oracleHomeSet){
    				List<String> patchIDList = m.get(oracleHome);
    				if(patchIDList.contains(patchID)) {
    					targetOracleHome = oracleHome;
    					break;
    				}
    			}
    			// no home lists a system patch ID itself: the map keeps its sub-patches
    			if(targetOracleHome.equals(""))
    				return m;

    			// Example: the inventory reports H1=[P, Q] and H2=[R] for patch P; the result
    			// becomes just H1=[P].
    			m.clear();
    			LinkedList<String> singlePatchIDList = new LinkedList<String>();
    			singlePatchIDList.add(patchID);
    			m.put(targetOracleHome, singlePatchIDList);
    		}
    		return m;
    	}catch(Exception e)
    	{
    		throw(e);
    	}
    }

    /**
     * The result is cached in the static ohp; once it is set, later calls return it unchanged
     * whatever patches or reference home they pass.
     */
    protected static OracleHomePatchMap getApplyPatchOHMap(PatchObject[] po, String refOH) throws Exception {
        // This local variable hides the static field; the static is assigned only after every add
        // has succeeded.
        OracleHomePatchMap ohp = null;

        try {
            StringBuffer buff = new StringBuffer("");
            if (OracleHomePatchMapUtil.ohp == null) {
                ohp = new OracleHomePatchMap();

                for(int i=0; i< po.length; i++) {

                    String[] oracleHomes = getListOfCompatibleHomesForPatch(po[i], refOH);

                    // Patches with no compatible home are skipped here;
                    // getListOfCompatibleHomesForPatch has already put them in failurePatchList.
                    if(oracleHomes.length > 0){
                        try {
                            ohp.add(po[i], oracleHomes);
                            omsPatchMap.put(po[i].getPatchID(), oracleHomes[0]);
                        }catch(Exception e) {
                            // Add failures are collected so that every patch is tried before one
                            // combined RuntimeException aborts the build, leaving ohp unset.
                            buff.append(e.getMessage());
                            continue;
                        }
                    }
                }

                if(!buff.toString().equals("")) {
                    throw new RuntimeException(buff.toString());
                }

                OracleHomePatchMapUtil.ohp = ohp;
            } else{
                ohp = OracleHomePatchMapUtil.ohp;
            }
            return ohp;
        }catch(Exception e) {
            OLogger.printStackTrace(e);
            OLogger.println(e.getMessage());
            // Any failure, including the wrapped prerequisite errors, is logged with its stack
            // trace and replaced by this generic message.
            throw new Exception("OPatch was not able to get Patch-Oracle Home map.");
        }
    }

    protected static String resolveGlobalVariables(String oracleHomePath, String value) {
        if (null == value)
            return null;
        Matcher m;
        Map interviewVariables = OPatchEnv.getInterviewVariables();
        // ORACLE_HOME and PATCH_LOCATION are written into the map returned by
        // getInterviewVariables, so they take part in substitution like any interview variable.
        interviewVariables.put("ORACLE_HOME", oracleHomePath);
        interviewVariables.put("PATCH_LOCATION",OPatchEnv.getPatchTopLocation());

        Iterator it = interviewVariables.keySet().iterator();

        String tmpStr = null;
        try
        {
            // Path separators are adapted to the platform first; if that fails, the raw value is
            // used.
            tmpStr = PatchObjectUtil.getPlatformDependentPath(value);
        } catch (Exception e) {
            tmpStr = value;
        }
        while(it.hasNext())
        {
            String key = (String)it.next();
            // The greedy groups match the last %key% occurrence first, and the loop re-matches
            // until none remain. Example: "%ORACLE_HOME%/bin" with home /oh becomes "/oh/bin".
            String patternStr = "(.*)(%"+key+"%)(.*)";

            Pattern GCPATTERN = Pattern.compile(patternStr);
            //loops forever if a value contains its own %key% token
            for(m = GCPATTERN.matcher(tmpStr); m.find(); m = GCPATTERN.matcher(tmpStr))
            {
                String preText = m.group(1);
                String postText = m.group(3);
                tmpStr = preText+ interviewVariables.get(key) + postText;
            }
        }
        return tmpStr;
    }

    public static String[] getListOfCompatibleHomesForPatch(PatchObject patch, String oracleHomePath)
    {
        if (patch == null)
        {
            throw new RuntimeException("Please provide valid <PatchObject> object. The object given is <null>.");
        }
        ArrayList passedHomes = new ArrayList();

        try
        {
            String[] oracleHomes= ProductDriverWrapper.getAllPlatformAndPluginHomes(oracleHomePath);

            for (int i = 0; i < oracleHomes.length; i++)
            {
                try
                {
                    try
                    {
                        File f = new File(oracleHomes[i]);
                        // only existing directories are checked
                        if (f.exists() && f.isDirectory())
                        {
                            // A home passes only when the component check returns PASSED; any
                            // other status leaves it out silently.
                            PrereqResult applicableRes = PrereqAPI.checkComponents(oracleHomes[i], patch, new Vector());
                            if (applicableRes.getResult() == PrereqResult.ExecuteStatus.PASSED) {
                                passedHomes.add(oracleHomes[i]);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        throw e;
                    }
                }
                finally
                {

                    try
                    {
                        // The OUI lock is released for every home, checked or skipped, and release
                        // errors are ignored so the loop continues.
                        OPatchACL.releaseOUILock(new BuildExecutionGraph(), oracleHomes[i]);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            // An empty result marks the patch invalid in both failurePatchList and the patching
            // summary; callers still get an empty array, not an exception.
            if (passedHomes.size() == 0)
            {
                failurePatchList.add(patch.getPatchID());
                PatchingSummaryUtil.putInvalidPatch(patch.getPatchID());
            }
        }
        catch (Exception e)
        {
            // Errors from the home listing or from a component check surface as a RuntimeException
            // and stop checking the remaining homes.
            throw new RuntimeException(e);
        }
        String[] finalList = new String[passedHomes.size()];
        passedHomes.toArray(finalList);
        return finalList;
    }
    
    public static String getPatchAndDeploymentDetail(){
    	String patchAndDeploymentDetailStr = patchAndDeploymentDetail.toString();
    	// Drops everything from the last ';' on, e.g. "a;b;" becomes "a;b"; with no ';' the result
    	// is empty.
    	int last = patchAndDeploymentDetailStr.lastIndexOf(';');
    	patchAndDeploymentDetailStr = patchAndDeploymentDetailStr.substring(0, last>=0? last: 0);
    	return patchAndDeploymentDetailStr;
    }
    
    public static Map<String,String> getOMSPatchMap(){
    	// Returns the live static map, so changes made by the caller affect later lookups.
    	return omsPatchMap;
    }
    
    public static List<String> getDataXmlList(String[] patchIds, String oracleHomePath, boolean apply) throws Exception{
    	List<String> dataXmlList = new ArrayList<String>();

    	// Goes through the rollback-session overload, so this also fills omsPatchMap even when
    	// collecting apply artifacts.
    	HashMap<String,LinkedList<String>> m = getRollbackPatchOHMap(oracleHomePath,patchIds);
    	if(m==null || m.size() == 0) {
    		throw new RuntimeException("OracleHome-Patch Map object is <null> or empty. OPatch was not able to get the map.");
    	}

    	if(m!=null) {
    		Set homes = m.keySet();
    		Iterator<String> itr = homes.iterator();
    		while((itr != null) && (itr.hasNext())) {
    			String oh = itr.next();
    			LinkedList patch = (LinkedList)m.get(oh);
    			ListIterator<String> li = (ListIterator<String>) patch.listIterator(0);

    			while((li != null) && (li.hasNext())) {
    				String selectedPatch = li.next();
    				// The path is <home>/inventory/oneoffs/<patchID>/etc/config/ plus
    				// artifact_apply.xml or artifact_rollback.xml; IDs without that file are
    				// skipped, so the list may be empty.
    				StringBuffer dataXmlLoc = new StringBuffer(oh);
    				dataXmlLoc.append(File.separator);
    				dataXmlLoc.append("inventory");
    				dataXmlLoc.append(File.separator);
    				dataXmlLoc.append("oneoffs");
    				dataXmlLoc.append(File.separator);
    				dataXmlLoc.append(selectedPatch);
    				dataXmlLoc.append(File.separator);
    				dataXmlLoc.append("etc");
    				dataXmlLoc.append(File.separator);
    				dataXmlLoc.append("config");
    				dataXmlLoc.append(File.separator);
    				if(apply)
    				  dataXmlLoc.append("artifact_apply.xml");
    				else
                      dataXmlLoc.append("artifact_rollback.xml");

    				File dataXml = new File(dataXmlLoc.toString());
    				if(!dataXml.exists())
                      continue;
    				dataXmlList.add(dataXmlLoc.toString());
                }
    		}
        }
    	return dataXmlList;

    }

}
