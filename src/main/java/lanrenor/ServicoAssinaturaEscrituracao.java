package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.util.List;

@ModuloServico(
    modulo = "MODULO_GERAL_PVA"
)
@DescricaoServico(
    descricao = "Serviço de assinatura da escrituração"
)
public interface ServicoAssinaturaEscrituracao {

    /**
     * OID utilizado na assinatura
     */
    String OID_ASSINATURA = "1.3.6.1.4.1.311.88.2.2";

    /**
     * Assina uma ou mais escriturações
     * @param escrituracoes - Lista de escriturações que serão assinadas
     * @param controlador - Serviço de seleção do certificado utilizado na assinatura
     * @param progresso - Mecanismo para mostrar o progresso da assinatura para o usuário
     * @return Lista contendo os dados da assinatura para cada escrituração
     * @throws ExcecaoAssinatura - Se houver algum erro durante a assinatura
     */
    List<AssinaturaEscrituracao> assinarEscrituracoes(
        List<Escrituracao> escrituracoes,
        ServicoSelecaoCertificado controlador,
        IMostrarProgresso progresso)
    throws ExcecaoAssinatura;

    /**
     * Carrega a assinatura do arquivo da escrituração e valida o mesmo
     * @param escrituracao - Escrituração a verificar assinatura
     * @return Resultado com as informações da validação da assinatura
     * @throws ExcecaoAssinatura
     * @throws ExcecaoArquivoEscrituracao
     * @throws ExcecaoCancelamento
     */
    ResultadoAssinatura obterAssinatura(Escrituracao escrituracao)
    throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoArquivoEscrituracao;

    /**
     * Returns the signature data read from the file; the importer treats a null result as an
     * unsigned file.
     */
    InfoAssinatura recuperarDadosAssinatura(Escrituracao escrituracao) throws
        ExcecaoArquivoEscrituracao,
        ExcecaoAssinatura,
        ExcecaoCancelamento;

    /**
     * Size of the file content before the signature; validarAssinatura hashes exactly this many
     * bytes to check integrity.
     */
    long calcularTamanhoSemAssinatura(Escrituracao escrituracao)
        throws ExcecaoCancelamento,
        ExcecaoAssinatura,
        ExcecaoArquivoEscrituracao;

    /**
     * Lista todas as assinaturas do arquivo da escrituração
     * @param escrituracao - Escrituracao a ser verificada
     * @return Lista contendo todas as assinaturas
     * @throws ExcecaoAssinatura
     * @throws ExcecaoCancelamento
     */
    List<ItemAssinatura> listarAssinaturas(Escrituracao escrituracao)
    throws ExcecaoAssinatura, ExcecaoCancelamento;

}
