/*
 * Unchecked exception with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoDialogo extends RuntimeException {

	public ExcecaoDialogo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoDialogo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
