/*
 * Checked exception thrown here when a progressive action is cancelled.
 */
package lanrenor;

public class ExcecaoCancelamento extends Exception {

	public ExcecaoCancelamento(String mensagem) {
		super(mensagem);
	}

	public ExcecaoCancelamento(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
