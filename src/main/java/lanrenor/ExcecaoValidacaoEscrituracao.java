/*
 * Unchecked exception that FabricaExcecoes.criarErroValidacao and criarExcecaoAviso both build
 * from a message.
 */
package lanrenor;

public class ExcecaoValidacaoEscrituracao extends RuntimeException {

	public ExcecaoValidacaoEscrituracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoValidacaoEscrituracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
