package oracle.opatch.opatchfafmw;

/**
 * The help session of the middleware commands ("opatch fmw -help").
 */
public class FmwHelp extends oracle.opatch.OPatchSession
{
    public FmwHelp(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public void displayHelp()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean helpPresent()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void process()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
