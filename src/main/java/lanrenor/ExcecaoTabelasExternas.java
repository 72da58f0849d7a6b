/*
 * Checked exception that extends Exception directly, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoTabelasExternas extends Exception {

	public ExcecaoTabelasExternas(String mensagem) {
		super(mensagem);
	}

	public ExcecaoTabelasExternas(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
