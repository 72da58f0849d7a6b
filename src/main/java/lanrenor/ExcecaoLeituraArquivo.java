/*
 * Checked subtype of ExcecaoFormatoEscrituracao and parent of ExcecaoAcessoArquivo,
 * ExcecaoDescritor and ExcecaoLeituraEscrituracao.
 */
package lanrenor;

public class ExcecaoLeituraArquivo extends ExcecaoFormatoEscrituracao {

	public ExcecaoLeituraArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeituraArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
