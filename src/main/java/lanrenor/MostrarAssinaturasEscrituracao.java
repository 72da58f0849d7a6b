/*
 * Builds a text with the bookkeeping's signature status and one line per signer, then hands it to
 * the display context. The signature service comes from LocalizadorServico, so that registry must
 * be started first.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.text.SimpleDateFormat;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoVisualizacaoAssinatura.class)
public class MostrarAssinaturasEscrituracao implements ServicoVisualizacaoAssinatura {

	@Override
	public void visualizarDadosAssinatura(ContextoVisualizacao contextoVisualizacao, Escrituracao escrituracao)
			throws ExcecaoBancoDados, ExcecaoAssinatura {
		ServicoAssinaturaEscrituracao servico = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
		// Dates print as a two-digit day, two-digit month and four-digit year, separated by
		// slashes.
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		try {
			StringBuilder texto = new StringBuilder(servico.obterAssinatura(escrituracao).getMensagem());
			for (ItemAssinatura item : servico.listarAssinaturas(escrituracao)) {
				texto.append("\nAssinada por ").append(item.getTitular()).append(", certificado válido de ")
						.append(formato.format(item.getInicioValidade())).append(" a ").append(formato.format(item.getFimValidade()));
			}
			contextoVisualizacao.exibir(texto.toString());
		} catch (ExcecaoCancelamento e) {
			// A cancellation while reading the signatures reaches the caller as a signature
			// exception.
			throw new ExcecaoAssinatura(e.getMessage(), e);
		}
	}
}
