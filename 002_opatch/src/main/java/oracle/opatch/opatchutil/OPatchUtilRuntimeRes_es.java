/*
 * Gives Spanish text for 20 of the keys in OPatchUtilRuntimeRes, selected by
 * ResourceBundle.getBundle for locales whose language is Spanish, such as es or es_ES when no
 * narrower class exists. The parent chain sends S_REFER_TO_PATCH_NOTE, S_NO_POST_SCRIPT_TO_DEPLOY
 * and the two composite errors to the base bundle, so they appear in English.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_es extends ListResourceBundle
{
    
    /**
     * Argument numbers in each pattern mirror the base text for the same key, since one argument
     * list serves every locale: S_NO_PATCHES_TO_RUN with OPatch and apply gives OPatch no ha
     * podido obtener la lista de parches para apply. In S_CLEANUP_PROMPT_MESSAGE the doubled
     * apostrophes become single ones under MessageFormat, so 12 and 3 give OPatch limpiará los
     * archivos '12' y los directorios '3'. The backslash-quote pairs are Java string escapes that
     * put plain double quotes around cleanup and the patch ID.
     */
    static final Object[][] contents = {
      { OPatchUtilResID.S_MERGE_PATCHES,
        "\n"+
        "Los siguientes parches presentan conflictos. Póngase en contacto con " +
        "los Servicios de Soporte Oracle para obtener el parche fusionado " +
        "de los parches:\n" +
        "{0}" },
      { OPatchUtilResID.S_NOT_NEEDED_PATCHES,
        "\n"+
        "OPatch ha detectado que los siguientes parches no son necesarios.\n" +
        "Son un subjuego de los parches del directorio raíz de Oracle (o) " +
        "un subjuego de los parches de la lista proporcionada \n" +
        "(o) un duplicado: \n" +
        "{0}" },
      { OPatchUtilResID.S_AUTO_ROLLBACK_PATCHES,
        "\n"+
        "Se realizará un rollback de los siguientes parches desde el directorio " +
        "raíz de Oracle en una aplicación de los parches de la lista proporcionada:\n" +
        "{0}" },
      { OPatchUtilResID.S_PATCHES_WILL_BE_APPLIED,
        "\n"+
        "Los parches que se aplicarán ahora son:\n" +
        "{0}" },
      { OPatchUtilResID.S_NO_PATCHES_TO_APPLY,
        "No hay parches que se puedan aplicar ahora." },
      { OPatchUtilResID.S_NO_PATCHES_TO_RUN,
        "{0} no ha podido obtener la lista de parches para {1}." },
      { OPatchUtilResID.S_PATCHES_NOT_IN_OH,
        "Los siguientes parches no están presentes en el directorio raíz de Oracle.\n" +
        "{0}" },
      { OPatchUtilResID.S_INTRA_CONFLICT_PATCHES,
        "OPatch se saltará estos parches de la lista proporcionada, porque " +
        "presentan conflictos entre ellos:\n" +
        "{0}"},
      { OPatchUtilResID.S_INTRA_SUBSET_PATCHES,
        "OPatch se saltará estos parches de la lista proporcionada, porque " +
        "son un subjuego de otros parches de la lista proporcionada:\n" +
        "{0}"},
      { OPatchUtilResID.S_PATCHES_TO_COMPARE_AGAINST_OH,
        "Lista de parches considerada para N-Apply:\n" +
        "{0}"},
      { OPatchUtilResID.S_SA_NOT_COMPATIBLE,
        "Este comando util no se puede ejecutar en un directorio raíz " +
        "de Oracle autónomo." },
      { OPatchUtilResID.S_SKIP_ALL_PATCHES,
        "No habrá ninguna otra operación, ya que todos los parches proporcionados\n" +
        "no tienen acciones sql (o) de procedimiento sql." },
      { OPatchUtilResID.S_SKIP_SOME_PATCHES,
        "Ya que los siguientes parches \"{0}\" no tienen acciones sql o de procedimiento " +
        "sql,\nse saltarán.\n" },
      { OPatchUtilResID.S_APPLIED_SQL_PATCHES,
        "Los parches \"{0}\" tienen registros que muestran que sus acciones sql " +
        "(o) de procedimiento sql\n" +
        "ya se han aplicado. Si desea continuar, OPatch volverá a aplicar las " +
        "acciones relacionadas con sql\n" +
        "para estos parches junto con las otras." },
      { OPatchUtilResID.S_BACKUP_ROLLBACK,
        "Realizando copia de seguridad de los procedimientos sql (si los hay) " +
        "para rollback...(Identificador de Parche: {0})" },
      { OPatchUtilResID.S_APPLY_SQL,
        "Aplicando archivos de comandos sql o de procedimiento sql para el " +
        "parche \"{0}\"..." },
      { OPatchUtilResID.S_ROLLBACK_SQL,
        "Realizando rollback de archivos de comandos sql o de procedimiento " +
        "sql para el parche \"{0}\"..." },
      { OPatchUtilResID.S_CLEANUP_PROMPT_MESSAGE,
        "OPatch limpiará los archivos ''{0}'' y los directorios ''{1}''.\n" +
        "Podrá realizar el rollback de los parches después de esta limpieza."

      },
      { OPatchUtilResID.S_FINAL_CLEANUP_MESSAGE,
        "\n{0}: Se ha limpiado el área de copia de seguridad para la restauración. Para obtener una lista completa de los archivos/directorios\n" +
        "suprimidos, consulte el archivo log."
      },
      { OPatchUtilResID.S_CLEANUP_REPORT_MSG,
        "\nSe ha invocado la utilidad \"cleanup\" de OPatch en modo 'report'. Esta operación no\n" +
        "eliminará los archivos y directorios.\n"
      },
    };


    /**
     * getBundle builds this variant through its public no-argument constructor, and giving it
     * parameters would stop that.
     */
    public OPatchUtilRuntimeRes_es()
    {
        // No messages are read here; ListResourceBundle loads getContents on the first lookup.
        super();
    }


    /**
     * Hands back the static table itself; lookups for keys it lacks move on to the parent bundle
     * rather than failing here.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
