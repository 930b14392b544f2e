package oracle.opatch.security;

public class WeblogicSecurity
{

    public static String[] getCredentials(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
