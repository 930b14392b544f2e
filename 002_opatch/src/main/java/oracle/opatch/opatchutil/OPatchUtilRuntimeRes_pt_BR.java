/*
 * Brazilian Portuguese version of the util message bundle, chosen through the "_pt_BR" suffix. Its
 * keys mirror the Japanese and Korean bundles, and the caller substitutes arguments into the
 * numbered placeholders.
 */
package oracle.opatch.opatchutil;

import java.util.ListResourceBundle;

public class OPatchUtilRuntimeRes_pt_BR extends ListResourceBundle{
	
	/**
	 * Placeholders are numbered from zero by argument position, so OUI-67306 formatted with "X"
	 * and "Y" gives "X não conseguiu obter a lista de patches para Y." Under
	 * java.text.MessageFormat a doubled quote is a literal quote, so OUI-67323 with 12 and 3 reads
	 * "O OPatch limpará '12' arquivos e '3' diretórios.", while a lone quote there would start a
	 * quoted span and leave {0} unfilled.
	 */
	static final Object[][] contents = new Object[][] { 
		{"OUI-67301","\n" +
				"Os patches a seguir possuem conflitos. Entre em contato com o Suporte Técnico Oracle e obtenha o patch intercalado dos patches :" + "\n" +
				"{0}"},

		{"OUI-67302","\n" +
				"O OPatch detectou que os patches a seguir não são necessários.\n" +
				"Eles são subconjuntos dos patches no  Oracle Home (ou) subconjunto dos patches da lista fornecida \n"+
				"(ou) duplicados : \n" +
				"{0}" },

		{"OUI-67303","\n" +
				"Os patches a seguir serão submetidos a rollback do Oracle Home na aplicação dos patches da lista fornecida:" + "\n" +
				"{0}"},

        {"OUI-67304","\n" +
				"Os patches que serão aplicados agora são:" + "\n" +
				"{0}"
		},

		{"OUI-67305","Não há patches que possam ser aplicados agora." },
		
		{"OUI-67306", "{0} não conseguiu obter a lista de patches para {1}." },

		{"OUI-67307","Os patches a seguir não estão presentes no Oracle Home.\n" +
				"{0}"},

		{"OUI-67308","O OPatch vai ignorar esses patches da lista fornecida, pois há conflitos entre eles:\n" +
				"{0}"},
				
		{"OUI-67309","O OPatch vai ignorar esses patches da lista fornecida, pois eles são subconjunto dos outros patches da lista fornecida:\n" +
				"{0}"},

		{"OUI-67310","Lista de patches considerados para N-Apply:\n" +
				"{0}"},

		{"OUI-67311","Este comando util não pode ser executado em um Oracle Home Stand Alone."},

		{"OUI-67312", "Não haverá mais operações, pois nenhum patch fornecido tem\n" +
		"sql (ou) ações de procedimento sql."},

		{"OUI-67313", "Como o(s) seguinte(s) patch(es) \"{0}\" não tem (têm) sql ou ações de procedimento sql,\n" +
		"eles serão ignorados.\n"},

		{"OUI-67314", "O(s) patch(es) \"{0}\" tem (têm) registros para mostrar que o sql (ou) ações de procedimento sql\n" +
		"já foram aplicados. Se você desejar continuar, o OPatch reaplicará as ações\n" +
		"relacionadas a sql desse(s) patch(es) juntamente com os outros."},

		{"OUI-67315","Fazendo backup dos procedimentos sql (se houver) para rollback...(ID do Patch: {0})"},
		
		{"OUI-67316","Aplicando sql, scripts de procedimento sql para o patch \"{0}\"..."},
		
		{"OUI-67317","Fazendo rollback do sql, scripts de procedimento sql para o patch \"{0}\"..."},

		{"OUI-67323","O OPatch limpará ''{0}'' arquivos e ''{1}'' diretórios.\n" +
		"Você ainda poderá fazer rollback dos patches após essa limpeza."},
		{"OUI-67324","\n" +	"{0}: A área de backup para restauração foi limpa. Para obter uma lista completa de arquivos/diretórios\n" +
	    "deletados, consulte o arquivo de log."},
		{"OUI-67325","\n" +"O utilitário \"limpeza\" do OPatch foi chamado no modo de 'relatório'. Essa operação não resultará\n" +
	    "na remoção de arquivos e diretórios.\n"
		}
		};
	
	@Override
	public Object[][] getContents() {
		// Returns the same static instance on each call, and ListResourceBundle turns its rows
		// into the key lookup, where a duplicated key would leave only one of its values
		// reachable.
		return contents;
	}

}
