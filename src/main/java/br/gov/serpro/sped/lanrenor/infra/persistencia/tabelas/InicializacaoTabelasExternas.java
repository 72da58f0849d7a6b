/*
 * Reloads every table listed in EnumTabelasExternas, in declaration order, through the one shared
 * instance; a table that fails to load stops the loop, so the tables after it are not reloaded.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas;

import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import lanrenor.ExcecaoLeituraTabela;

public class InicializacaoTabelasExternas {

	private static final InicializacaoTabelasExternas singleton = new InicializacaoTabelasExternas();

	public static InicializacaoTabelasExternas getSingleton() {
		return singleton;
	}

	public void iniciarTabelasExternas() throws ExcecaoLeituraTabela, ExcecaoAcessoPersistencia {
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			tabela.getTabela().recarregar();
		}
	}
}
