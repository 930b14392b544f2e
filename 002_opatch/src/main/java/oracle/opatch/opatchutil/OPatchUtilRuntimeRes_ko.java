/*
 * Korean counterpart of the util message bundle, picked for a "_ko" locale. Its keys match the
 * other locales, so a caller's key lookup resolves here, and each value is a message pattern whose
 * placeholders, such as {0} in OUI-67307, take the patch list or ID the caller passes.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_ko extends ListResourceBundle {
	
	/**
	 * A value that begins with "\n" prints a blank line before the message, and the "+" joins are
	 * compile-time concatenation, so each value is one constant string.
	 */
	static final Object[][] contents = new Object[][] { 
		{"OUI-67301","\n" +
				"다음 패치가 충돌합니다. 오라클 고객 지원 센터로 문의하여 패치의 병합된 패치를 얻으십시오.\n" +
				"{0}"},

		{"OUI-67302","\n" +
				"다음 패치가 필요하지 않습니다.\n" +
				"이러한 패치는 Oracle 홈에 있는 패치의 하위 집합 또는 제공된 목록에 있는 패치의 하위 집합입니다.\n" +
				"(또는) 중복: \n"+
				"{0}" },

		{"OUI-67303","\n" +
				"다음 패치는 제공된 목록에 있는 패치를 적용할 때 Oracle 홈에서 롤백됩니다.\n" +
				"{0}"},

        {"OUI-67304","\n" +
				"지금 적용할 패치는 다음과 같습니다.\n" +
				"{0}"},

		{"OUI-67305","지금 적용할 수 있는 패치가 없습니다." },
		
		{"OUI-67306", "{0}은(는) {1}에 대한 패치 목록을 가져올 수 없습니다." },

		{"OUI-67307","다음 패치는 Oracle 홈에 없습니다.\n" +
				"{0}"},

		{"OUI-67308","패치 간에 충돌이 있으므로 OPatch는 제공된 목록에서 이러한 패치를 건너 뜁니다.\n" +
				"{0}"},
				
		{"OUI-67309","제공된 목록에 있는 다른 패치의 하위 집합이므로 OPatch는 제공된 목록에서 이러한 패치를 건너 뜁니다.\n" +
				"{0}"},

		{"OUI-67310","N-Apply용으로 간주되는 패치 목록:\n" +
				"{0}"},

		{"OUI-67311","이 util 명령은 독립형 Oracle 홈에서 실행할 수 없습니다."},

		{"OUI-67312", "제공된 모든 패치에 SQL 또는 SQL 프로시저 작업이 없으므로\n" +
		"더 이상 작업이 없습니다."},

		{"OUI-67313", "다음 패치 \"{0}\"에 SQL 또는 SQL 프로시저 작업이 없으므로\n" +
		"건너 뜁니다.\n"},

		{"OUI-67314", "\"{0}\" 패치에 해당 SQL 또는 SQL 프로시저 작업이 이미 적용되었음을\n" +
		"보여주는 레코드가 있습니다. 계속하려는 경우 OPatch는 다른 작업과 함께\n" +
		"이러한 패치에 대한 SQL 관련 작업을 재적용합니다."},

		{"OUI-67315","롤백을 위해 SQL 프로시저(있는 경우) 백업 중...(패치 ID: {0})"},
		
		{"OUI-67316","\"{0}\" 패치에 대해 SQL, SQL 프로시저 스크립트 적용 중..."},
		
		{"OUI-67317","\"{0}\" 패치에 대해 SQL, SQL 프로시저 스크립트 롤백 중..."},

		{"OUI-67323","OPatch가 ''{0}'' 파일 및 ''{1}'' 디렉토리를 정리합니다.\n" +
		"이 정리 후에도 여전히 패치를 롤백할 수 있습니다."},
		{"OUI-67324","\n" +	"{0}: 복원할 백업 영역이 정리되었습니다. 삭제된 파일/디렉토리의 전체 목록은\n" +
	    "로그 파일을 참조하십시오."},
		{"OUI-67325","\n" +"OPatch \"정리\" 유틸리티가 '보고서' 모드로 호출되었습니다. 이렇게 하면 파일 및\n" +
	    "디렉토리가 제거되지 않습니다.\n"
		}
		};
	
	@Override
	public Object[][] getContents() {
		// ListResourceBundle reads this array when it first builds its lookup, so any change to a
		// message belongs in the rows above.
		return contents;
	}

}
