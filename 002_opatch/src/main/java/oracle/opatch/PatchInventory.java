package oracle.opatch;

/**
 * What a patch's etc/config/inventory.xml says about it: description, model, language, the
 * patches it needs, overlays or goes with, the OPatch version it needs, and its flags.
 */
public class PatchInventory
{
    public String instanceShutdownMessage;
    private String patchDescription;
    private String patchModel;
    private String patchLanguage;
    private String formatCreationDate;
    private String minOPatchVersion;
    private String pSENumber;
    private String[] coreqOneOffs;
    private String[] overLayOneOffs;
    private String[] prereqOneOffs;
    private String[] prereqBugList;
    private WLSPatch[] wlsPrereqOneOffs;
    private boolean auto;
    private boolean miniPatchSet;
    private boolean translatable;
    private boolean mayBeTranslation;

    public String[] getCoreqOneOffs()
    {
        return coreqOneOffs;
    }

    public String getFormatCreationDate()
    {
        return formatCreationDate;
    }

    public String getMinOPatchVersion()
    {
        return minOPatchVersion;
    }

    public String[] getOverLayOneOffs()
    {
        return overLayOneOffs;
    }

    public String getPSENumber()
    {
        return pSENumber;
    }

    public String getPatchDescription()
    {
        return patchDescription;
    }

    public String getPatchLanguage()
    {
        return patchLanguage;
    }

    public String getPatchModel()
    {
        return patchModel;
    }

    public String[] getPrereqBugList()
    {
        return prereqBugList;
    }

    public String[] getPrereqOneOffs()
    {
        return prereqOneOffs;
    }

    public WLSPatch[] getWlsPrereqOneOffs()
    {
        return wlsPrereqOneOffs;
    }

    public boolean isAuto()
    {
        return auto;
    }

    public boolean isMiniPatchSet()
    {
        return miniPatchSet;
    }

    public boolean isTranslatable()
    {
        return translatable;
    }

    public boolean mayBeTranslation()
    {
        return mayBeTranslation;
    }
}
