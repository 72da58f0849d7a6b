/*
 * Checked subtype of ExcecaoTabela, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoLeituraTabela extends ExcecaoTabela {

	public ExcecaoLeituraTabela(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeituraTabela(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
