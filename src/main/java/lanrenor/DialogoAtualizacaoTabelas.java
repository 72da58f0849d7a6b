/*
 * Swing dialog that shows a header text and one check box per table, labelled with the table's
 * code and version. escolher rebuilds the content on every call, blocks while the dialog is shown
 * modal, and returns what was ticked when Atualizar is pressed.
 */
package lanrenor;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the user choose the tables to update, the mandatory ones selected.
 */
public class DialogoAtualizacaoTabelas extends JDialog {

	private final JLabel texto = new JLabel("Abaixo são listadas as tabelas desatualizadas.");
	/**
	 * Set only by the Atualizar handler; reset to null at each escolher, so Cancelar or closing
	 * the window yields null.
	 */
	private List<Tabela> escolhidas;

	public DialogoAtualizacaoTabelas(JFrame janela, boolean modal) {
		super(janela, "Atualizar Tabelas", modal);
	}

	public void definirTextos(String titulo, String texto) {
		setTitle(titulo);
		// Wrapped in html tags so the label renders the text as HTML.
		this.texto.setText("<html>" + texto + "</html>");
	}

	/**
	 * Null when the user cancels.
	 */
	public List<Tabela> escolher(List<Tabela> tabelas) {
		// A LinkedHashMap keeps the input order, so the returned list follows the order of
		// tabelas.
		Map<JCheckBox, Tabela> caixas = new LinkedHashMap<JCheckBox, Tabela>();
		JPanel lista = new JPanel(new GridLayout(0, 1));
		for (Tabela tabela : tabelas) {
			// Each box starts ticked only when the table is mandatory, and the user can still
			// untick it.
			JCheckBox caixa = new JCheckBox(tabela.getCodTipo() + " (versão " + tabela.getVersao() + ")", tabela.isObrigatoria());
			caixas.put(caixa, tabela);
			lista.add(caixa);
		}
		JButton atualizar = new JButton("Atualizar");
		JButton cancelar = new JButton("Cancelar");
		atualizar.addActionListener(evento -> {
			escolhidas = new ArrayList<Tabela>();
			caixas.forEach((caixa, tabela) -> {
				if (caixa.isSelected()) {
					escolhidas.add(tabela);
				}
			});
			dispose();
		});
		cancelar.addActionListener(evento -> dispose());
		JPanel botoes = new JPanel();
		botoes.add(atualizar);
		botoes.add(cancelar);
		escolhidas = null;
		// Removes the previous call's components so the same dialog can be reused.
		getContentPane().removeAll();
		add(texto, BorderLayout.NORTH);
		add(lista, BorderLayout.CENTER);
		add(botoes, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		// With a modal dialog this waits until dispose; with a non-modal one it returns at once,
		// and escolhidas is then still null.
		setVisible(true);
		return escolhidas;
	}
}
