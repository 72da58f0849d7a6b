/*
 * A test environment that starts the whole system on a temporary folder and stands in for the user
 * in the validation, progress, certificate-selection and display callbacks. Shown errors and asked
 * questions are kept in public lists, and every question gets the answer held in resposta. The
 * certificate comes from a test keystore, and its password comes from senha. Tests write
 * bookkeeping files through arquivo and import them through the located import service. Afterwards
 * they read what was recorded. The constructor must run before any service is used, since it
 * writes the configuration and starts the system.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.InicializacaoTabelasExternas;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;

/**
 * Starts the system on a temporary data folder, writes bookkeeping files, and plays the user:
 * records what is shown and gives a fixed answer to every question.
 */
public class Ambiente implements ValidadorPendencias, IMostrarProgresso, ServicoSelecaoCertificado, ContextoVisualizacao {

	/**
	 * A small bookkeeping that imports cleanly and validates once carregarTabelas has seeded its
	 * codes. Tests clone it and replace single lines by index, so the order matters; for example,
	 * index 13 is the 9999 record.
	 */
	public static final String[] VALIDA = { "|0000|006|0|||01012023|31012023|EMPRESA TESTE LTDA|11222333000181|DF|5300108||00|3|",
			"|0001|0|", "|0140||EMPRESA TESTE LTDA|11222333000181|DF||5300108|||", "|0990|3|", "|I001|0|", "|I010|11222333000181|3||",
			"|I100|100,00|01||||||||||", "|I200|02|1|100,00|||", "|I300|11|100,00|||", "|I990|6|", "|9001|0|", "|9900|0000|1|",
			"|9990|3|", "|9999|14|" };

	/**
	 * Each message passed to exibirErro, in order. Tests clear it before checking what an import
	 * reported.
	 */
	public final List<Mensagens> erros = new ArrayList<Mensagens>();
	public final List<String> perguntas = new ArrayList<String>();
	/**
	 * Returned by every confirmar call. Tests set it before importing because an import asks
	 * questions, and the answer changes the outcome, for example whether an existing bookkeeping
	 * is imported again.
	 */
	public boolean resposta;
	public boolean pendenciasRegistradas;
	public boolean cancelado;
	/**
	 * Handed out by getSenha. A wrong value makes signing fail.
	 */
	public String senha = "senha123";
	public String exibido;
	private final Path pasta;

	public Ambiente(Path pasta) throws Exception {
		this.pasta = pasta;
		// The data and receitanet folders are placed inside the temporary folder, written with
		// forward slashes so that Windows backslashes are not read as escapes in the properties
		// file.
		Path configuracao = pasta.resolve("lanrenor.properties");
		Files.writeString(configuracao, "pasta.dados=" + pasta.resolve("dados").toString().replace('\\', '/') + "\npasta.receitanet="
				+ pasta.resolve("receitanet").toString().replace('\\', '/'));
		// The configuration file must exist and its path must be set as a system property before
		// the initializer runs.
		System.setProperty("lanrenor.configuracao", configuracao.toString());
		SistemaInicializador.getInstancia().inicializar();
	}

	/**
	 * The external tables with the codes of VALIDA.
	 */
	public void carregarTabelas() throws Exception {
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao(); Statement comando = conexao.createStatement()) {
			// MERGE keeps the seeding repeatable: a second run updates the same rows instead of
			// failing on a duplicate key.
			comando.execute("MERGE INTO TABELAS.ITEM_TABELA VALUES ('RECEITAS_DEDUCOES', '1', 'Receita', 'P'),"
					+ " ('RECEITAS_DEDUCOES_ANALITICA', '11', 'Receita analítica', 'P')");
			comando.execute("MERGE INTO TABELAS.VERSAO_TABELA VALUES ('RECEITAS_DEDUCOES', 3)");
		}
		// The tables are reinitialised after the direct SQL so that the loaded external tables
		// reflect the rows just written.
		InicializacaoTabelasExternas.getSingleton().iniciarTabelasExternas();
	}

	/**
	 * Imports and signs the lines; validated and exported for delivery first when asked, as the
	 * user would before a transmission.
	 */
	public Escrituracao assinada(String nome, boolean entregar, String... linhas) throws Exception {
		// Set first because import and export both ask questions. With entregar false, every
		// question is declined.
		resposta = entregar;
		Escrituracao escrituracao = importar(arquivo(nome + ".txt", linhas));
		if (entregar) {
			// The stored record is fetched again so that export and signing work on the persisted
			// state, not on the object the import returned.
			escrituracao = GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao);
			LocalizadorServico.getInstancia().obterServico(ServicoExportacaoEscrituracao.class).exportarArquivoAssinado(escrituracao,
					pasta.resolve(nome + "-entrega.txt").toString(), this);
		}
		LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class).assinarEscrituracoes(
				Collections.singletonList(escrituracao), this, this);
		// Reloaded because signing changes the stored record; for example, its state becomes
		// ASSINADA.
		return GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao);
	}

	public String arquivo(String nome, String... linhas) throws Exception {
		// Lines are joined with CRLF and end with one, in ISO-8859-1. A file with bare LF is
		// refused on import. The written path is returned as text.
		return Files.writeString(pasta.resolve(nome), String.join("\r\n", linhas) + "\r\n", StandardCharsets.ISO_8859_1).toString();
	}

	public Escrituracao importar(String caminho) throws Exception {
		// The environment fills both callback roles. The limits allow up to 100 errors and 100
		// warnings.
		return LocalizadorServico.getInstancia().obterServico(ServicoImportacaoEscrituracao.class).importar(caminho, this, this, 100, 100);
	}

	@Override
	public void exibirMensagem(Mensagens mensagem) {
	}

	@Override
	public void exibirErro(Mensagens mensagem) {
		erros.add(mensagem);
	}

	@Override
	public boolean confirmar(String mensagem) {
		perguntas.add(mensagem);
		return resposta;
	}

	@Override
	public void atualizarPendencias(Escrituracao escrituracao, boolean workOffLine) {
	}

	@Override
	public void registrarPendencias(Escrituracao escrituracao, boolean forcar) {
		pendenciasRegistradas = true;
	}

	@Override
	public GerenteLog.ResultadoConsulta consultarPendencias(String cnpj, String scp) {
		return null;
	}

	@Override
	public void exibirResultado(String mensagem, int tipo) {
	}

	@Override
	public void setTituloAcao(String titulo) {
	}

	@Override
	public boolean isCancelado() {
		return cancelado;
	}

	@Override
	public X509CertificadoWrapper getCertificado() {
		// Every request yields the test keystore, and isSelecionado always reports that a
		// certificate was chosen.
		return new X509CertificadoWrapper("stubs/certificado-teste.p12");
	}

	@Override
	public char[] getSenha() {
		return senha.toCharArray();
	}

	@Override
	public void setListener(OuvinteSelecaoCertificado listener) {
	}

	@Override
	public boolean isSelecionado() {
		return true;
	}

	@Override
	public void exibir(String texto) {
		// Keeps only the last displayed text, which tests read after asking for a visualisation.
		exibido = texto;
	}
}
