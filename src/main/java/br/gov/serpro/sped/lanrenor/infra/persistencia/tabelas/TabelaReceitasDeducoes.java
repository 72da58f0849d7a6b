/*
 * Links the RECEITAS_DEDUCOES table code to ItemTabelaReceitasDeducoes items; the private
 * constructor makes getSingleton's instance the only one, and EnumTabelasExternas registers that
 * instance.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas;

import br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoes;

public class TabelaReceitasDeducoes extends TabelaExterna {

	private static final TabelaReceitasDeducoes singleton = new TabelaReceitasDeducoes();

	private TabelaReceitasDeducoes() {
		super("RECEITAS_DEDUCOES");
	}

	public static TabelaReceitasDeducoes getSingleton() {
		return singleton;
	}

	@Override
	protected Object criarItem(String codigo, String descricao, String indAjuste) {
		return new ItemTabelaReceitasDeducoes(codigo, descricao, indAjuste);
	}
}
