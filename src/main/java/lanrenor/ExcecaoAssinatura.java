/*
 * Checked exception holding a message and an optional cause.
 */
package lanrenor;

public class ExcecaoAssinatura extends Exception {

	public ExcecaoAssinatura(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAssinatura(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
