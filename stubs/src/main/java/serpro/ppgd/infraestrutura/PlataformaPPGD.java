/* Stand-in for the PPGD host platform: its main window, and the start that does the host's part. */
package serpro.ppgd.infraestrutura;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import lanrenor.SistemaInicializador;

public class PlataformaPPGD {

	private static final PlataformaPPGD plataforma = new PlataformaPPGD();

	private JFrame janelaPrincipal;

	public static PlataformaPPGD getPlataforma() {
		return plataforma;
	}

	/**
	 * Null where there is no display.
	 */
	public JFrame getJanelaPrincipal() {
		return janelaPrincipal;
	}

	public void limpaPainelPrincipal() {
		if (janelaPrincipal != null) {
			janelaPrincipal.getContentPane().removeAll();
			janelaPrincipal.repaint();
		}
	}

	/**
	 * Starts the system, runs the job the first argument names with the rest as its arguments,
	 * prints its result and leaves.
	 */
	public static void main(String[] args) throws Exception {
		if (!GraphicsEnvironment.isHeadless()) {
			plataforma.janelaPrincipal = new JFrame("Lanrenor");
			plataforma.janelaPrincipal.setSize(800, 600);
			plataforma.janelaPrincipal.setVisible(true);
		}
		SistemaInicializador.getInstancia().inicializar();
		try {
			System.out.println(new Console().executar(args));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: " + e.getMessage());
		}
		SistemaInicializador.sair();
	}
}
