/*
 * Checked exception holding a message and an optional cause.
 */
package lanrenor;

public class ExcecaoRegistro extends Exception {

	public ExcecaoRegistro(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRegistro(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
