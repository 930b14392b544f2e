package oracle.opatch.oplan.oplan;

public class SystemModelUtils
{

    public static Class<? extends model.common.AbstractBaseTarget> getClassForType(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
