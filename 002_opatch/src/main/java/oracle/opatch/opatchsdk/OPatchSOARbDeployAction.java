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
 *  Represents a SOA reference binding deploy artifact.
 * 
 *  Typical operations include performing prereq, deploy on the artifact. 
 */
public class OPatchSOARbDeployAction extends OPatchDeployAction implements Cloneable
{ 
   
    /**
     * The Domain object to which the Soa Rb is associated.
     */
    private WLDomain domainInfo = null;

    /**
     * Constructor. 
     * 
     * @param auto_el corresponding automation element
     */
    protected OPatchSOARbDeployAction(AutomationElement auto_el)
    {
        // domainInfo stays null until bindToClone succeeds.
        super(auto_el);
    }
    
    /**
     * Constructor for clone() functionality.
     *
     */
    protected OPatchSOARbDeployAction() { }
    
    /**
     * Get the WLS domain to which the SOA Reference Binding is bound.
     */
    protected WLDomain getBoundDomain() 
    {
        return domainInfo;
    }
    
    /**
     * Returns the string representation of the artifact.
     */
    public String toString()
    {
        return super.toString();
    }
    
    /**
     * Builds the environment map handed to the FMW client, including the
     * admin server connection details of the bound domain.
     * @return environment map
     */
    protected Map constructMap()
    {
        Map env = new HashMap();
        Map superEnv = super.constructMap ();
        env.putAll (superEnv);
        
        // This requires a prior successful bindToClone. With domainInfo still null, this line
        // throws NullPointerException.
        WLAdminServer adminServer = domainInfo.getWLAdminServer ();
        String adminURL =  adminServer.getURL ();
        int adminPort =  adminServer.getPort ();
        String adminPassword =  adminServer.getPassword ();
        String adminUserName =  adminServer.getUserName ();
        
        env.put ("OPatch.COMMON_COMPONENTS_HOME", 
                         getCommonComponentsHome ());
        env.put ("AdminServerURL", 
                 adminURL+":"+ new Integer (adminPort).toString ());
        // The admin password interview property expects a char array. 
        env.put ("AdminPassword", adminPassword.toCharArray());
        env.put ("AdminUser", adminUserName);
        return env;
    }
    
    /**
     * Every artifact needs to be bound to SOA config instance before it can be operated 
     * upon. Every operation should be preceded by this call.
     * The arguments required to bind the objects are made common to all artifacts belonging to a product family
     * so that API consistency is maintained across all product families. 
     * 
     * The domain information is used to get the appropriate WLS connection
     * for the SOA artifact.
     * 
     * 
     * @param faInstance configuration entity. 
     * @param domainInfo WLS domain information 
     */
    public void bindToClone(OPatchFAClonedConfigInstance faInstance,  
            WLDomain domainInfo)  throws OPatchException
   {
       if (faInstance == null) {
           throw new OPatchException 
           ("Please provide " +
            "a non-null <OPatchFAClonedConfigInstance> "+
            "object.");
       }

       // The domain is stored only when the sanity check passes, so a bound artifact always has a
       // domain that passed the check.
       if (OPatchUtils.checkFAObjectSanity (faInstance, 
                                            domainInfo)) 
       {
           setBoundToConfigInstance (true);
           this.domainInfo = domainInfo;
       }
       else
          throw new OPatchException ("The system model object " +
                  "could not be binded to cloned config instances.");
   }
   
   /**
     * Invoke the deploy step on the FMWClient object after verifying
     * the given patch location. 
     * @exception OPatchDeployException when object is not bound 
     * to the cloned config instance object or when the deploy() 
     * command fails. 
     */
    public void deploy(String patchLocation) throws OPatchDeployException
   {
       try {
           this.inputPatchLoc = patchLocation;
           deploy();
       }
       catch (OPatchDeployException e) {
            throw e;
       } finally {
           // The location is cleared even on failure, so a later no-argument deploy() does not
           // reuse a stale location.
           this.inputPatchLoc = "";
       }
   }
   
