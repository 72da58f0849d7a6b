/* Stand-in for the maker's embedded database library (bdembutido), over H2. A session over one JDBC connection. */
package br.gov.serpro.bdembutido.gerente.sessao;

import java.sql.Connection;
import java.sql.SQLException;

public class Sessao implements AutoCloseable {

	protected final Connection conexao;

	public Sessao(Connection conexao) {
		this.conexao = conexao;
	}

	public Connection getConexao() {
		return conexao;
	}

	@Override
	public void close() throws SQLException {
		conexao.close();
	}
}
