/*
 * Starts the system from the configuration named by the lanrenor.configuracao property. It checks
 * what a second start does to a bookkeeping database left from before, that a database without
 * METAINF makes table creation fail, and that the services are registered. A second test runs the
 * platform in a separate JVM with a data path that is a file, and reads its console output. The
 * class does not extend TesteSistema, so each test gets a TempDir of its own.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleVisualizarRelatorio;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SistemaInicializadorTest {

	@TempDir
	Path pasta;

	@Test
	void iniciaDuasVezesERegistraOsServicos() throws Exception {
		Path configuracao = pasta.resolve("lanrenor.properties");
		// Backslashes become slashes because a properties file treats the backslash as an escape,
		// which would garble a Windows path.
		Files.writeString(configuracao, "pasta.dados=" + pasta.resolve("dados").toString().replace('\\', '/'));
		System.setProperty("lanrenor.configuracao", configuracao.toString());

		SistemaInicializador.getInstancia().inicializar();
		// A bookkeeping database the next start must bring up to date.
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao(); Statement comando = conexao.createStatement()) {
			// ESC_1 gets only METAINF and INCONSISTENCIA and is registered in MASTER.ESCRITURACAO,
			// so the next start finds it.
			comando.execute("CREATE SCHEMA ESC_1");
			comando.execute("CREATE TABLE ESC_1.METAINF (REG VARCHAR(4) PRIMARY KEY, TABELA VARCHAR(10))");
			comando.execute("CREATE TABLE ESC_1.INCONSISTENCIA (ID BIGINT, TIPO VARCHAR(1))");
			comando.execute("INSERT INTO MASTER.ESCRITURACAO (NOME_BD, COD_SCP, NATUREZA_ESCRITURACAO) VALUES ('ESC_1', NULL, 1)");
		}
		SistemaInicializador.getInstancia().encerrar();

		SistemaInicializador.getInstancia().inicializar();
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao(); Statement comando = conexao.createStatement()) {
			// After the restart, METAINF must map record 1809 to R_1809, and the inserts below
			// only succeed if DADOS_BLOCO_I and TABELAS.MOD_DOC_98_99 now exist.
			ResultSet metainf = comando.executeQuery("SELECT TABELA FROM ESC_1.METAINF WHERE REG = '1809'");
			assertTrue(metainf.next());
			assertEquals("R_1809", metainf.getString(1));
			comando.execute("INSERT INTO ESC_1.DADOS_BLOCO_I (CNPJ) VALUES ('1')");
			comando.execute("INSERT INTO ESC_1.INCONSISTENCIA (TIPO) VALUES ('E')");
			comando.execute("INSERT INTO TABELAS.MOD_DOC_98_99 VALUES ('98', 'x')");
			// A database without METAINF: its update fails and the caller is told.
			comando.execute("CREATE SCHEMA ESC_2");
			comando.execute("INSERT INTO MASTER.ESCRITURACAO (NOME_BD) VALUES ('ESC_2')");
		}
		// The type the caller receives for the ESC_2 failure is ExcecaoBancoDados.
		assertThrows(ExcecaoBancoDados.class, () -> new InicializadorBancoMaster().criarTabelasBancos());
		// All twelve service types must be obtainable from the locator after the start.
		for (Class<?> servico : new Class<?>[] { ServicoValidacaoEscrituracao.class, ServicoAssinaturaEscrituracao.class,
				ServicoAtualizacaoTabelas.class, ServicoImportacaoEscrituracao.class, ServicoExportacaoEscrituracao.class,
				ServicoExclusaoEscrituracao.class, ServicoCopiaSegurancaEscrituracao.class, ServicoTransmissaoEscrituracao.class,
				ServicoExclusaoAssinatura.class, ControleVisualizarRelatorio.class, ServicoVisualizacaoAssinatura.class,
				ServicoConsultaSituacaoEscrituracao.class }) {
			assertNotNull(LocalizadorServico.getInstancia().obterServico(servico));
		}
		SistemaInicializador.getInstancia().encerrar();
	}

	@Test
	void relataUmaFalhaNoInicio() throws Exception {
		// The data path names an existing regular file, so no data folder can be created there.
		File arquivo = Files.createFile(pasta.resolve("arquivo")).toFile();
		Path configuracao = pasta.resolve("ruim.properties");
		Files.writeString(configuracao, "pasta.dados=" + arquivo.getPath().replace('\\', '/'));
		// Runs the platform's entry class in its own JVM with the test class path. It is headless,
		// so no display is needed, and error output is merged into standard output.
		Process processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-Dlanrenor.configuracao=" + configuracao, "-cp", System.getProperty("java.class.path"),
				"serpro.ppgd.infraestrutura.PlataformaPPGD").redirectErrorStream(true).start();
		// Reading to the end of the stream before waitFor keeps the child from blocking on a full
		// output pipe.
		String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		processo.waitFor();
		// The output must report the folder failure and must not announce a completed start.
		assertTrue(saida.contains("criar a pasta de dados"), saida);
		assertFalse(saida.contains("Sistema iniciado."), saida);
	}
}
