/* Stand-in for ReceitaNet, the tax authority's transmission program. */
package serpro.receitanet.carregador;

public class ExcecaoArquivoNaoEncontrado extends Exception {

	public ExcecaoArquivoNaoEncontrado(String mensagem) {
		super(mensagem);
	}
}
