package oracle.opatch;

/**
 * A jar action: a class of the patch put into a jar of the home.
 */
public class JarAction extends PatchAction
{
    String className;
    String jarName;
    String jarPath;

    public String getClassName()
    {
        return className;
    }

    public String getJarName()
    {
        return jarName;
    }

    public String getJarPath()
    {
        return jarPath;
    }
}
