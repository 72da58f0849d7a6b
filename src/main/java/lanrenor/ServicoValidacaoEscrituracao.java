package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

/**
 * Pluggable validation service located through LocalizadorServico; maximoErros and
 * maximoAdvertencias cap how many findings are collected.
 */
@ModuloServico(
    modulo = "MODULO_GERAL_PVA"
)
@DescricaoServico(
    descricao = "Serviço de validação de escrituração"
)
public interface ServicoValidacaoEscrituracao {

    /**
     * Realiza a validação da escrituração
     * @param escrituracao - Escrituração a ser validada
     * @param interacao - Mecanismo para interagir com o usuário
     * @param progresso - Mecanismo que permita o acompanhamento da validação
     * @param maximoErros - Número máximo de erros na validação da escrituração
     * @param maximoAdvertencias - Número máximo de advertências na validação da escrituração
     * @return - Resultado da validação da escrituração
     * @throws ExcecaoBancoDados
     */
    ResultadoValidacao validarEscrituracao(Escrituracao escrituracao,
                                           ValidadorPendencias interacao,
                                           IMostrarProgresso progresso,
                                           int maximoErros,
                                           int maximoAdvertencias)
    throws ExcecaoBancoDados;
}
