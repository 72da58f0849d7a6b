/*
 * Keeps an in-memory map from item code to item for one table of the TABELAS schema, which
 * recarregar fills with one query for the items and another for the version. Subclasses supply the
 * table code and turn each row into an item through criarItem. getItem reads whatever map is
 * current. recarregar builds a new map and swaps it in only after both queries succeed, so a
 * failed reload leaves the previous items in place.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas;

import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lanrenor.ExcecaoBancoDados;
import lanrenor.ExcecaoLeituraTabela;

/**
 * An external table as the program reads it: its items of the tabelas database, by code.
 */
public abstract class TabelaExterna {

	private final String codigoTabela;
	private Map<String, Object> itens = new HashMap<String, Object>();
	private Integer versao;

	protected TabelaExterna(String codigoTabela) {
		this.codigoTabela = codigoTabela;
	}

	protected abstract Object criarItem(String codigo, String descricao, String indAjuste);

	public Object getItem(String codigo) {
		return itens.get(codigo);
	}

	/**
	 * Null until the table is loaded from the table server.
	 */
	public Integer getVersao() {
		return versao;
	}

	public void recarregar() throws ExcecaoLeituraTabela, ExcecaoAcessoPersistencia {
		Map<String, Object> lidos = new HashMap<String, Object>();
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao();
				PreparedStatement consulta = conexao.prepareStatement(
						"SELECT CODIGO, DESCRICAO, IND_AJUSTE FROM TABELAS.ITEM_TABELA WHERE COD_TABELA = ?")) {
			consulta.setString(1, codigoTabela);
			ResultSet linhas = consulta.executeQuery();
			while (linhas.next()) {
				// A CODIGO that appears twice keeps the item built from the last row read, because
				// put replaces the earlier entry.
				lidos.put(linhas.getString(1), criarItem(linhas.getString(1), linhas.getString(2), linhas.getString(3)));
			}
			versao = null;
			try (PreparedStatement consultaVersao = conexao.prepareStatement("SELECT VERSAO FROM TABELAS.VERSAO_TABELA WHERE COD_TABELA = ?")) {
				consultaVersao.setString(1, codigoTabela);
				ResultSet linha = consultaVersao.executeQuery();
				// When VERSAO_TABELA has no row for this code, versao becomes null.
				versao = linha.next() ? linha.getInt(1) : null;
			}
		} catch (SQLException | ExcecaoBancoDados e) {
			throw new ExcecaoLeituraTabela("Erro ao ler a tabela " + codigoTabela + ": " + e.getMessage(), e);
		}
		// The new map is assigned only here, after the try block, so readers never see a
		// half-filled map.
		itens = lidos;
	}
}
