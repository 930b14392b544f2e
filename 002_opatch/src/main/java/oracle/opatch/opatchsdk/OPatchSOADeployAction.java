/*
 * Runs deploy, multi-step deploy, undeploy and prerequisite checks for one SOA composite patch
 * artifact, each through an FMW client built from a map of admin-server settings. Every operation
 * clears its recorded step failures, opens its own log file, checks that the artifact was bound
 * with bindToClone, runs the inherited prerequisite checks, gets a client and runs it. Deploy and
 * undeploy also lock the Oracle home, and after cleanup they record execution and configuration
 * context. Failures are stored as failed prereq or closing steps, reduced to their root cause, and
 * thrown only after the finally block has unlocked the home, closed the log and closed the client.
 * The bound domain and the revision history are instance state shared by bindToClone, constructMap
 * and the operations.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchfafmw.SOAComposite;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.patchverbs.AutomationElement;

/**
 * Per-artifact state for SOA composite operations; bindToClone must succeed before any operation,
 * since each one fails its bind check otherwise and constructMap reads the bound domain.
 */
public class OPatchSOADeployAction extends OPatchDeployAction implements java.lang.Cloneable{

	/**
	 * Config plan set by the caller; starts as NONE_CONFIG_PLAN and is only handed back by
	 * getConfigPlan in this class.
	 */
	private OPatchSOAConfigPlan configPlanVal =
			OPatchSOAConfigPlan.NONE_CONFIG_PLAN;

	/**
	 * Domain given to bindToClone; null until a bind succeeds. constructMap reads its admin
	 * server, log file names use its name, and updateConfig receives it.
	 */
	private WLDomain domainInfo = null;
	/**
	 * Revisions passed to the client under CompRevisionsToUndoDeploy. Empty until undoDeploy
	 * stores the two-entry array from getRevisionToUndeploy, and never reset, so later maps built
	 * on this instance still carry the last stored value.
	 */
	private String[] revHistory = {};

	/**
	 * Hands the automation element to the parent; the SOA getters below read their values through
	 * the parent's dael.
	 */
	protected OPatchSOADeployAction(AutomationElement auto_el) {
		super(auto_el);
	}

	protected OPatchSOADeployAction() {
		super();
	}

	/**
	 * it specifies the composite name which should be deployed
	 *
	 * @return composite name to be deployed
	 */
	public String getSOACompositeName(){
		// Used in log file names and in equals, so the operations and equals need it to be
		// non-null.
		return dael.getSOADeployCompositeName();
	}

	/**
	 * it specifies the composite revision which will be deployed
	 *
	 * @return composite revision to be deployed
	 */
	public String getSOACompositeRevision(){
		return dael.getSOADeployRevision();
	}

	/**
	 * it tells whether this is a base composite deployment
	 *
	 * @return true if this is a base composite deployment
	 */
	public boolean isBaseCompositeDeployment(){
		return dael.isBaseCompositeDeployment();
	}

    /**
     * No null check; whatever plan is passed replaces the current one.
     */
    public void setConfigPlan(
            OPatchSOAConfigPlan plan) {
        this.configPlanVal = plan;
    }

    public OPatchSOAConfigPlan getConfigPlan() {
        return this.configPlanVal;
    }

    /**
     * Null until bindToClone succeeds.
     */
    public WLDomain getBoundDomain() {
		return this.domainInfo;
	}

