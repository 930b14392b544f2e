/*
 * Supplies Simplified Chinese text for the OPatch util message keys through the standard
 * ResourceBundle lookup. ResourceBundle.getBundle picks this class for the zh_CN locale by its
 * name suffix, calls getContents, and maps each key to the second element of its pair. The {0} and
 * {1} markers are MessageFormat argument slots that callers fill with patch lists, IDs or counts.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

/**
 * Keys run from OUI-67301 to OUI-67317 and from OUI-67323 to OUI-67325; a key not listed here is
 * looked up in the parent bundle, if any.
 */
public class OPatchUtilRuntimeRes_zh_CN extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
     * map, so later edits to the array are not seen.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row is a {key, text} pair. The key must be a String, or loading the bundle fails. In
     * OUI-67323 the doubled quotes become one literal quote under MessageFormat, so two arguments
     * render as '3' and '5' around the counts.
     */
    static final Object[][] contents =
            {
                    {"OUI-67301",
                            "\n以下补丁程序存在冲突。请与 Oracle 技术支持联系, 并获取以下补丁程序的合并补丁程序:\n{0}"},
                    {"OUI-67302",
                            "\nOPatch 发现以下补丁程序不是必需的。\n它们是 Oracle 主目录中补丁程序的子集 (或) 指定列表中补丁程序的子集\n" +
                                    "(或) 重复: \n{0}"},
                    {"OUI-67303",
                            "\n在应用指定列表中的补丁程序时, 以下补丁程序将从 Oracle 主目录中回退:\n{0}"},
                    {"OUI-67304",
                            "\n将立即应用的补丁程序有:\n{0}"},
                    {"OUI-67305",
                            "当前没有可以应用的补丁程序。"},
                    {"OUI-67306",
                            "{0} 无法获取 {1} 的补丁程序列表。"},
                    {"OUI-67307",
                            "Oracle 主目录中不存在以下补丁程序。\n{0}"},
                    {"OUI-67308",
                            "OPatch 将忽略指定列表中的以下补丁程序, 因为它们之间存在冲突:\n{0}"},
                    {"OUI-67309",
                            "OPatch 将忽略指定列表中的以下补丁程序, 因为它们是指定列表中其他补丁程序的子集:\n{0}"},
                    {"OUI-67310",
                            "N-Apply 中涉及的补丁程序的列表:\n{0}"},
                    {"OUI-67311",
                            "无法在独立的 Oracle 主目录上运行此 util 命令。"},
                    {"OUI-67312",
                            "将不会有进一步的操作, 因为提供的所有补丁程序都没有\nsql 或 sql 过程操作。"},
                    {"OUI-67313",
                            "由于以下补丁程序 \"{0}\" 没有 sql 或 sql 过程操作,\n将跳过它们。\n"},
                    {"OUI-67314",
                            "补丁程序 \"{0}\" 的记录显示其 sql 或 sql 过程操作\n已应用。如果您希望继续, OPatch 将为这些补丁程序以及其他补丁程序重新应用 sql\n相关操作。"},
                    {"OUI-67315",
                            "正在备份 sql 过程 (如果存在) 以用于回退... (补丁程序 ID: {0})"},
                    {"OUI-67316",
                            "正在为补丁程序 \"{0}\" 应用 sql, sql 过程脚本..."},
                    {"OUI-67317",
                            "正在为补丁程序 \"{0}\" 回退 sql, sql 过程脚本..."},
                    {"OUI-67323",
                            "OPatch 将清除 ''{0}'' 文件和 ''{1}'' 目录。\n执行此清除操作之后, 您将仍然可以回退补丁程序。"},
                    {"OUI-67324",
                            "\n{0}: 用于还原的备份区已清空。有关删除的文件/目录的完整\n列表, 请参阅日志文件。"},
                    {"OUI-67325",
                            "\n已经在 'report' 模式下调用 OPatch \"清理\" 实用程序。此操作将不会导致删除\n文件和目录。\n"}
            };
}
