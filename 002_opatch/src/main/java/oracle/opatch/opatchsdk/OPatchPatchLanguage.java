package oracle.opatch.opatchsdk;

import java.util.Locale;

/**
 * The language of a language patch: the code its inventory gives ("ja", "zh_CN") and the Locale
 * the SDK hands out for it.
 */
public class OPatchPatchLanguage
{

    /**
     * The Locale of a language code: language, then country after '_' (zh_CN).
     */
    public static Locale getLangLocale(String languageCode)
    {
        // A null code throws NullPointerException. Only the first '_' splits, so zh_CN_x gives
        // language zh and country CN_x.
        int separator = languageCode.indexOf('_');
        if (separator < 0)
        {
            return new Locale(languageCode);
        }
        return new Locale(languageCode.substring(0, separator), languageCode.substring(separator + 1));
    }

    /**
     * The language code of a Locale (zh_CN), "" for none: the patch is not a language patch.
     */
    public static String getLanguageCode(Locale locale)
    {
        // A null Locale gives "", not "null".
        return locale == null ? "" : locale.toString();
    }
}
