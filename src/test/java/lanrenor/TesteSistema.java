package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test class starts the system on a data folder of its own.
 */
abstract class TesteSistema {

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
}
