/*
 * Builds and shows the inconsistency report for one bookkeeping. preencher opens the bookkeeping's
 * own database, compiles the report layout from the classpath, fills the report from the stored
 * inconsistencies and closes the database. visualizarRelatorio places the filled report in a
 * dialog. The annotations register the class as version 1 of the ControleVisualizarRelatorio
 * service in the general module.
 */
package br.gov.serpro.sped.lanrenor.relatorios.controle;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import lanrenor.ComponenteModulo;
import lanrenor.Implementacao;
import lanrenor.IteradorInconsistencias;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ControleVisualizarRelatorio.class)
public class ControleGerarRelatorio implements ControleVisualizarRelatorio {

	/**
	 * Shows the report in JasperReports' viewer, in a dialog over the main window, until it is
	 * closed.
	 */
	@Override
	public void visualizarRelatorio(Escrituracao escrituracao) throws Exception {
		// The third argument makes the dialog modal, so setVisible below blocks the caller until
		// the user closes it.
		JDialog dialogo = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Relatório de inconsistências", true);
		dialogo.add(new JRViewer(preencher(escrituracao)));
		dialogo.setSize(800, 600);
		dialogo.setVisible(true);
	}

	/**
	 * Fills the report from the bookkeeping's stored inconsistencies.
	 */
	public JasperPrint preencher(Escrituracao escrituracao) throws Exception {
		IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), FabricaConfiguracaoPVA.criar(escrituracao));
		try {
			Map<String, Object> parametros = new HashMap<String, Object>();
			parametros.put("ESCRITURACAO", escrituracao.toString());
			// The layout is compiled again on every call. The iterator over the inconsistency DAO
			// is the report's data source, and the ESCRITURACAO parameter carries the
			// bookkeeping's toString text.
			return JasperFillManager.fillReport(JasperCompileManager.compileReport(getClass().getResourceAsStream("/relatorios/inconsistencias.jrxml")),
					parametros, new IteradorInconsistencias(persistencia.<Inconsistencia>obterDao(Inconsistencia.class), null));
		} finally {
			// Runs after filling finishes, or when filling throws, so the data source has read
			// every row it needs before the database is closed.
			persistencia.fechar();
		}
	}
}
