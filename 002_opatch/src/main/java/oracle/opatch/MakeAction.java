package oracle.opatch;

/**
 * A make action: a make target run in a directory of the home after the files are in place.
 */
public class MakeAction extends PatchAction
{
    String changeDirectory;
    String makeFile;
    String makeTarget;

    public void apply(String oracleHome, String patchLocation)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getChangeDirectory()
    {
        return changeDirectory;
    }

    public String getMakeFile()
    {
        return makeFile;
    }

    public String getMakeTarget()
    {
        return makeTarget;
    }
}
