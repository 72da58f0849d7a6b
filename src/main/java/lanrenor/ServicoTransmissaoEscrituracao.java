/*
 * Declares the general-module service that transmits one bookkeeping, or a list of them, while
 * reporting progress, and returns the transmission results.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.ResultadoTransmissao;

import java.util.List;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de transmissão da escrituração")
public interface ServicoTransmissaoEscrituracao {

	ResultadoTransmissao transmitir(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso) throws ExcecaoValidacaoEscrituracao,
			ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoTransmissao, ExcecaoConexao, ExcecaoServidor;

	/**
	 * Unlike the single form, the list form does not declare the validation exception.
	 */
	List<ResultadoTransmissao> transmitirLista(List<Escrituracao> escrituracoes, IMostrarProgresso mostrarProgresso)
			throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoTransmissao, ExcecaoConexao, ExcecaoServidor;
}
