package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

/**
 * Service contract for showing signature data; the visualization context is passed in so the
 * implementation can present the data to the caller's view.
 */
@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de visualizaçao dos dados da assinatura")
public interface ServicoVisualizacaoAssinatura {
	
	/**
	 * Visualiza os dados da assinatura associados à escrituração.
	 * 
	 * @param escrituracao dados da escrituração.
	 * @throws ExcecaoBancoDados erro de acesso ao banco de dados.
	 * @throws ExcecaoAssinatura erro ao recuperar os dados da assinatura.
	 */
	void visualizarDadosAssinatura(ContextoVisualizacao contextoVisualizacao, Escrituracao escrituracao) throws ExcecaoBancoDados, ExcecaoAssinatura;

}
