/* Stand-in for the maker's VEP library (vepxml): a field of a record. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados;

public class MetadadosCampo {

	private final String id;
	private final char tipo;
	private final boolean obrigatorio;

	public MetadadosCampo(String id, char tipo, boolean obrigatorio) {
		this.id = id;
		this.tipo = tipo;
		this.obrigatorio = obrigatorio;
	}

	public String getId() {
		return id;
	}

	/**
	 * C text, N number, D date.
	 */
	public char getTipo() {
		return tipo;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}
}
