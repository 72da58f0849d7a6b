/*
 * Checked exception that extends Exception directly, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoInconsistenciaDuplicada extends Exception {

	public ExcecaoInconsistenciaDuplicada(String mensagem) {
		super(mensagem);
	}

	public ExcecaoInconsistenciaDuplicada(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
