/*
 * Immutable result of a signature check; MostrarAssinaturasEscrituracao uses its message as its
 * text's first line.
 */
package lanrenor;

public class ResultadoAssinatura {

	private final boolean valido;
	private final String mensagem;

	public ResultadoAssinatura(boolean valido, String mensagem) {
		this.valido = valido;
		this.mensagem = mensagem;
	}

	public boolean isValido() {
		return valido;
	}

	public String getMensagem() {
		return mensagem;
	}
}
