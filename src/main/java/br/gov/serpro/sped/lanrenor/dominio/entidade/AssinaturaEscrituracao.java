/*
 * Holds a bookkeeping together with a titular and a hash string, all fixed at construction in
 * final fields and exposed only through getters.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade;

public class AssinaturaEscrituracao {

	private final Escrituracao escrituracao;
	private final String titular;
	private final String hash;

	public AssinaturaEscrituracao(Escrituracao escrituracao, String titular, String hash) {
		this.escrituracao = escrituracao;
		this.titular = titular;
		this.hash = hash;
	}

	public Escrituracao getEscrituracao() {
		return escrituracao;
	}

	public String getTitular() {
		return titular;
	}

	public String getHash() {
		return hash;
	}
}
