/* Stand-in for the PPGD host platform: console versions of what the host hands to the services, and the jobs of the command line. */
package serpro.ppgd.infraestrutura;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleVisualizarRelatorio;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import jsignnet.crypto.X509CertificadoWrapper;

import lanrenor.AtualizadorTabelas;
import lanrenor.BlocoIRepositoryImpl;
import lanrenor.ContextoVisualizacao;
import lanrenor.DadosBlocoIDao;
import lanrenor.GerenciadorAssinatura;
import lanrenor.GerenciadorEscrituracao;
import lanrenor.GerenteLog;
import lanrenor.LocalizadorServico;
import lanrenor.Mensagens;
import lanrenor.OuvinteSelecaoCertificado;
import lanrenor.Recibo;
import lanrenor.ServicoAssinaturaEscrituracao;
import lanrenor.ServicoAtualizacaoTabelas;
import lanrenor.ServicoConsultaSituacaoEscrituracao;
import lanrenor.ServicoCopiaSegurancaEscrituracao;
import lanrenor.ServicoExclusaoAssinatura;
import lanrenor.ServicoSelecaoCertificado;
import lanrenor.ServicoTransmissaoEscrituracao;
import lanrenor.ServicoVisualizacaoAssinatura;
import lanrenor.ServicoExclusaoEscrituracao;
import lanrenor.ServicoExportacaoEscrituracao;
import lanrenor.ServicoImportacaoEscrituracao;
import lanrenor.ServicoValidacaoEscrituracao;
import lanrenor.ValidadorPendencias;

public class Console implements ValidadorPendencias, IMostrarProgresso, ServicoSelecaoCertificado, ContextoVisualizacao {

	private static final int MAXIMO_ERROS = 1000;
	private static final int MAXIMO_ADVERTENCIAS = 1000;

	private String caminhoCertificado;
	private String senha;

