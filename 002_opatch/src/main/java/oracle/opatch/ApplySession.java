package oracle.opatch;

import java.util.HashSet;

/**
 * The apply session: applies a patch to the Oracle Home.
 */
public class ApplySession extends OPatchSession implements Help
{
    protected ApplySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of this command. */
    public void displayHelp()
    {
        if (OPatchEnv.isFromOPatchAutoScript())
        {
            displayHelp("opatchauto_apply_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("apply_sa_help.txt");
        }
        else
        {
            displayHelp("apply_help.txt");
        }
    }

    public void process(String patchLocation, String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void process(String patchLocation, String oracleHomePath, PatchObject patchObject, HashSet validatedPatches)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
