package oracle.opatch;

/**
 * What a patch's etc/config/inventory.xml says about it: description, model, language, the
 * patches it needs, overlays or goes with, the OPatch version it needs, and its flags.
 */
public class PatchInventory
{
    public String instanceShutdownMessage;
    String patchDescription;
    String patchModel;
    String patchLanguage;
    String formatCreationDate;
    String minOPatchVersion;
    String pSENumber;
    String[] coreqOneOffs;
    String[] overLayOneOffs;
    String[] prereqOneOffs;
    String[] prereqBugList;
    WLSPatch[] wlsPrereqOneOffs;
    boolean auto;
    boolean miniPatchSet;
    boolean translatable;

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

    /** A patch in a language other than en may be a translation. */
    public boolean mayBeTranslation()
    {
        return !"en".equals(patchLanguage);
    }
}
