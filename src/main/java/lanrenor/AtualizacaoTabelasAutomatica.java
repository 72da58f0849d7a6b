package lanrenor;

import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Loads every outdated table without asking, then reloads the tables the program reads.
 */
public class AtualizacaoTabelasAutomatica {

	public static void atualizarTodas() throws ExcecaoComunicacao, ExcecaoAtualizacaoTabela, ExcecaoAcessoPersistencia, ExcecaoLeituraTabela {
		GerenciadorAtualizacao.carregar(GerenciadorAtualizacao.desatualizadas(GerenciadorAtualizacao.lerPacotes()), null);
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			tabela.getTabela().recarregar();
		}
	}
}
