/*
 * Declares the general-module service that imports a bookkeeping file, either as a new bookkeeping
 * or as records checked against an existing one with its blocks.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.util.List;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de importação de escrituração")
public interface ServicoImportacaoEscrituracao {

	/**
	 * The two maxima cap how many errors and warnings are gathered. The test environment passes
	 * 100 for each, and gets null back when a file is refused.
	 */
	Escrituracao importar(String caminhoArquivoEscrituracao, ValidadorPendencias interacao, IMostrarProgresso progresso,
			int maximoErros, int maximoAdvertencias)
			throws ExcecaoArquivoEscrituracao, ExcecaoFormatoEscrituracao, ExcecaoBancoDados, ExcecaoAssinatura;

	ResultadoValidacao importarComRegistros(String caminhoArquivo, Escrituracao escrituracao, ValidadorPendencias interacao,
			IMostrarProgresso progresso, int maximoErros, int maximoAdvertencias, List<BlocoEscrituracao> listaBlocos);
}
