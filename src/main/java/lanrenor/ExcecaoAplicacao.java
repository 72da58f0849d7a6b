/*
 * Unchecked application exception with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoAplicacao extends RuntimeException {

	public ExcecaoAplicacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAplicacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
