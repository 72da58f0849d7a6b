/* Stand-in for the maker's VEP library (vepxml): a record with its fields. */
package br.gov.serpro.vepxml.nucleo.entidade;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class Registro {

	public Registro(long idPai, MetadadosRegistro metadados) {
		throw new UnsupportedOperationException("Core");
	}

	public Long getId() {
		throw new UnsupportedOperationException("Core");
	}

	public Campo getCampo(String id) {
		throw new UnsupportedOperationException("Core");
	}
}
