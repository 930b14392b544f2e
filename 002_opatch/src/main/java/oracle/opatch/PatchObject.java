package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.patchverbs.ParserObject;

/**
 * A patch as OPatch reads it from its metadata: etc/config/inventory.xml (the patch inventory)
 * and etc/config/actions.xml (its components and their actions), plus the optional automation,
 * deploy and checksum files beside them. The static helpers give the place of each metadata
 * file under a patch location (a patch directory or a patch's copy in the home's inventory).
 */
public class PatchObject
{
    private String patchLocation;
    private String patchID;
    private String originalPatchID;
    private String cookedPatchID;
    private String patchType;
    private PatchInventory patchInventory;
    private PatchComponent[] requiredPatchComponents = new PatchComponent[0];
    private PatchComponent[] optionalPatchComponents = new PatchComponent[0];
    private LinkedList delayedPluginActions = new LinkedList();
    private LinkedList normalPluginActions = new LinkedList();
    private ChecksumEntity[] checksumList;
    private OPatchFmwDS.DeployDS[] deployList;
    private boolean isComposite;
    private boolean omsRolling;
    private boolean onlinePatch;
    private boolean portalPatch;
    private boolean sqlRelatedActions;
    private boolean makeActionDisabled;
    private boolean promptForShutdownDisabled;
    private boolean promptForStartupDisabled;
    private boolean restoreFileCreationDisabled;
    private InitReadMeAction initReadMeAction;
    private InitScriptAction initScriptAction;
    private ArrayList<ParserObject> parserObject;
    private PostReadMeAction postReadMeAction;
    private PostScriptAction postScriptAction;
    private PreReadMeAction preReadMeAction;
    private PreScriptAction preScriptAction;

    /**
     * A patch from the inventory and actions streams of a patch archive.
     */
    public PatchObject(ByteArrayInputStream inventoryStream, ByteArrayInputStream actionsStream, String patchLocation)
    {
        this.patchLocation = patchLocation;
        load(inventoryStream, actionsStream);
    }

    /**
     * A patch from its directory.
     */
    public PatchObject(String patchLocation)
    {
        this.patchLocation = patchLocation;
        load(patchLocation);
    }

    /**
     * An installed patch, from its copy in the home's inventory.
     */
    public PatchObject(String oracleHome, String patchID)
    {
        this.patchID = patchID;
        this.patchLocation = oracleHome + File.separator + "inventory" + File.separator + "oneoffs"
                + File.separator + patchID;
        load(patchLocation);
    }

    private void load(String patchDirectory)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    private void load(ByteArrayInputStream inventoryStream, ByteArrayInputStream actionsStream)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String actionsToXML()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void disableMakeAction()
    {
        makeActionDisabled = true;
    }

    public void disablePromptForShutdown()
    {
        promptForShutdownDisabled = true;
    }

    public void disablePromptForStartup()
    {
        promptForStartupDisabled = true;
    }

    public void disableRestoreFileCreation()
    {
        restoreFileCreationDisabled = true;
    }

    public static String getEtcPath(String patchLocation)
    {
        return patchLocation + File.separator + StringResource.ETC;
    }

    public static String getEtcConfigPath(String patchLocation)
    {
        return getEtcPath(patchLocation) + File.separator + StringResource.CONFIG;
    }

    public static String getJlibPath(String patchLocation)
    {
        return patchLocation + File.separator + StringResource.JLIB_DIR;
    }

