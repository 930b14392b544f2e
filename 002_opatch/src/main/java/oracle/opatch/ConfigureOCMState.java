/*
 * Sets the inherited present flag that decides whether the configuration step runs for the current
 * home. setPresentForOCM clears the flag, returns early in SDK mode or when the home's patching
 * model code is 2, checks the home, and when Rules allows it may redo the check against the utils
 * directory under the middleware home. shouldDoOCMConfiguration answers false when a generic.zip
 * file already exists under the ocm folder, or in silent mode with the skip setting and no
 * response file.
 */
package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

//Decides whether OCM configuration needs to be done
class ConfigureOCMState extends OPatchState{
    public ConfigureOCMState(){
        super (22,90,90,"Configure OCM",OLogger.CONFIG,false);
    }

    public void setPresentForOCM(PatchObject []po, GenericInventory gInv){

        // Cleared first so that each early return leaves the step absent.
        present = false;
        String oracleHomePath=  OPatchEnv.getOracleHome();

        if(OPatchEnv.isOPatchSDKMode())
            return;

        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        if(homePatchingModel == 2)
            return;

        present = shouldDoOCMConfiguration(oracleHomePath, false);

        if(Rules.shouldDoMiddlewareHomeOCM()){ // enable/disable in Rules Class

            // This is false only when the home needs configuring in the middleware home and the
            // home check already said true; in every other case the middleware check runs and its
            // result replaces present.
            if( !SCM.needToConfigureOHInMiddleware(gInv) ||
                ( SCM.needToConfigureOHInMiddleware(gInv) && !present))
            {
                // check OCM configuration under the Middleware Home's utils directory
                String mwHome = OPatchFmwEnv.getMwHome();
                String parentCCR = mwHome+File.separator+"utils";
                // Passing true skips the EBS exclusion, which applies only to the home-level
                // check.
                present = shouldDoOCMConfiguration(parentCCR, true);
            }
        }
    }

    protected String getStateAssociatedMessage(String oracelHome, PatchObject po)
    {
       StringBuffer buff = new StringBuffer("");

        buff.append("Configure OCM from the perspective of a Middleware Home and Oracle Home.");
        return buff.toString();
    }

    private boolean shouldDoOCMConfiguration (String oracleHomePath, boolean isMwInstall){
        boolean result = true;
        if(!( SCM.isEBSHome(oracleHomePath) && !isMwInstall))
        {
            String curWorkDir=System.getProperty("OPatch.RUNNING_DIR");
            // Falls back to the home path when the running-directory property is missing or empty.
            if(curWorkDir == null || curWorkDir.equals(""))
                curWorkDir = oracleHomePath;

            if(SCM.isPlatformSpecific(curWorkDir, oracleHomePath))
            {
                StringBuffer buff = new StringBuffer(curWorkDir);
                // Example: running from home /u01/oh looks for /u01/oh/OPatch/ocm/generic.zip,
                // while running from /tmp/run looks for /tmp/run/ocm/generic.zip.
                if((curWorkDir.equals(oracleHomePath)))
                    buff.append(File.separator).append("OPatch");
                buff.append(File.separator).append("ocm");
                buff.append(File.separator).append("generic.zip");
                File f = new File(buff.toString());
                // Only a regular file counts; a directory named generic.zip still leads to the
                // silent-mode test below.
                if ( f.exists() && !f.isDirectory())
                {
                   result = false;
                } else {
                    if(OPatchEnv.isSilent() &&
                       OPatchEnv.isEmOcmSkip() &&
                       !OPatchEnv.isOCMResponseFile()){
                        result = false;
                    }else
                        result = true;
                }

            }else {
                result = false;
            }
        }else
            result = false;

        return result;
    }
}
