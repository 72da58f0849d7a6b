/*
 * Drives the table update service through its real Swing dialog. A background thread stands in for
 * the user: it waits for the next update dialog and clicks a button by its label. Each test first
 * deletes the stored table items and versions, so updates start from no stored tables. The last
 * test also points the table URL at a missing folder to check the communication failure, then
 * restores the configuration.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaReceitasDeducoes;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaReceitasDeducoesAnalitica;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the dialogs: run under a display (Xvfb).
 */
class AtualizacaoTabelasTest extends TesteSistema {

	/**
	 * Dialogs already handled. The list is shared between the clicking thread and the test thread,
	 * hence synchronised. Each dialog is clicked once, and tests count the entries to learn how
	 * many dialogs appeared.
	 */
	final List<DialogoAtualizacaoTabelas> vistos = Collections.synchronizedList(new ArrayList<DialogoAtualizacaoTabelas>());
	ServicoAtualizacaoTabelas servico;

	@BeforeEach
	void esvaziar() throws Exception {
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao(); Statement comando = conexao.createStatement()) {
			comando.execute("DELETE FROM TABELAS.ITEM_TABELA");
			comando.execute("DELETE FROM TABELAS.VERSAO_TABELA");
		}
		servico = LocalizadorServico.getInstancia().obterServico(ServicoAtualizacaoTabelas.class);
	}

	/**
	 * Presses the button of the next dialog that shows.
	 */
	private void pressionar(String botao) {
		// Polls every 200 ms until an unseen update dialog is showing. It marks the dialog seen,
		// pauses once more, then clicks on the event dispatch thread as Swing requires, and ends.
		Thread pessoa = new Thread(() -> {
			while (true) {
				for (Window janela : Window.getWindows()) {
					if (janela instanceof DialogoAtualizacaoTabelas && janela.isShowing() && !vistos.contains(janela)) {
						vistos.add((DialogoAtualizacaoTabelas) janela);
						esperar();
						SwingUtilities.invokeLater(() -> botao(janela, botao).doClick());
						return;
					}
				}
				esperar();
			}
		});
		// A daemon thread, so a thread still polling when no dialog appears does not keep the JVM
		// alive.
		pessoa.setDaemon(true);
		pessoa.start();
	}

	private static void esperar() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it. The polling loop itself does
			// not stop on interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A depth-first search through nested containers for the first button whose text matches
	 * exactly. It returns null when none matches. A matching subtree is searched twice, once to
	 * test it and once to return the result.
	 */
	private static AbstractButton botao(Container conteiner, String texto) {
		for (Component componente : conteiner.getComponents()) {
			if (componente instanceof AbstractButton && texto.equals(((AbstractButton) componente).getText())) {
				return (AbstractButton) componente;
			}
			if (componente instanceof Container && botao((Container) componente, texto) != null) {
				return botao((Container) componente, texto);
			}
		}
		return null;
	}

	@Test
	void atualizaAsEscolhidasEDepoisNaoOfereceNada() throws Exception {
		// The clicker must be running before the call that opens the dialog.
		pressionar("Atualizar");
		servico.atualizarTabelas();
		assertEquals(2, TabelaReceitasDeducoes.getSingleton().getVersao());
		assertEquals("N", ((br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoesAnalitica)
				TabelaReceitasDeducoesAnalitica.getSingleton().getItem("31")).getIndAjuste());
		// A second update shows no new dialog, so the count stays at one.
		servico.atualizarTabelas();
		assertEquals(1, vistos.size());
	}

	@Test
	void atualizaAsDadasECancela() throws Exception {
		pressionar("Cancelar");
		// Given one table explicitly, cancelling throws. After a reload, item 31 is still absent,
		// so nothing was stored.
		assertThrows(ExcecaoCancelamento.class,
				() -> servico.atualizarTabelas(Collections.singletonList(new Tabela("RECEITAS_DEDUCOES_ANALITICA", 0, null, false))));
		// The dialog's second content component has one child, matching the single table passed
		// in.
		assertEquals(1, ((Container) vistos.get(0).getContentPane().getComponent(1)).getComponentCount());
		TabelaReceitasDeducoesAnalitica.getSingleton().recarregar();
		assertNull(TabelaReceitasDeducoesAnalitica.getSingleton().getItem("31"));
	}

	@Test
	void atualizaTodasSemPerguntarEFalhaSemServidor() throws Exception {
		((AtualizadorTabelas) servico).atualizarTodasTabelasSincrono();
		assertEquals(2, TabelaReceitasDeducoesAnalitica.getSingleton().getVersao());
		assertTrue(vistos.isEmpty());

		// Appending a file: URL to a missing folder makes the next update fail with a message
		// about the table server. The finally block strips that line so later tests read the
		// original configuration.
		Files.writeString(pasta.resolve("lanrenor.properties"), "\nurl.tabelas=file:" + pasta.resolve("nada") + "/", StandardOpenOption.APPEND);
		try {
			ExcecaoComunicacao erro = assertThrows(ExcecaoComunicacao.class, () -> servico.atualizarTabelas());
			assertTrue(erro.getMessage().contains("servidor de tabelas"));
		} finally {
			Files.writeString(pasta.resolve("lanrenor.properties"), Files.readString(pasta.resolve("lanrenor.properties")).replaceAll("\nurl.tabelas=.*", ""));
		}
	}
}
