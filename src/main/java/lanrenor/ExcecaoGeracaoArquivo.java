/*
 * Checked base of ExcecaoExportacao, and through it of ExcecaoOperacao and ExcecaoDeNegocio.
 */
package lanrenor;

public class ExcecaoGeracaoArquivo extends Exception {

	public ExcecaoGeracaoArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoGeracaoArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
