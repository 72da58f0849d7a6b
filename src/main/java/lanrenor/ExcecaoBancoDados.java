/*
 * Checked exception under ExcecaoSistema, carrying a message and an optional cause.
 */
package lanrenor;

public class ExcecaoBancoDados extends ExcecaoSistema {

	public ExcecaoBancoDados(String mensagem) {
		super(mensagem);
	}

	public ExcecaoBancoDados(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
