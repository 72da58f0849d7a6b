/*
 * Subtype that adds no state or behaviour; it only passes its three values on.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna;

public class ItemTabelaReceitasDeducoesAnalitica extends ItemTabelaReceitasDeducoes {

	public ItemTabelaReceitasDeducoesAnalitica(String codigo, String descricao, String indAjuste) {
		super(codigo, descricao, indAjuste);
	}
}
