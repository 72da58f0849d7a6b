/*
 * Writes and reads backup archives of an escrituração as a set of named resources. realizarCopia
 * stores a version-control object, the serialized transfer object, the receipt when transmitted,
 * the content (copied from disk or exported from the database) and the inconsistencies when
 * validated, then checks recorded SHA-1 hashes against the entity. carregarCopia rebuilds an
 * entity from the transfer object alone. exportarCopia restores from an archive, guided by the
 * state of the entity passed in: it replaces any existing entity, rewrites the file and receipt,
 * validates the content into a new database and reinserts inconsistencies. Resource ids are a
 * prefix plus CNPJ and period, so writing and reading must compute them identically.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.copiaseguranca.bean.Recurso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1.ConversorEscrituracaoTransferObject;
import br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1.CopiaSegurancaTransferObject;
import br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1.EscrituracaoTransferObjectV1;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.validador.fachada.FachadaValidador;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorEscrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Classe utilitária com os comandos de salvar cópia de segurança da escrituração e carregar cópia de segurança.
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoCopiaSegurancaEscrituracao.class)
public class CopiaSegurancaEscrituracao implements ServicoCopiaSegurancaEscrituracao {

	/**
	 * Used as both the group and the resource id for the inconsistency stream;
	 * restaurarInconsistencias opens the same literal text.
	 */
	private static final String NOME_INCONSISTENCIAS = "INCONSISTENCIAS";
	
	/**
	 * Group prefixes; per-escrituração ids append "-" and the identifier from
	 * identificadorEscrituracao, and carregarCopia locates the transfer object by the
	 * nomeTransferObject prefix alone.
	 */
	private static String nomeRecibo = "RECIBO";
	private static String nomeEscrituracao = "ESCRITURACAO";
	private static String nomeTransferObject = "TRANSFER_OBJECT";
	private static String nomeControleVersao = "CONTROLE_VERSAO";

	/**
	 * Set by exportarEscrituracao and replaced on every export.
	 */
	protected FabricaObjetosVep fabricaObjetos;

	public CopiaSegurancaEscrituracao() {
		
	}

	@Override
	public boolean realizarCopia(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		IPersistencia persistencia = null;
		
		try {
			
			// A missing extension is appended, so "backup" becomes "backup.sped". A false result
			// from the destination check ends the copy with false rather than an exception.
			if(!caminhoDestino.endsWith(".sped"))
				caminhoDestino += ".sped";
			if (!LocalizadorArquivoEscrituracao.getInstancia().validarCaminhoDestino(caminhoDestino, Mensagens.ERRO_GERAR_COPIA_SEGURANCA.getMensagem()))
				return false;
			
			EscritorCopiaSeguranca copiaSeguranca = new EscritorCopiaSeguranca(caminhoDestino);
	
			// The version-control resource is built with the value 1 and stored under the same
			// name as both group and id.
			CopiaSegurancaTransferObject copiaSegurancaTransferObject = new CopiaSegurancaTransferObject(1);
			InputStream inputStreamTransferObject = SerializadorTransferObject.serializar(CopiaSegurancaTransferObject.class, copiaSegurancaTransferObject);
			copiaSeguranca.adicionarRecurso(inputStreamTransferObject,nomeControleVersao,nomeControleVersao, false);

			EscrituracaoTransferObjectV1 escrituracaoTransferObject = ConversorEscrituracaoTransferObject.paraTransferObject(escrituracao);
			InputStream inputStreamTransferObjectEscrituracao = SerializadorTransferObject.serializar(EscrituracaoTransferObjectV1.class, escrituracaoTransferObject);
			// The transfer object's id is what carregarCopia later finds by prefix to rebuild the
			// entity without reading the content.
			copiaSeguranca.adicionarRecurso(inputStreamTransferObjectEscrituracao, nomeTransferObject, nomeRecursoTransferObject(escrituracao), true);

			// Only a TRANSMITIDA escrituração carries a receipt. Its file must exist next to the
			// bookkeeping file, otherwise the copy fails instead of producing an archive without
			// it.
			if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
				String localizacaoRecibo = LocalizadorArquivoEscrituracao.getInstancia().getCaminhoRecibo(escrituracao.getLocalizacaoArquivo());
				File arquivoRecibo = new File(localizacaoRecibo);
				if (!arquivoRecibo.exists()) 
					throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_GERAR_COPIA_SEGURANCA.getMensagem(), Mensagens.RECIBO_NAO_ENCONTRADO.getMensagem()));
				copiaSeguranca.adicionarArquivo(localizacaoRecibo, nomeRecibo, nomeRecursoRecibo(escrituracao),Boolean.FALSE);
			}

			// The persistence is opened for both content export and the inconsistency listing, and
			// it is closed in finally on every path.
			ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
			persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(
				), escrituracao.getDescritor(), configuracoes);

			// When the disk file is in sync with the stored state, the file itself is archived and
			// must exist. Otherwise the content is regenerated from the database records by
			// exportarEscrituracao.
			if (escrituracao.getEstado().isArquivoSincronizado()) {
				File arquivoEscrituracao = new File(escrituracao.getLocalizacaoArquivo());
				if (!arquivoEscrituracao.exists())
					throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_GERAR_COPIA_SEGURANCA.getMensagem(), String.format(Mensagens.ARQUIVO_NAO_ENCONTRADO.getMensagem(), escrituracao.getLocalizacaoArquivo())));
				LeitorArquivoEscrituracao inputStream = new LeitorArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());
				copiaSeguranca.adicionarRecurso(inputStream,nomeEscrituracao, nomeRecursoEscrituracao(escrituracao),false);
			}
			else {
				InputStream inputStream = exportarEscrituracao(persistencia, escrituracao);
				copiaSeguranca.adicionarRecurso(inputStream,nomeEscrituracao, nomeRecursoEscrituracao(escrituracao),false);
			}
			if (escrituracao.getEstado().isArquivoValidado()) {
				// Inconsistencies are streamed from a paged DAO listing through
				// FluxoInconsistencias, which turns each row into one '#'-separated text line.
				FluxoInconsistencias inputStream = new FluxoInconsistencias(persistencia.obterDao(Inconsistencia.class).listarPaginado(10L));
				copiaSeguranca.adicionarRecurso(inputStream, NOME_INCONSISTENCIAS, NOME_INCONSISTENCIAS, true);
			}

			if (mostrarProgresso != null)
				mostrarProgresso.setTituloAcao("Gerando cópia de segurança: "+escrituracao.getNomeContribuinte());
			// The checks below read the SHA-1 recorded for each resource after writing, comparing
			// both sides upper-cased so hex case does not matter.
			copiaSeguranca.gravar(mostrarProgresso);
			
			if (escrituracao.getEstado().isArquivoSincronizado()) {
			  //fazer a validação das informacoes.
				Recurso recursoEscrituracao = copiaSeguranca.obterRecurso(nomeRecursoEscrituracao(escrituracao));
				// A mismatch means the archived content differs from what the entity records for
				// the disk file, so the copy is rejected.
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(escrituracao.getHashArquivoDisco().toUpperCase()))
					throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_GERAR_COPIA_SEGURANCA.getMensagem(), Mensagens.HASH_ESCRITURACAO_DIVERGENTE.getMensagem()));
				
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					Recurso recursoRecibo = copiaSeguranca.obterRecurso(nomeRecursoRecibo(escrituracao));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracao.getHashRecibo().toUpperCase()))
						throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_GERAR_COPIA_SEGURANCA.getMensagem(), Mensagens.HASH_RECIBO_DIVERGENTE.getMensagem()));
				}
			}
			return true;

		} catch( ExcecaoCancelamento e ) {
			return false;

		} catch( Exception e ) {
			throw FabricaExcecoes.criarExcecaoInesperada("Ocorreu um erro ao gravar a escrituração: " + caminhoDestino, e);

		} finally {
			// A close failure is only printed, so it cannot replace the copy's own result or
			// exception.
			if (persistencia != null) {
				try {
					persistencia.fechar();
				} catch (ExcecaoAcessoPersistencia e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void exportarCopia(Escrituracao escrituracao, String caminhoOrigem, String caminhoDestino, IMostrarProgresso mostrarProgresso, NotificadorMensagens interacaoUsuario, int maximoErros, int maximoAdvertencias) throws ExcecaoExportacao {
		String caminhoCompletoRecibo = null;
		String caminhoCompletoEscrituracao = null;
		boolean gravouEscrituracaoDisco = false;
		boolean gravouRecibo = false;
		boolean canceladoOuErro = false;
		LeitorCopiaSeguranca restauracao = null;
		
		try {
			// An escrituração with the same identity must be replaced. Refusing throws
			// ExcecaoEscrituracao before anything is written, and confirming deletes the existing
			// one before the archive is opened.
			Escrituracao escrituracaoBanco = GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao);
			if (escrituracaoBanco!=null) {
				if (!interacaoUsuario.confirmar(String.format(Mensagens.CONFIRMAR_SUBSTITUIR_ESCRITURACAO.getMensagem(),escrituracaoBanco.toString(),"restaurar a cópia de segurança")))
					throw new ExcecaoEscrituracao("Restauração cancelada pelo usuário. Escrituração existente na base de dados.");
				GerenciadorEscrituracao.getInstancia().excluir(escrituracaoBanco);
			}
			
			restauracao = new LeitorCopiaSeguranca(caminhoOrigem);
			// In the synced state the file is restored into the destination directory under its
			// original file name. For example, "C:\dados" plus "esc.txt" gives "C:\dados\esc.txt",
			// then "C:/dados/esc.txt".
			if ( escrituracao.getEstado().isArquivoSincronizado() ) {
				if( !caminhoDestino.endsWith(File.separator) )
					caminhoDestino += File.separator;
					 
				 caminhoCompletoEscrituracao = caminhoDestino + UtilArquivos.obterNomeArquivo(escrituracao.getLocalizacaoArquivo());        
				 caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.replace('\\','/');
				 
				if (!LocalizadorArquivoEscrituracao.getInstancia().validarCaminhoDestino(caminhoCompletoEscrituracao, Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem()))
					throw new ExcecaoDeNegocio("Restauração cancelada pelo usuário. Arquivo da escrituração existente no diretório de destino.");
				File file = new File(caminhoCompletoEscrituracao);
				// The file stream is handed to lerRecurso, and the progress stream it returns is
				// what validation consumes.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				// Set once the file is created, so a failed or cancelled validation or a hash
				// mismatch still deletes it in finally.
				gravouEscrituracaoDisco = true;
				// The location is updated before validation, so the entity inserted on success
				// points at the restored file.
				escrituracao.setLocalizacaoArquivo(caminhoCompletoEscrituracao);
				FluxoProgresso inputStream = (FluxoProgresso)restauracao.lerRecurso(nomeRecursoEscrituracao(escrituracao),fileOutputStream);
				// On success, validation inserts the entity into the master repository. On
				// failure, it drops the database it created and throws.
				validarEscrituracaoRestaurada(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
				Recurso recursoEscrituracao = restauracao.obterRecurso(nomeRecursoEscrituracao(escrituracao));
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(escrituracao.getHashArquivoDisco().toUpperCase()))
					throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), Mensagens.HASH_ESCRITURACAO_DIVERGENTE.getMensagem()));
				
				// The receipt path is derived from the restored file path. gravouRecibo is set
				// only after extraction, so cleanup deletes a receipt only when one was written.
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					caminhoCompletoRecibo = LocalizadorArquivoEscrituracao.getInstancia().getCaminhoRecibo(caminhoCompletoEscrituracao);
					restauracao.extrairArquivo(nomeRecursoRecibo(escrituracao), caminhoCompletoRecibo);
					gravouRecibo = true;
					Recurso recursoRecibo = restauracao.obterRecurso(nomeRecursoRecibo(escrituracao));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracao.getHashRecibo().toUpperCase()))
						throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), Mensagens.HASH_RECIBO_DIVERGENTE.getMensagem()));
				}
			 }
			 else { 
				// With no synced disk file, content goes straight from the archive into
				// validation, and location and hashes are cleared because no file on disk backs
				// them.
				FluxoProgresso inputStream = (FluxoProgresso) restauracao.abrirRecurso(nomeRecursoEscrituracao(escrituracao));
				escrituracao.setLocalizacaoArquivo(null);
				escrituracao.setHashArquivo(null);
				escrituracao.setHashRecibo(null);
				validarEscrituracaoRestaurada(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
			 }
			// This runs after validation has set the new database name on the entity, which
			// restaurarInconsistencias uses to open persistence.
			if (escrituracao.getEstado().isArquivoValidado())
				restaurarInconsistencias(escrituracao, restauracao);
			
		} catch (ExcecaoEscrituracao e) {
			// These four exception types are rethrown unchanged and leave canceladoOuErro false,
			// so finally deletes no restored file for them.
			throw e;
		} catch (ExcecaoDeNegocio e) {
			throw e;
		} catch (ExcecaoOperacao e) {
			throw e;
		} catch (ExcecaoExportacao e) {
			throw e;
		} catch (Exception e) {
			// Marks the restore as failed so finally deletes any file and receipt written. An
			// ExcecaoAplicacao passes through unchanged, and anything else is wrapped with the
			// origin path.
			canceladoOuErro = true;
			if( e instanceof ExcecaoAplicacao )
				throw (ExcecaoAplicacao) e;
			
			throw FabricaExcecoes.criarExcecaoInesperada(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), caminhoOrigem), e);
		} finally {
			// The backup is closed in every path; a close failure is only printed.
			if (restauracao != null) {
				try {
					restauracao.fechar();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only files this call created, as recorded by the gravou flags, are deleted.
			if (canceladoOuErro) {
				if (gravouEscrituracaoDisco)
					LocalizadorArquivoEscrituracao.getInstancia().excluirArquivo(caminhoCompletoEscrituracao);
				if (gravouRecibo)
					LocalizadorArquivoEscrituracao.getInstancia().excluirArquivo(caminhoCompletoRecibo);
			}
		}
	}

	/**
	 * Restaura as inconsistencias a partir da copia de seguranca armazenada.
	 *
	 * @param escrituracao escrituracao que esta sendo restaurada.
	 * @param restauracao leitor do arquivo de copia de seguranca.
	 * @throws ExcecaoAcessoPersistencia erro ao tentar restaurar as inconsistencias.
	 *
	 */
	private void restaurarInconsistencias(Escrituracao escrituracao, LeitorCopiaSeguranca restauracao) throws ExcecaoAcessoPersistencia {
		// Opens the database named on the entity, which validation set, and closes it in finally
		// even if reading the resource fails.
		ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
		IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
		try {
			IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.obterDao(Inconsistencia.class);
			// Reads back the lines FluxoInconsistencias wrote under the same resource id.
			LeitorInconsistencias leitor = new LeitorInconsistencias(restauracao.abrirRecurso("INCONSISTENCIAS"));

			boolean sucesso = true;
			Inconsistencia i;
			// Each inconsistency is inserted on its own. Duplicates or persistence errors do not
			// stop the loop, and if any insert failed, a single log entry records it.
			while((i = leitor.lerInconsistencia())!=null) {
				try {
					inconsistenciaDAO.inserir(i);
				} catch (ExcecaoInconsistenciaDuplicada e) {
					sucesso = false;
				} catch (ExcecaoAcessoPersistencia e) {
					sucesso = false;
				}
			}

			if(!sucesso)
				GerenteLog.getInstancia().registrar("Algumas inconsistências não puderam ser restauradas.");
		} finally {
			persistencia.fechar();
		}
	}

	@Override
	public Escrituracao carregarCopia(String caminhoOrigemCopiaSeguranca) {
		LeitorCopiaSeguranca restauracao = null;
		try {
			Escrituracao escrituracao = null;
			// Only the first resource whose id starts with the transfer-object prefix is used. The
			// loop breaks after converting it, and other resources are never read.
			restauracao = new LeitorCopiaSeguranca(caminhoOrigemCopiaSeguranca);

			for (Recurso recurso : restauracao.listarRecursos())
				if (recurso.getId().startsWith(nomeTransferObject)) {
					String idMetadadoEscrituracao = recurso.getId();
					InputStream inputStream = restauracao.abrirRecurso(idMetadadoEscrituracao);
					// The whole resource is copied into memory in 8192-byte chunks until read
					// returns 0 or -1, then deserialized from that byte array.
					byte[] buffer = new byte[8192];
					int bytesLidos = 0;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
					while ((bytesLidos = inputStream.read(buffer)) > 0) {
						byteArrayOutputStream.write(buffer, 0, bytesLidos);
					}
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

					EscrituracaoTransferObjectV1 transferObject = (EscrituracaoTransferObjectV1) SerializadorTransferObject.desserializar(EscrituracaoTransferObjectV1.class, byteArrayInputStream);

					escrituracao = ConversorEscrituracaoTransferObject.paraEscrituracao(transferObject);
					// A failure to close the resource stream closes the archive and reports the
					// backup as invalid.
					try {
						inputStream.close();
					} catch (IOException e) {
						restauracao.fechar();
						throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), Mensagens.COPIA_SEGURANCA_INVALIDA.getMensagem()));
					}
					break;
				}
			// An archive with no transfer-object resource is reported as an invalid backup.
			if( escrituracao == null) {
				restauracao.fechar();
				throw FabricaExcecoes.criarExcecaoAplicacao(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), Mensagens.COPIA_SEGURANCA_INVALIDA.getMensagem()));
			}
			restauracao.fechar();
			return escrituracao;
		} catch( Exception e ) {
			// Closing again is harmless where the reader was already closed.
			try {
				if (restauracao != null)
					restauracao.fechar();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Every failure ends here, including the invalid-backup errors thrown inside the try,
			// and is wrapped as unexpected with the invalid-backup message.
			throw FabricaExcecoes.criarExcecaoInesperada(String.format(Mensagens.ERRO_RESTAURAR_COPIA_SEGURANCA.getMensagem(), Mensagens.COPIA_SEGURANCA_INVALIDA.getMensagem()), e);
		}
	}

	/**
	 * Resource ids have the form prefix-cnpj-start-end, e.g.
	 * "ESCRITURACAO-<cnpj>-<yyyyMMdd>-<yyyyMMdd>".
	 */
	private String nomeRecursoEscrituracao(Escrituracao escrituracao) {
		return nomeEscrituracao+"-"+identificadorEscrituracao(escrituracao);
	}
	
	private String nomeRecursoTransferObject(Escrituracao escrituracao) {
		return nomeTransferObject+"-"+identificadorEscrituracao(escrituracao);
	}
	
	private String nomeRecursoRecibo(Escrituracao escrituracao) {
		return nomeRecibo+"-"+identificadorEscrituracao(escrituracao);
	}
	
	/**
	 * Both dates use the yyyyMMdd pattern, so the id depends only on CNPJ and period; two
	 * escriturações with the same CNPJ and period map to the same ids.
	 */
	private String identificadorEscrituracao(Escrituracao escrituracao) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return escrituracao.getCnpj()+"-"+formatter.format(escrituracao.getDataInicial())+"-"+formatter.format(escrituracao.getDataFinal());
	}
	
	/**
	 * Valida a escrituração que está sendo restaurada; em caso de erro remove o banco criado e lança uma exceção.
	 * 
	 * @throws ExcecaoBancoDados
	 * @throws ExcecaoCancelamento
	 */
	private void validarEscrituracaoRestaurada(FluxoProgresso inputStream, Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias) throws ExcecaoBancoDados, ExcecaoCancelamento {
		ResultadoValidacao resultado;
		
		try {
			// The reader parses the stream against the descriptor, bounded by the size without
			// signature; read errors are wrapped as unexpected.
			LeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStream(inputStream, escrituracao.getDescritor(), escrituracao.getTamanhoSemAssinatura());
			resultado = FachadaValidador.validar(leitor, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
		} catch (ExcecaoLeituraEscrituracao e1) {
			throw FabricaExcecoes.criarExcecaoInesperada("Erro ao restaurar escrituração pela cópia de segurança", e1);
		}
		
		// When valid, the entity takes the database name produced by validation, gets its hash
		// reset to 0 and is inserted into the master repository.
		if (resultado.isValido()) {
			escrituracao.setNomeBD(resultado.getNomeBaseDados());
			escrituracao.setHash(0L);
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().inserir(escrituracao);
		}
		else {
			try {
				ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
				// A failure to drop the database is only registered, so the validation errors
				// below are still reported.
				FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).excluirBancoDados(resultado.getNomeBaseDados(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e1) {
				FabricaExcecoes.registrarExcecao(e1);
			}
			// Builds one block per inconsistency group key, each entry as "line : register : field
			// -> value".
			StringBuilder sb = new StringBuilder();
			for (String strInconsistencia : resultado.getInconsistencias().keySet()) {
				sb.append("\n---------------").append(strInconsistencia).append("---------------\n");
				for (Inconsistencia inconsistencia : resultado.getInconsistencias().get(strInconsistencia)) {
					sb.append(inconsistencia.getLinhaArquivo() + " : " +
							inconsistencia.getValorRegistro() + " : " +
							inconsistencia.getIdentificadorCampo() + " -> " +
							inconsistencia.getValorCampo() + "\n");
				}
			}
			throw FabricaExcecoes.criarExcecaoAplicacao("Erro ao restaurar escrituração pela cópia de segurança.\nErros de validação:\n" + sb.toString());
		}
	}
	
	private FluxoProgresso exportarEscrituracao(IPersistencia persistencia, Escrituracao escrituracao) {
		try {
			// Builds an object factory from the coordinator configuration, registering the open
			// persistence and a default provider. It then wraps a reader over the persisted
			// records in a reading process whose stream feeds the archive.
			LeitorConfiguracaoCoordenador leitor = new LeitorConfiguracaoCoordenador(CopiaSegurancaEscrituracao.class.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
			ConfiguracaoFabrica configFabrica = leitor.lerConfiguracao();
			configFabrica.registrar(IPersistencia.class, persistencia);
			configFabrica.registrar(ProvedorPadrao.class, new ProvedorPadrao());
			fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);
			LeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoPersistencia(persistencia, escrituracao.getDescritor(), fabricaObjetos);
			return GerenciadorEscrituracao.getInstancia().criarProcessoLeitura(leitorEscrituracao, escrituracao, persistencia, fabricaObjetos);
		} catch( Exception e ) {
			throw FabricaExcecoes.criarExcecaoInesperada("Erro ao exportar a escrituração para cópia de segurança", e);
		}
	}
	

}
