/* Stand-in for the maker's backup library (copiaseguranca): a resource of a backup. */
package br.gov.serpro.copiaseguranca.bean;

public class Recurso {

	private final String id;
	private final String tipo;
	private final String hashSha1;

	public Recurso(String id, String tipo, String hashSha1) {
		this.id = id;
		this.tipo = tipo;
		this.hashSha1 = hashSha1;
	}

	public String getId() {
		return id;
	}

	public String getTipo() {
		return tipo;
	}

	public String getHashSha1() {
		return hashSha1;
	}
}
