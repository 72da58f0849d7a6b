/* Stand-in for the maker's VEP library (vepxml): reads a bookkeeping's records with their place in the hierarchy. */
package br.gov.serpro.vepxml.nucleo.leitorescrituracao;

public interface LeitorArquivoHierarquico {

	String getHashSha1();
}
