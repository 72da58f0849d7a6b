/*
 * Links the RECEITAS_DEDUCOES_ANALITICA table code to ItemTabelaReceitasDeducoesAnalitica items;
 * the private constructor makes getSingleton's instance the only one, and EnumTabelasExternas
 * registers that instance for reloading.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas;

import br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoesAnalitica;

public class TabelaReceitasDeducoesAnalitica extends TabelaExterna {

	private static final TabelaReceitasDeducoesAnalitica singleton = new TabelaReceitasDeducoesAnalitica();

	private TabelaReceitasDeducoesAnalitica() {
		super("RECEITAS_DEDUCOES_ANALITICA");
	}

	public static TabelaReceitasDeducoesAnalitica getSingleton() {
		return singleton;
	}

	@Override
	protected Object criarItem(String codigo, String descricao, String indAjuste) {
		return new ItemTabelaReceitasDeducoesAnalitica(codigo, descricao, indAjuste);
	}
}
