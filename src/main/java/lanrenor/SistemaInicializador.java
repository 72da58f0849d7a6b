/*
 * Starts and stops the application through a single, lazily created instance. inicializar installs
 * a default handler for uncaught errors, then in order starts the database system, checks its
 * preconditions, registers service and controller pairs, runs database setup steps and loads the
 * external tables. Any exception in those steps is recorded, logged and followed by sair. sair
 * clears the main panel, shows a waiting window keyed by CHAVE_AGUARDE_ENCERRAR and ends the
 * process.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.g;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleGerarRelatorio;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleVisualizarRelatorio;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe utilitária para registro os controladores e inicializar o PPGD.
 */
public class SistemaInicializador {

	/**
	 * Keys given on the annotations of inicializar and encerrar; sair also passes the closing key
	 * to JanelaAguarde.
	 */
	public static final String CHAVE_AGUARDE_INICIALIZAR = "AGUARDE_INICIALIZAR_SISTEMA";
	public static final String CHAVE_AGUARDE_ENCERRAR = "AGUARDE_ENCERRAR_SISTEMA";

	private static SistemaInicializador instancia;

	private SistemaInicializador() {

	}
	
	/**
	 * Obter instância de SistemaInicializador. 
	 * @return SistemaInicializador 
	 */
	public static SistemaInicializador getInstancia(){
		// Created on the first call and shared afterwards; sair hands this same instance to its
		// waiting window.
		if(instancia == null){
			instancia = new SistemaInicializador();
		}
		return instancia;
	}
	
	/**
	 * Inicializa o sistema.
	 * @throws ExcecaoBancoDados
	 * @throws ExcecaoTabelasExternas 
	 * @throws ExcecaoInicializacao 
	 * @throws ExcecaoRegistro 
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoEncerramento 
	 */
	@g(b="Aguarde...", a="Iniciando Recursos...", c=CHAVE_AGUARDE_INICIALIZAR)
	public void inicializar() throws ExcecaoBancoDados, ExcecaoTabelasExternas, ExcecaoInicializacao, ExcecaoRegistro, ExcecaoAcessoPersistencia, ExcecaoEncerramento {
        // Installed first, so errors thrown later on any thread without its own handler reach
        // TratadorErros.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        	@Override
        	public void uncaughtException(Thread t, Throwable e) {
        		TratadorErros.obterInstancia().registrarErro(e);
           }
        });
        
		// Inicia o Sistema de gerenciamento de banco de dados. 
		try {
			// Each later step in this block runs only if every step before it returned without
			// throwing.
			PersistenciaPVA.getSingleton().iniciarSGBD(ConfiguracaoSistema.getInstancia().obterConfiguracao());
			// Verifica se o banco de dados já foi inicializado. 
			PersistenciaPVA.getSingleton().verificarPreCondicoesBanco();
			
			registrarControladores();
			iniciarServicos();
			
			InicializacaoTabelasExternas.getSingleton().iniciarTabelasExternas();
			
		} catch (ExcecaoSistema e) {
			// The logged text depends on the exception type: a system exception's own message, a
			// wrapped exception's cause message, or a generic text for anything else; all three
			// paths then call sair.
			TratadorErros.obterInstancia().registrarErro(e);
			GerenteLog.getInstancia().registrarMensagem(e.getMessage()); 
			sair();
		} catch (ExcecaoEnvolvida e){
			TratadorErros.obterInstancia().registrarErro(e);
			GerenteLog.getInstancia().registrarMensagem(e.getCause().getMessage());
			sair();
		} catch (Exception e) {
			TratadorErros.obterInstancia().registrarErro(e);
			GerenteLog.getInstancia().registrarMensagem(Mensagens.ERRO_GENERICO.getMensagem());
			sair();
		}
	}
	
	/**
	 * Registra os serviços e os controladores. 
	 */
	protected void registrarControladores() {
		// Each service class is registered together with its controller class, and every pair is
		// registered before iniciar() is called.
		LocalizadorServico.getInstancia().registrarServico(ServicoValidacaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(ControleValidacaoEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoAssinaturaEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(ControleAssinaturaEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoAtualizacaoTabelas.class);
		LocalizadorServico.getInstancia().registrarControlador(AtualizadorTabelas.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoImportacaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(ImportadorEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoExportacaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(ExportadorEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoExclusaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(ExcluirEscrituracaoImpl.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoCopiaSegurancaEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(CopiaSegurancaEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoTransmissaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(TransmissorEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoExclusaoAssinatura.class);
		LocalizadorServico.getInstancia().registrarControlador(ExclusaoAssinaturaEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ControleVisualizarRelatorio.class);
		LocalizadorServico.getInstancia().registrarControlador(ControleGerarRelatorio.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoVisualizacaoAssinatura.class);
		LocalizadorServico.getInstancia().registrarControlador(MostrarAssinaturasEscrituracao.class);
		
		LocalizadorServico.getInstancia().registrarServico(ServicoConsultaSituacaoEscrituracao.class);
		LocalizadorServico.getInstancia().registrarControlador(VisualizarSituacaoEscrituracao.class);
		
		// The general module is registered only after iniciar.
		LocalizadorServico.getInstancia().iniciar(); 
		
		LocalizadorServico.getInstancia().registrarModulo("MODULO_GERAL_PVA", 1);
		
	}

	protected void iniciarServicos() throws ExcecaoBancoDados {

		// AjusteIdentityInconsistencias and CriadorTabelasExternas run only after the master
		// database has been altered, checked and given its tables.
		new AtualizadorBancoMaster().alterarNaturezaBancoMaster();
		
		InicializadorBancoMaster inicializadorBanco = new InicializadorBancoMaster();
		// Verifica se existe o SCP no banco mestre. 
		inicializadorBanco.verificarBancoScp();
		
		// Verifica se o banco Master já foi iniciado, se não foi, ele inicia o Banco.
		inicializadorBanco.criarTabelasBancos();

		new AjusteIdentityInconsistencias().ajustar();
		new CriadorTabelasExternas().criar();
		
	}

	@g(b="Aguarde...", a="Encerrando Banco de Dados...", c=CHAVE_AGUARDE_ENCERRAR)	
	public void encerrar() throws ExcecaoBancoDados {
		// Ends the database system started in inicializar.
		PersistenciaPVA.getSingleton().encerrarSGBD();
	}
	
	public static void sair() throws ExcecaoEncerramento {
		PlataformaPPGD.getPlataforma().limpaPainelPrincipal();
		JanelaAguarde janelaAguarde = JanelaAguarde.criar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), 
				SistemaInicializador.CHAVE_AGUARDE_ENCERRAR, SistemaInicializador.getInstancia(), new Object[]{});
		janelaAguarde.exibir();
		// The process ends with status 0 both on a normal exit and on the failure paths of
		// inicializar, so no code after a call to sair runs.
		System.exit(0);
	}

}
