/*
 * Checked exception carrying a message and an optional cause.
 */
package lanrenor;

public class ExcecaoConexao extends Exception {

	public ExcecaoConexao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoConexao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
