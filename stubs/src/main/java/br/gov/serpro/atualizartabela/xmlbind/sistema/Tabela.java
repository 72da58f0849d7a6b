/* Stand-in for the maker's table update library (atualizartabela). A table of a package. */
package br.gov.serpro.atualizartabela.xmlbind.sistema;

public class Tabela {

	public String getCodTipo() {
		throw new UnsupportedOperationException("Tables");
	}
}
