/*
 * Supplies Japanese text for the OPatch util messages, keyed by the same "OUI-673xx" codes as the
 * other locale bundles, so ResourceBundle.getBundle picks this class for a Japanese locale through
 * its "_ja" suffix. Entries holding {0} or {1} are patterns that the caller fills in, and a key
 * absent from this table falls back to the parent bundle.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_ja extends ListResourceBundle {
	
	/**
	 * Each row must be a two-element {key, value} pair with non-null members, because
	 * ListResourceBundle loads the rows into its lookup map on first use and rejects null keys or
	 * values.
	 */
	static final Object[][] contents = new Object[][] { 
		{"OUI-67301","\n" +
				"次のパッチには競合があります。オラクル社カスタマ・サポート・センターに連絡してマージされたパッチを入手してください :" + "\n" +
				"{0}"},

		{"OUI-67302","\n" +
				"OPatchにより、次のパッチが不要であることが判明しました。\n" +
				"これらは、Oracleホームのパッチのサブセットまたは指定されたリストのパッチのサブセット、\n" +
				"あるいはその両方です" + " :\n"+
				"{0}" },

		{"OUI-67303","\n" +
				"次のパッチは、指定されたリストのパッチの適用時に、Oracleホームからロールバックされます" + " :\n" +
				"{0}"},

        {"OUI-67304","\n" +
				"ただちに適用されるパッチを次に示します" + " :\n" +
				"{0}"
		},

		{"OUI-67305","現在適用可能なパッチはありません。" },
		
		{"OUI-67306", "{0}は{1}へのパッチのリストを取得できませんでした。" },

		{"OUI-67307","次のパッチはOracleホームに存在しません。" + "\n" +
				"{0}"},

		{"OUI-67308","相互に競合しているため、OPatchは指定されたリストのパッチをスキップします" + " :\n" +
				"{0}"},
				
		{"OUI-67309","指定されたリストのその他のパッチのサブセットであるため、OPatchはこのリストのパッチをスキップします" + " :\n" +
				"{0}"},

		{"OUI-67310","非適用とみなされるパッチのリスト" + " :\n" +
				"{0}"},

		{"OUI-67311","このutilコマンドは、スタンドアロンのOracleホームでは実行できません。"},

		{"OUI-67312", "提供された一部のパッチにSQLまたはSQLプロシージャのアクションがないため、\n" +
		"操作はこれ以上続行されません。"},

		{"OUI-67313", "次のパッチ\"{0}\"にはSQLまたはSQLプロシージャのアクションがないため、\n" +
		"スキップされます。\n"},

		{"OUI-67314", "パッチ\"{0}\"には、SQLまたはSQLプロシージャのアクションがすでに\n" +
		"適用されていることを示すためのレコードが含まれます。続行する場合、他のSQLとともに\n" +
		"これらのパッチのアクションに関連するSQLがOPatchにより再適用されます。"},

		{"OUI-67315","ロールバック用にSQLプロシージャをバックアップ中(ある場合)...(パッチID: {0})"},
		
		{"OUI-67316","パッチ\"{0}\"のSQLまたはSQLプロシージャのスクリプトを適用中..."},
		
		{"OUI-67317","パッチ\"{0}\"のSQLまたはSQLプロシージャのスクリプトをロールバック中..."},

		{"OUI-67323","OPatchにより、''{0}''ファイルおよび''{1}''ディレクトリがクリーンアップされます。\n" +
		"このクリーンアップ後もパッチをロールバックできます。"},
		{"OUI-67324","\n" +	"{0}: リストア用のバックアップ領域がクリーンアップされました。削除されたファイルおよびディレクトリの\n" +
	    "完全なリストについては、ログ・ファイルを参照してください。"},
		{"OUI-67325","\n" +"OPatchのクリーンアップ・ユーティリティはレポート・モードで起動されました。この操作では、ファイルおよび" +
	    "ディレクトリは削除されません。\n"
		}
		};
	
	@Override
	public Object[][] getContents() {
		// Hands back the shared static array itself, not a copy, so every load of this bundle
		// reads the same rows.
		return contents;
	}

}
