package oracle.opatch.oplan.ui;

public class SystemInstance2DisplayString
{

    public static String getDisplayString(model.common.AbstractBaseTarget abstractBaseTarget)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
