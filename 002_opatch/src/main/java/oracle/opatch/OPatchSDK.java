package oracle.opatch;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.opatch.opatchext.BitVector;
import oracle.opatch.opatchext.OHComponent;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.opatch.opatchsdk.OPatchUtils;
import oracle.opatch.opatchutil.OUSession;

/**
 * Runs the command line's sessions in this JVM for the SDK (OPatchTarget): each call is the
 * command with the given words on the given home, console off, and fails with the session's own
 * error.
 */
public class OPatchSDK
{
    /**
     * Cleared to null by unLoadStaticReferences.
     */
    private static String oUIProperties;
    private static String oraInstLoc;
    /**
     * Stored in runSession's finally, so it names the log of the last session, passed or failed,
     * on whatever home. The opatchauto path leaves it unchanged.
     */
    private static String lastSessionLogFile;

    /** OPatchEnv's settings as they were before the SDK's first run, to go back to. */
    private static final Map envAtStart = readEnv();

    /**
     * Applies the patches listed in a file (-phBaseFile) on the home.
     *
     * @param oracleHome the home to patch
     * @param cmdOptions the command's words, as on the command line
     */
    public static void NApply(String oracleHome, String cmdOptions) throws Throwable
    {
        runSession("napply", oracleHome, cmdOptions);
    }

    /**
     * Rolls back the patches listed in a file (-idfile) from the home.
     */
    public static void NRollback(String oracleHome, String cmdOptions) throws Throwable
    {
        runSession("nrollback", oracleHome, cmdOptions);
    }

    /**
     * Applies the patch named first in the words on the home.
     */
    public static void apply(String oracleHome, String cmdOptions) throws Throwable
    {
        runSession("apply", oracleHome, cmdOptions);
    }

    /**
     * For each patch to apply (i) and each installed patch (j), the bits: 2 when i fixes every
     * bug of j (superset), 1 when they share a bug (conflict), 0 when i overlays j.
     */
    public static BitVector[][] conflictCheck(Patch[] patchesToApply, Patch[] installedPatches, OHComponent[] components)
    {
        // A single handler serves every pair.
        ConflictHandler handler = new ConflictHandler();
        // The grid is patchesToApply.length by installedPatches.length: 2 to apply and 3 installed
        // give 2×3. An empty array gives an empty grid or empty rows.
        BitVector[][] result = new BitVector[patchesToApply.length][installedPatches.length];
        for (int i = 0; i < patchesToApply.length; i++)
        {
            String[] bugs = patchesToApply[i].getBugFixes();
            List overlays = java.util.Arrays.asList(patchesToApply[i].getOverlayPatches());
            for (int j = 0; j < installedPatches.length; j++)
            {
                // Each installed patch is checked on its own, so the bits describe just that one
                // pair.
                OneOffEntry[] installed = new OneOffEntry[] { new OneOffEntry(installedPatches[j]) };
                result[i][j] = new BitVector();
                try
                {
                    // The one-slot arrays receive details the checks may hand back; they are not
                    // read.
                    result[i][j].getBitVector().set(2, handler.isBugSuperset(installed, bugs, new String[1]));
                    result[i][j].getBitVector().set(1, handler.isBugConflict(installed, bugs, new String[1]));
                }
                catch (Exception e)
                {
                    // The first failing check aborts the whole grid; the cause is kept.
                    throw new RuntimeException(e.getMessage(), e);
                }
                // Set by equals between the overlay list and the installed patch's ID, so the IDs
                // must match in type and text.
                result[i][j].getBitVector().set(0, overlays.contains(installedPatches[j].getPatchID()));
            }
        }
        return result;
    }

    /**
     * The log file of the last session run on the home, or null when none ran.
     */
    public static String getCurrentOPatchSessionLogFile(String oracleHome)
    {
        // Not looked up by home: this returns the value runSession last stored, or null before any
        // session.
        return lastSessionLogFile;
    }

