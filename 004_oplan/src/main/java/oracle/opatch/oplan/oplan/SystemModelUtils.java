package oracle.opatch.oplan.oplan;

import java.io.*;
import java.util.*;

public class SystemModelUtils
{

    public static Class<? extends model.common.AbstractBaseTarget> getClassForType(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
