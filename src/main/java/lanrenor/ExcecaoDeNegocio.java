/*
 * Checked exception under ExcecaoOperacao, and so under ExcecaoExportacao and
 * ExcecaoGeracaoArquivo.
 */
package lanrenor;

public class ExcecaoDeNegocio extends ExcecaoOperacao {

	public ExcecaoDeNegocio(String mensagem) {
		super(mensagem);
	}

	public ExcecaoDeNegocio(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
