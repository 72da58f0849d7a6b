/*
 * Service contract that removes the signature from a record's file and returns the removed
 * signature's data.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ModuloServico(
    modulo = "MODULO_GERAL_PVA"
)
@DescricaoServico(
    descricao = "Serviço de exclusão da assinatura do arquivo de escrituração"
)
public interface ServicoExclusaoAssinatura {
    /**
     * May fail on database access, file access, user cancellation or signature handling, as the
     * throws clause lists.
     */
    AssinaturaEscrituracao excluirAssinatura(Escrituracao escrituracao)
    throws ExcecaoBancoDados, ExcecaoArquivoEscrituracao, ExcecaoCancelamento, ExcecaoAssinatura;
}
