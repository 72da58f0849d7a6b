/* Stand-in for the PPGD host platform: console versions of what the host hands to the services, and the jobs of the command line. */
package serpro.ppgd.infraestrutura;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import javax.swing.JOptionPane;

import lanrenor.GerenteLog;
import lanrenor.Mensagens;
import lanrenor.ValidadorPendencias;

public class Console implements ValidadorPendencias, IMostrarProgresso {

	/**
	 * Runs the job the first argument names and returns what it gives to print.
	 */
	public String executar(String[] args) throws Exception {
		if (args.length == 0) {
			return "Sistema iniciado.";
		}
		throw new IllegalArgumentException("Comando desconhecido: " + args[0]);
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
}
