/*
 * Reports the OPatch version of one or more Oracle Homes and, when a target version is given,
 * names the homes below it. process chooses the homes, then checks each one in turn: it records
 * homes whose directory is missing, homes with no usable version file, and homes whose file could
 * not be read. It prints each readable version as it goes. readOPatchVersion reads the version
 * line of each home's file. After the loop, printHomes prints each non-empty list under its own
 * header.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;

import org.w3c.dom.Element;

/**
 * The version session: 'version -all', '-ohs' and '-v2c' report the OPatch version of each Oracle
 * Home, read from the home's OPatch/version.txt. A plain 'version' is answered by OPatch.main
 * before any session starts.
 */
public class VersionSession extends OPatchSession implements Help
{
    protected VersionSession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of the version command. */
    public void displayHelp()
    {
        displayHelp("version_help.txt");
    }

    /**
     * Prints the OPatch version of the homes asked for: all homes of the central inventory
     * (-all), the given homes (-ohs), or this home. With -v2c, the homes whose version is lower
     * than the given one are listed after.
     */
    public void process(String oracleHomePath)
    {
        // The option checks run in order, so -all wins over -ohs, and -ohs wins over the current
        // home.
        String[] homes = null;
        if (OPatchEnv.isVersionAll())
        {
            OLogger.println(OLogger.getString("OUI-67721"));
            homes = getCentralInventoryHomes();
        }
        else if (OPatchEnv.getVersionOhs() != null)
        {
            homes = OPatchEnv.getVersionOhs();
        }
        else
        {
            homes = new String[] { oracleHomePath };
        }

        String expectedVersion = OPatchEnv.getVersionV2c();
        ArrayList<String> notExistHomes = new ArrayList<String>();
        ArrayList<String> noOPatchHomes = new ArrayList<String>();
        ArrayList<String> failedHomes = new ArrayList<String>();
        ArrayList<String> lowerHomes = new ArrayList<String>();

        for (int i = 0; i < homes.length; i++)
        {
            String home = homes[i];
            // A bad home is recorded and skipped, so it never stops the report for the remaining
            // homes.
            if (!new File(home).isDirectory())
            {
                notExistHomes.add(home);
                continue;
            }
            File versionFile = new File(home + File.separator + StringResource.OPATCH_NAME
                                        + File.separator + StringResource.OPATCH_VERSION_FILE);
            if (!versionFile.isFile())
            {
                noOPatchHomes.add(home);
                continue;
            }
            String homeVersion = null;
            try
            {
                homeVersion = readOPatchVersion(versionFile);
            }
            catch (Exception e)
            {
                // A read error is only logged at INFO level; the home is listed as failed and the
                // loop goes on.
                OLogger.log(OLogger.INFO, OLogger.getString("OUI-67720", new Object[]{home, e.getMessage()}));
                failedHomes.add(home);
                continue;
            }
            // A null version means the file had no tag line with a value, so the home is treated
            // like one without OPatch.
            if (homeVersion == null)
            {
                noOPatchHomes.add(home);
                continue;
            }

            StringBuffer buff = new StringBuffer("Oracle Home    : ");
            buff.append(home);
            buff.append("\nOPatch Version : ");
            buff.append(homeVersion);
            buff.append("\n");
            OLogger.println(buff.toString());

            // The comparison runs only with -v2c and only for homes whose version was printed, so
            // failed or missing homes are never listed as lower.
            if (expectedVersion != null &&
                new OiiiVersion(expectedVersion).laterThan(new OiiiVersion(homeVersion)))
            {
                lowerHomes.add(home);
            }
        }

        printHomes(OLogger.getString("OUI-67723"), notExistHomes);
        printHomes(OLogger.getString("OUI-67724"), noOPatchHomes);
        printHomes(OLogger.getString("OUI-67722"), failedHomes);
        // The two closing messages are printed only when at least one home is below the expected
        // version.
        if (!lowerHomes.isEmpty())
        {
            printHomes(OLogger.getString("OUI-67730", new Object[]{expectedVersion}), lowerHomes);
            OLogger.println(OLogger.getString("OUI-67733"));
            OLogger.println(OLogger.getString("OUI-67734"));
        }
    }

    private static void printHomes(String header, ArrayList<String> homes)
    {
        // An empty list prints nothing, not even its header.
        if (homes.isEmpty())
        {
            return;
        }
        StringBuffer buff = new StringBuffer(header);
        for (int i = 0; i < homes.size(); i++)
        {
            buff.append("   ");
            buff.append(homes.get(i));
            buff.append("\n");
        }
        OLogger.println(buff.toString());
    }

    /**
     * Returns the value of the first OPATCH_VERSION line of the file, or null when it has none.
     */
    private static String readOPatchVersion(File versionFile) throws Exception
    {
        BufferedReader br = new BufferedReader(new FileReader(versionFile));
        try
        {
            String entry = null;
            while ((entry = br.readLine()) != null)
            {
                // A line is used only if it starts with the tag. The first token is the tag and
                // the second, trimmed, is the version. A tag line with no second token is passed
                // over and the search goes on to the next line.
                if (!entry.startsWith(StringResource.OPATCH_VERSION_TAG)) continue;
                StringTokenizer st = new StringTokenizer(entry, StringResource.OPATCH_VERSION_FILE_DELIM);
                st.nextToken();
                if (st.hasMoreTokens())
                {
                    return st.nextToken().trim();
                }
            }
            return null;
        }
        finally
        {
            // Runs on every exit (a return, null or an exception), so the file is always closed.
            br.close();
        }
    }

    /**
     * Returns the location of every home the central inventory (ContentsXML/inventory.xml) lists.
     */
    private static String[] getCentralInventoryHomes()
    {
        // A standalone home, or a central inventory location reported as "n/a", makes -all fail
        // with an exception instead of listing nothing.
        if (OPatchEnv.isStandAloneHome() || OPatchEnv.getCentralInvLoc(OPatchEnv.getInvPtrLoc()).equals("n/a"))
        {
            throw new RuntimeException("There is no central inventory for this Oracle Home; it lists no other homes.");
        }
        Element[] homeNodes = OracleHomeInventory.getCentralInventoryHomes();
        String[] homes = new String[homeNodes.length];
        for (int i = 0; i < homes.length; i++)
        {
            // DOM getAttribute gives "" for a missing attribute; such a path is not a directory,
            // so process lists it as not existing.
            homes[i] = homeNodes[i].getAttribute(StringResource.XML_HOME_PATH);
        }
        return homes;
    }
}
