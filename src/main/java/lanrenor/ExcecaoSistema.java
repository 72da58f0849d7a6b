/*
 * Checked base of ExcecaoBancoDados, with a message and an optional cause.
 */
package lanrenor;

public class ExcecaoSistema extends Exception {

	public ExcecaoSistema(String mensagem) {
		super(mensagem);
	}

	public ExcecaoSistema(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
