/* Stand-in for the maker's VEP library (vepxml): a record with its fields. */
package br.gov.serpro.vepxml.nucleo.entidade;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

public class Registro {

	private final String reg;
	private final MetadadosRegistro metadados;
	private final List<Campo> campos = new ArrayList<Campo>();
	private Long id;
	private Long idPai;
	private Registro pai;
	private long linha;

	/**
	 * A new record with empty fields.
	 */
	public Registro(long idPai, MetadadosRegistro metadados) {
		this.reg = metadados.getId();
		this.metadados = metadados;
		this.idPai = idPai;
		for (MetadadosCampo campo : metadados.getMetadadosCampos()) {
			campos.add(new Campo(campo, ""));
		}
	}

	/**
	 * A record of a line: the values between its pipes, paired with the fields in order; the
	 * metadata is null for a record the descriptor does not know.
	 */
	public Registro(MetadadosRegistro metadados, String[] valores, Registro pai, long linha) {
		this.reg = valores[0];
		this.metadados = metadados;
		this.pai = pai;
		this.linha = linha;
		List<MetadadosCampo> definicoes = metadados == null ? new ArrayList<MetadadosCampo>() : metadados.getMetadadosCampos();
		for (int i = 0; i < valores.length; i++) {
			campos.add(new Campo(i < definicoes.size() ? definicoes.get(i) : null, valores[i]));
		}
	}

	public String getReg() {
		return reg;
	}

	public MetadadosRegistro getMetadados() {
		return metadados;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Null when the record has no parent.
	 */
	public Long getIdPai() {
		return pai != null ? pai.getId() : idPai;
	}

	public void setIdPai(Long idPai) {
		this.idPai = idPai;
	}

	public long getLinha() {
		return linha;
	}

	public List<Campo> getCampos() {
		return campos;
	}

	public Campo getCampo(String id) {
		for (Campo campo : campos) {
			if (campo.getMetadados() != null && campo.getMetadados().getId().equals(id)) {
				return campo;
			}
		}
		return null;
	}

	/**
	 * The record as a line of the file, without the line break.
	 */
	public String getTexto() {
		StringBuilder texto = new StringBuilder("|");
		for (Campo campo : campos) {
			texto.append(campo.getValor()).append('|');
		}
		return texto.toString();
	}
}
