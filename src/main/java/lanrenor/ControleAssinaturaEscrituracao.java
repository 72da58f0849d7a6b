package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoAssinaturaEscrituracao.class)
public class ControleAssinaturaEscrituracao implements ServicoAssinaturaEscrituracao {

	@Override
	public List<AssinaturaEscrituracao> assinarEscrituracoes(List<Escrituracao> escrituracoes, ServicoSelecaoCertificado controlador,
			IMostrarProgresso progresso) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public ResultadoAssinatura obterAssinatura(Escrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoArquivoEscrituracao {
		throw new UnsupportedOperationException("Signatures");
	}

	/**
	 * Null for a file without a signature block.
	 */
	@Override
	public InfoAssinatura recuperarDadosAssinatura(Escrituracao escrituracao)
			throws ExcecaoArquivoEscrituracao, ExcecaoAssinatura, ExcecaoCancelamento {
		if (localizarAssinatura(escrituracao.getLocalizacaoArquivo()) < 0) {
			return null;
		}
		throw new UnsupportedOperationException("Signatures");
	}

	/**
	 * The signature blocks follow the content, each on a line of its own starting with '#', which
	 * no record line does; -1 when there is none.
	 */
	private long localizarAssinatura(String caminho) {
		try (InputStream entrada = new BufferedInputStream(new FileInputStream(caminho))) {
			int anterior = '\n';
			int atual;
			for (long posicao = 0; (atual = entrada.read()) != -1; posicao++) {
				if (atual == '#' && anterior == '\n') {
					return posicao;
				}
				anterior = atual;
			}
			return -1;
		} catch (IOException e) {
			throw new ExcecaoArquivoEscrituracao(String.format(Mensagens.ERRO_LEITURA_ARQUIVO.getMensagem(), caminho), e);
		}
	}

	@Override
	public long calcularTamanhoSemAssinatura(Escrituracao escrituracao)
			throws ExcecaoCancelamento, ExcecaoAssinatura, ExcecaoArquivoEscrituracao {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public List<ItemAssinatura> listarAssinaturas(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoCancelamento {
		throw new UnsupportedOperationException("Signatures");
	}
}
