package oracle.opatch.oplan.ui;

import java.io.*;
import java.util.*;

public class SystemInstance2DisplayString
{

    public static String getDisplayString(model.common.AbstractBaseTarget abstractBaseTarget)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
