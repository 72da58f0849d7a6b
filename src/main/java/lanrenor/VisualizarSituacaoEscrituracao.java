package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoConsultaSituacaoEscrituracao.class)
public class VisualizarSituacaoEscrituracao implements ServicoConsultaSituacaoEscrituracao {

	@Override
	public void consultarSituacao(Escrituracao escrituracao) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("Situation");
	}
}
