package oracle.opatch.oplan.oplan;

public class VariableResolver
{

    public static String replaceContextProperties(String str, Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String replaceContextProperties(String str, oracle.opatch.oplan.cmdtranslator.CommandContext commandContext)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
