/*
 * Checked exception under ExcecaoLeituraArquivo, and so also an ExcecaoFormatoEscrituracao.
 */
package lanrenor;

public class ExcecaoDescritor extends ExcecaoLeituraArquivo {

	public ExcecaoDescritor(String mensagem) {
		super(mensagem);
	}

	public ExcecaoDescritor(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
