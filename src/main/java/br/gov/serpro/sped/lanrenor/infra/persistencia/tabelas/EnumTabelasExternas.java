package br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas;

/**
 * The external tables the program reads, by the code the table server gives them.
 */
public enum EnumTabelasExternas {
	RECEITAS_DEDUCOES(TabelaReceitasDeducoes.getSingleton()),
	RECEITAS_DEDUCOES_ANALITICA(TabelaReceitasDeducoesAnalitica.getSingleton());

	private final TabelaExterna tabela;

	EnumTabelasExternas(TabelaExterna tabela) {
		this.tabela = tabela;
	}

	public TabelaExterna getTabela() {
		return tabela;
	}

	public static TabelaExterna getTabelaExterna(String codigo) {
		for (EnumTabelasExternas tabela : values()) {
			if (tabela.name().equals(codigo)) {
				return tabela.tabela;
			}
		}
		return null;
	}
}
