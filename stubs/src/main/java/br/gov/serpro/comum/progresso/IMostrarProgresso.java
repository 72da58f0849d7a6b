/* Stand-in for the maker's progress library (comum.progresso). The host hands it in. */
package br.gov.serpro.comum.progresso;

public interface IMostrarProgresso {

	void setTituloAcao(String titulo);

	boolean isCancelado();
}
