package lanrenor;

import br.gov.serpro.bdembutido.gerente.sessao.Sessao;
import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Altera a tabela de inconsistências de cada banco de dados para usar id autoincremento.
 */
public class AjusteIdentityInconsistencias {

	/**
	 * Runs against the master connection and walks every database it lists, issuing USE before the
	 * ALTER because the ALTER query carries no database name.
	 */
	public void ajustar() throws ExcecaoBancoDados {

		ConfiguracaoConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
		FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
		try {
			ResultSet listaBds = null;
			try {
				listaBds = fachadaBancoTabelas.executar("RECUPERA_NOMES_BDS", new ParametrosQuery(), false, false);
				String nomeBD = "";
				while(listaBds.next()) {
					nomeBD = listaBds.getString("nomeBD");

					// Database names are concatenated straight into the USE command, so they must
					// be valid identifiers.
					fachadaBancoTabelas.executar("USE " + nomeBD, false, false);
					fachadaBancoTabelas.executar("ALTERAR_TABELA_INCONSISTENCIA_ID_AUTOINCREMENT", new ParametrosQuery(), false, false);
				}

				// Switches back to master so the shared facade is not left pointing at the last
				// database altered.
				fachadaBancoTabelas.executar("USE master", false, false);
			} catch (SQLException e) {
				throw new ExcecaoBancoDados(e.getMessage());
			} finally {
				fecharResultSet(listaBds);
			}
		} catch (ExcecaoBancoDados e) {
			throw e;
		}
	}

	/**
	 * Closes the session over the result set's connection before the result set itself; a failure
	 * to close is only printed so it never hides the adjustment's own result.
	 */
	private void fecharResultSet(ResultSet resultSet) {
		if (null != resultSet) {
			try {
				new Sessao(resultSet.getStatement().getConnection()).close();
				resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
