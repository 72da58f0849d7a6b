/* Stand-in for the maker's backup library (copiaseguranca): a resource of a backup. */
package br.gov.serpro.copiaseguranca.bean;

public class Recurso {

	public String getId() {
		throw new UnsupportedOperationException("Backup");
	}

	public String getHashSha1() {
		throw new UnsupportedOperationException("Backup");
	}
}