    /**
     * The version of the installer the home uses (INSTALLER_VERSION of its oraparam.ini), or
     * null when it cannot be read.
     */
    public static String getOUIVersion()
    {
        // Uses the home OPatchEnv holds now, which is null after unLoadStaticReferences outside an
        // opatchauto session.
        return OUIVersion.getOUIVersion(OUIVersion.getOUILocation(OPatchEnv.getOracleHome()));
    }

    /**
     * The patch in a patch directory, as an inventory entry.
     */
    public static oracle.opatch.OneOffEntry getOneOffEntry(String patchLocation)
    {
        // The entry is built against OPatchEnv's current home, not one passed in.
        return PatchObjectUtil.loadPatch(patchLocation).toOneOffEntry(OPatchEnv.getOracleHome());
    }

    /**
     * Rolls back the patch of the words' -id from the home.
     */
    public static void rollback(String oracleHome, String cmdOptions) throws Throwable
    {
        runSession("rollback", oracleHome, cmdOptions);
    }

    /**
     * Runs the command line's session as OPatch.main does, without its exit: the home's
     * settings, the history file, then OPatchSession.main. What the session leaves in OPatchEnv
     * goes back to what it was before, so the next session starts as the context set it. An apply
     * or rollback that is a step of an opatchauto session runs that session's apply or rollback
     * directly, in its settings.
     */
    private static void runSession(String command, String oracleHome, String cmdOptions) throws Throwable
    {
        // Split on runs of whitespace after trim; empty options give one empty word.
        String[] given = cmdOptions.trim().split("\\s+");
        // This path runs in the caller's settings as they stand, with no exit-code check, settings
        // restore, lock release or log-file record.
        if (OPatchEnv.isFromOPatchAutoScript() && (command.equals("apply") || command.equals("rollback")))
        {
            // a step of an opatchauto session: the session's own settings and log stand
            if (command.equals("apply"))
            {
                // The first word is taken as the patch location.
                OPatchSession.APPLY.process(given[0], oracleHome);
            }
            else
            {
                // The second word is taken as the patch, so the words should read like "-id
                // 12345". Fewer than two words throws ArrayIndexOutOfBoundsException.
                OPatchSession.ROLLBACK.process("", given[1], oracleHome);
            }
            return;
        }
        // Built as on the command line, with -oh and -silent last: apply with "p1 -local" on home
        // H gives apply p1 -local -oh H -silent. Empty options give only the command, -oh, the
        // home and -silent.
        List words = new ArrayList();
        words.add(command);
        StringTokenizer tokens = new StringTokenizer(cmdOptions);
        while (tokens.hasMoreTokens())
        {
            words.add(tokens.nextToken());
        }
        words.add("-oh");
        words.add(oracleHome);
        words.add("-silent");
        String[] args = (String[]) words.toArray(new String[words.size()]);
        StringBuffer originalCmd = new StringBuffer();
        for (int i = 0; i < args.length; i++)
        {
            // Each word gets a trailing space, so the recorded command ends in one.
            originalCmd.append(args[i]).append(" ");
        }

        // Read before the setters below, so writeEnv in finally undoes setOriginalCommand,
        // setupEnvironment and whatever the session sets.
        Map envBefore = readEnv();
        OPatchEnv.setOriginalCommand(originalCmd.toString());
        // Cleared so that a code left by an earlier session does not fail this one.
        OPatchEnv.setOpatchExitCode(0);
        OPatch.setupEnvironment(oracleHome);
        OPatchSessionHelper.updateHistoryFile(oracleHome, args);
        // Muted just before the try, whose finally turns it back on even if the session throws.
        OPatchUtils.disableConsoleOutput();
        try
        {
            OPatchSession.main(args);
            // A session can end without throwing but with a nonzero code, and that becomes the
            // error here: apply with code 1 gives "apply failed: exit code 1".
            int exitCode = OPatchEnv.getOpatchExitCode();
            if (exitCode != 0)
            {
                throw new RuntimeException(OLogger.getString("OUI-67073", new Object[] { command, "exit code " + exitCode }));
            }
        }
        finally
        {
            // Taken first, before the log is closed below.
            lastSessionLogFile = OLogger.getLogFileLocation();
            OPatchSessionHelper.cleanupPatchUnzipArea();
            OPatchUtils.closeLogFile();
            OPatchUtils.enableConsoleOutput();
            // Reassigns every non-final static of OPatchEnv to its value from before this session.
            writeEnv(envBefore);
            // The lock on the home is let go whether the session passed or failed.
            Locker.release(oracleHome);
        }
    }

