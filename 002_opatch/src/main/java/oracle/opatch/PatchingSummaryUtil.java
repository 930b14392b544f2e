/*
 * Collects patch results in static state shared by every caller: the put methods file each patch
 * ID under its session type, result and home, and invalid patches in one flat list.
 * getPatchingSummaryMessage renders only the entries of the session type last given to
 * setSessionType, so that call must come before the summary is built. Each map is a LinkedHashMap,
 * so results, homes and patch IDs print in the order they were first recorded.
 */
package oracle.opatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects, for the opatchauto session of each type (apply, rollback, applyprereq,
 * rollbackprereq), which patches succeeded, failed or were not run in which home, and which
 * patches were found invalid for every home; the summary of the running session's type closes
 * its output.
 */
public class PatchingSummaryUtil
{
    private static String sessionType;

    /** session type, then result ("Success", "Failure", "Not executed"), then home, then patch IDs */
    private static Map<String, Map<String, Map<String, List<String>>>> results =
            new LinkedHashMap<String, Map<String, Map<String, List<String>>>>();

    /**
     * Not keyed by session type, so these IDs appear in the summary of whichever session type is
     * set.
     */
    private static List<String> invalidPatches = new ArrayList<String>();

    /**
     * Prints one line per result and home, e.g. after putSuccessfullyPatch("apply", "/u01/db",
     * "123") with session type "apply": "  Success on /u01/db: [123]".
     */
    public static String getPatchingSummaryMessage()
    {
        StringBuffer summary = new StringBuffer("\nopatchauto ");
        summary.append(sessionType == null ? "" : sessionType).append(" summary:\n");
        // Null when nothing was recorded for the current session type, including when it was never
        // set.
        Map<String, Map<String, List<String>>> byResult = results.get(sessionType);
        if (byResult != null)
        {
            for (Map.Entry<String, Map<String, List<String>>> result : byResult.entrySet())
            {
                for (Map.Entry<String, List<String>> home : result.getValue().entrySet())
                {
                    summary.append("  ").append(result.getKey()).append(" on ").append(home.getKey());
                    summary.append(": ").append(home.getValue()).append("\n");
                }
            }
        }
        if (!invalidPatches.isEmpty())
        {
            summary.append("  Not applicable to any home: ").append(invalidPatches).append("\n");
        }
        // The fallback line appears only when neither section above wrote anything.
        if (byResult == null && invalidPatches.isEmpty())
        {
            summary.append("  No patch was processed.\n");
        }
        return summary.toString();
    }

    public static void putFailurePatch(String sessionType, String oracleHomePath, String patchID)
    {
        put(sessionType, "Failure", oracleHomePath, patchID);
    }

    public static void putInvalidPatch(String patchID)
    {
        invalidPatches.add(patchID);
    }

    public static void putNotExecutedPatch(String sessionType, String oracleHomePath, String patchID)
    {
        put(sessionType, "Not executed", oracleHomePath, patchID);
    }

    public static void putSuccessfullyPatch(String sessionType, String oracleHomePath, String patchID)
    {
        put(sessionType, "Success", oracleHomePath, patchID);
    }

    public static void setSessionType(String sessionType)
    {
        PatchingSummaryUtil.sessionType = sessionType;
    }

    /**
     * Creates each map level the first time it is needed; an ID recorded twice for the same home
     * and result is listed twice.
     */
    private static void put(String sessionType, String result, String oracleHomePath, String patchID)
    {
        Map<String, Map<String, List<String>>> byResult = results.get(sessionType);
        if (byResult == null)
        {
            byResult = new LinkedHashMap<String, Map<String, List<String>>>();
            results.put(sessionType, byResult);
        }
        Map<String, List<String>> byHome = byResult.get(result);
        if (byHome == null)
        {
            byHome = new LinkedHashMap<String, List<String>>();
            byResult.put(result, byHome);
        }
        List<String> patchIDs = byHome.get(oracleHomePath);
        if (patchIDs == null)
        {
            patchIDs = new ArrayList<String>();
            byHome.put(oracleHomePath, patchIDs);
        }
        patchIDs.add(patchID);
    }
}
