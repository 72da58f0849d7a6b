/*
 * Owns the embedded H2 database the program connects to. iniciarSGBD fixes its JDBC URL under the
 * configured data folder and checks that it opens, verificarPreCondicoesBanco creates the MASTER
 * and TABELAS schemas and their tables when missing, and encerrarSGBD shuts it down. That order
 * matters, since abrirConexao refuses to connect while the URL is null. RepositorioEscrituracao
 * takes a fresh connection per operation, and abrirPersistenciaEscrituracaoFiscal opens one
 * bookkeeping's database over its own connection.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.PersistenciaBanco;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import lanrenor.ConfiguracaoConexao;
import lanrenor.ConfiguracaoSistema;
import lanrenor.ExcecaoBancoDados;
import lanrenor.FabricaExcecoes;
import lanrenor.FachadaBancoTabelas;
import lanrenor.SessaoPersistencia;

/**
 * The embedded H2 database in the settings' data folder. Each database of the program (master,
 * tabelas, one per bookkeeping) is a schema of it.
 */
public class PersistenciaPVA {

	/**
	 * Created eagerly when the class loads; getSingleton always returns this instance, so its url
	 * is shared program-wide.
	 */
	private static final PersistenciaPVA singleton = new PersistenciaPVA();

	/**
	 * Run in array order by verificarPreCondicoesBanco: schemas come before the tables inside
	 * them, and IF NOT EXISTS lets the whole list run again on every start without error or data
	 * loss.
	 */
	private static final String[] ESTRUTURA = {
			"CREATE SCHEMA IF NOT EXISTS MASTER",
			"CREATE SCHEMA IF NOT EXISTS TABELAS",
			"CREATE TABLE IF NOT EXISTS MASTER.ESCRITURACAO (ID BIGINT AUTO_INCREMENT PRIMARY KEY, CNPJ VARCHAR(14),"
					+ " NOME_CONTRIBUINTE VARCHAR(200), DATA_INICIAL DATE, DATA_FINAL DATE, TIPO_ESCRITURACAO INT, ESTADO INT,"
					+ " LOCALIZACAO_ARQUIVO VARCHAR(1000), HASH_ARQUIVO VARCHAR(40), HASH_ARQUIVO_DISCO VARCHAR(40),"
					+ " HASH_RECIBO VARCHAR(40), NOME_BD VARCHAR(60), ID_DESCRITOR INT, VERSAO_DESCRITOR INT,"
					+ " TAMANHO_SEM_ASSINATURA BIGINT, NUMERO_RECIBO_ANTERIOR VARCHAR(100), METADADOS_VALIDACAO CLOB, HASH BIGINT)",
			"CREATE TABLE IF NOT EXISTS TABELAS.VERSAO_TABELA (COD_TABELA VARCHAR(50) PRIMARY KEY, VERSAO INT)",
			"CREATE TABLE IF NOT EXISTS TABELAS.ITEM_TABELA (COD_TABELA VARCHAR(50), CODIGO VARCHAR(60),"
					+ " DESCRICAO VARCHAR(1000), IND_AJUSTE VARCHAR(1), PRIMARY KEY (COD_TABELA, CODIGO))" };

	/**
	 * One factory per singleton, so the program shares one RepositorioEscrituracao.
	 */
	private final FabricaDaoMaster fabricaDaoMaster = new FabricaDaoMaster();
	/**
	 * Null until iniciarSGBD and again after encerrarSGBD; abrirConexao and getUrl depend on it.
	 */
	private String url;

	public static PersistenciaPVA getSingleton() {
		return singleton;
	}

	/**
	 * Builds new settings on each call; nothing is cached.
	 */
	public static ConfiguracaoConexao getConfiguracoesConexao(String nomeBD) {
		return new ConfiguracaoConexao(nomeBD);
	}

	public void iniciarSGBD(Properties configuracao) throws ExcecaoBancoDados {
		File pasta = new File(configuracao.getProperty(ConfiguracaoSistema.PASTA_DADOS));
		// mkdirs runs only when the path is not already a directory; if it cannot create the
		// folder, start-up stops here before any URL is set.
		if (!pasta.isDirectory() && !pasta.mkdirs()) {
			throw new ExcecaoBancoDados("Não foi possível criar a pasta de dados " + pasta.getAbsolutePath());
		}
		// DB_CLOSE_DELAY=-1 keeps the H2 database open while the JVM runs, even between
		// connections, which is why encerrarSGBD sends SHUTDOWN. For a data folder <pasta> the URL
		// is jdbc:h2:<pasta>/lanrenor;DB_CLOSE_DELAY=-1.
		url = "jdbc:h2:" + new File(pasta, "lanrenor").getAbsolutePath() + ";DB_CLOSE_DELAY=-1";
		// Opening one connection makes H2 open or create the file now, so a locked or unreadable
		// database fails at start-up as ExcecaoBancoDados; url stays set even then.
		try (Connection conexao = abrirConexao()) {
			conexao.isValid(1);
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}

	public void verificarPreCondicoesBanco() throws ExcecaoBancoDados {
		// Needs iniciarSGBD first; one statement runs every DDL line, and the first failure stops
		// the rest.
		try (Connection conexao = abrirConexao(); Statement comando = conexao.createStatement()) {
			for (String sql : ESTRUTURA) {
				comando.execute(sql);
			}
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}

	public void encerrarSGBD() throws ExcecaoBancoDados {
		// Calling it before start-up, or a second time, does nothing.
		if (url == null) {
			return;
		}
		try (Connection conexao = abrirConexao(); Statement comando = conexao.createStatement()) {
			comando.execute("SHUTDOWN");
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		} finally {
			// Cleared even when SHUTDOWN fails, so afterwards abrirConexao reports that the
			// database was not started.
			url = null;
		}
	}

	public Connection abrirConexao() throws ExcecaoBancoDados {
		if (url == null) {
			throw new ExcecaoBancoDados("O banco de dados não foi iniciado.");
		}
		try {
			return DriverManager.getConnection(url, "sa", "");
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}

	public String getUrl() {
		return url;
	}

	public FabricaDaoMaster getFabricaDaoMaster() {
		return fabricaDaoMaster;
	}

	/**
	 * The bookkeeping's database over a SessaoPersistencia, with its Bloco I table.
	 */
	public IPersistencia abrirPersistenciaEscrituracaoFiscal(Escrituracao escrituracao) {
		// The settings take the bookkeeping's database name and the shared queries file in which
		// the named query below is looked up.
		ConfiguracaoConexao configuracao = getConfiguracoesConexao(escrituracao.getNomeBD());
		configuracao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
		try {
			// Runs the query named CRIAR_DADOS_BLOCO_I, with no parameters, before the persistence
			// is built, so its effect is in place when the caller gets the result.
			FachadaBancoTabelas.criar(configuracao).executar("CRIAR_DADOS_BLOCO_I", new ParametrosQuery(), false, false);
			// The session gets a new connection of its own; getDescritor throws if the bookkeeping
			// has no descriptor constant.
			return new PersistenciaBanco(new SessaoPersistencia(abrirConexao()), escrituracao.getNomeBD(), escrituracao.getDescritor());
		} catch (ExcecaoBancoDados | SQLException e) {
			// Both checked exceptions leave wrapped by FabricaExcecoes.envolver, so callers handle
			// no checked exception.
			throw FabricaExcecoes.envolver(e);
		}
	}
}
