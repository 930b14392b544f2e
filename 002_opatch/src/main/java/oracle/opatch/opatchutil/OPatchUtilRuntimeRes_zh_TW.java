/*
 * Traditional Chinese counterpart of the zh_CN bundle, chosen by ResourceBundle.getBundle for the
 * zh_TW locale. It maps the same OUI message keys to localized text whose {0} and {1} slots are
 * filled by MessageFormat.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_zh_TW extends ListResourceBundle
{
  /**
   * Return the message bundle contents.
   *
   * @return the message bundle contents.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy; the base class reads it only
    // once, when it builds its lookup map.
    return contents;
  }

  /**
   * The key set matches the zh_CN bundle, so switching the locale changes only the wording. In
   * OUI-67323 each doubled quote renders as one literal quote when formatted, giving output such
   * as '3' 個檔案.
   */
  static final Object[][] contents =
      {
          {"OUI-67301",
           "\n下列修正程式發生衝突. 請洽詢「Oracle 客戶服務部」, 取得合併下列修正程式的修正程式:\n{0}"},
          {"OUI-67302",
           "\nOPatch 發現不需要下列修正程式.\n" +
           "它們是「Oracle 本位目錄」中修正程式的子集, 或是指定清單中修正程式的子集 \n" +
           "或重複 : \n{0}"},
          {"OUI-67303",
           "\n套用指定清單中的修正程式時, 將會倒回「Oracle 本位目錄」的下列修正程式:\n{0}"},
          {"OUI-67304",
           "\n將立即套用的修正程式 :\n{0}"},
          {"OUI-67305",
           "目前沒有可以套用的修正程式."},
          {"OUI-67306",
           "{0} 無法取得 {1} 的修正程式清單."},
          {"OUI-67307",
           "「Oracle 本位目錄」中沒有下列修正程式.\n{0}"},
          {"OUI-67308",
           "OPatch 將略過指定清單中的這些修正程式, 因為它們之間相互衝突:\n{0}"},
          {"OUI-67309",
           "OPatch 將略過指定清單中的這些修正程式, 因為它們是指定清單中其他修正程式的子集:\n{0}"},
          {"OUI-67310",
           "N-Apply 應該套用的修正程式清單 :\n{0}"},
          {"OUI-67311",
           "無法在「獨立 Oracle 本位目錄」執行此 util 命令."},
          {"OUI-67312",
           "將不會有進一步的作業, 因為所有提供的修正程式都沒有\nSQL 或 SQL 程序動作."},
          {"OUI-67313",
           "下列修正程式 \"{0}\" 沒有 SQL 或 SQL 程序動作,\n將予以略過.\n"},
          {"OUI-67314",
           "修正程式 \"{0}\" 的記錄顯示它們的 SQL 或 SQL 程序動作\n都已經套用. 如果您想繼續進行, OPatch 將會隨著其他修正程式,\n重新套用這些修正程式的 SQL 相關動作."},
          {"OUI-67315",
           "正在備份 SQL 程序 (如果有的話) 以進行倒回...(修正程式 ID: {0})"},
          {"OUI-67316",
           "正在套用修正程式 \"{0}\" 的 SQL 和 SQL 程序命令檔..."},
          {"OUI-67317",
           "正在倒回修正程式 \"{0}\" 的 SQL 和 SQL 程序命令檔..."},
          {"OUI-67323",
           "OPatch 將會清除 ''{0}'' 個檔案和 ''{1}'' 個目錄.\n進行這項清除作業之後, 您仍然可以倒回修正程式."},
          {"OUI-67324",
           "\n{0}: 已將供回復的備份區域清除. 如需完整的已刪除檔案/目錄\n清單, 請參考日誌檔."},
          {"OUI-67325",
           "\nOPatch 清除公用程式於「報告」模式啟動. 這項作業不會\n移除任何檔案與目錄.\n"}
      };
}
