package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * The version of the installer (OUI) a home uses. The installer's directory holds an init file,
 * oraparam.ini, whose INSTALLER_VERSION line gives it, e.g. INSTALLER_VERSION=11.2.0.3.0.
 */
public class OUIVersion
{
    public static final String OUI_INIT_FILE = "oraparam.ini";

    /**
     * true when the installer's version is at least the one OPatch requires (10.2).
     */
    public static boolean isOUICompatible()
    {
        return isOUIGoodForErrEnvVar(StringResource.OUI_REQUIRED_VERSION);
    }

    /**
     * true when the installer's version is the given one or later; false when it is older or
     * cannot be read.
     */
    public static boolean isOUIGoodForErrEnvVar(String minVersion)
    {
        String ouiLoc = System.getProperty(StringResource.SYSTEM_PROPERTY_OUI_LOC);
        // A blank property counts as unset.
        if (ouiLoc == null || ouiLoc.trim().length() == 0)
        {
            ouiLoc = getOUILocation(OPatchEnv.getOracleHome());
        }
        String ver = getOUIVersion(ouiLoc);
        // A version that cannot be read counts as not compatible.
        if (ver == null)
        {
            return false;
        }
        OiiiVersion ouiVersion = new OiiiVersion(ver);
        OiiiVersion required = new OiiiVersion(minVersion);
        // The required version itself passes, as does any later one.
        return ouiVersion.equals(required) || ouiVersion.laterThan(required);
    }

    /**
     * The installer directory of a home: the OPatch.OUI_LOCATION property when it is not blank,
     * else <home>/oui (as OPatch.setupEnvironment sets it).
     */
    public static String getOUILocation(String oracleHomePath)
    {
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        // A blank property falls through to the home's own installer directory.
        if (cmdOuiLocation != null && cmdOuiLocation.trim().length() != 0)
        {
            return cmdOuiLocation;
        }
        return oracleHomePath + File.separator + StringResource.OUI_DIR;
    }

    /**
     * The INSTALLER_VERSION value of <ouiLocation>/oraparam.ini, or null.
     */
    public static String getOUIVersion(String ouiLocation)
    {
        return getOUIParam(ouiLocation, StringResource.OUI_VERSION_INIT_KEY);
    }

    /**
     * The value of a KEY=value line of <ouiLocation>/oraparam.ini, or null when the file or the
     * line is missing or cannot be read.
     */
    public static String getOUIParam(String ouiLocation, String key)
    {
        File iniFile = new File(ouiLocation, OUI_INIT_FILE);
        if (!iniFile.isFile())
        {
            return null;
        }
        try
        {
            Properties ini = new Properties();
            InputStream is = new FileInputStream(iniFile);
            // Properties.load splits each line at the first '=' or ':', treats lines starting with
            // # or ! as comments and reads backslashes as escapes.
            ini.load(is);
            is.close();
            String value = ini.getProperty(key);
            // Blank values count as missing, so callers only need to check for null.
            if (value == null || value.trim().equals(""))
            {
                return null;
            }
            return value.trim();
        }
        catch (Exception e)
        {
            StringBuffer buff = new StringBuffer("OUIVersion::getOUIParam() cannot read ");
            buff.append(iniFile.getPath());
            buff.append(": ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            return null;
        }
    }
}