	/**
	 * Runs the job the first argument names and returns what it gives to print.
	 */
	public String executar(String[] args) throws Exception {
		LocalizadorServico servicos = LocalizadorServico.getInstancia();
		GerenciadorEscrituracao gerenciador = GerenciadorEscrituracao.getInstancia();
		String comando = args.length == 0 ? "" : args[0];
		switch (comando) {
		case "":
			return "Sistema iniciado.";
		case "importar":
			Escrituracao importada = servicos.obterServico(ServicoImportacaoEscrituracao.class).importar(args[1], this, this,
					MAXIMO_ERROS, MAXIMO_ADVERTENCIAS);
			return importada == null ? "Escrituração não importada." : descrever(importada);
		case "listar":
			StringBuilder lista = new StringBuilder();
			for (Escrituracao escrituracao : args.length > 1 ? gerenciador.listarPorEstado(EnumEstadoEscrituracao.valueOf(args[1]))
					: gerenciador.listarTodas()) {
				lista.append(descrever(escrituracao)).append('\n');
			}
			return lista.toString().trim();
		case "validar":
			return servicos.obterServico(ServicoValidacaoEscrituracao.class).validarEscrituracao(buscar(args[1]), this, this,
					MAXIMO_ERROS, MAXIMO_ADVERTENCIAS).getMensagem();
		case "excluir":
			servicos.obterServico(ServicoExclusaoEscrituracao.class).excluir(buscar(args[1]));
			return "Escrituração excluída.";
		case "exportar":
			String hash = servicos.obterServico(ServicoExportacaoEscrituracao.class).exportarArquivo(buscar(args[1]), args[2], this);
			return hash == null ? "Exportação não realizada." : "Exportada, SHA-1 " + hash;
		case "exportar-entrega":
			return "Gerada para entrega, SHA-1 "
					+ servicos.obterServico(ServicoExportacaoEscrituracao.class).exportarArquivoAssinado(buscar(args[1]), args[2], this);
		case "copiar":
			return servicos.obterServico(ServicoCopiaSegurancaEscrituracao.class).realizarCopia(buscar(args[1]), args[2], this)
					? "Cópia de segurança gravada." : "Cópia de segurança não gravada.";
		case "ler-copia":
			return descrever(servicos.obterServico(ServicoCopiaSegurancaEscrituracao.class).carregarCopia(args[1]));
		case "restaurar":
			ServicoCopiaSegurancaEscrituracao copias = servicos.obterServico(ServicoCopiaSegurancaEscrituracao.class);
			copias.exportarCopia(copias.carregarCopia(args[1]), args[1], args[2], this, this, MAXIMO_ERROS, MAXIMO_ADVERTENCIAS);
			return "Cópia de segurança restaurada.";
		case "transmitir":
			return servicos.obterServico(ServicoTransmissaoEscrituracao.class).transmitir(buscar(args[1]), this).getMensagem();
		case "recibo":
			return "Recibo nº " + GerenciadorAssinatura.getInstancia().consultarRecibo(buscar(args[1])).getNumero();
		case "conferir-recibo":
			return "Recibo nº " + ((Recibo) GerenciadorAssinatura.getInstancia().validarEscrituracaoComRecibo(null, new File(args[1]),
					new File(args[2])).get(1)).getNumero() + " confere com o arquivo.";
		case "situacao":
			servicos.obterServico(ServicoConsultaSituacaoEscrituracao.class).consultarSituacao(buscar(args[1]));
			return "";
		case "assinar":
			caminhoCertificado = args[2];
			senha = args[3];
			return "Assinada: " + servicos.obterServico(ServicoAssinaturaEscrituracao.class)
					.assinarEscrituracoes(Collections.singletonList(buscar(args[1])), this, this).get(0).getHash();
		case "verificar-assinatura":
			gerenciador.validarAssinatura(buscar(args[1]));
			return "Arquivo íntegro e assinatura válida.";
		case "excluir-assinatura":
			return "Assinatura excluída: " + servicos.obterServico(ServicoExclusaoAssinatura.class).excluirAssinatura(buscar(args[1])).getTitular();
		case "assinaturas":
			servicos.obterServico(ServicoVisualizacaoAssinatura.class).visualizarDadosAssinatura(this, buscar(args[1]));
			return "";
		case "atualizar-tabelas":
			ServicoAtualizacaoTabelas tabelas = servicos.obterServico(ServicoAtualizacaoTabelas.class);
			if (args.length == 1) {
				tabelas.atualizarTabelas();
			} else {
				List<Tabela> escolhidas = new ArrayList<Tabela>();
				for (int i = 1; i < args.length; i++) {
					escolhidas.add(new Tabela(args[i], 0, null, false));
				}
				tabelas.atualizarTabelas(escolhidas);
			}
			return "Tabelas atualizadas.";
		case "atualizar-tabelas-todas":
			((AtualizadorTabelas) servicos.obterServico(ServicoAtualizacaoTabelas.class)).atualizarTodasTabelasSincrono();
			return "";
		case "blocoi-listar":
			StringBuilder itens = new StringBuilder();
			for (DadosBlocoI item : blocoI(args[1]).listarBlocos()) {
				itens.append(String.join(" ", item.getCnpj(), item.getIndAtividade(), item.getCst(), item.getNumCampo(), item.getCodDet(),
						item.getCodComp(), item.getVlrComp().toString())).append('\n');
			}
			return itens.toString().trim();
		case "blocoi-incluir":
			blocoI(args[1]).inserirBloco(new DadosBlocoI(args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9],
					new BigDecimal(args[10])));
			return "Item incluído.";
		case "blocoi-excluir":
			blocoI(args[1]).excluirBloco(new DadosBlocoI(args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9],
					new BigDecimal(args[10])));
			return "Item excluído.";
		case "blocoi-sincronizar":
			blocoI(args[1]).sincronizarBlocos();
			return "Registros do Bloco I gerados.";
		case "relatorio":
			servicos.obterServico(ControleVisualizarRelatorio.class).visualizarRelatorio(buscar(args[1]));
			return "";
		case "atualizar-pendentes":
			gerenciador.atualizarPendentes();
			return "Escriturações pendentes atualizadas.";
		default:
			throw new IllegalArgumentException("Comando desconhecido: " + comando);
		}
	}

	private DadosBlocoIDao blocoI(String id) {
		Escrituracao escrituracao = buscar(id);
		return new BlocoIRepositoryImpl(PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(escrituracao), escrituracao);
	}

	private String descrever(Escrituracao escrituracao) {
		return escrituracao.getId() + " " + escrituracao.getEstado() + " " + escrituracao;
	}

	private Escrituracao buscar(String id) {
		for (Escrituracao escrituracao : GerenciadorEscrituracao.getInstancia().listarTodas()) {
			if (escrituracao.getId().toString().equals(id)) {
				return escrituracao;
			}
		}
		throw new IllegalArgumentException("Escrituração não encontrada: " + id);
	}

	@Override
	public void exibirMensagem(Mensagens mensagem) {
		System.out.println(mensagem.getMensagem());
	}

	@Override
	public void exibirErro(Mensagens mensagem) {
		System.out.println("Erro: " + mensagem.getMensagem());
	}

	@Override
	public boolean confirmar(String mensagem) {
		return GerenteLog.getInstancia().exibirConfirmacao(mensagem) == JOptionPane.YES_OPTION;
	}

	@Override
	public void atualizarPendencias(Escrituracao escrituracao, boolean workOffLine) {
		System.out.println("Pendências atualizadas: " + escrituracao);
	}

	@Override
	public void registrarPendencias(Escrituracao escrituracao, boolean forcar) {
		System.out.println("Pendências registradas: " + escrituracao);
	}

	@Override
	public GerenteLog.ResultadoConsulta consultarPendencias(String cnpj, String scp) {
		return new GerenteLog.ResultadoConsulta();
	}

	@Override
	public void exibirResultado(String mensagem, int tipo) {
		System.out.println(mensagem);
	}

	@Override
	public void setTituloAcao(String titulo) {
		System.out.println(titulo);
	}

	@Override
	public boolean isCancelado() {
		return false;
	}

	@Override
	public X509CertificadoWrapper getCertificado() {
		return new X509CertificadoWrapper(caminhoCertificado);
	}

	@Override
	public char[] getSenha() {
		return senha.toCharArray();
	}

	@Override
	public void setListener(OuvinteSelecaoCertificado listener) {
	}

	@Override
	public boolean isSelecionado() {
		return caminhoCertificado != null;
	}

	@Override
	public void exibir(String texto) {
		System.out.println(texto);
	}
}
