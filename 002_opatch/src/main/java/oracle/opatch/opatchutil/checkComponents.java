package oracle.opatch.opatchutil;

import java.io.*;
import java.util.*;

public class checkComponents
{

    public static void checkComponents(String str, String[] strings)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
