/*
 * Declares the general-module service that shows a bookkeeping's inconsistency report;
 * ControleGerarRelatorio implements it.
 */
package br.gov.serpro.sped.lanrenor.relatorios.controle;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import lanrenor.DescricaoServico;
import lanrenor.ModuloServico;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de visualização do relatório de inconsistências")
public interface ControleVisualizarRelatorio {

	/**
	 * Shows the bookkeeping's inconsistency report.
	 */
	void visualizarRelatorio(Escrituracao escrituracao) throws Exception;
}
