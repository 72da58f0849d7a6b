/*
 * A dialog with a labelled progress bar. It appears on the first avancar call and is disposed by
 * concluir, and both may be called from any thread.
 */
package lanrenor;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the tables' loading; its updates run on the event thread.
 */
public class MonitorProgresso extends JDialog {

	private final JProgressBar barra = new JProgressBar();

	public MonitorProgresso(JFrame janela, boolean modal) {
		super(janela, "Atualizando tabelas", modal);
		barra.setStringPainted(true);
		add(barra);
		setSize(400, 80);
	}

	public void avancar(String tabela, int carregadas, int total) {
		// Each call resets the maximum, so the total may change between tables. For example,
		// avancar(x, 3, 10) shows the bar 30% full and labelled x.
		SwingUtilities.invokeLater(() -> {
			barra.setMaximum(total);
			barra.setValue(carregadas);
			barra.setString(tabela);
			if (!isVisible()) {
				setLocationRelativeTo(getOwner());
				setVisible(true);
			}
		});
	}

	public void concluir() {
		SwingUtilities.invokeLater(this::dispose);
	}
}
