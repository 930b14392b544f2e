package oracle.opatch.opatchsdk;

import java.util.Locale;

public class OPatchPatchLanguage
{

    public static Locale getLangLocale(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getLanguageCode(Locale locale)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
