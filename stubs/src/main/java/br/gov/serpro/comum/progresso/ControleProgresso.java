/* Stand-in for the maker's progress library (comum.progresso). */
package br.gov.serpro.comum.progresso;

import lanrenor.ExcecaoCancelamento;

public class ControleProgresso {

	public ControleProgresso(AcaoProgressiva acao, IMostrarProgresso progresso) {
		throw new UnsupportedOperationException("Export");
	}

	public void executar() throws ExcecaoCancelamento {
		throw new UnsupportedOperationException("Export");
	}
}
