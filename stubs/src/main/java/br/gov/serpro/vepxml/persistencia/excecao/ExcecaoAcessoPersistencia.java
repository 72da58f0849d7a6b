/* Stand-in for the maker's VEP library (vepxml). */
package br.gov.serpro.vepxml.persistencia.excecao;

public class ExcecaoAcessoPersistencia extends Exception {

	public ExcecaoAcessoPersistencia(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAcessoPersistencia(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