    /**	 
	 * Construct the actual map
	 * that contains the attributes that
	 * are needed by client
	 *
	 * @return map required by client
	 */
    @Override
    @SuppressWarnings("unchecked")
	protected Map constructMap(){
    	
    	// Raw map, hence the unchecked suppression; the parent's entries are copied in first, so
    	// any key put below replaces a parent entry with the same name.
    	Map env = new HashMap();

		Map superEnv = super.constructMap();
	
		env.putAll(superEnv);
    	   	
	    // Needs a bound domain: with domainInfo still null this line throws, so client creation
	    // fails unless bindToClone succeeded first.
	    WLAdminServer adminServer = (this.domainInfo).getWLAdminServer();
   		String adminURL = adminServer.getURL();
   		int adminPort = adminServer.getPort();
   		String adminPassword = adminServer.getPassword();
   		String adminUserName = adminServer.getUserName();
   		
   		env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
   		env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
   		// The password goes into the map as a char array, not as a String.
   		env.put("AdminPassword", adminPassword.toCharArray());
   		env.put("AdminUser", adminUserName);
   		// For deploy calls this is the empty array unless an earlier undoDeploy on this instance
   		// stored revisions.
   		env.put("CompRevisionsToUndoDeploy", this.revHistory);

    	return env;
    }

