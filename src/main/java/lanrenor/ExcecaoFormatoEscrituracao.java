/*
 * Checked root that ExcecaoLeituraArquivo extends, and through it ExcecaoAcessoArquivo,
 * ExcecaoDescritor and ExcecaoLeituraEscrituracao.
 */
package lanrenor;

public class ExcecaoFormatoEscrituracao extends Exception {

	public ExcecaoFormatoEscrituracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoFormatoEscrituracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
