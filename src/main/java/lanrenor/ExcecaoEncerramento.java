/*
 * Checked exception carrying a message and, optionally, the throwable that caused it.
 */
package lanrenor;

public class ExcecaoEncerramento extends Exception {

	public ExcecaoEncerramento(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEncerramento(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
