package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ModuloServico(
    modulo = "MODULO_GERAL_PVA"
)
@DescricaoServico(
    descricao = "Serviço de exportação de escrituração"
)
public interface ServicoExportacaoEscrituracao {

    /**
     * Exporta a escrituração para um arquivo
     * @param escrituracao - Escrituração a ser exportada
     * @param finalidadeExportacao - Finalidade
     * @param progresso - Mecanismo que permita o acompanhamento da exportação
     * @return O caminho do arquivo que foi gerado a partir do conteúdo da escrituração
     * @throws ExcecaoGeracaoArquivo
     */
    String exportarArquivo(Escrituracao escrituracao, String finalidadeExportacao, IMostrarProgresso progresso)
    throws ExcecaoGeracaoArquivo;

	/**
	 * Counterpart of exportarArquivo for a file carrying a signature; it returns the path of the
	 * generated file in the same way.
	 */
	String exportarArquivoAssinado(Escrituracao escrituracao, String finalidadeExportacao, IMostrarProgresso progresso) 
	throws ExcecaoGeracaoArquivo;
}
