package br.gov.serpro.sped.lanrenor.relatorios.controle;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import lanrenor.ComponenteModulo;
import lanrenor.Implementacao;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ControleVisualizarRelatorio.class)
public class ControleGerarRelatorio implements ControleVisualizarRelatorio {

	@Override
	public void visualizarRelatorio(Escrituracao escrituracao) {
		throw new UnsupportedOperationException("Reports");
	}
}
