/* Stand-in for the maker's table update library (atualizartabela): a package of the table server. */
package br.gov.serpro.atualizartabela.xmlbind.sistema;

import java.util.List;

public class Pacote {

	private final String nome;
	private final List<Tabela> tabelas;

	public Pacote(String nome, List<Tabela> tabelas) {
		this.nome = nome;
		this.tabelas = tabelas;
	}

	public String getNome() {
		return nome;
	}

	public List<Tabela> getTabelas() {
		return tabelas;
	}
}
