package oracle.opatch.patchsdk;

import oracle.osysmodel.patchsdk.ZipStringResource;

/**
 * This class extends ZipStringResource. It contains some static keys which will be used 
 * as the keys for the HashMap. 
 * 
 */
public class OPatchZipStringResource extends ZipStringResource
{
   /**
    * These are keys into the map returned by ConstructMap. The *_ETC, DEPLOY and CKSUM values are
    * keyed by patch location, not entry name.
    */
   public static String AUTO_ETC="AUTOMATION_XMLS_ETC";
   public static String APPLYAUTO_ETC="APPLY_AUTOMATION_XMLS_ETC";
   public static String ROLLBACKAUTO_ETC="ROLLBACK_AUTOMATION_XMLS_ETC";
   public static String DEPLOY="DEPLOY_XMLS";
   public static String CKSUM="CHECK_SUM_XMLS";
   public static String PATCHESMAP="PATCHES";
   public static String TOPDIRNAME="TOP_DIR_NAME";
   public static String COMPOSITE="COMPOSITE_XML";
   public static String MESSAGE="MESSAGE_PROPERTIES";
}