    /**
     * Invoke the deploy step on the FMWClient object. 
     * @exception OPatchDeployException when object is not bound 
     * to the cloned config instance object or when the deploy() 
     * command fails. 
     */
    public void deploy() throws OPatchDeployException
    {
        FMWClient client = null;
        OPatchStepOperation failedStep = null ;
        // The failed steps are reset so that results from an earlier operation cannot abort this
        // one.
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        boolean updatePrereqFailure = false;
        OPatchDeployException de = null;
        String oracleHomePath = "";
        String logFile = "";
        boolean homeLocked = false;
        try 
        {
            oracleHomePath = getOracleHome();
            OPatchPatch patch = getWrapperPatch();

            // 1.)  See if we were able to create log file for this operation on this object.
            // A failure here is recorded as a failed prereq step.
            try 
            {
                // The patch object is mandatory to get the logPath to create the logs. 
                if (patch == null)
                   throw new OPatchDeployException ("Log file cannot be " +
                                                    "created because OPatch does not know the " +
                                                    "source patch for this artifact.");
                
                // A failure in this block is only recorded as a prereq failure and is not thrown.
                // Execution continues, but the finally block later skips the context update
                // because a failed prereq step is set.
                String fileName = OPatchUtils.norm (getDeployFileName());
                String domainName = "";//Domain information is not mandatory to do deploy
                if (domainInfo != null)
                    domainName = OPatchUtils.norm (domainInfo.getName());
                logFile = OPatchUtils.initLogFile(oracleHomePath,
                                                              patch.getLogTimeStamp(), 
                                                              "Deploy_SOARb_" + fileName + "_" + domainName,
                                                              true);
                setLogFile (logFile);
            }catch(Throwable t) 
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_INIT_LOG_FILE, 
                                                                     stepMsg, 
                                                                     errorMsg, 
                                                                    new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                
            }
            
            // 2.) See if the deploy is bound to the environment by checking for domain information
            // set explicitly to this object. If not, throw OPatchDeployException with proper step 
            if (!isArtifactBoundtoConfigInstance()) 
            {
                String errorMsg = "Please bind the FA config instance object to "+
                                                           "the artifact using bindToClone() API.";
                String stepMsg =  "Check if artifact is bound to required end point " +
                                                           "instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    null);
                                                                    
                setFailedPrereqStep(failedStep);
                OLogger.log (OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }
            
            // 3.) Verify that the provided patch location is a valid patch 
            // and it is same as the one on which we plan to perform deploy
            if (inputPatchLoc != null && !inputPatchLoc.equals("")) 
            {
                // This runs only when the location was supplied through deploy(String).
                doPrereqForPatchLoc (OPatchFAOperation.PREREQ_DEPLOY, inputPatchLoc);
            }
            
            // 4.) Do prereq checks for the generic artifact depending on the operation required. 
            super.doPrereq (OPatchFAOperation.PREREQ_DEPLOY);
            
            // 5.) Lock the home. If the home can't be locked, we can't proceed with deploy.
            try 
            {
                // Lock Oracle Home. 
                OPatchUtils.lockHome (oracleHomePath);
                homeLocked = true;
            }
            catch(Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" 
                                       + oracleHomePath +"\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home " 
                                  + "\"" + oracleHomePath +"\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                // The step recorded for a lock failure reuses CHECK_FA_BIND_TO_CLONE_ARTIFACT
                // rather than a lock-specific step.
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    re);
                setFailedPrereqStep(failedStep);
                OLogger.log (OLogger.INFO, failedStep.toString());
                // Rethrown into the outer catch. The finally block skips unlockHome because the
                // home was never locked.
                throw t;//Since we didn't lock, return without updating execution context
            }
            // 6.) Get FMWClient for the generic artifact. 
            //
            try
            {
                client = FMWClientFactory.getClient(this,
                                             constructMap(),
                                             getInterviewProperties());
            }
            catch(Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client "+ 
                                       "for artifact execution " +
                                        "(Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_FA_CLIENT, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    re);
                setFailedPrereqStep(failedStep);
                OLogger.log (OLogger.INFO, failedStep.toString());
                throw t;//Since we didn't get client, return without doing more 
                                                            // and updating execution context
                
            }
            
            // 7.) Execute deploy of the artifact. The details of what goes in this are in the client code.
            client.deploy();
            // Prior to closing the client, check if any prereq step failed and abort. 
            
            // Get the list of failed steps
            OPatchUtils.updatePrereq(client, this);
            updatePrereqFailure = true;
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if (prereqStep != null)
            {
                // Abort prereq failed.
                throw new OPatchDeployException("OPatch failed in prerequisite " +
                                                "checks prior to deploy." );
            }
        }
        catch (Throwable e)
        {
            // Find the root cause and keep it to be thrown after cleanup. 
            Throwable t = e;
            // An earlier failure may come with a null client, so updatePrereq is also called here
            // with that client.
            if (updatePrereqFailure == false) {
               OPatchUtils.updatePrereq(client, this);
               updatePrereqFailure = true;
            }
                        
            // Look at the cause of all the exceptions recursively.
            while (t.getCause() != null) {
                t = t.getCause();
            }
            // Only the innermost cause's message and stack are kept. Outer context is dropped.
            OPatchDeployException re = new OPatchDeployException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            de = re;
            // This return does not skip the finally block, which rethrows the saved exception.
            return;//Continue for nested finally cleanup
        }
        finally 
        {
            try 
            {
                // This is skipped when this call did not lock the home, or when the home path is
                // empty. That happens when getOracleHome threw before assigning it, or when the
                // home itself is empty.
                if (homeLocked && !oracleHomePath.equals(""))
                    OPatchUtils.unlockHome(oracleHomePath);
            }
            catch(Throwable t)
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home " + 
                                        "\"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_UNLOCK_HOME, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    re);
                // An unlock failure is only recorded as a closing step. It does not abort the
                // cleanup.
                setFailedClosingStep(failedStep);
                OLogger.log(OLogger.INFO, failedStep.toString());
            }
            OPatchUtils.closeLogFile ();
            // Get the list of failed steps to determine if we need to return back without
            // updating the execution context.. 
            // This would happen even if prereq itself fails.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            // With any failed prereq, the execution and config context are never updated. The
            // client is closed and the saved error, if any, is rethrown.
            if (prereqStep != null) {
                if (client != null)
                    client.close ();
                if (de != null)
                    throw de;
                return;//Come out of the finally block
            }
            
