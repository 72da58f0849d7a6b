/*
 * Creates an external table in the "tabelas" database by running a named query from the shared
 * queries file.
 */
package lanrenor;

import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

public class CriadorTabelasExternas {

	public void criar() throws ExcecaoBancoDados {

		ConfiguracaoConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("tabelas");
		configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
		FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
		try {
			try {
				fachadaBancoTabelas.executar("CRIAR_TABELA_EXTERNA_MOD_DOC_98_99", new ParametrosQuery(), false, false);
			} catch (Exception e) {
				// Any exception, not only SQL errors, becomes ExcecaoBancoDados carrying just the
				// message text, not the original cause.
				throw new ExcecaoBancoDados(e.getMessage());
			}
		} catch (ExcecaoBancoDados e) {
			throw e;
		}
	}

}
