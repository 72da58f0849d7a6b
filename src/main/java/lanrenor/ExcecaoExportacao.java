/*
 * Checked subtype of ExcecaoGeracaoArquivo; ExcecaoOperacao and ExcecaoDeNegocio descend from it.
 */
package lanrenor;

public class ExcecaoExportacao extends ExcecaoGeracaoArquivo {

	public ExcecaoExportacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoExportacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