            // Record the execution context and the configuration of the deployed binding.
            OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);
            OPatchUtils.logExecutionContext (oracleHomePath, getOperatingFAContext(),"",this);
            if (client != null)
            {
                // This assumes the client carries a composite. A null from getSOAComposite would
                // throw here, inside the finally block.
                SOAComposite s = client.getSOAComposite();
                String rbPath = s.getPath();
                boolean failure = false;
                if (de != null)
                    failure = true;
                // The configuration is updated even after a deploy failure, flagged by the failure
                // argument.
                OPatchUtils.updateConfig(domainInfo, rbPath, failure, 
                        client.getSOAHost(),
                        client.getSOAPort());
                if (getWrapperPatch() != null)// Ensure that patch instance was not null.
                   OPatchUtils.logConfigContext (oracleHomePath, OPatchFATarget.getConfigContext(),
                                                      getWrapperPatch().getLogTimeStamp(),
                                                      this);
                client.close();
            }
           // Throw the suppressed exception at the end.
           if (de != null)
               throw de;

       }
    }

    
    /**
    * Performs the prereq checks for the given operation using the client.
    */
    protected void doPrereq (OPatchFAOperation operation) 
                                                           throws OPatchException
    {
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep (null);
        FMWClient client = null;
        OPatchException oe = null;
        String oracleHomePath = getOracleHome ();
        OPatchPatch patch = getWrapperPatch();
        String logFile = "";
        // This method takes no lock, so the finally block leaves the home's lock alone.
        boolean homeLocked = false;
        // The log file is cleared first, so a failed log setup leaves no stale path from an
        // earlier run.
        setLogFile("");
        try
        {
            try 
            {
                // The patch object is mandatory to get the logPath to create the logs. 
                if (patch == null)
                   throw new OPatchDeployException ("Log file cannot be " +
                                                    "created because OPatch does not know the " +
                                                    "source patch for this artifact.");
                
                String fileName = OPatchUtils.norm (getDeployFileName());
                String domainName = "";
                if (domainInfo != null)
                    domainName = OPatchUtils.norm (domainInfo.getName());
                logFile = OPatchUtils.initLogFile(oracleHomePath,
                                                              patch.getLogTimeStamp(), 
                                                              "Prereq_SOARb_" + fileName + "_" + domainName,
                                                              true);
                setLogFile(logFile);
            }catch(Throwable t) 
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_INIT_LOG_FILE, 
                                                                     stepMsg, 
                                                                     errorMsg, 
                                                                    new RuntimeException(t));
                setFailedPrereqStep(failedStep);
            }
            
            // See if the prereq is bound to the environment by checking for domain information
            // set explicitly to this object. If not, throw OPatchException with proper step 
            if (!isArtifactBoundtoConfigInstance()) 
            {
                String errorMsg = "Please bind the FA config instance object to "+
                                                           "the artifact using bindToClone() API.";
                String stepMsg =  "Check if artifact is bound to required end point " +
                                                           "instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    null);
                                                                    
                setFailedPrereqStep(failedStep);
                OLogger.justlog (OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            
            // This runs before the client is created, so generic prereq failures never open a
            // client.
            super.doPrereq (operation);
            
            // see if we can create client
            try 
            {
                  client = FMWClientFactory.getClient(this,
                            constructMap(),
                                               getInterviewProperties());
            }catch(Throwable t) 
            {
                String errorMsg = "OPatch failed to get the FMW client "+ 
                                       "for artifact execution " +
                                        "(Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_FA_CLIENT, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog (OLogger.INFO, failedStep.toString());
                throw t;
            }
            
            try 
            {
                // Only PREREQ_DEPLOY is supported. Any other operation is recorded and rejected
                // after the client is created, and the finally block closes that client.
                if (operation != OPatchFAOperation.PREREQ_DEPLOY)
                {
                    String errorMsg = 
                        "OPatch does not support the operation \"" + 
                        operation.toString() + 
                        "\" for this artifact.";
                    String stepMsg = "Check if operation \"" + 
                        operation.toString() + 
                        "\" is supported.";
                    failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_OPERATION_SUPPORTED, 
                                                        stepMsg, 
                                                        errorMsg, 
                                                        null);
                    setFailedPrereqStep(failedStep);
                    OLogger.justlog (OLogger.INFO, failedStep.toString());
                    OPatchException re = new OPatchException(errorMsg);
                    throw re;
                }
                
                client.prereq (true);        
            }
            catch(Throwable t) 
            {
                // Every failure in this block, including the unsupported-operation error, is
                // rewrapped with a prefix. The outer catch then unwraps to the root cause.
                OPatchException re = new OPatchException
                                     ("OPatch fails in prereq on the artifact. "+
                                      t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
        }
        catch (Throwable e)
        {
            // Find the root cause and keep it to be thrown after cleanup. 
            // Look at the cause of all the exceptions recursively.
            Throwable t = e;
            while (t.getCause() != null) {
                t = t.getCause();
            }
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;
            return;// Continue for nested finally cleanup.
        }
        finally 
        {
            // updatePrereq always runs, even with a null client. Unlike deploy, this method never
            // locks the home, so it does not unlock it either.
            OPatchUtils.updatePrereq(client, this);
            try 
            {
                if (homeLocked && !oracleHomePath.equals(""))
                    OPatchUtils.unlockHome(oracleHomePath);
            }
            catch(Throwable t)
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home " + 
                                        "\"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep (OPatchFAStep.CHECK_UNLOCK_HOME, 
                                                                    stepMsg, 
                                                                    errorMsg, 
                                                                    re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            OPatchUtils.closeLogFile ();
            if (client != null)
                client.close();
            if (oe != null) {
                throw oe;
            }
        }
    }

    
    public Object clone()
   {
        // Only the superclass copy is returned. domainInfo is a reference copied by Object.clone,
        // so the domain is shared with the source.
        OPatchSOARbDeployAction soaRb = (OPatchSOARbDeployAction)super.clone();
        return soaRb;
   }
}
