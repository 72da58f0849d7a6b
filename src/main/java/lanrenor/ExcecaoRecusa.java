/*
 * Checked exception holding a message and an optional cause.
 */
package lanrenor;

public class ExcecaoRecusa extends Exception {

	public ExcecaoRecusa(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRecusa(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
