/*
 * Gives German text for 20 of the keys in OPatchUtilRuntimeRes, chosen by ResourceBundle.getBundle
 * when the requested locale's language is German, for example de or de_DE with no more specific
 * class. Keys absent here, namely S_REFER_TO_PATCH_NOTE, S_NO_POST_SCRIPT_TO_DEPLOY and the two
 * composite errors, are looked up in the base bundle, its parent, and come out in English.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_de extends ListResourceBundle
{

    
    /**
     * Each pattern must use the same argument numbers as the base text for its key, because
     * callers pass one argument list whatever the locale: S_NO_PATCHES_TO_RUN with OPatch and
     * apply gives OPatch konnte die Liste der Patches für apply nicht ermitteln. The German
     * S_MERGE_PATCHES puts the list on its own line rather than in brackets, and
     * S_CLEANUP_PROMPT_MESSAGE with 12 and 3 gives OPatch bereinigt '12' Dateien und '3'
     * Verzeichnisse.
     */
    static final Object[][] contents = {
      { OPatchUtilResID.S_MERGE_PATCHES,
        "\n"+
        "Bei folgenden Patches bestehen Konflikte. Wenden Sie sich an " +
        "Oracle Support wegen des konsolidierten Patches :\n" +
        "{0}" },
      { OPatchUtilResID.S_NOT_NEEDED_PATCHES,
        "\n"+
        "OPatch hat ermittelt, dass die folgenden Patches nicht erforderlich sind.\n" +
        "Sie sind entweder eine Teilmenge der Patches im Oracle-Standardverzeichnis " +
        "oder eine Teilmenge der Patches in der angegebenen Liste \n" +
        "oder mehrfach vorhanden:\n" +
        "{0}" },
      { OPatchUtilResID.S_AUTO_ROLLBACK_PATCHES,
        "\n"+
        "Die folgenden Patches werden aus dem Oracle-Standardverzeichnis beim " +
        "Einspielen der Patches in der angegebenen Liste zurückgerollt :\n" +
        "{0}" },
      { OPatchUtilResID.S_PATCHES_WILL_BE_APPLIED,
        "\n"+
        "Folgende Patches werden jetzt eingespielt :\n" +
        "{0}" },
      { OPatchUtilResID.S_NO_PATCHES_TO_APPLY,
        "Es sind keine Patches vorhanden, die jetzt eingespielt werden " +
        "können." },
      { OPatchUtilResID.S_NO_PATCHES_TO_RUN,
        "{0} konnte die Liste der Patches für {1} nicht ermitteln." },
      { OPatchUtilResID.S_PATCHES_NOT_IN_OH,
        "Die folgenden Patches sind in dem Oracle-Standardverzeichnis nicht vorhanden.\n" +
        "{0}" },
      { OPatchUtilResID.S_INTRA_CONFLICT_PATCHES,
        "OPatch überspringt diese Patches aus der angegebenen Liste, da sie untereinander nicht vereinbar sind:\n" +
        "{0}"},
      { OPatchUtilResID.S_INTRA_SUBSET_PATCHES,
        "OPatch überspringt diese Patches aus der angegebenen Liste, weil sie Teilmengen von anderen" +
        " Patches in der angegebenen Liste sind :\n" +
        "{0}"},
      { OPatchUtilResID.S_PATCHES_TO_COMPARE_AGAINST_OH,
        "Liste mit Patches, die für N-Apply erworgen werden:\n" +
        "{0}"},
      { OPatchUtilResID.S_SA_NOT_COMPATIBLE,
        "Dieser util-Befehl kann nicht in einem Standalone " +
        "Oracle-Standardverzeichnis ausgeführt werden." },
      { OPatchUtilResID.S_SKIP_ALL_PATCHES,
        "Es  findet kein weiterer Vorgang statt, weil keines der angegebenen Patches\n" +
        "SQL-Aktionen (oder) SQL-Prozeduraktionen hat." },
      { OPatchUtilResID.S_SKIP_SOME_PATCHES,
        "Weil die folgenden Patches \"{0}\" keine SQL-Aktionen oder SQL-Prozeduraktionen haben,\n" +
        "werden sie übersprungen.\n" },
      { OPatchUtilResID.S_APPLIED_SQL_PATCHES,
        "Die Patches \"{0}\" enthalten Datensätze, mit denen angegeben wird, dass ihre " +
        "SQL-Aktionen (oder) SQL-Prozeduraktionen\n" +
        "schon eingespielt wurden. Wenn Sie fortfahren möchten, spielt OPatch die SQL-\n" +
        "bezogenen Aktionen für diese Patches zusammen mit anderen Aktionen erneut ein." },
      { OPatchUtilResID.S_BACKUP_ROLLBACK,
        "Backup der SQL-Prozeduren (sofern vorhanden) für Rollback...(Patch-ID: {0})" },
      { OPatchUtilResID.S_APPLY_SQL,
        "SQL-Aktions-, SQL-Prozeduraktions-Skripts für das Patch \"{0}\" werden eingespielt..." },
      { OPatchUtilResID.S_ROLLBACK_SQL,
        "SQL-Aktions-, SQL-Prozeduraktions-Skripts für das Patch \"{0}\" werden zurückgerollt..." },

          { OPatchUtilResID.S_CLEANUP_PROMPT_MESSAGE,
        "OPatch bereinigt ''{0}'' Dateien und ''{1}'' Verzeichnisse.\n" +
        "Sie können auch nach dem Cleanup noch ein Rollback von Patches ausführen."

      },
          { OPatchUtilResID.S_FINAL_CLEANUP_MESSAGE,
        "\n{0}: Backup-Bereich für die Wiederherstellung wurde bereinigt. Eine vollständige Liste der gelöschten Dateien/Verzeichnisse\n" +
        "finden Sie in der Log-Datei."
      },
          { OPatchUtilResID.S_CLEANUP_REPORT_MSG,
        "\nDas Cleanup-Utility von OPatch wurde im Berichtmodus aufgerufen. Bei diesem Vorgang werden keine\n" +
        "Dateien oder Verzeichnisse entfernt.\n"
      },
    };


    /**
     * getBundle creates this variant only through a public no-argument constructor, so adding
     * parameters would stop it from being created.
     */
    public OPatchUtilRuntimeRes_de()
    {
        super();
    }


    /**
     * Returns the shared static table; ListResourceBundle reads it once, on first lookup, and
     * merges nothing from the parent into it, since missing keys are resolved at lookup time
     * through the parent chain.
     */
    public Object[][] getContents()
    {
        // Rows must stay non-null, as ListResourceBundle rejects a null key or value with
        // NullPointerException while loading them.
        return contents;
    }
}