    /**
     * Undeploys the composite and falls back to an earlier revision taken from the configuration
     * context's revision history. It uses the same lock, log and cleanup sequence as deploy, but
     * checks with PREREQ_UNDEPLOY, must find the fall-back revisions before the client is built,
     * and also passes the revision to delete to updateConfig.
     */
    private void undoDeploy() throws OPatchUnDeployException {
    	FMWClient client = null;
    	OPatchStepOperation failedStep = null;
    	// Clears step records left by any earlier call on this instance, so the checks in finally
    	// see only this run's failures.
    	this.setFailedPrereqStep(null);
    	this.setFailedClosingStep(null);
    	// Stays empty if getOracleHome has not returned yet; finally uses the empty value to skip
    	// unlocking.
    	String oracleHomePath = "", logFile = "";
    	
    	// Set once updatePrereq has run, so the catch block does not run it a second time.
    	boolean updatePrereqFailure = false;
    	// Holds the failure to throw after cleanup in finally.
    	OPatchUnDeployException de = null;
    	try{
    		//initialize log file
    		oracleHomePath = getOracleHome();
    		OPatchPatch patch = this.getWrapperPatch();
    		
    		try{
	    		if (patch == null) {	    			
	    		    throw new OPatchUnDeployException("Log file cannot be created" +
	    		    " because OPatch does not know the source patch for this" +
	    		    " artifact.");
	    		}
	    		
	    		String compName = OPatchUtils.norm(this.getSOACompositeName());
	    		String domainName = "";
	    		if (this.domainInfo != null) {
	    			domainName = OPatchUtils.norm(this.domainInfo.getName());    			
	    		}	    		
	    		// The log name joins the operation, the composite name and the domain name, both
	    		// passed through OPatchUtils.norm; with no bound domain the domain part is empty,
	    		// so the name ends with an underscore.
	    		logFile = OPatchUtils.initLogFile(oracleHomePath,
		              patch.getLogTimeStamp(),
		              "UndoDeploy_Composite_" + compName + "_" + domainName, true);
		    	setLogFile(logFile);
    		}catch(Throwable t) {
	        String stepMsg =
	          "Check if log file is created properly for the operation.";
	        String errorMsg = t.getMessage();
	        // Storing the failed step before rethrowing makes finally take its early branch and
	        // skip the execution and config context updates.
	        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(
	          t));
	        this.setFailedPrereqStep(failedStep);
	        throw t;
	      }	    

		    
		    //first of all make sure that artifact is bind to cloned instance
		    if (!this.isArtifactBoundtoConfigInstance()) {
		      String errorMsg =
		        "Please bind the FA config instance object to the artifact using bindToClone() API.";
		      String stepMsg =
		        "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
		      failedStep =
		          OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
		      this.setFailedPrereqStep(failedStep);
		      OLogger.justlog(OLogger.INFO, failedStep.toString());
		      throw new OPatchUnDeployException(errorMsg);
		    }

		    //prereq
		    super.doPrereq(OPatchFAOperation.PREREQ_UNDEPLOY);

		    //lock Oracle Home
		    try {
		      // Taken only after the prerequisite checks pass; finally releases it.
		      OPatchUtils.lockHome(oracleHomePath);
		    } catch (Throwable t) {
		      String errorMsg =
		      "OPatch failed to lock the Oracle Home \"" + oracleHomePath +
		      "\"";
		      String stepMsg =
		      "Check if OPatch can lock the Oracle Home \"" + oracleHomePath +
		      "\"";
		      RuntimeException re = new RuntimeException(t.getMessage());
		      re.setStackTrace(t.getStackTrace());
		      failedStep =
		          OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
		      this.setFailedPrereqStep(failedStep);
		      OLogger.justlog(OLogger.INFO, failedStep.toString());
		      throw t;
		    }
		    
		    //get the revisions to fall back to after undeploy
		    String[] revisionToUndeploy = OPatchUtils.getRevisionToUndeploy(OPatchFATarget.getConfigContext(), this, this.getBoundDomain());
		    
		    //if we can't get the revision
		    if (revisionToUndeploy == null || revisionToUndeploy.length != 2) {
		    	String errorMsg =
		            "OPatch was not able to find a previous revision ID to fall back " +
		            "and activate if the composite is to be undeployed.";
		          String stepMsg =
		            "Check if OPatch can get a previous revision for the composite from " +
		            "Configuration context - Revision history.";
		          // Unlike the other steps, this failure is only logged and not stored with
		          // setFailedPrereqStep, so finally does not take its early branch because of it.
		          failedStep =
		              OPatchUtils.constructFailedStep(OPatchFAStep.SOA_GET_PREVIOUS_REVISION_TO_FALL_BACK, stepMsg, errorMsg, null);
		          OLogger.justlog(OLogger.INFO, failedStep.toString());
		          throw new OPatchUnDeployException(errorMsg);
		    }
		    
		    // Stored before constructMap runs below, so the client's map carries these revisions.
		    this.revHistory = revisionToUndeploy;

		    //get the client
		    try {
		       // The map is built here, after the binding check, because constructMap reads the
		       // bound domain.
		       client = FMWClientFactory.getClient(this, this.constructMap(), this.getInterviewProperties());
		    } catch (Throwable t) {
		      String errorMsg =
		        "OPatch failed to get the FMW client for artifact execution " +
		        "(Internal OPatch issue)";
		      String stepMsg =
		        "Check if OPatch can get the client for artifact execution";
		      RuntimeException re = new RuntimeException(t.getMessage());
		      re.setStackTrace(t.getStackTrace());
		      failedStep =
		          OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
		      OLogger.justlog(OLogger.INFO, failedStep.toString());
		      this.setFailedPrereqStep(failedStep);
		      throw t;
		    }	    

		    //client undeploy
		    client.undeploy();
		      
		    //update prereq
		    OPatchUtils.updatePrereq(client, this);
		    updatePrereqFailure = true;

		    // A failed prereq step still present after updatePrereq turns the undeploy into an
		    // exception here.
		    OPatchStepOperation prereqStep = this.getFailedPrereqStep();
		    if( prereqStep != null) {
		      throw new OPatchUnDeployException("OPatch failed in prerequisite checks prior to undeploy.");
		    }
    	}catch(Throwable e){
    		// The client may still be null when the failure came before client creation;
    		// updatePrereq is called with it either way.
    		Throwable t = e; 
    		//update prereq
    		if (!updatePrereqFailure) {
    			OPatchUtils.updatePrereq(client, this);
    			updatePrereqFailure = true;
    		}
    		
    		// Walks to the innermost cause so the thrown exception carries the root message and
    		// stack trace; for example, a RuntimeException wrapping an IOException yields the
    		// IOException's message.
    		while(t.getCause() != null){
    			t = t.getCause();
    		}
    		
    		OPatchUnDeployException re = new OPatchUnDeployException(t.getMessage());
    		
    		re.setStackTrace(t.getStackTrace());
    		
    		// Not thrown here; finally throws it after unlocking, closing the log and updating the
    		// config context.
    		de = re;
    		
    	}finally{    		
    		//unlock home
    		  try{
    			  // oracleHomePath is set before any step, so unlockHome runs whenever
    			  // getOracleHome gave a non-empty path, even if the failure came before lockHome.
    			  if(!oracleHomePath.equals("")){
    			    OPatchUtils.unlockHome(oracleHomePath);
    			  }
    		     }catch(Throwable t){
    		      String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
    		      String stepMsg = "Check if OPatch can unlock the Oracle Home.";
    		      RuntimeException re = new RuntimeException(t.getMessage());
    		      re.setStackTrace(t.getStackTrace());
    		      failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
    		      // An unlock failure is recorded as a closing step and logged, not thrown, so it
    		      // does not replace the operation's own failure.
    		      this.setFailedClosingStep(failedStep);
    		      OLogger.justlog(OLogger.INFO, failedStep.toString());
    		    }	
    		  
    		  //close the log file
    		  OPatchUtils.closeLogFile();
    		    
    		  // With a failed prereq step recorded, the execution and config context updates below
    		  // are skipped; the client is closed and the stored exception, if any, is thrown.
    		  OPatchStepOperation prereqStep = this.getFailedPrereqStep();
    		  if( prereqStep != null) {
    		      if (client != null)
    		          client.close();
    		        
    		      if (de != null) {
    		    	throw de;
    		      }
    		      
    		      // Returns normally only when a prereq step was recorded but no exception was
    		      // stored.
    		      return;
    		  }

    		  // The client may be null here, for example after the fall-back revision check failed
    		  // without a recorded prereq step.
    		  OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.UNDEPLOY);


