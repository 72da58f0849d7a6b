/*
 * Base for the system tests: a static temp folder and a static Ambiente are shared by every test
 * of a subclass. Both are set up before the first test, and the system is stopped after the last.
 * It also offers helpers to delete all bookkeepings and to run a counting query.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test class starts the system on a data folder of its own.
 */
abstract class TesteSistema {

	/**
	 * Being static, JUnit makes one folder per class, and files written by one test remain for the
	 * next.
	 */
	@TempDir
	static Path pasta;
	static Ambiente ambiente;

	@BeforeAll
	static void iniciarSistema() throws Exception {
		ambiente = new Ambiente(pasta);
	}

	@AfterAll
	static void encerrarSistema() throws Exception {
		SistemaInicializador.getInstancia().encerrar();
	}

	static void excluirTodas() {
		for (Escrituracao escrituracao : GerenciadorEscrituracao.getInstancia().listarTodas()) {
			GerenciadorEscrituracao.getInstancia().excluir(escrituracao);
		}
	}

	/**
	 * Parameters bind to placeholders from 1 in order, and the query must return a row, because
	 * the first column of its first row is read as a long.
	 */
	static long contar(String sql, Object... parametros) throws Exception {
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao(); PreparedStatement comando = conexao.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++) {
				comando.setObject(i + 1, parametros[i]);
			}
			ResultSet linha = comando.executeQuery();
			linha.next();
			return linha.getLong(1);
		}
	}
}
