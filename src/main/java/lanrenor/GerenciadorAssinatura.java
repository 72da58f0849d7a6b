/*
 * Checks signatures and receipt files for escrituração files. A lazily created singleton holds a
 * LocalizadorArquivoEscrituracao that derives each receipt path from the escrituração path with
 * the .REC extension. consultarRecibo fetches the signature data from the signature service, while
 * obterRecibo takes it from the caller; both accept the receipt only if it matches the
 * escrituração's CNPJ and file hash. validarEscrituracaoComRecibo reads a file from disk, checks
 * its signature and a given receipt file, and returns both objects.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class GerenciadorAssinatura {
	private static GerenciadorAssinatura instancia;
	private LocalizadorArquivoEscrituracao localizadorArquivo = new LocalizadorArquivoEscrituracao();

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized GerenciadorAssinatura getInstancia() {
		if (instancia == null) {
			instancia = new GerenciadorAssinatura();
		}
		return instancia;
	}

	public Recibo consultarRecibo(Escrituracao escrituracao) throws ExcecaoRecibo, ExcecaoAcessoArquivo,
			ExcecaoAssinatura, ExcecaoCancelamento {
		ServicoAssinaturaEscrituracao controleAssinarEscrituracao = LocalizadorServico
				.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
		InfoAssinatura infoAssinaturas = controleAssinarEscrituracao
				.recuperarDadosAssinatura(escrituracao);
		// A null result and an unsigned escrituração both end in ESCRITURACAO_NAO_ASSINADA.
		if (infoAssinaturas == null) {
			throw FabricaExcecoes.criarExcecaoRecibo(Mensagens.ESCRITURACAO_NAO_ASSINADA
					.getMensagem());
		}
		if (infoAssinaturas.isAssinada()) {
			String nomeArquivoRecibo = localizadorArquivo.trocarExtensao(
					escrituracao.getLocalizacaoArquivo(), ".REC");
			File arquivoRecibo = new File(nomeArquivoRecibo);
			Recibo recibo = new Recibo(arquivoRecibo);
			
			// Either a CNPJ mismatch or a hash mismatch reports RECIBO_HASH_DIVERGENTE here.
			if (!recibo.pertenceAoCnpj(escrituracao.getCnpj())
						|| !(recibo.getHashArquivo()).equals(escrituracao.getHashArquivo())) {
					throw FabricaExcecoes
							.criarExcecaoRecibo(lanrenor.Mensagens.RECIBO_HASH_DIVERGENTE
									.getMensagem());
				}
				return recibo;
		}
		throw FabricaExcecoes.criarExcecaoRecibo(Mensagens.ESCRITURACAO_NAO_ASSINADA
				.getMensagem());
	}

	/**
	 * Same receipt checks as consultarRecibo, but with signature data supplied by the caller, so
	 * no service lookup happens.
	 */
	public Recibo obterRecibo(Escrituracao escrituracao, InfoAssinatura infoAssinaturas)
			throws ExcecaoRecibo, ExcecaoAcessoArquivo, ExcecaoAssinatura, ExcecaoCancelamento {
		
		if (infoAssinaturas == null) {
			throw FabricaExcecoes.criarExcecaoRecibo(Mensagens.ESCRITURACAO_NAO_ASSINADA
					.getMensagem());
		}
		if (infoAssinaturas.isAssinada()) {
			String nomeArquivoRecibo = localizadorArquivo.trocarExtensao(
					escrituracao.getLocalizacaoArquivo(), ".REC");
			File arquivoRecibo = new File(nomeArquivoRecibo);
			Recibo recibo = new Recibo(arquivoRecibo);
			
			if (!recibo.pertenceAoCnpj(escrituracao.getCnpj())
						|| !(recibo.getHashArquivo()).equals(escrituracao.getHashArquivo())) {
					throw FabricaExcecoes
							.criarExcecaoRecibo(lanrenor.Mensagens.RECIBO_HASH_DIVERGENTE
									.getMensagem());
				}
				return recibo;
		}
		throw FabricaExcecoes.criarExcecaoRecibo(Mensagens.ESCRITURACAO_NAO_ASSINADA
				.getMensagem());
	}

	/**
	 * Returns a list holding the Escrituracao at index 0 and the Recibo at index 1.
	 */
	public List<Object> validarEscrituracaoComRecibo(JFrame frame, File arquivoEscrituracao, File arquivoRecibo) throws ExcecaoRecibo, ExcecaoLeituraEscrituracao, ExcecaoDescritor {
		try {
			ServicoAssinaturaEscrituracao controleAssinarEscrituracao = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
			List<Object> listaRetorno = new ArrayList<Object>();
	
			ArquivoEscrituracao arquivo = new ArquivoEscrituracao(arquivoEscrituracao.getAbsolutePath());
			Escrituracao escrituracao = arquivo.lerEscrituracao();
	
			try {
				InfoAssinatura assinatura = controleAssinarEscrituracao.recuperarDadosAssinatura(escrituracao);
				if (assinatura == null) {
					throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.FALHA_VERIFICACAO_ASSINATURA.getMensagem());
				}
				
				if (! assinatura.isAssinada()) {
					throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.FALHA_VERIFICACAO_ASSINATURA.getMensagem());
				}
	
				// This hash is what the receipt hash is compared with further down.
				escrituracao.setHashArquivo(assinatura.getHash());
				escrituracao.setLocalizacaoArquivo(arquivoEscrituracao.getAbsolutePath());
			} catch (Exception e) {
				throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.FALHA_VERIFICACAO_ASSINATURA.getMensagem());
			}
			listaRetorno.add(escrituracao);
			
			Recibo recibo = new Recibo(arquivoRecibo);
			
			// Checks run in order validity, CNPJ, hash; the first failure decides the message.
			if (!recibo.isValido()) {
				throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.RECIBO_INVALIDO.getMensagem());
			}
			
			if (!recibo.pertenceAoCnpj(escrituracao.getCnpj())) {
				throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.RECIBO_CNPJ_DIVERGENTE.getMensagem());
			}
			
			if (!recibo.getHashArquivo().equals(escrituracao.getHashArquivo())) {
				throw FabricaExcecoes.criarExcecaoRecibo(lanrenor.Mensagens.RECIBO_HASH_DIVERGENTE.getMensagem());
			}
			listaRetorno.add(recibo);
			
			return listaRetorno;
		} catch (ExcecaoAcessoArquivo e) {
			throw FabricaExcecoes.criarExcecaoRecibo(e.getMessage());
		}
	}
}
