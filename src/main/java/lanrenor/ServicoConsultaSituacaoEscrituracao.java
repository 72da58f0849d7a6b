/*
 * Service contract that checks the situation of one bookkeeping record. It returns nothing and may
 * throw ExcecaoAssinatura.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ModuloServico(
    modulo = "MODULO_GERAL_PVA"
)
@DescricaoServico(
    descricao = "Serviço de consulta da situacão de uma escrituração"
)
public interface ServicoConsultaSituacaoEscrituracao {

    void consultarSituacao(Escrituracao escrituracao) throws ExcecaoAssinatura;    
}
