/*
 * Unchecked exception about the bookkeeping file, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoArquivoEscrituracao extends RuntimeException {

	public ExcecaoArquivoEscrituracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoArquivoEscrituracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
