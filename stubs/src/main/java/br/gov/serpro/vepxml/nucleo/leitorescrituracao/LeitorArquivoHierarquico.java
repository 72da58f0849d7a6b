/* Stand-in for the maker's VEP library (vepxml): reads a bookkeeping's records with their place in the hierarchy. */
package br.gov.serpro.vepxml.nucleo.leitorescrituracao;

import br.gov.serpro.vepxml.nucleo.entidade.Registro;

import lanrenor.ExcecaoLeituraEscrituracao;

public interface LeitorArquivoHierarquico {

	/**
	 * The next record in file order, or null at the end. A record whose parent is not open has
	 * no parent.
	 */
	Registro lerRegistro() throws ExcecaoLeituraEscrituracao;

	/**
	 * The SHA-1 of what was read, once the end is reached.
	 */
	String getHashSha1();
}