    public static String getActionFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.ACTIONS_FILENAME;
    }

    public static String getActionWithOutXMLFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + withoutXML(StringResource.ACTIONS_FILENAME);
    }

    public static String getInventoryFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.INVENTORY_FILENAME;
    }

    public static String getInventoryWithOutXMLFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + withoutXML(StringResource.INVENTORY_FILENAME);
    }

    public static String getAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.AUTOMATION_XML;
    }

    public static String getApplyAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.APPLY_AUTOMATION_XML;
    }

    public static String getRollbackAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.ROLLBACK_AUTOMATION_XML;
    }

    public static String getChecksumFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.CHECKSUM_XML;
    }

    public static String getCompositeFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.COMPOSITE_FILENAME;
    }

    public static String getDeployFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.DEPLOY_FILENAME;
    }

    public static String getInterviewFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.INTERVIEW_FILE_NAME;
    }

    public static String getEmXmlFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.EM_XML_FILE;
    }

    public static String getExternalJarFilePath(String patchLocation)
    {
        return getJlibPath(patchLocation) + File.separator + StringResource.OPATCH_EXTERNAL_JAR_FILE;
    }

    public static String getPreScriptFilePath(String patchLocation)
    {
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_PRE, StringResource.PATCH_CUSTOM_WINDOWS_PRE);
    }

    public static String getPostScriptFilePath(String patchLocation)
    {
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_POST, StringResource.PATCH_CUSTOM_WINDOWS_POST);
    }

    public static String getInitScriptFilePath(String patchLocation)
    {
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_INIT, StringResource.PATCH_CUSTOM_WINDOWS_INIT);
    }

    public static String getPreReadMeFilePath(String patchLocation)
    {
        return patchLocation + StringResource.PATCH_CUSTOM_README_PRE;
    }

    public static String getPostReadMeFilePath(String patchLocation)
    {
        return patchLocation + StringResource.PATCH_CUSTOM_README_POST;
    }

    public static String getInitReadMeFilePath(String patchLocation)
    {
        return patchLocation + StringResource.PATCH_CUSTOM_README_INIT;
    }

    public static boolean isTherePreScript(String patchLocation)
    {
        return new File(getPreScriptFilePath(patchLocation)).isFile();
    }

    public static boolean isTherePostScript(String patchLocation)
    {
        return new File(getPostScriptFilePath(patchLocation)).isFile();
    }

    public static boolean isThereInitScript(String patchLocation)
    {
        return new File(getInitScriptFilePath(patchLocation)).isFile();
    }

    private static String withoutXML(String fileName)
    {
        return fileName.substring(0, fileName.length() - ".xml".length());
    }

    private static String customScript(String unixScript, String windowsScript)
    {
        return File.separatorChar == '\\' ? windowsScript : unixScript;
    }

    /**
     * The actions of all components, required ones first.
     */
    public PatchAction[] getAllActions()
    {
        ArrayList all = new ArrayList();
        PatchComponent[][] groups = { requiredPatchComponents, optionalPatchComponents };
        for (int g = 0; g < groups.length; g++)
        {
            for (int i = 0; i < groups[g].length; i++)
            {
                PatchAction[] actions = groups[g][i].getAllActions();
                for (int j = 0; j < actions.length; j++)
                {
                    all.add(actions[j]);
                }
            }
        }
        return (PatchAction[])all.toArray(new PatchAction[all.size()]);
    }

    public ListIterator getAllDelayedPluginActions()
    {
        return delayedPluginActions.listIterator();
    }

    public ListIterator getAllNormalPluginActions()
    {
        return normalPluginActions.listIterator();
    }

    public ChecksumEntity[] getChecksumList()
    {
        return checksumList;
    }

    public String getCookedPatchID()
    {
        return cookedPatchID;
    }

    public OPatchFmwDS.DeployDS[] getDeployList()
    {
        return deployList;
    }

    public boolean getIsComposite()
    {
        return isComposite;
    }

    public String getOneOffEntryInCompsXML()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchComponent[] getOptionalPatchComponents()
    {
        return optionalPatchComponents;
    }

    public String getOriginalPatchID()
    {
        return originalPatchID;
    }

    public ArrayList<ParserObject> getParserObject()
    {
        return parserObject;
    }

    /**
     * All components of the patch, required ones first.
     */
    public PatchComponent[] getPatchComponents()
    {
        PatchComponent[] all = new PatchComponent[requiredPatchComponents.length + optionalPatchComponents.length];
        System.arraycopy(requiredPatchComponents, 0, all, 0, requiredPatchComponents.length);
        System.arraycopy(optionalPatchComponents, 0, all, requiredPatchComponents.length, optionalPatchComponents.length);
        return all;
    }

    public String getPatchID()
    {
        return patchID;
    }

    public PatchInventory getPatchInventory()
    {
        return patchInventory;
    }

    public String getPatchLocation()
    {
        return patchLocation;
    }

    public String getPatchType()
    {
        return patchType;
    }

    public PatchComponent[] getRequiredPatchComponents()
    {
        return requiredPatchComponents;
    }

    public boolean isOMSRolling()
    {
        return omsRolling;
    }

    public boolean isOnlinePatch()
    {
        return onlinePatch;
    }

    public boolean isPortalPatch()
    {
        return portalPatch;
    }

    public boolean isSqlRelatedActions()
    {
        return sqlRelatedActions;
    }

    public void loadChecksumStream(ByteArrayInputStream checksumStream)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void loadDeployStream(ByteArrayInputStream deployStream)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setInitReadMeAction(InitReadMeAction initReadMeAction)
    {
        this.initReadMeAction = initReadMeAction;
    }

    public void setInitScriptAction(InitScriptAction initScriptAction)
    {
        this.initScriptAction = initScriptAction;
    }

    public void setParserObject(ArrayList<ParserObject> parserObject)
    {
        this.parserObject = parserObject;
    }

    public void setPostReadMeAction(PostReadMeAction postReadMeAction)
    {
        this.postReadMeAction = postReadMeAction;
    }

    public void setPostScriptAction(PostScriptAction postScriptAction)
    {
        this.postScriptAction = postScriptAction;
    }

    public void setPreReadMeAction(PreReadMeAction preReadMeAction)
    {
        this.preReadMeAction = preReadMeAction;
    }

    public void setPreScriptAction(PreScriptAction preScriptAction)
    {
        this.preScriptAction = preScriptAction;
    }

    public OneOffEntry toOneOffEntry(String oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
