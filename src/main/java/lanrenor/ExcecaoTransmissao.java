/*
 * Checked exception that extends Exception directly, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoTransmissao extends Exception {

	public ExcecaoTransmissao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoTransmissao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
