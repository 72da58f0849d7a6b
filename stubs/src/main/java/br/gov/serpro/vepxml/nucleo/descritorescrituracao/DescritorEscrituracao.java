/* Stand-in for the maker's VEP library (vepxml): a bookkeeping descriptor, its records and fields. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.io.InputStream;

public class DescritorEscrituracao {

	public DescritorEscrituracao(InputStream xml) {
		throw new UnsupportedOperationException("Core");
	}

	public String getId() {
		throw new UnsupportedOperationException("Core");
	}

	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		throw new UnsupportedOperationException("Core");
	}
}
