/* Stand-in for the maker's progress library (comum.progresso). */
package br.gov.serpro.comum.progresso;

public interface AcaoProgressiva {

}
