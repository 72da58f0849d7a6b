/*
 * Checked exception with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoEnvio extends Exception {

	public ExcecaoEnvio(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEnvio(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