    // OPatchEnv's static settings by field (finals left out)
    private static Map readEnv()
    {
        // Values are stored by reference, so a field reassigned later is put back, but an object
        // changed in place keeps its changes.
        Map values = new HashMap();
        Field[] fields = OPatchEnv.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++)
        {
            int modifiers = fields[i].getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers))
            {
                try
                {
                    // Needed for private fields. writeEnv sets values through these same Field
                    // objects, so it relies on this call.
                    fields[i].setAccessible(true);
                    values.put(fields[i], fields[i].get(null));
                }
                catch (IllegalAccessException e)
                {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }
        return values;
    }

    private static void writeEnv(Map values)
    {
        // Each field is set on its own, so the map's unspecified order does not matter.
        for (Iterator it = values.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            try
            {
                ((Field) entry.getKey()).set(null, entry.getValue());
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    public static void setOUIProperties(String str)
    {
        OPatchSDK.oUIProperties = str;
    }

    public static void setOraInstLoc(String str)
    {
        OPatchSDK.oraInstLoc = str;
    }

    /**
     * Drops what an SDK context and its sessions set for their runs: OPatchEnv's settings go back
     * to what they were before the SDK's first run (not inside an opatchauto session), and the caches of the inventory, the util
     * commands' patch locations and the home's lock are let go. It throws nothing, so the
     * caller's own error stays the one seen.
     *
     * @param closeLog whether the context's log is closed too (the log stays with the session)
     */
    public static void unLoadStaticReferences(boolean closeLog)
    {
        OPatchSDK.oUIProperties = null;
        OPatchSDK.oraInstLoc = null;
        try
        {
            // Released before the restore below, while OPatchEnv still names the home the lock was
            // taken on.
            String oracleHome = OPatchEnv.getOracleHome();
            if (oracleHome != null)
            {
                Locker.release(oracleHome);
            }
            // envAtStart was read when this class was first loaded, so it holds what OPatchEnv had
            // at the SDK's first use.
            if (!OPatchEnv.isFromOPatchAutoScript())
            {
                // the SDK's own caller; an opatchauto session keeps its settings for its next steps
                writeEnv(envAtStart);
                // Comes after the restore, so the home ends up null even if one was set at the
                // SDK's first use.
                OPatchEnv.setOracleHome(null);
            }
            // Reset inside an opatchauto session too.
            OUSession.resetPHBaseDir();
            if (closeLog)
            {
                OPatchUtils.closeLogFile();
            }
            // Turned back on even when closeLog is false.
            OPatchUtils.enableConsoleOutput();
        }
        catch (Throwable t)
        {
            // Any Throwable, errors included, is only logged, so the steps after the failing one
            // are skipped.
            OLogger.printStackTrace(t);
        }
    }

    /**
     * A home the central inventory lists: its name and location.
     */
    public static class OracleHome
    {
        private String name;
        private String location;

        /**
         * No checks are made; either value may be null.
         */
        public OracleHome(String name, String location)
        {
            this.name = name;
            this.location = location;
        }

        public String getName()
        {
            return name;
        }

        public String getLocation()
        {
            return location;
        }
    }
}