    		  OPatchUtils.logExecutionContext(oracleHomePath, this.getOperatingFAContext(), "", this);
		    
    		  if (client != null) {
    			   // The composite reports the revision removed and the default revision before
    			   // and after the undeploy; updateConfig gets them with the failure flag, so a
    			   // failed undeploy is recorded too.
    			   SOAComposite s = client.getSOAComposite();
    		       String revToDelete = s.getRevision();
    		       String soaCompName = s.getName();
    		       String prevRevision = s.getDefaultRevisionBeforeUndeploy();
    		       String currRevision = s.getDefaultRevisionAfterUndeploy();
    		       boolean failure = false;
    		       if( de != null ) {
    		        failure = true;   
    		       }
    		       OPatchUtils.updateConfig(this.domainInfo, soaCompName, prevRevision, currRevision, revToDelete, failure, client.getSOAHost(), client.getSOAPort());
    		       
    		       if( this.getWrapperPatch() != null ) {
	    		        // Needs the wrapper patch's log time stamp, so it is skipped when no
	    		        // wrapper patch is set.
	    		        OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget.getConfigContext(), this.getWrapperPatch().getLogTimeStamp(), this);
    		       }
    		       client.close();
    		    }

    		  if( de != null ) {    			  
		      throw de;
    		  }
    	}    	
    }

    /**
     * Same sequence as deploy(), but it tells the client to deploy the composite in multiple
     * steps, skips the patch-location prerequisite check and returns nothing.
     */
    public void deployWithMultipleSteps() throws
      OPatchDeployException {
        FMWClient client = null;
        OPatchStepOperation failedStep = null;
        this.setFailedPrereqStep(null);
        this.setFailedClosingStep(null);
        String oracleHomePath = "", logFile = "";
        boolean updatePrereqFailure = false;
        OPatchDeployException de = null;
        try {
            //initialize log file
            oracleHomePath = getOracleHome();
            OPatchPatch patch = this.getWrapperPatch();

            try {
                if (patch == null) {
                    throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
                }

                String compName = OPatchUtils.norm(this.getSOACompositeName());
                String domainName = "";
                if (this.domainInfo != null) {
                    domainName = OPatchUtils.norm(this.domainInfo.getName());
                }
                logFile =
                        OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(), "Deploy_Composite_" + compName + "_" + domainName,
                                                true);
                setLogFile(logFile);
            } catch (Throwable t) {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                this.setFailedPrereqStep(failedStep);
                throw t;
            }

            //first of all make sure that artifact is bind to cloned instance
            if (!this.isArtifactBoundtoConfigInstance()) {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                this.setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }

            //prereq
            super.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);

            //lock Oracle Home
            try {
                OPatchUtils.lockHome(oracleHomePath);
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                this.setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw t;
            }

            //get the client
            try {
                client = FMWClientFactory.getClient(this, this.constructMap(), this.getInterviewProperties());
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution " + "(Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                this.setFailedPrereqStep(failedStep);
                throw t;
            }

            // Must be set before deploy so the client takes the multi-step path for this call.
            client.setCompositeDeployWithMultipleSteps(true);
            //deploy            
            client.deploy();

            //update prereq
            OPatchUtils.updatePrereq(client, this);
            updatePrereqFailure = true;

            OPatchStepOperation prereqStep = this.getFailedPrereqStep();
            if (prereqStep != null) {
                throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
            }
        } catch (Throwable e) {
            Throwable t = e;
            //update prereq
            if (!updatePrereqFailure) {
                OPatchUtils.updatePrereq(client, this);
                updatePrereqFailure = true;
            }

            while (t.getCause() != null) {
                t = t.getCause();
            }

            OPatchDeployException re = new OPatchDeployException(t.getMessage());

            re.setStackTrace(t.getStackTrace());

            de = re;

        } finally {
            //unlock home
            try {
                if (!oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
                this.setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
            }

            //close the log file
            OPatchUtils.closeLogFile();

            OPatchStepOperation prereqStep = this.getFailedPrereqStep();
            if (prereqStep != null) {
                if (client != null)
                    client.close();

                if (de != null) {
                    throw de;
                }
                return;
            }

            // Recorded as DEPLOY, the same operation a single-step deploy records.
            OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);

            OPatchUtils.logExecutionContext(oracleHomePath, this.getOperatingFAContext(), "", this);

            if (client != null) {
                SOAComposite s = client.getSOAComposite();
                String revBeforeDeploy = s.getDefaultRevisionBeforeDeploy();
                String revAfterDeploy = s.getDefaultRevisionAfterDeploy();
                String soaCompName = s.getName();
                boolean failure = false;
                if (de != null) {
                    failure = true;
                }
                // The seven-argument updateConfig records the default revision before and after
                // deploy, with no revision to delete.
                OPatchUtils.updateConfig(this.domainInfo, soaCompName, revBeforeDeploy, revAfterDeploy, failure, client.getSOAHost(),
                                         client.getSOAPort());
                if (this.getWrapperPatch() != null) {
                    OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget.getConfigContext(), this.getWrapperPatch().getLogTimeStamp(),
                                                 this);
                }       
                client.close();
            }

            if (de != null) {
                throw de;
            }            
        }
    }

    /**
     * Passes patchLocation to deploy() through inputPatchLoc and clears it in finally, so a later
     * deploy() or doPrereq on this instance does not reuse the location, even after a failure.
     */
    public SOASingleAPIReturnStatus deploy(String patchLocation) throws OPatchDeployException {
    	SOASingleAPIReturnStatus apiStatus = null;
    	try{
    		this.inputPatchLoc = patchLocation;
    		apiStatus = this.deploy();
    	}catch(OPatchDeployException e){
    		throw e;
    	}finally{
    		this.inputPatchLoc = "";
    	}
    	return apiStatus;
    }
    
  /**
   * Deploys the composite and returns the client's operation result wrapped in a
   * SOASingleAPIReturnStatus; it returns null when a prereq step was recorded without a stored
   * exception.
   */
  public SOASingleAPIReturnStatus deploy() throws
      OPatchDeployException {
    FMWClient client = null;
    OPatchStepOperation failedStep = null;
    this.setFailedPrereqStep(null);
    this.setFailedClosingStep(null);
    String oracleHomePath = "", logFile = "";
             
    boolean updatePrereqFailure = false;
    OPatchDeployException de = null;
    try {
      //initialize log file
      oracleHomePath = getOracleHome();
      OPatchPatch patch = this.getWrapperPatch();

      try {
        if (patch == null) {
          throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
        }

        String compName = OPatchUtils.norm(this.getSOACompositeName());
        String domainName = "";
        if (this.domainInfo != null) {
          domainName = OPatchUtils.norm(this.domainInfo.getName());
        }
        logFile =
            OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(), "Deploy_Composite_" + compName + "_" + domainName, true);
        setLogFile(logFile);
      } catch (Throwable t) {
        String stepMsg = "Check if log file is created properly for the operation.";
        String errorMsg = t.getMessage();
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
        this.setFailedPrereqStep(failedStep);
        throw t;
      }

      //first of all make sure that artifact is bind to cloned instance
      if (!this.isArtifactBoundtoConfigInstance()) {
        String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
        String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
        this.setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw new OPatchDeployException(errorMsg);
      }

      // Set only during deploy(String) or doPrereq(operation, patchLocation); when present, the
      // patch location's prerequisites are checked before the inherited ones.
      if( inputPatchLoc != null && !inputPatchLoc.equals("") ) {
    	  	doPrereqForPatchLoc(OPatchFAOperation.PREREQ_DEPLOY, this.inputPatchLoc);
      }
      //prereq
      super.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);

      //lock Oracle Home
      try {
        OPatchUtils.lockHome(oracleHomePath);
      } catch (Throwable t) {
        String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
        String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
        this.setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw t;
      }

      //get the client
      try {
        client = FMWClientFactory.getClient(this, this.constructMap(), this.getInterviewProperties());
      } catch (Throwable t) {
        String errorMsg = "OPatch failed to get the FMW client for artifact execution " + "(Internal OPatch issue)";
        String stepMsg = "Check if OPatch can get the client for artifact execution";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        this.setFailedPrereqStep(failedStep);
        throw t;
      }

      //deploy            
      client.deploy();

      //update prereq
      OPatchUtils.updatePrereq(client, this);
      updatePrereqFailure = true;

      OPatchStepOperation prereqStep = this.getFailedPrereqStep();
      if (prereqStep != null) {
        throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
      }
    } catch (Throwable e) {
      Throwable t = e;
      //update prereq
      if (!updatePrereqFailure) {
        OPatchUtils.updatePrereq(client, this);
        updatePrereqFailure = true;
      }

      while (t.getCause() != null) {
        t = t.getCause();
      }

      OPatchDeployException re = new OPatchDeployException(t.getMessage());

      re.setStackTrace(t.getStackTrace());

      de = re;

    } finally {
      //unlock home
      try {
        if (!oracleHomePath.equals("")) {
          OPatchUtils.unlockHome(oracleHomePath);
        }
      } catch (Throwable t) {
        String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
        String stepMsg = "Check if OPatch can unlock the Oracle Home.";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
        this.setFailedClosingStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
      }

      //close the log file
      OPatchUtils.closeLogFile();

      OPatchStepOperation prereqStep = this.getFailedPrereqStep();
      if (prereqStep != null) {
        if (client != null)
            client.close();

        if (de != null) {
          throw de;
        }
        // Null, not a status, because the early branch skips building the result.
        return null;
      }

      OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);


      OPatchUtils.logExecutionContext(oracleHomePath, this.getOperatingFAContext(), "", this);

      if (client != null) {
        SOAComposite s = client.getSOAComposite();
        String revBeforeDeploy = s.getDefaultRevisionBeforeDeploy();
        String revAfterDeploy = s.getDefaultRevisionAfterDeploy();
        String soaCompName = s.getName();
        boolean failure = false;
        if (de != null) {
          failure = true;
        }
        OPatchUtils.updateConfig( this.domainInfo, soaCompName, revBeforeDeploy,
                                   revAfterDeploy, failure, client.getSOAHost(), client.getSOAPort());
        if (this.getWrapperPatch() != null) {
          OPatchUtils.logConfigContext(oracleHomePath,
                                       OPatchFATarget.getConfigContext(),
                                       this.getWrapperPatch().
                                       getLogTimeStamp(), this);
        }
        
        
        client.close();
      }

      if( de != null ) {
       throw de;
      }
     }
     	// Reached only when the try block finished without error, so client is non-null; its
     	// result is read after finally has closed it.
     	SOASingleAPIReturnStatus  wrapStatus = new SOASingleAPIReturnStatus();
     	wrapStatus.setSOASingleAPIReturnStatus(client.getSOAOpResult());
     	return wrapStatus;
   }
  
  /**
   * Same pattern as deploy(String): inputPatchLoc is set for the nested doPrereq call and cleared
   * in finally.
   */
  @Override
  protected void doPrereq( OPatchFAOperation operation, String patchLocation ) throws OPatchException {
	  try{
		  this.inputPatchLoc = patchLocation;
		  doPrereq(operation);
	  }catch(OPatchException e){
		  throw e;
	  }finally{
		  this.inputPatchLoc = "";
	  }
  }
  
  /**
   * Runs the prerequisite checks for this artifact: bind check, optional patch-location check,
   * inherited checks, then the client's own prereq. Only PREREQ_DEPLOY reaches the client check;
   * any other operation fails with CHECK_OPERATION_SUPPORTED. The closing-step record is not
   * cleared here, unlike in deploy and undeploy.
   */
  @Override
  protected void doPrereq(OPatchFAOperation operation) throws
      OPatchException {
      OPatchStepOperation failedStep = null;
      this.setFailedPrereqStep(null);
      FMWClient client = null;
      String oracleHomePath = getOracleHome();
      OPatchPatch patch = this.getWrapperPatch();
      String logFile = "";
      // This method takes no lock, so the finally block leaves the home's lock alone.
      boolean homeLocked = false;
      // Cleared before the new log file is opened, so a failure before initLogFile leaves no log
      // file from an earlier call set on the instance.
      this.setLogFile(logFile);     

	  OPatchException oe = null;

      try{
	      try {
	        if (patch == null) {
	          throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
	        }
	
	        String compName = OPatchUtils.norm(this.getSOACompositeName());
	        String domainName = "";
	        if (this.domainInfo != null) {
	          domainName = OPatchUtils.norm(this.domainInfo.getName());
	        }
	        logFile =
	            OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(), "Prereq_Composite_" + compName + "_" + domainName, true);
	        setLogFile(logFile);
	      } catch (Throwable t) {
	        String stepMsg = "Check if log file is created properly for the operation.";
	        String errorMsg = t.getMessage();
	        failedStep =
	            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
	        this.setFailedPrereqStep(failedStep);
	        throw t;
	      }

      //first of all make sure that artifact is bind to cloned instance
      if (!this.isArtifactBoundtoConfigInstance()) {
        String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
        String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
        this.setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw new OPatchException(errorMsg);
      }

      if( inputPatchLoc != null && !inputPatchLoc.equals("") ) {
    	  	doPrereqForPatchLoc(operation, inputPatchLoc);
      }
      
      // Calls the parent version; an unqualified doPrereq(operation) here would call this method
      // again.
      super.doPrereq(operation);
      
      //get the client
      try {
        client = FMWClientFactory.getClient(this, this.constructMap(), this.getInterviewProperties());
      } catch (Throwable t) {
        String errorMsg = "OPatch failed to get the FMW client for artifact execution " + "(Internal OPatch issue)";
        String stepMsg = "Check if OPatch can get the client for artifact execution";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep =
            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
        this.setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw t;
      }
      
	      try {
	
	    	  // The client is already built when this check runs, so an unsupported operation
	    	  // still creates a client, which finally closes.
	    	  if(operation != OPatchFAOperation.PREREQ_DEPLOY) {
		        String errorMsg = "OPatch does not support the operation " + "\"" + operation.toString() +
		          "\" for this artifact.";
		        String stepMsg = "Check if operation " + "\"" + operation.toString() + "\" is supported.";
		        failedStep =
		            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg, null);
		        this.setFailedPrereqStep(failedStep);
		        OLogger.justlog(OLogger.INFO, failedStep.toString());
		        OPatchException re = new OPatchException(errorMsg);
		        throw re;
	      }
	      
	      client.prereq(true); 
	      
	      }catch(Throwable t) {
	    	// Built without a cause, so the outer unwrapping loop stops at this exception and the
	    	// prefix stays in the message.
	    	OPatchException re = new OPatchException("OPatch fails in prereq on the artifact. " + t.getMessage());
	    
	    	re.setStackTrace(t.getStackTrace());
	        
	      throw re;
	      }

     }catch(Throwable e){
    	 Throwable t = e; 
    	 
    	 
  		while(t.getCause() != null){
  			t = t.getCause();
  		}
  		
  		OPatchException re = new OPatchException(t.getMessage());
  		
  		re.setStackTrace(t.getStackTrace());
  		
  		oe = re;

      }finally{

    	// Runs on every outcome, with a null client when client creation failed.
    	OPatchUtils.updatePrereq(client, this);
        try{
        	// The unlock runs only when this method locked the home, which it does not.
        	if(homeLocked && !oracleHomePath.equals("")){
    		    OPatchUtils.unlockHome(oracleHomePath);
        	}
     }catch(Throwable t){
      String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
      String stepMsg = "Check if OPatch can unlock the Oracle Home.";
      RuntimeException re = new RuntimeException(t.getMessage());
      re.setStackTrace(t.getStackTrace());
      failedStep =
          OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
      this.setFailedClosingStep(failedStep);
      
      OLogger.justlog(OLogger.INFO, failedStep.toString());
    }
    OPatchUtils.closeLogFile();
    
    // Closes the client whether the checks passed or failed; oe is thrown only afterwards.
    if( client != null ) {
    	client.close();
    }
    
    if( oe != null ) {
    	throw oe;
    }
    
    }
  }
       

  
  /**
   * Both objects must pass checkFAObjectSanity; only then is the artifact marked bound and the
   * domain stored. A null faInstance fails first with its own message, and on any failure the
   * earlier binding and domain stay as they were.
   */
  public void bindToClone(OPatchFAClonedConfigInstance faInstance, WLDomain domainInfo) throws OPatchException{
	 if (faInstance == null) {
	  	throw new OPatchException("Please provide a non-null <OPatchFAClonedConfigInstance> object.");
	 }

    //check domainInfo
	 if(OPatchUtils.checkFAObjectSanity(faInstance, domainInfo)) {
		    this.setBoundToConfigInstance(true);
	  	    this.domainInfo = domainInfo;
	  	    return;
	 } 
	 
	 throw new OPatchException("The system model object could not be binded to cloned config instances.");	 
  }

  @Override
  public String toString() {
    return super.toString();
  }

  /**
   * The cast works only if the inherited clone returns an object of this runtime class.
   */
  @Override
  public Object clone() {
    OPatchSOADeployAction soa = null;

    soa = (OPatchSOADeployAction) super.clone();

    return soa;
  }


  /**
   * Equal only to another OPatchSOADeployAction that the parent considers equal and that has the
   * same composite name and revision; this instance's name and revision must be non-null, or the
   * comparison throws. The bound domain, config plan and revision history are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof OPatchSOADeployAction) {
    	OPatchSOADeployAction soaAction = (OPatchSOADeployAction)o;
      
    	if( 
    			(super.equals(o) &&
    			 (this.getSOACompositeName().equals(soaAction.getSOACompositeName()) &&
				(this.getSOACompositeRevision().equals(soaAction.getSOACompositeRevision())))) 
    			 ) {
    		return true;	
    	}
      
      return false;
    } else {

      return false;
    }

  }
}
