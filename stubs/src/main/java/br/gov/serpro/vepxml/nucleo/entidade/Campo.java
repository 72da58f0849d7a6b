/* Stand-in for the maker's VEP library (vepxml): a field of a record. */
package br.gov.serpro.vepxml.nucleo.entidade;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

public class Campo {

	private final MetadadosCampo metadados;
	private String valor;

	public Campo(MetadadosCampo metadados, String valor) {
		this.metadados = metadados;
		this.valor = valor;
	}

	/**
	 * Null for a value beyond the record's fields.
	 */
	public MetadadosCampo getMetadados() {
		return metadados;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
