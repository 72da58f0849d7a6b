/*
 * Finds, by reflection, the target's public method annotated with the given key and invokes it
 * with the stored arguments. While the method runs, an indeterminate progress dialog is shown over
 * the window. criar only stores the inputs; exibir does the search, shows the dialog, makes the
 * call and disposes the dialog however the call ends.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.ExibirProgresso;
import br.gov.serpro.comum.progresso.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Runs the method of the target whose progress key (g.c or ExibirProgresso.chave) matches, with
 * the given arguments, behind a wait window when there is a main window; returns its result.
 */
public class JanelaAguarde {

	private final JFrame janela;
	private final String chave;
	private final Object alvo;
	private final Object[] argumentos;

	private JanelaAguarde(JFrame janela, String chave, Object alvo, Object[] argumentos) {
		this.janela = janela;
		this.chave = chave;
		this.alvo = alvo;
		this.argumentos = argumentos;
	}

	public static JanelaAguarde criar(JFrame janela, String chave, Object alvo, Object[] argumentos) {
		return new JanelaAguarde(janela, chave, alvo, argumentos);
	}

	public Object exibir() {
		Method metodo = null;
		for (Method m : alvo.getClass().getMethods()) {
			g progresso = m.getAnnotation(g.class);
			ExibirProgresso exibir = m.getAnnotation(ExibirProgresso.class);
			// If several methods match, the last one found wins, and getMethods returns methods in
			// no set order.
			if ((progresso != null && chave.equals(progresso.c())) || (exibir != null && chave.equals(exibir.chave()))) {
				metodo = m;
			}
		}
		if (metodo == null) {
			throw new ExcecaoDialogo("Nenhum método com a chave " + chave);
		}
		JDialog dialogo = null;
		if (janela != null) {
			JProgressBar barra = new JProgressBar();
			barra.setIndeterminate(true);
			dialogo = new JDialog(janela, "Aguarde...");
			dialogo.add(barra);
			dialogo.pack();
			dialogo.setLocationRelativeTo(janela);
			// The dialog is not modal, so setVisible returns at once and the method then runs on
			// the current thread.
			dialogo.setVisible(true);
		}
		try {
			return metodo.invoke(alvo, argumentos);
		} catch (InvocationTargetException e) {
			// Unwraps the exception the invoked method threw, so that its message, not the
			// reflection wrapper's, reaches the caller.
			throw new ExcecaoDialogo(e.getCause().getMessage(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new ExcecaoDialogo(e.getMessage(), e);
		} finally {
			if (dialogo != null) {
				dialogo.dispose();
			}
		}
	}
}
