/*
 * Checked exception with a cause, built by FabricaExcecoes.criarExcecaoConsulta.
 */
package lanrenor;

public class ExcecaoConsultaSituacao extends Exception {

	public ExcecaoConsultaSituacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoConsultaSituacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
