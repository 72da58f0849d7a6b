/*
 * Checked exception under ExcecaoLeituraArquivo, carrying a message and an optional cause.
 */
package lanrenor;

public class ExcecaoAcessoArquivo extends ExcecaoLeituraArquivo {

	public ExcecaoAcessoArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAcessoArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
