/* Stand-in for the maker's progress library (comum.progresso): runs an action under a progress. */
package br.gov.serpro.comum.progresso;

import java.io.IOException;

import lanrenor.ExcecaoCancelamento;

public class ControleProgresso {

	private final AcaoProgressiva acao;
	private final IMostrarProgresso progresso;

	public ControleProgresso(AcaoProgressiva acao, IMostrarProgresso progresso) {
		this.acao = acao;
		this.progresso = progresso;
	}

	public void executar() throws ExcecaoCancelamento, IOException {
		acao.executar(progresso);
	}
}
