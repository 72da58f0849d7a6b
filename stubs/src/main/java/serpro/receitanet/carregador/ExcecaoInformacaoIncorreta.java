/* Stand-in for ReceitaNet, the tax authority's transmission program. */
package serpro.receitanet.carregador;

public class ExcecaoInformacaoIncorreta extends Exception {

	public ExcecaoInformacaoIncorreta(String mensagem) {
		super(mensagem);
	}
}
