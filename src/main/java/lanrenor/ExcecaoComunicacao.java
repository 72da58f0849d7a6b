/*
 * Checked exception under ExcecaoAtualizacaoTabelas, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoComunicacao extends ExcecaoAtualizacaoTabelas {

	public ExcecaoComunicacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoComunicacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
