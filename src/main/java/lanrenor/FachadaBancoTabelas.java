/*
 * Holds one lazily opened JDBC connection that is reused until it is found closed. The named-query
 * executar reloads the queries file on every call, looks up the SQL stored under the given name,
 * and hands it to the SQL executar.
 */
package lanrenor;

import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Runs SQL and the named queries of the configured queries file (a properties XML on the
 * classpath) on one connection to the configured database. Statements that give no rows return
 * null; the caller closes the connection of a returned result.
 */
public class FachadaBancoTabelas {

	private final ConfiguracaoConexao configuracao;
	/**
	 * Null until the first executar; a new connection is opened whenever this one is null or
	 * closed.
	 */
	private Connection conexao;

	/**
	 * Private; instances come only from criar.
	 */
	private FachadaBancoTabelas(ConfiguracaoConexao configuracao) {
		this.configuracao = configuracao;
	}

	public static FachadaBancoTabelas criar(ConfiguracaoConexao configuracao) {
		return new FachadaBancoTabelas(configuracao);
	}

	public ResultSet executar(String nomeQuery, ParametrosQuery parametros, boolean a, boolean b) throws ExcecaoBancoDados {
		String caminho = configuracao.obterPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES);
		Properties queries = new Properties();
		// A missing CAMINHO_QUERIES setting gives a null stream here, so both a missing setting
		// and a missing resource end in the same not-found error.
		try (InputStream entrada = caminho == null ? null : getClass().getResourceAsStream(caminho)) {
			if (entrada == null) {
				throw new ExcecaoBancoDados("Arquivo de queries não encontrado: " + caminho);
			}
			queries.loadFromXML(entrada);
		} catch (IOException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
		String sql = queries.getProperty(nomeQuery);
		if (sql == null) {
			throw new ExcecaoBancoDados("Query não encontrada: " + nomeQuery);
		}
		return executar(sql, a, b);
	}

	public ResultSet executar(String sql, boolean a, boolean b) throws ExcecaoBancoDados {
		try {
			if (conexao == null || conexao.isClosed()) {
				conexao = PersistenciaPVA.getSingleton().abrirConexao();
				// Selects the configured database once on each new connection, so every later
				// statement on it runs there.
				conexao.createStatement().execute("USE " + configuracao.getNomeBD());
			}
			Statement comando = conexao.createStatement();
			// execute returns true only when it produces a result set, so updates and DDL give
			// null. The Statement stays open, because closing it would also close the returned
			// ResultSet.
			return comando.execute(sql) ? comando.getResultSet() : null;
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}
}
