/* Stand-in for the maker's VEP library (vepxml): a record of the descriptor. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.List;

public class MetadadosRegistro {

	public List<MetadadosCampo> getMetadadosCampos() {
		throw new UnsupportedOperationException("Core");
	}
}
