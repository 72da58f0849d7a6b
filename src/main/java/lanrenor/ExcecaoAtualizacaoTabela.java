/*
 * Checked exception under ExcecaoAtualizacaoTabelas, so handlers of that parent also catch it.
 */
package lanrenor;

public class ExcecaoAtualizacaoTabela extends ExcecaoAtualizacaoTabelas {

	public ExcecaoAtualizacaoTabela(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAtualizacaoTabela(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
