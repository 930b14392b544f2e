package oracle.opatch.opatchutil;

import java.io.*;
import java.util.*;

public class IsShared
{

    public static void isShared(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
