package oracle.opatch.security;

import java.io.*;
import java.util.*;

public class WeblogicSecurity
{

    public static String[] getCredentials(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
