/*
 * Removes a bookkeeping's signature. It reads the signature data from the signature service,
 * truncates the file to info.getOffsetInicio() bytes, resets the bookkeeping's state and saves it.
 * It returns an AssinaturaEscrituracao built from the first certificate's subject name and the
 * hash that was read before truncation.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cuts the file back to its content and puts the bookkeeping back into editing.
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoExclusaoAssinatura.class)
public class ExclusaoAssinaturaEscrituracao implements ServicoExclusaoAssinatura {

	@Override
	public AssinaturaEscrituracao excluirAssinatura(Escrituracao escrituracao)
			throws ExcecaoBancoDados, ExcecaoArquivoEscrituracao, ExcecaoCancelamento, ExcecaoAssinatura {
		InfoAssinatura info = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class)
				.recuperarDadosAssinatura(escrituracao);
		// A bookkeeping without signature data is refused before the file is touched.
		if (info == null) {
			throw new ExcecaoAssinatura(Mensagens.ESCRITURACAO_NAO_ASSINADA.getMensagem());
		}
		try (RandomAccessFile arquivo = new RandomAccessFile(escrituracao.getLocalizacaoArquivo(), "rw")) {
			arquivo.setLength(info.getOffsetInicio());
		} catch (IOException e) {
			// The state is only reset and saved after the truncation succeeds, so an I/O failure
			// leaves the stored state as it was.
			throw new ExcecaoArquivoEscrituracao(String.format(Mensagens.ERRO_LEITURA_ARQUIVO.getMensagem(), escrituracao.getLocalizacaoArquivo()), e);
		}
		EscrituracaoUtils.resetarEstado(escrituracao);
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
		// get(0) needs at least one certificate; an empty list would throw after the file is
		// already truncated and saved.
		return new AssinaturaEscrituracao(escrituracao, info.getCertificados().get(0).getSubjectX500Principal().getName(), info.getHash());
	}
}
