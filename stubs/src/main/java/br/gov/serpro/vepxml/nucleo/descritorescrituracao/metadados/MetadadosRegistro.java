/* Stand-in for the maker's VEP library (vepxml): a record of the descriptor. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.List;

public class MetadadosRegistro {

	private final String id;
	private final String pai;
	private final int ordem;
	private final List<MetadadosCampo> campos;

	public MetadadosRegistro(String id, String pai, int ordem, List<MetadadosCampo> campos) {
		this.id = id;
		this.pai = pai;
		this.ordem = ordem;
		this.campos = campos;
	}

	public String getId() {
		return id;
	}

	/**
	 * The parent record's id; null for the root.
	 */
	public String getPai() {
		return pai;
	}

	/**
	 * Position in the file order of the descriptor.
	 */
	public int getOrdem() {
		return ordem;
	}

	public List<MetadadosCampo> getMetadadosCampos() {
		return campos;
	}
}
