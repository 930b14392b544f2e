/*
 * Gives Italian text for 20 of the keys in OPatchUtilRuntimeRes, used by ResourceBundle.getBundle
 * for Italian locales such as it or it_IT when no narrower class exists. For
 * S_REFER_TO_PATCH_NOTE, S_NO_POST_SCRIPT_TO_DEPLOY and the two composite errors, lookup falls
 * through to the parent base bundle and yields English.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_it extends ListResourceBundle
{

    
    /**
     * Each pattern keeps the argument numbers of the base text for its key, since the same
     * arguments are passed in every locale. Doubled apostrophes print as one under MessageFormat:
     * All''applicazione becomes All'applicazione, and S_CLEANUP_PROMPT_MESSAGE with 12 and 3 gives
     * OPatch eseguirà il cleanup di '12' file e '3' directory. S_NO_PATCHES_TO_RUN with OPatch and
     * apply gives OPatch non è stato in grado di recuperare la lista delle patch da apply.
     */
    static final Object[][] contents = {
      { OPatchUtilResID.S_MERGE_PATCHES,
        "\n"+
        "Le patch riportate di seguito presentano conflitti. Contattare il Supporto " +
        "Oracle per richiedere la patch unita delle patch:\n" +
        "{0}" },
      { OPatchUtilResID.S_NOT_NEEDED_PATCHES,
        "\n"+
        "OPatch ha rilevato che le patch riportate di seguito non sono necessarie.\n" +
        "Si tratta di subset delle patch presenti nella Oracle home o di quelle presenti " +
        "nella lista specificata \n" +
        "oppure di duplicati: \n" +
        "{0}" },
      { OPatchUtilResID.S_AUTO_ROLLBACK_PATCHES,
        "\n"+
        "All''applicazione delle patch presenti nella lista specificata verrà eseguito " +
        "il rollback dalla Oracle home delle seguenti patch:\n" +
        "{0}" },
      { OPatchUtilResID.S_PATCHES_WILL_BE_APPLIED,
        "\n"+
        "Patch che verranno applicate ora:\n" +
        "{0}" },
      { OPatchUtilResID.S_NO_PATCHES_TO_APPLY,
        "Nessuna patch può essere applicata al momento." },
      { OPatchUtilResID.S_NO_PATCHES_TO_RUN,
        "{0} non è stato in grado di recuperare la lista delle patch da {1}." },
      { OPatchUtilResID.S_PATCHES_NOT_IN_OH,
        "Le patch riportate di seguito non sono presenti nella Oracle home.\n" +
        "{0}" },
      { OPatchUtilResID.S_INTRA_CONFLICT_PATCHES,
        "OPatch salterà queste patch della lista specificata poiché " +
        "in conflitto tra di loro:\n" +
        "{0}"},
      { OPatchUtilResID.S_INTRA_SUBSET_PATCHES,
        "OPatch salterà queste patch della lista specificata poiché " +
        "si tratta di subset di altre patch presenti nella lista:\n" +
        "{0}"},
      { OPatchUtilResID.S_PATCHES_TO_COMPARE_AGAINST_OH,
        "Lista di patch considerate per N-Apply:\n" +
        "{0}"},
      { OPatchUtilResID.S_SA_NOT_COMPATIBLE,
        "Questo comando non può essere eseguito su una Oracle home " +
        "stand-alone." },
      { OPatchUtilResID.S_SKIP_ALL_PATCHES,
        "Non verranno eseguite altre operazioni poiché tutte le patch " +
        "fornite non hanno\nazioni SQL o di procedura SQL." },
      { OPatchUtilResID.S_SKIP_SOME_PATCHES,
        "La patch o le patch \"{0}\" verranno saltate poiché non hanno\n" +
        "azioni SQL o di procedura SQL.\n" },
      { OPatchUtilResID.S_APPLIED_SQL_PATCHES,
        "La patch o le patch \"{0}\" dispongono di record che mostrano che le loro " +
        "azioni SQL o di procedura SQL\n" +
        "sono state già applicate. Se si desidera proseguire, OPatch riapplicherà " +
        "le azioni\nrelative all''SQL per questa o queste patch, insieme alle altre azioni." },
      { OPatchUtilResID.S_BACKUP_ROLLBACK,
        "Backup delle procedure SQL (se presenti) per il rollback in corso...(ID patch: {0})" },
      { OPatchUtilResID.S_APPLY_SQL,
        "Applicazione degli script SQL e di procedura SQL per la patch \"{0}\" in corso..." },
      { OPatchUtilResID.S_ROLLBACK_SQL,
        "Rollback degli script SQL e di procedura SQL per la patch \"{0}\" in corso..." },

          { OPatchUtilResID.S_CLEANUP_PROMPT_MESSAGE,
        "OPatch eseguirà il cleanup di ''{0}'' file e ''{1}'' directory.\n" +
        "Dopo il cleanup sarà comunque possibile eseguire il rollback delle patch."

      },
          { OPatchUtilResID.S_FINAL_CLEANUP_MESSAGE,
        "\n{0}: cleanup dell''area di backup per il ripristino eseguito. Per la lista completa dei file e delle\n" +
        "directory eliminati, vedere il file di log."
      },
          { OPatchUtilResID.S_CLEANUP_REPORT_MSG,
        "\nLa utility \"cleanup\" di OPatch è stata richiamata in modalità 'report'. Questa operazione\n" +
        "non comporta la rimozione di file e directory.\n"
      },
    };


    /**
     * getBundle needs a public no-argument constructor to create this variant, so its signature
     * must not change.
     */
    public OPatchUtilRuntimeRes_it()
    {
        // Nothing is read here; the rows are loaded from getContents on the first lookup.
        super();
    }


    /**
     * Returns the static table itself; keys missing from it are answered by the parent bundle at
     * lookup time.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
