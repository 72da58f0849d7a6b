/*
 * Checked exception carrying a message and an optional cause.
 */
package lanrenor;

public class ExcecaoInicializacao extends Exception {

	public ExcecaoInicializacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoInicializacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
