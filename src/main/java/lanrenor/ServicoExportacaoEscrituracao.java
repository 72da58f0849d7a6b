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
     * @param caminhoDestino - Arquivo a ser gerado
     * @param progresso - Mecanismo que permita o acompanhamento da exportação
     * @return O hash SHA-1 do arquivo gerado, ou null se o usuário desistir
     * @throws ExcecaoGeracaoArquivo
     */
    String exportarArquivo(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso progresso)
    throws ExcecaoGeracaoArquivo;

	/**
	 * Counterpart of exportarArquivo for a file carrying a signature; it returns the hash of the
	 * generated file in the same way.
	 */
	String exportarArquivoAssinado(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso progresso) 
	throws ExcecaoGeracaoArquivo;
}
