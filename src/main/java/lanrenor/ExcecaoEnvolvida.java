/*
 * Unchecked wrapper that FabricaExcecoes.envolver builds around another exception, reusing its
 * message.
 */
package lanrenor;

public class ExcecaoEnvolvida extends RuntimeException {

	public ExcecaoEnvolvida(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEnvolvida(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
