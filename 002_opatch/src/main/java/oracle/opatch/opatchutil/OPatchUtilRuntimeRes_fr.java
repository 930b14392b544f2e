/*
 * Gives French text for 20 of the keys in OPatchUtilRuntimeRes, picked by ResourceBundle.getBundle
 * for French locales such as fr or fr_FR when no narrower class exists. S_REFER_TO_PATCH_NOTE,
 * S_NO_POST_SCRIPT_TO_DEPLOY and the two composite errors have no row here, so lookup passes to
 * the parent base bundle and returns English.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_fr extends ListResourceBundle
{

    
    /**
     * Keep each pattern's argument numbers equal to the base text for its key, because callers
     * pass the same arguments in every locale. Under MessageFormat a doubled apostrophe yields
     * one, so Il s''agit d''un prints as Il s'agit d'un. S_NO_PATCHES_TO_RUN with OPatch and apply
     * gives OPatch n'a pas pu obtenir la liste des patches pour apply, and
     * S_CLEANUP_PROMPT_MESSAGE with 12 and 3 gives OPatch nettoiera les fichiers '12' et les
     * répertoires '3'.
     */
    static final Object[][] contents = {
      { OPatchUtilResID.S_MERGE_PATCHES,
        "\n"+
        "Les patches suivants sont en conflit. Contactez le support technique Oracle " +
        "et obtenez le patch fusionné correspondant à ces patches :\n" +
        "{0}" },
      { OPatchUtilResID.S_NOT_NEEDED_PATCHES,
        "\n"+
        "OPatch signale que les patches suivants ne sont pas obligatoires.\n" +
        "Il s''agit d''un sous-ensemble des patches figurant dans le répertoire " +
        "d''origine Oracle Home (ou) d''un sous-ensemble de patches dans la liste " +
        "indiquée\n" +
        "(ou) d''un doublon : \n" +
        "{0}" },
      { OPatchUtilResID.S_AUTO_ROLLBACK_PATCHES,
        "\n"+
        "Les patches suivants seront annulés (rollback) dans le répertoire " +
        "d''origine Oracle Home lors de l''application des patches de la liste " +
        "fournie :\n" +
        "{0}" },
      { OPatchUtilResID.S_PATCHES_WILL_BE_APPLIED,
        "\n"+
        "Les patches qui vont être appliqués sont les suivants :\n" +
        "{0}" },
      { OPatchUtilResID.S_NO_PATCHES_TO_APPLY,
        "Aucun patch ne peut être appliqué maintenant." },
      { OPatchUtilResID.S_NO_PATCHES_TO_RUN,
        "{0} n''a pas pu obtenir la liste des patches pour {1}." },
      { OPatchUtilResID.S_PATCHES_NOT_IN_OH,
        "Les patches suivants ne figurent pas dans le répertoire d''origine Oracle Home.\n" +
        "{0}" },
      { OPatchUtilResID.S_INTRA_CONFLICT_PATCHES,
        "OPatch ignorera les patches suivants dans la liste fournie, car ils sont en " +
        "conflit :\n" +
        "{0}" },
      { OPatchUtilResID.S_INTRA_SUBSET_PATCHES,
        "OPatch ignorera les patches suivants dans la liste fournie, car ils constituent " +
        "un sous-ensemble d''autres patches de cette liste :\n" +
        "{0}" },
      { OPatchUtilResID.S_PATCHES_TO_COMPARE_AGAINST_OH,
        "Liste des patches à ne pas appliquer :\n" +
        "{0}" },
      { OPatchUtilResID.S_SA_NOT_COMPATIBLE,
        "Cette commande d'utilitaire (util) ne peut pas être exécutée sur un " +
        "répertoire d'origine Oracle Home autonome." },
      { OPatchUtilResID.S_SKIP_ALL_PATCHES,
        "Aucune autre opération ne sera effectuée car aucun des patches fournis ne " +
        "comporte\nd'action de code ou de procédure SQL." },
      { OPatchUtilResID.S_SKIP_SOME_PATCHES,
        "Les patches suivants \"{0}\" ne comportant aucune action de code ou de procédure " +
        "SQL, \nils seront ignorés.\n" },
      { OPatchUtilResID.S_APPLIED_SQL_PATCHES,
        "Les patches \"{0}\" comportent des enregistrements pour signaler que les actions " +
        "de code (ou) de procédure SQL\n" +
        "ont déjà été appliquées. Si vous souhaitez continuer, OPatch réappliquera les actions liées à SQL\n " +
        "pour ces patches avec les autres." },
      { OPatchUtilResID.S_BACKUP_ROLLBACK,
        "Sauvegarde des procédures SQL (éventuelles) pour l''annulation (rollback)... " +
        "(ID de patch : {0})" },
      { OPatchUtilResID.S_APPLY_SQL,
        "Application des scripts de code ou de procédure SQL pour le patch \"{0}\"..." },
      { OPatchUtilResID.S_ROLLBACK_SQL,
        "Annulation des scripts de code ou de procédure SQL pour le patch \"{0}\"..." },

          { OPatchUtilResID.S_CLEANUP_PROMPT_MESSAGE,
        "OPatch nettoiera les fichiers ''{0}'' et les répertoires ''{1}''.\n" +
        "Vous pourrez toujours annuler (rollback) les patches après ce nettoyage."

      },
          { OPatchUtilResID.S_FINAL_CLEANUP_MESSAGE,
        "\n{0} : la zone de sauvegarde à restaurer a été nettoyée. Pour connaître la liste complète des fichiers/répertoires\n" +
        "supprimés, consultez le fichier journal."
      },
          { OPatchUtilResID.S_CLEANUP_REPORT_MSG,
        "\nL'utilitaire de nettoyage d'OPatch a été appelé en mode rapport. Cette opération n'entraînera pas\n" +
        "la suppression des fichiers et des répertoires.\n"
      },

    };


    /**
     * getBundle can only create this variant through a public no-argument constructor, so its
     * signature must stay as it is.
     */
    public OPatchUtilRuntimeRes_fr()
    {
        super();
    }


    /**
     * Returns the static rows unchanged; ListResourceBundle reads them once on first use and
     * leaves missing keys to the parent chain.
     */
    public Object[][] getContents()
    {
        // A null key or value in the rows makes ListResourceBundle throw NullPointerException
        // while loading them.
        return contents;
    }
}
