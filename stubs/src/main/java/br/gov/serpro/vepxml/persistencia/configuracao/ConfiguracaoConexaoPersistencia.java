/* Stand-in for the maker's VEP library (vepxml): where a bookkeeping's database is. */
package br.gov.serpro.vepxml.persistencia.configuracao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConfiguracaoConexaoPersistencia {

	private final String url;

	public ConfiguracaoConexaoPersistencia(String url) {
		this.url = url;
	}

	public Connection abrirConexao() throws SQLException {
		return DriverManager.getConnection(url, "sa", "");
	}
}
