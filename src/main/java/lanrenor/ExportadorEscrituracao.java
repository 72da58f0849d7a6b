/*
 * Writes a bookkeeping's data from its database into a .txt file and, in the signed variant,
 * records that file on the bookkeeping. exportarArquivoAssinado asks the user to confirm when the
 * descriptor is inactive, then calls exportarArquivo. It then sets size, hash, state
 * GERADA_PARA_ENTREGA and path, checks the file's last line and saves the entity. exportarArquivo
 * refuses the file already linked to a generated bookkeeping and asks before overwriting. It then
 * opens the persistence, builds an object factory from the coordinator XML and copies the read
 * stream into the file under progress control. The copy's result is the hash both methods return.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.ControleProgresso;
import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorEscrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileOutputStream;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoExportacaoEscrituracao.class)
public class ExportadorEscrituracao implements ServicoExportacaoEscrituracao {
	
	/**
	 * Replaced on every exportarArquivo call with a factory built for that bookkeeping's
	 * descriptor; it is null before the first export.
	 */
	protected FabricaObjetosVep fabricaObjetos;
	
	@Override
	public String exportarArquivoAssinado(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {
		
		try {
			// When the descriptor is not active the user must confirm; declining returns null
			// before anything is written.
			if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo())	{
				if (!GerenciadorEscrituracao.getInstancia().confirmarAcao())
					return null;
			}
			
			// Appending the suffix here too keeps caminhoDestino equal to the path exportarArquivo
			// writes, so the File below measures that file: "dados" becomes "dados.txt".
			if (!caminhoDestino.endsWith(".txt")) {
				caminhoDestino += ".txt";
			}
			
			String hash = exportarArquivo(escrituracao, caminhoDestino, mostrarProgresso);
			
			// Null means the user refused to overwrite or the copy was cancelled; the entity is
			// then left unchanged.
			if (hash == null) {
				return null;
			}
			
			File file = new File(caminhoDestino);
			
			escrituracao.setTamanhoSemAssinatura(file.length());
			escrituracao.setHashArquivo(hash);
			escrituracao.setHashArquivoDisco(hash);
			escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
			escrituracao.setLocalizacaoArquivo(caminhoDestino);
			
			// Runs after the new location is set on the entity; a last line not starting with
			// |9999| throws before the update below, so nothing is saved to the database.
			String ultimaLinha = EscrituracaoUtils.lerUltimaLinha(escrituracao);
			if (!ultimaLinha.startsWith("|9999|")){
				throw new ExcecaoOperacao(Mensagens.ARQUIVO_INVALIDO.getMensagem());
			}
    		
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
			
			return hash;
			
		} catch (ExcecaoExportacao e) {
			// The two exception types callers handle pass through unchanged; any other Exception
			// is wrapped by FabricaExcecoes.
			throw e;
		} catch (ExcecaoValidacaoEscrituracao e) {
			throw e;
		} catch (Exception e) {
			throw FabricaExcecoes.criarExcecao(e);
		}
		
	}

	@Override
	public String exportarArquivo(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {
		boolean canceladoOuErro = false;
		
		String arquivoEscrituracao = escrituracao.getLocalizacaoArquivo();
		if (!caminhoDestino.endsWith(".txt")) {
			caminhoDestino += ".txt";
		}
		File arquivoDestino = new File(caminhoDestino);
		
		// The file already linked to the bookkeeping may be overwritten only while it is EM_EDICAO
		// or VALIDADA; in any other state choosing that same path raises a warning.
		if (arquivoEscrituracao != null &&
				(escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO && escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA)) {
			
			File arquivoVinculado = new File(arquivoEscrituracao);
			if (arquivoVinculado.equals(arquivoDestino)) {
				throw FabricaExcecoes.criarExcecaoAviso(Mensagens.ARQUIVO_EM_USO.getMensagem());
			}
				
		}
		
		try {
			// Asks before overwriting and checks that the folder exists and is writable; false
			// means the user declined, and the method returns null with nothing written.
			if (!LocalizadorArquivoEscrituracao.getInstancia().validarCaminhoDestino(caminhoDestino, "%s"))
				return null;
			
			ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
			IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
               						
			// The coordinator configuration is read from the classpath and given this persistence
			// and a default provider before the factory is built, so the reader and the read
			// process below resolve against this bookkeeping's data.
			LeitorConfiguracaoCoordenador leitor = new LeitorConfiguracaoCoordenador(ExportadorEscrituracao.class.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
			
			ConfiguracaoFabrica configFabrica = leitor.lerConfiguracao();
			configFabrica.registrar(IPersistencia.class, persistencia);
			configFabrica.registrar(ProvedorPadrao.class, new ProvedorPadrao());
			fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);
	        
            LeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoPersistencia(persistencia, escrituracao.getDescritor(), fabricaObjetos);
            
            FluxoProgresso inputStream = GerenciadorEscrituracao.getInstancia().criarProcessoLeitura(leitorEscrituracao, escrituracao, persistencia, fabricaObjetos);
			FileOutputStream outputStream = new FileOutputStream(arquivoDestino);
			CopiaStreamAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamAcaoProgressiva(inputStream, outputStream);
			mostrarProgresso.setTituloAcao("Exportando arquivo...");
			ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
			
			// Copies the read stream into the file while reporting progress; a user cancel arrives
			// here as ExcecaoCancelamento.
			controleProgresso.executar();
			
			return copiaStreamAcaoProgressiva.getResultado();
			
		} catch (ExcecaoValidacaoEscrituracao e) {
			throw e;
		} catch (ExcecaoCancelamento e) {
			// Only a cancel sets this flag, so only then does the finally block delete the partly
			// written destination file.
			canceladoOuErro = true;
			return null;
		} catch (Exception e) {
			throw FabricaExcecoes.criarExcecao(e);
		} finally {
			if (canceladoOuErro)
				LocalizadorArquivoEscrituracao.getInstancia().excluirArquivo(caminhoDestino);
		}
		
	}
	
}
