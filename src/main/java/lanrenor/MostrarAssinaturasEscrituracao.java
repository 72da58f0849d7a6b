package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoVisualizacaoAssinatura.class)
public class MostrarAssinaturasEscrituracao implements ServicoVisualizacaoAssinatura {

	@Override
	public void visualizarDadosAssinatura(ContextoVisualizacao contextoVisualizacao, Escrituracao escrituracao)
			throws ExcecaoBancoDados, ExcecaoAssinatura {
		throw new UnsupportedOperationException("Signatures");
	}
}
