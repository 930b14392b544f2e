package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

class InstallOCMState extends OPatchState{

    public InstallOCMState(){
       super(21, 90, 90, "Install OCM",
             OLogger.CONFIG, false);
    }

    /**
     * Resetting present first means every early return leaves the state inactive.
     */
    public void setPresentForOCM(PatchObject[] po, GenericInventory gInv){
        present = false;

        String oracleHomePath = OPatchEnv.getOracleHome();

        // no OCM installation in SDK mode
        if(OPatchEnv.isOPatchSDKMode()){
           return;
        }

        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        // no OCM installation for patching model 2
        if(homePatchingModel == 2){
            return;
        }
        present = shouldDoOCMInstallation(oracleHomePath, false);


         // The condition reduces to: the home does not need Middleware configuration, or the
         // home-level check said no. When it holds, the Middleware result overwrites present.
         if(Rules.shouldDoMiddlewareHomeOCM()){
            if(!SCM.needToConfigureOHInMiddleware(gInv) ||
                    (SCM.needToConfigureOHInMiddleware(gInv) && !present)) {
                String mwHome = OPatchFmwEnv.getMwHome();
                // For example, a Middleware home "/mw" gives "/mw/utils", which is checked as a
                // Middleware install.
                String parentCCR = mwHome + File.separator + "utils";
                present = shouldDoOCMInstallation(parentCCR, true);
            }
         }

    }

    /**
     * Allow State to generate a message that is State associated.
     *
     * @param oracleHome
     * the Oracle Home
     * @param po
     * the patch object to have a message generated for
     * @return
     * the message that is generated.
     */
    protected String getStateAssociatedMessage(String oracleHome, PatchObject po){
        StringBuffer buff = new StringBuffer("");

        buff.append("Install OCM from the perspective of a Middleware Home and Oracle Home.");

        return buff.toString();
    }

    /*
    * Method to figure out, whether the OCM installation need to be done for the home.
    * */
    private boolean shouldDoOCMInstallation(String oracleHomePath, boolean isMwInstall) {

        // For EBS homes OCM is installed only at the Middleware Home level.
        if(SCM.isEBSHome(oracleHomePath) && !isMwInstall) {
           return false;
        }
        String curWorkDir = System.getProperty("OPatch.RUNNING_DIR");
        // Fall back to the given home when the running directory is unknown.
        if(curWorkDir == null || curWorkDir.equals("")) {
           curWorkDir = oracleHomePath; 
        }
        // If the platform specific checks pass, OCM is installed only when
        // the OCM zip file is missing.
        if(SCM.isPlatformSpecific(curWorkDir, oracleHomePath)){
            // For example, running in "/h" with home "/h" checks "/h/OPatch/ocm/generic.zip".
            // Running in "/r" with a different home checks "/r/ocm/generic.zip".
            StringBuffer buff = new StringBuffer(curWorkDir);
            // at the OH level the zip is expected under the OPatch directory
            if (curWorkDir.equals(oracleHomePath)){
            	buff.append(File.separator).append("OPatch");
            }
            buff.append(File.separator).append("ocm");
            buff.append(File.separator).append("generic.zip");
            File f = new File(buff.toString());

            // A directory with that name counts as missing, so installation still happens.
            if (f.exists() && !f.isDirectory()){
                return false;
            }
            return true;
        }
        return false;
    }
}
