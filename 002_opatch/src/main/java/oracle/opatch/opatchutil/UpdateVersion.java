package oracle.opatch.opatchutil;

import java.io.*;
import java.util.*;

public class UpdateVersion
{

    public static void upgradeCompVersion(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
