/*
 * Loads table definitions from the table server into the database. atualizar reads pacotes.xml,
 * keeps the tables whose stored version is missing or older (narrowed to requested codes when
 * given), and lets the user pick among them through the dialog. It loads the picked tables in a
 * single transaction and returns each package trimmed to those tables. lerPacotes, desatualizadas
 * and carregar are package-visible steps that can also be called on their own, and each one opens
 * its own connection.
 */
package lanrenor;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Updates the tabelas database from the table server at the setting url.tabelas: its pacotes.xml
 * lists packages of tables with their versions and item files (lines code|description|adjustment).
 */
public class GerenciadorAtualizacao {

	/**
	 * A null table list means every outdated table is offered.
	 */
	public static List<Pacote> atualizar(DialogoAtualizacaoTabelas dialogo, MonitorProgresso monitor)
			throws ExcecaoComunicacao, ExcecaoCancelamento, ExcecaoAtualizacaoTabela, ExcecaoAcessoPersistencia {
		return atualizar(dialogo, monitor, null);
	}

	/**
	 * Offers the outdated tables among the given ones (all when null) and loads those chosen;
	 * returns the packages with just the loaded tables.
	 */
	public static List<Pacote> atualizar(DialogoAtualizacaoTabelas dialogo, MonitorProgresso monitor, List<Tabela> tabelas)
			throws ExcecaoComunicacao, ExcecaoCancelamento, ExcecaoAtualizacaoTabela, ExcecaoAcessoPersistencia {
		List<Pacote> pacotes = lerPacotes();
		List<Tabela> oferecidas = new ArrayList<Tabela>();
		for (Tabela tabela : desatualizadas(pacotes)) {
			// Matches by code only, so a requested table selects the server's entry whatever
			// version the request carries.
			if (tabelas == null || tabelas.stream().anyMatch(t -> t.getCodTipo().equals(tabela.getCodTipo()))) {
				oferecidas.add(tabela);
			}
		}
		// With nothing to offer the dialog is skipped, and the empty list flows on: carregar loads
		// nothing and the returned list is empty.
		List<Tabela> escolhidas = oferecidas.isEmpty() ? oferecidas : dialogo.escolher(oferecidas);
		// A null choice comes from the dialog being cancelled or closed.
		if (escolhidas == null) {
			throw new ExcecaoCancelamento("Atualização de tabelas cancelada.");
		}
		carregar(escolhidas, monitor);
		List<Pacote> atualizados = new ArrayList<Pacote>();
		for (Pacote pacote : pacotes) {
			List<Tabela> carregadas = new ArrayList<Tabela>(pacote.getTabelas());
			// Keeps the tables of this package that are also in escolhidas, compared with
			// Tabela.equals; packages left with none are dropped.
			carregadas.retainAll(escolhidas);
			if (!carregadas.isEmpty()) {
				atualizados.add(new Pacote(pacote.getNome(), carregadas));
			}
		}
		return atualizados;
	}

	private static String endereco() {
		// File names are appended to this address, so it must end with a slash: the default gives
		// file:stubs/tabelas/pacotes.xml.
		return ConfiguracaoSistema.getInstancia().obterConfiguracao().getProperty("url.tabelas", "file:stubs/tabelas/");
	}

	static List<Pacote> lerPacotes() throws ExcecaoComunicacao {
		List<Pacote> pacotes = new ArrayList<Pacote>();
		try (InputStream xml = new URL(endereco() + "pacotes.xml").openStream()) {
			NodeList nos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("pacote");
			for (int i = 0; i < nos.getLength(); i++) {
				Element pacote = (Element) nos.item(i);
				List<Tabela> tabelas = new ArrayList<Tabela>();
				NodeList itens = pacote.getElementsByTagName("tabela");
				for (int j = 0; j < itens.getLength(); j++) {
					Element tabela = (Element) itens.item(j);
					// A missing obrigatoria attribute reads as an empty string, so only the value
					// S marks a table as mandatory; a non-numeric versao throws
					// NumberFormatException.
					tabelas.add(new Tabela(tabela.getAttribute("codTipo"), Integer.parseInt(tabela.getAttribute("versao")),
							tabela.getAttribute("arquivo"), "S".equals(tabela.getAttribute("obrigatoria"))));
				}
				pacotes.add(new Pacote(pacote.getAttribute("nome"), tabelas));
			}
		} catch (Exception e) {
			// Any failure here, whether network, XML parsing or number parsing, reaches the caller
			// as ExcecaoComunicacao.
			throw new ExcecaoComunicacao("Não foi possível ler os pacotes do servidor de tabelas " + endereco() + ": " + e.getMessage(), e);
		}
		return pacotes;
	}

