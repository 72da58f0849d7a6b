/* Stand-in for the maker's VEP library (vepxml). */
package br.gov.serpro.vepxml.nucleo.leitorescrituracao;

public interface LeitorEscrituracao extends LeitorArquivoHierarquico {

}
