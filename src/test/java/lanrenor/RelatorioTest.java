/*
 * Validates a bookkeeping with one line replaced, then fills the inconsistency report and reads
 * back the text of every printed element in page order.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleGerarRelatorio;
import br.gov.serpro.sped.lanrenor.relatorios.controle.ControleVisualizarRelatorio;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.jupiter.api.Test;

class RelatorioTest extends TesteSistema {


	@Test
	void preencheUmaLinhaPorMensagem() throws Exception {
		String[] linhas = Ambiente.VALIDA.clone();
		// Index 13 becomes a 9999 record with a count of 99, which the report lists once as
		// TOTAL_LINHAS_DIVERGENTE.
		linhas[13] = "|9999|99|";
		Escrituracao escrituracao = ambiente.importar(ambiente.arquivo("relatorio.txt", linhas));
		LocalizadorServico.getInstancia().obterServico(ServicoValidacaoEscrituracao.class).validarEscrituracao(escrituracao, ambiente, ambiente, 100, 100);

		// The object registered under ControleVisualizarRelatorio is a ControleGerarRelatorio, and
		// that type is what exposes preencher.
		ControleGerarRelatorio controle = (ControleGerarRelatorio) LocalizadorServico.getInstancia().obterServico(ControleVisualizarRelatorio.class);
		List<String> textos = new ArrayList<String>();
		for (JRPrintPage pagina : controle.preencher(escrituracao).getPages()) {
			for (JRPrintElement elemento : pagina.getElements()) {
				// Every element is cast to JRPrintText, so the report must print nothing but text.
				textos.add(((JRPrintText) elemento).getFullText());
			}
		}
		assertEquals("Relatório de inconsistências", textos.get(0));
		assertTrue(textos.get(1).contains("11222333000181"));
		// After the title and header, the entries come as a message followed by its count, in this
		// order.
		assertEquals(List.of(MensagemValidacao.CODIGO_INEXISTENTE_TABELA.getMensagem(), "2",
				MensagemValidacao.TOTAL_LINHAS_DIVERGENTE.getMensagem(), "1"), textos.subList(2, 6));
	}
}
