/*
 * Checked base that ExcecaoAtualizacaoTabela and ExcecaoComunicacao extend, with a message and an
 * optional cause.
 */
package lanrenor;

public class ExcecaoAtualizacaoTabelas extends Exception {

	public ExcecaoAtualizacaoTabelas(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAtualizacaoTabelas(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
