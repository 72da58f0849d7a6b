/*
 * Checked subtype of ExcecaoExportacao and parent of ExcecaoDeNegocio.
 */
package lanrenor;

public class ExcecaoOperacao extends ExcecaoExportacao {

	public ExcecaoOperacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoOperacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
