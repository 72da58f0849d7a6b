/* Stand-in for the maker's progress library (comum.progresso): work that a progress follows and may cancel. */
package br.gov.serpro.comum.progresso;

import java.io.IOException;

import lanrenor.ExcecaoCancelamento;

public interface AcaoProgressiva {

	void executar(IMostrarProgresso progresso) throws ExcecaoCancelamento, IOException;
}
