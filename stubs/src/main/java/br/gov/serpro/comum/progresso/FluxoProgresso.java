/* Stand-in for the maker's progress library (comum.progresso). An InputStream that reports its progress. */
package br.gov.serpro.comum.progresso;

import java.io.InputStream;

public abstract class FluxoProgresso extends InputStream {

}
