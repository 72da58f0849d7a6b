/* Stand-in for the maker's table update library (atualizartabela). A package of the table server. */
package br.gov.serpro.atualizartabela.xmlbind.sistema;

import java.util.List;

public class Pacote {

	public List<Tabela> getTabelas() {
		throw new UnsupportedOperationException("Tables");
	}
}
