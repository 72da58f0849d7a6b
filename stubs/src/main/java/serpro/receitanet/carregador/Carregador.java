/* Stand-in for ReceitaNet, the tax authority's transmission program: loads the sender. */
package serpro.receitanet.carregador;

import serpro.receitanet.ReceitanetSPED;

public class Carregador {

	public static ReceitanetSPED carregarSPED() throws ExcecaoArquivoNaoEncontrado, ExcecaoInformacaoIncorreta {
		return new ReceitanetSPED();
	}
}
