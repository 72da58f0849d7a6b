/* Stand-in for the maker's VEP library (vepxml): a field of a record. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados;

public class MetadadosCampo {

	public String getId() {
		throw new UnsupportedOperationException("Core");
	}
}
