/*
 * Checked exception that FabricaExcecoes.criarExcecaoRecibo builds from a message.
 */
package lanrenor;

public class ExcecaoRecibo extends Exception {

	public ExcecaoRecibo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRecibo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
