package lanrenor;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Shows messages and questions in dialogs over the main window, or on the console when there is
 * no window.
 */
public class GerenteLog {

	public static class ResultadoConsulta {
	}

	private static final GerenteLog instancia = new GerenteLog();

	public static GerenteLog getInstancia() {
		return instancia;
	}

	public void registrar(String mensagem) {
		System.out.println(mensagem);
	}

	public void registrarMensagem(String mensagem) {
		registrar(mensagem);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		if (janela != null) {
			JOptionPane.showMessageDialog(janela, mensagem);
		}
	}

	/**
	 * On the console a line starting with "s" means yes.
	 */
	public int exibirConfirmacao(String pergunta) {
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		if (janela != null) {
			return JOptionPane.showConfirmDialog(janela, pergunta, "Confirmação", JOptionPane.YES_NO_OPTION);
		}
		System.out.println(pergunta + " (s/n)");
		StringBuilder resposta = new StringBuilder();
		try {
			for (int c = System.in.read(); c != -1 && c != '\n'; c = System.in.read()) {
				resposta.append((char) c);
			}
		} catch (IOException e) {
			return JOptionPane.NO_OPTION;
		}
		return resposta.toString().trim().toLowerCase().startsWith("s") ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}

	public int perguntar(String pergunta) {
		return exibirConfirmacao(pergunta);
	}
}
