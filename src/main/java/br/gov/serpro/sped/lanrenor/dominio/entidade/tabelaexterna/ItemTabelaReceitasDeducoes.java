/*
 * Immutable item of a revenue and deduction table: code, description and adjustment indicator, all
 * fixed at construction and read through getters.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna;

public class ItemTabelaReceitasDeducoes {

	private final String codigo;
	private final String descricao;
	private final String indAjuste;

	public ItemTabelaReceitasDeducoes(String codigo, String descricao, String indAjuste) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.indAjuste = indAjuste;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * "P" adds the value, anything else subtracts it.
	 */
	public String getIndAjuste() {
		return indAjuste;
	}
}
