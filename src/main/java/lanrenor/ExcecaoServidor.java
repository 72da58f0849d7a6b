/*
 * Checked exception holding a message and an optional cause.
 */
package lanrenor;

public class ExcecaoServidor extends Exception {

	public ExcecaoServidor(String mensagem) {
		super(mensagem);
	}

	public ExcecaoServidor(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