	/**
	 * The tables whose version is newer than the one stored.
	 */
	static List<Tabela> desatualizadas(List<Pacote> pacotes) throws ExcecaoAcessoPersistencia {
		List<Tabela> tabelas = new ArrayList<Tabela>();
		// One prepared statement is reused for every table of every package.
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao();
				PreparedStatement consulta = conexao.prepareStatement("SELECT VERSAO FROM TABELAS.VERSAO_TABELA WHERE COD_TABELA = ?")) {
			for (Pacote pacote : pacotes) {
				for (Tabela tabela : pacote.getTabelas()) {
					consulta.setString(1, tabela.getCodTipo());
					ResultSet versao = consulta.executeQuery();
					// For example, stored 3 and server 4 makes the table outdated, stored 4 and
					// server 4 does not, and a missing row always does.
					if (!versao.next() || versao.getInt(1) < tabela.getVersao()) {
						tabelas.add(tabela);
					}
				}
			}
		} catch (SQLException | ExcecaoBancoDados e) {
			// Both JDBC errors and ExcecaoBancoDados are rethrown as ExcecaoAcessoPersistencia.
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
		return tabelas;
	}

	/**
	 * Stores the items and versions of the tables, all or none.
	 */
	static void carregar(List<Tabela> tabelas, MonitorProgresso monitor) throws ExcecaoComunicacao, ExcecaoAtualizacaoTabela {
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao()) {
			// Autocommit is off and the only commit is the one after the loop, so an exception
			// leaves every table uncommitted.
			conexao.setAutoCommit(false);
			for (int i = 0; i < tabelas.size(); i++) {
				Tabela tabela = tabelas.get(i);
				if (monitor != null) {
					// The index is zero-based, so with three tables the first call is
					// avancar(code, 0, 3).
					monitor.avancar(tabela.getCodTipo(), i, tabelas.size());
				}
				try (PreparedStatement exclusao = conexao.prepareStatement("DELETE FROM TABELAS.ITEM_TABELA WHERE COD_TABELA = ?");
						PreparedStatement insercao = conexao.prepareStatement("INSERT INTO TABELAS.ITEM_TABELA VALUES (?, ?, ?, ?)");
						PreparedStatement versao = conexao.prepareStatement("MERGE INTO TABELAS.VERSAO_TABELA KEY (COD_TABELA) VALUES (?, ?)");
						BufferedReader itens = new BufferedReader(new InputStreamReader(new URL(endereco() + tabela.getArquivo()).openStream(),
								StandardCharsets.UTF_8))) {
					exclusao.setString(1, tabela.getCodTipo());
					// Deletes the table's old items first, so the new file replaces the whole
					// table rather than adding to it.
					exclusao.execute();
					for (String linha; (linha = itens.readLine()) != null;) {
						// The limit of -1 keeps trailing empty fields, so A|B| gives A, B and an
						// empty string. A line with fewer than two bars throws
						// ArrayIndexOutOfBoundsException, and fields after the third are ignored.
						String[] campos = linha.split("\\|", -1);
						insercao.setString(1, tabela.getCodTipo());
						for (int c = 0; c < 3; c++) {
							// Parameters 2 to 4 take the three fields, after the table code in
							// parameter 1.
							insercao.setString(c + 2, campos[c]);
						}
						insercao.execute();
					}
					versao.setString(1, tabela.getCodTipo());
					versao.setInt(2, tabela.getVersao());
					// MERGE with KEY (COD_TABELA) inserts the version row for this code, or
					// replaces it when it already exists.
					versao.execute();
				}
			}
			conexao.commit();
		} catch (IOException e) {
			// Reading errors from the server become ExcecaoComunicacao, while database errors
			// become ExcecaoAtualizacaoTabela.
			throw new ExcecaoComunicacao("Não foi possível ler a tabela do servidor de tabelas: " + e.getMessage(), e);
		} catch (SQLException | ExcecaoBancoDados e) {
			throw new ExcecaoAtualizacaoTabela("Erro ao gravar as tabelas: " + e.getMessage(), e);
		} finally {
			// The monitor is closed on success and on failure alike.
			if (monitor != null) {
				monitor.concluir();
			}
		}
	}
}
