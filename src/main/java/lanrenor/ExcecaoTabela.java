/*
 * Checked base of ExcecaoLeituraTabela, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoTabela extends Exception {

	public ExcecaoTabela(String mensagem) {
		super(mensagem);
	}

	public ExcecaoTabela(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
