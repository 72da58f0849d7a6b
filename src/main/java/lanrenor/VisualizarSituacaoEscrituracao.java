/*
 * Implements the situation query by asking the query stub about the bookkeeping. It then writes to
 * the log either the situation with its message or the message of the failed query.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.webservice.RetornoSituacaoEscrituracao;

/**
 * Shows the user a bookkeeping's filing situation, or why it could not be had.
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoConsultaSituacaoEscrituracao.class)
public class VisualizarSituacaoEscrituracao implements ServicoConsultaSituacaoEscrituracao {

	@Override
	public void consultarSituacao(Escrituracao escrituracao) throws ExcecaoAssinatura {
		try {
			RetornoSituacaoEscrituracao retorno = ConsultaSituacaoStub.obterInstancia().consultarSituacao(escrituracao);
			GerenteLog.getInstancia().registrarMensagem(retorno.getSituacao() + ": " + retorno.getMensagem());
		} catch (ExcecaoConsultaSituacao e) {
			// A failed query is not rethrown; its message is logged in place of a situation. The
			// declared signature exception is therefore the only checked one that can reach the
			// caller.
			GerenteLog.getInstancia().registrarMensagem(e.getMessage());
		}
	}
}
