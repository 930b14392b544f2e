package oracle.opatch.opatchprereq;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIVersion;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.StringResource;
import oracle.sysman.oii.oiii.OiiiVersion;

public class PrereqAPI
{
    // the oraparam.ini key naming the lowest Java version the installer runs with
    private static final String JRE_VERSION_KEY = "JRE_VERSION";

    public static oracle.opatch.opatchprereq.PrereqResult checkActiveServices(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkCentralInventoryForOH(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkCentralInventoryForRWSession(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkComponents(String str, oracle.opatch.PatchObject patchObject, Vector vector)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkComponents(String str, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchsdk.OPatchTarget.StatusCheck checkConflictAmongPatchesWithDetail(String str, oracle.opatch.OneOffEntry[] oneOffEntrys)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkDBInstanceUp(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean checkFileVersion(String str, Object obj, Map<oracle.opatch.CopyAction,String> map)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkIfOHLockedForPatching(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkInstalledOneOffs(String str, String[] strings, Vector vector, Vector vector2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Checks that the Java OPatch runs with is one the home's installer can work with: at least
     * the JRE_VERSION its oraparam.ini names. Not executed for a stand alone home or a home
     * without an installer directory.
     */
    public static PrereqResult checkJDKCompatibleOUI(String oracleHomePath)
    {
        Vector details = new Vector();
        File ouiDir = new File(OUIVersion.getOUILocation(oracleHomePath));
        if (OPatchEnv.isStandAloneHome() || !ouiDir.isDirectory())
        {
            details.add("The Oracle Home has no OUI, the JDK check is not needed.");
            return new PrereqResult(PrereqResult.ExecuteStatus.NOT_EXECUTED, details);
        }
        String required = OUIVersion.getOUIParam(ouiDir.getPath(), JRE_VERSION_KEY);
        if (required == null)
        {
            details.add("The OUI at " + ouiDir.getPath() + " names no JRE version, any JDK will do.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        String running = System.getProperty("java.specification.version");
        OiiiVersion runningVer = new OiiiVersion(running);
        OiiiVersion requiredVer = new OiiiVersion(required);
        if (runningVer.equals(requiredVer) || runningVer.laterThan(requiredVer))
        {
            details.add("The JDK version " + running + " is compatible with the OUI at " + ouiDir.getPath() + ".");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        StringBuffer buff = new StringBuffer("OPatch runs with JDK version ");
        buff.append(running);
        buff.append(", but the OUI at ");
        buff.append(ouiDir.getPath());
        buff.append(" needs version ");
        buff.append(required);
        buff.append(" or later.");
        details.add(buff.toString());
        details.add("Please run OPatch with a JDK of version " + required + " or later (use the -jdk or -jre option).");
        return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOPatchMinVersionRequirement(String str, oracle.opatch.PatchObject[] patchObjects, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOUILocation(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOUIVersionCompatible(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOnlinePatchRollbackSid(oracle.opatch.PatchObject patchObject, HashSet hashSet, Properties properties, String str, String str2, boolean flag, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOraInstLocation(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOracleHome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Each location must be a patch area whose metadata (etc/config/inventory.xml and actions.xml)
     * loads: PASSED then, FAILED with the reason of the first one that does not.
     */
    public static oracle.opatch.opatchprereq.PrereqResult checkPatchShipHome(String[] patchLocations)
    {
        Vector details = new Vector();
        for (int i = 0; i < patchLocations.length; i++)
        {
            try
            {
                PatchObjectUtil.loadPatch(patchLocations[i]);
            }
            catch (RuntimeException e)
            {
                details.add("The patch location " + patchLocations[i] + " is not a valid patch area: " + e.getMessage());
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            details.add("The patch location " + patchLocations[i] + " is a valid patch area.");
        }
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * A home is stand alone when it has no installer directory (<home>/oui, or OPatch.OUI_LOCATION)
     * and no central inventory pointer (<home>/oraInst.loc): PASSED then, FAILED otherwise. An
     * Exception in the details means the home could not be examined.
     */
    public static PrereqResult checkStandAloneHome(String oracleHomePath)
    {
        Vector details = new Vector();
        try
        {
            File ouiDir = new File(OUIVersion.getOUILocation(oracleHomePath));
            File invPtr = new File(oracleHomePath, StringResource.ORAINST_LOC);
            if (ouiDir.isDirectory())
            {
                details.add("The Oracle Home " + oracleHomePath + " has an OUI at " + ouiDir.getPath() + ".");
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            if (invPtr.isFile())
            {
                details.add("The Oracle Home " + oracleHomePath + " has a central inventory pointer " + invPtr.getPath() + ".");
                return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
            }
            details.add("The Oracle Home " + oracleHomePath + " is a stand alone home.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        catch (SecurityException e)
        {
            details.add(new Exception("OPatch cannot examine the Oracle Home " + oracleHomePath + ": " + e.getMessage(), e));
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkUserAdminPrivilege(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Map<oracle.opatch.CopyAction,String> getCopyActionMap(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static long getDirSize(File file)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.OneOffEntry[] getInstalledOneOff(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.OneOffEntry getInstalledOneOff(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The Oracle Home path must name an existing directory.
     */
    public static PrereqResult isOHPathOK(String oracleHomePath)
    {
        Vector details = new Vector();
        File oh = new File(oracleHomePath);
        if (!oh.exists())
        {
            details.add("The Oracle Home " + oracleHomePath + " does not exist.");
            details.add("Please give an existing Oracle Home with the -oh option.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        if (!oh.isDirectory())
        {
            details.add("The Oracle Home " + oracleHomePath + " is not a directory.");
            details.add("Please give an existing Oracle Home with the -oh option.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("The Oracle Home path " + oracleHomePath + " is OK.");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    /**
     * An OPatch serves installers of its own release or older: FAILED when the home's installer
     * has a later major version than OPatch, or its version cannot be read. A stand alone home has
     * no installer and passes.
     */
    public static PrereqResult isOUIVersionApplicableForOPatch(String opatchVersion)
    {
        Vector details = new Vector();
        if (OPatchEnv.isStandAloneHome())
        {
            details.add("The Oracle Home is a stand alone home, there is no OUI version to check.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        String ouiLoc = System.getProperty(StringResource.SYSTEM_PROPERTY_OUI_LOC);
        String ouiVersion = OUIVersion.getOUIVersion(ouiLoc);
        if (ouiVersion == null)
        {
            StringBuffer buff = new StringBuffer("OPatch cannot find the OUI version of the Oracle Home: ");
            buff.append("there is no ");
            buff.append(StringResource.OUI_VERSION_INIT_KEY);
            buff.append(" entry in ");
            buff.append(new File(ouiLoc, OUIVersion.OUI_INIT_FILE).getPath());
            buff.append(".");
            details.add(buff.toString());
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        if (opatchVersion == null || opatchVersion.equals("n/a"))
        {
            details.add("The OPatch version is not known, the OUI version " + ouiVersion + " is not checked.");
            return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
        }
        OiiiVersion opatchMajor = new OiiiVersion(majorOf(opatchVersion));
        OiiiVersion ouiMajor = new OiiiVersion(majorOf(ouiVersion));
        if (ouiMajor.laterThan(opatchMajor))
        {
            StringBuffer buff = new StringBuffer("OPatch version ");
            buff.append(opatchVersion);
            buff.append(" is not applicable to this Oracle Home, whose OUI version is ");
            buff.append(ouiVersion);
            buff.append(".");
            details.add(buff.toString());
            details.add("Please use an OPatch of release " + majorOf(ouiVersion) + " or later.");
            return new PrereqResult(PrereqResult.ExecuteStatus.FAILED, details);
        }
        details.add("OPatch version " + opatchVersion + " is applicable to OUI version " + ouiVersion + ".");
        return new PrereqResult(PrereqResult.ExecuteStatus.PASSED, details);
    }

    // the first part of a dotted version: "11" of "11.2.0.3.0"
    private static String majorOf(String version)
    {
        int dot = version.indexOf('.');
        return (dot == -1) ? version : version.substring(0, dot);
    }

}
