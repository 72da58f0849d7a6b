/*
 * Sends a signed bookkeeping file through the Receitanet SPED loader and records the outcome.
 * transmitir checks the file's last line and the signature data, then hands off to
 * transmitirComThread, which starts a worker thread and blocks until it notifies. The worker
 * builds the send parameters, including JSON metadata of versions, dates, tables and inconsistency
 * counts, and checks the file against that metadata before sending. On success it moves an
 * ASSINADA bookkeeping to TRANSMITIDA and stores the receipt hash. The assinatura field is written
 * by transmitir and read by the worker. transmitirLista repeats transmitir for each item.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.comum.util.UtilData;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.ResultadoTransmissao;
import br.gov.serpro.sped.lanrenor.dominio.metadados.v1.MetadadosTransmissao;
import br.gov.serpro.sped.lanrenor.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.versao.VersaoAplicativo;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.receitanet.ReceitanetSPED;
import serpro.receitanet.carregador.Carregador;
import serpro.receitanet.carregador.ExcecaoArquivoNaoEncontrado;
import serpro.receitanet.carregador.ExcecaoInformacaoIncorreta;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoTransmissaoEscrituracao.class)
public class TransmissorEscrituracao implements ServicoTransmissaoEscrituracao {
	
	/**
	 * Also sent as quantidadeAssinaturas through the offset arrays' length.
	 */
	private final static int QUANTIDADE_ASSINATURAS = 1; 
		
	private LocalizadorArquivoEscrituracao localizadorArquivo = LocalizadorArquivoEscrituracao.getInstancia();
	
	/**
	 * Written by transmitir before the worker starts and read by the worker, which fetches it
	 * again only when it is still null.
	 */
	private InfoAssinatura assinatura;

	@Override
    public ResultadoTransmissao transmitir(Escrituracao escrituracaoATransmitir, 
																	br.gov.serpro.comum.progresso.IMostrarProgresso mostrarProgresso)
																	throws ExcecaoValidacaoEscrituracao,
																	ExcecaoAssinatura, 
																	ExcecaoCancelamento,
																	ExcecaoTransmissao,
																	ExcecaoConexao,
																	ExcecaoServidor {
    	
    	ServicoAssinaturaEscrituracao controleAssinarEscrituracao = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
    	
    	this.assinatura = controleAssinarEscrituracao.recuperarDadosAssinatura(escrituracaoATransmitir);
    	
    	String ultimaLinha = EscrituracaoUtils.lerUltimaLinha(escrituracaoATransmitir);
    	
    	String msgErro;
    	// Checks run in order: a last line not starting with |9999|, then missing signature data,
    	// then an unsigned file; each gives an unsuccessful result instead of an exception.
    	if (!ultimaLinha.startsWith("|9999|")){
    		msgErro = Mensagens.ARQUIVO_INVALIDO.getMensagem();
    	} else if (assinatura != null) {
    		if (assinatura.isAssinada()) {
    			// Only a signed bookkeeping whose last line passes is actually sent.
    			return this.transmitirComThread(escrituracaoATransmitir);
    		} else {
    			msgErro = Mensagens.ESCRITURACAO_NAO_ASSINADA.getMensagem();
    		}
    	} else {
    		msgErro = Mensagens.ESCRITURACAO_NAO_ENCONTRADA.getMensagem();
    	}
    	
    	ResultadoTransmissao resultado = new ResultadoTransmissao();
    	resultado.setEscrituracao(escrituracaoATransmitir);
    	resultado.setSucesso(false);
    	resultado.setMensagem(msgErro);
    	
    	return resultado;
    	
    }
    
    public ResultadoTransmissao transmitirComThread(Escrituracao escrituracao) throws
														ExcecaoTransmissao,
														ExcecaoConexao,
														ExcecaoAssinatura,
														ExcecaoCancelamento,
														ExcecaoServidor {
    	// The constructor runs on the calling thread and captures the main window there.
    	ThreadTransmissao threadTransmissao = new ThreadTransmissao(escrituracao);
		
    	// Locking before wait pairs with run, which holds the same lock and calls notify only at
    	// its end. The thread starts while this one holds the lock, so run waits for wait to
    	// release it and its notify cannot come first.
    	synchronized (threadTransmissao) {
			
    		threadTransmissao.start();
			
    		try {
				// An interruption is only printed; the method then returns the result object in
				// whatever state the worker has left it.
				threadTransmissao.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
    	
    	return threadTransmissao.getResultado();
    	
    }
    
    class ThreadTransmissao extends Thread {
    	
    	/**
    	 * Arrays of length QUANTIDADE_ASSINATURAS (1) hold the single signature's start and end offsets.
    	 */
    	private long inicioAssinaturas[] = new long[QUANTIDADE_ASSINATURAS];
    	private long fimAssinaturas[] = new long[QUANTIDADE_ASSINATURAS];
    	
    	private Escrituracao escrituracao;
    	private JFrame janelaPrincipal;
    	
    	/**
    	 * Created up front with the bookkeeping set, so a failure before sending still returns a
    	 * result carrying the bookkeeping and an error message.
    	 */
    	private ResultadoTransmissao resultado = new ResultadoTransmissao();
    	
    	public ThreadTransmissao(Escrituracao escrituracao) {
    		this.escrituracao = escrituracao;
    		this.janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
    		this.resultado.setEscrituracao(escrituracao);
    	}
    	
    	public ResultadoTransmissao getResultado() {
    		return this.resultado;
    	}
    	
    	@Override
    	public void run() {
    		synchronized(this) {
    		ArquivoEscrituracao arquivo = null;
    		// Any Exception below ends as a user message on resultado, so execution reaches notify
    		// and the waiting caller gets a result.
    		try {
	    		ServicoAssinaturaEscrituracao controleAssinarEscrituracao = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
				
				HashMap<String, Object> parametros = new HashMap<String, Object>();
				
				arquivo = new ArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());
				
				// transmitir normally fills this; it is fetched here only when it is still null.
				if (assinatura == null) {
					assinatura = controleAssinarEscrituracao.recuperarDadosAssinatura(escrituracao);
				}
	
				//Buscando informações de assinatura
				long tamanhoArquivoOriginal = assinatura.getTamanhoSemAssinatura();
				inicioAssinaturas[0] = assinatura.getInicioAssinatura();
				fimAssinaturas[0] = assinatura.getFimAssinatura();
		
				//Passando arquivo para envio
				byte[] dadosValidador = gerarJsonMetadados(escrituracao);
	
				parametros.put("janela", janelaPrincipal);
				parametros.put("arquivo", arquivo);
				parametros.put("idArquivo", 1604);
				parametros.put("NI", escrituracao.getCnpj());
				// A number longer than 11 characters is sent as CNPJ, otherwise as CPF: 14 digits
				// give CNPJ, 11 give CPF.
				if (escrituracao.getCnpj().length() > 11) {
					parametros.put("tipoNI", "CNPJ");
				} else {
					parametros.put("tipoNI", "CPF");
				}
				parametros.put("retificador", escrituracao.getTipoEscrituracao().getCodigo());
				// Characters 3 to 4 of the formatted date are taken as the month and 6 to 9 as the
				// year; for text shaped dd/MM/yyyy these are the month and the four-digit year.
				parametros.put("periodoCompetencia", Integer.parseInt(UtilData.formatarData(escrituracao.getDataFinal()).substring(3,5)));
				parametros.put("anoCompetencia", Integer.parseInt(UtilData.formatarData(escrituracao.getDataFinal()).substring(6,10)));
				parametros.put("hashArquivo", CalculadorHash.formatarHash(escrituracao.getHashArquivo()));
				parametros.put("dadosValidador",  dadosValidador);
				// getBytes uses the platform charset; a bookkeeping without an SCP code sends no bytes.
				parametros.put("dadosValidadorChave", escrituracao.getCod_scp() == null ? new byte[0] : escrituracao.getCod_scp().getBytes());
				parametros.put("versaoDesenvolvimento", VersaoDesenvolvimento.obterVersao());
				parametros.put("criticaPendenciaUpload", "");
				parametros.put("quantidadeAssinaturas", inicioAssinaturas.length);
				parametros.put("listaPosicoesInicioAssinaturas", inicioAssinaturas);
				parametros.put("listaPosicoesFimAssinaturas", fimAssinaturas);
				parametros.put("tamanhoArquivoSemAssinatura", tamanhoArquivoOriginal);
	
				// Re-reads the file and compares its CNPJ and dates with the entity and metadata;
				// a mismatch throws here, so nothing is sent.
				validarArquivoEscrituracao(arquivo.getAbsolutePath(), dadosValidador, escrituracao);
				
				ReceitanetSPED recnet = Carregador.carregarSPED();
	
				StringBuffer resposta = new StringBuffer();
	
				// Closed before enviarSPED runs, which receives the file through the parameter
				// map.
				arquivo.fechar();
	
				// A return of 0 counts as success; in both outcomes the reply text in resposta
				// goes into the result message below.
				if (recnet.enviarSPED(parametros, resposta) == 0) {
					resultado.setSucesso(true);
	
					// Only an ASSINADA bookkeeping moves to TRANSMITIDA and is saved; other states
					// stay as they are.
					if (escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA ) {
						escrituracao.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
						PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
					}
					
					// The receipt sits beside the file with the .REC extension; its hash is stored
					// only when that file exists after the send.
					File arquivoRecibo = new File(localizadorArquivo.trocarExtensao(escrituracao.getLocalizacaoArquivo(), LocalizadorArquivoEscrituracao.EXTENSAO_REC));
					
					if (arquivoRecibo.exists()) {
						
						String hashArquivoRecibo = CalculadorHash.calcularHash(arquivoRecibo);
						
						escrituracao.setHashRecibo(hashArquivoRecibo);
						PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
						
					}
					
					
				} else {
					resultado.setSucesso(false);
				}
				
				String msg = "CNPJ: " + escrituracao.getCnpj() + " SCP: " + escrituracao.getCod_scp() + "\n";
				resultado.setMensagem(msg+resposta.toString());
    		
    		} catch (ExcecaoInformacaoIncorreta e) {
    			resultado.setMensagem(Mensagens.ERRO_ARQUIVO_NAO_ENCONTRADO.getMensagem());
				e.printStackTrace();
    		} catch (ExcecaoArquivoNaoEncontrado e) {
    			resultado.setMensagem(Mensagens.ERRO_ARQUIVO_NAO_ENCONTRADO.getMensagem());
				e.printStackTrace();
    		} catch (ExcecaoValidacaoEscrituracao e) {
    			resultado.setMensagem(e.getMessage());
				e.printStackTrace();
    		} catch (ExcecaoBancoDados e) {
    			resultado.setMensagem(Mensagens.ERRO_PERSISTENCIA.getMensagem());
				e.printStackTrace();
    		} catch (ExcecaoLeituraArquivo e) {
    			resultado.setMensagem(Mensagens.ERRO_VALIDACAO_DADOS.getMensagem());
				e.printStackTrace();
    		} catch (ExcecaoEnvio e) {
    			resultado.setMensagem(Mensagens.ERRO_VALIDACAO_DADOS.getMensagem());
				e.printStackTrace();
    		} catch (ExcecaoAcessoPersistencia e) {
    			resultado.setMensagem(Mensagens.ERRO_PERSISTENCIA.getMensagem());
				e.printStackTrace();
    		} catch (SQLException e) {
    			resultado.setMensagem(Mensagens.ERRO_PERSISTENCIA.getMensagem());
				e.printStackTrace();
    		} catch (JRException e) {
    			resultado.setMensagem(Mensagens.ERRO_PERSISTENCIA.getMensagem());
				e.printStackTrace();
			} catch (Exception e){
				resultado.setMensagem(Mensagens.ERRO_GERAL_TRANSMISSAO.getMensagem());
				e.printStackTrace();
			} finally {
				// Closing again is harmless where the file was closed before sending.
				try {
					if (arquivo != null)
						arquivo.fechar();
				} catch (ExcecaoAcessoArquivo e) {
					e.printStackTrace();
				}
			}
    		
			// Wakes transmitirComThread, which is waiting on this thread's lock; it can resume
			// once run leaves the synchronized block.
			notify();
    	}	
    		
    }
	
}
    
	    /**
	     * Opens the file, reads its header data and parses the metadata JSON back from the bytes;
	     * a CNPJ, start date or end date that differs throws RuntimeException with
	     * ERRO_VALIDACAO_DADOS. Dates are compared as ddMMyyyy text, so time of day is ignored,
	     * and the file is closed in every case.
	     */
	    protected void validarArquivoEscrituracao(String localizacaoArquivo, byte[] dadosValidador, Escrituracao escrituracao) throws ExcecaoValidacaoEscrituracao, ExcecaoEnvio, ExcecaoLeituraArquivo{
	    	ArquivoEscrituracao arquivoDeEscrituracao = null;
	    	Escrituracao dadosDoArquivo = null;
	    	
	    	try {
	    		arquivoDeEscrituracao = new ArquivoEscrituracao(new File(localizacaoArquivo).getAbsolutePath());
	    		dadosDoArquivo = arquivoDeEscrituracao.lerEscrituracao();
	    		String json = null;
	    		try {
	    			// Decodes with the same charset gerarJsonMetadados encodes with; the platform
	    			// default is the fallback.
	    			json = new String(dadosValidador, "ISO8859-1");
	    		} catch (UnsupportedEncodingException e) {
	    			json = new String(dadosValidador);
	    		}
	    		MetadadosTransmissao metadados = MetadadosTransmissao.obterMetadados(json);
	    			
				// verificar( cnpj x cnpj )
				if (!escrituracao.getCnpj().equals(dadosDoArquivo.getCnpj())){
	    			throw new  RuntimeException(Mensagens.ERRO_VALIDACAO_DADOS.getMensagem()); 
				} 
				// verificar( dataInicial x dataInicial )
				else if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getDataInicio()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataInicial()))){
	    			throw new  RuntimeException(Mensagens.ERRO_VALIDACAO_DADOS.getMensagem()); 
				}
				// verificar( dataFinal x dataFinal )
				else if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getDataFim()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataFinal()))){
	    			throw new  RuntimeException(Mensagens.ERRO_VALIDACAO_DADOS.getMensagem()); 
				}
			} finally {
				if (arquivoDeEscrituracao != null)
					arquivoDeEscrituracao.fechar();
			}
	    }
	    
		/**
		 * Fills the metadata object, serializes it to JSON and returns ISO-8859-1 bytes, falling
		 * back to the platform charset. A null nature is sent as an empty string. The
		 * inconsistency counts come from obterInconsistencias, which opens the bookkeeping's
		 * persistence.
		 */
		public byte[] gerarJsonMetadados(Escrituracao escrituracao)  throws ExcecaoAcessoPersistencia, SQLException, JRException {
			MetadadosTransmissao metadados = new MetadadosTransmissao();
			metadados.setVersao(1);
			metadados.setVersaoPVA(VersaoAplicativo.getVersao());
			metadados.setVersaoXML(escrituracao.getDescritor().getId() + '.' + escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
			metadados.setDataInicio(escrituracao.getDataInicial());
			metadados.setDataFim(escrituracao.getDataFinal());
			metadados.setTabelas(ValidacaoMetadadosV1.obterObjeto(escrituracao.getMetadadosValidacao()).getTabelasExternas());
			metadados.setInconsistencias(obterInconsistencias(escrituracao));
			metadados.setSituacaoEspecial( escrituracao.getNaturezaEscrituracao()==null?"":escrituracao.getNaturezaEscrituracao().toString() );
			metadados.setHashSubstituida(escrituracao.getNumeroReciboAnterior());
			metadados.setSCP( escrituracao.getCod_scp() );
			String texto = metadados.obterJson();
			System.out.println(texto);
			try {
				return texto.getBytes("ISO8859-1");
			} catch (UnsupportedEncodingException e) {
				return texto.getBytes();
			}
		}
		
	    /**
	     * Opens the bookkeeping's persistence and walks every stored inconsistency, mapping its
	     * message code to its occurrence count.
	     */
	    private Map<Integer, Long> obterInconsistencias(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia,SQLException, JRException {
			ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
			
			IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
			IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.obterDao(Inconsistencia.class);
			IteradorInconsistencias advertencias = new IteradorInconsistencias(inconsistenciaDAO, null);
			Map<Integer, Long> inconsistencias = new HashMap<Integer, Long>();
			while (advertencias.next()){
				int idMensagem = 0;
				try {
					// A message name that is not a MensagemValidacao constant keeps code 0, so all
					// such names share key 0 and each later count replaces the earlier one.
					idMensagem = MensagemValidacao.valueOf( (String)advertencias.obterValor( "_MENSAGEM" ) ).getCodigo();
				} catch (IllegalArgumentException e) {}
				inconsistencias.put( idMensagem , (Long)advertencias.obterValor( "_OCORRENCIA" ) );
			}
			return inconsistencias;
		}
	    
		/**
		 * Sends the bookkeepings one after another in list order, because each transmitir blocks
		 * until its worker finishes; results come back in input order.
		 */
		@Override
		public List<ResultadoTransmissao> transmitirLista(List<Escrituracao> listaEscrituracoesATransmitir, br.gov.serpro.comum.progresso.IMostrarProgresso mostrarProgresso) throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoTransmissao, ExcecaoConexao, ExcecaoServidor {
			List<ResultadoTransmissao> listaResultado = new ArrayList<ResultadoTransmissao>();
			
			for (Escrituracao escrituracao : listaEscrituracoesATransmitir) {
				listaResultado.add(this.transmitir(escrituracao, mostrarProgresso));
			}
			
			return listaResultado;
	}
	    
}
