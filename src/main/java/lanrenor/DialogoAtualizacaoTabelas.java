package lanrenor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DialogoAtualizacaoTabelas extends JDialog {

	public DialogoAtualizacaoTabelas(JFrame janela, boolean modal) {
		throw new UnsupportedOperationException("Tables");
	}

	public void definirTextos(String titulo, String texto) {
		throw new UnsupportedOperationException("Tables");
	}
}
