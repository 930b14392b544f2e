package oracle.opatch.opatchsdk;

import oracle.opatch.JarAction;

/**
 * A jar action of a patch, as the SDK hands it out.
 */
public class OPatchJarAction extends OPatchAction
{
    private JarAction jarAction;

    /**
     * Wraps the core jar action; line number and home come from setters.
     */
    public OPatchJarAction(JarAction jarAction)
    {
        this.jarAction = jarAction;
    }
}
