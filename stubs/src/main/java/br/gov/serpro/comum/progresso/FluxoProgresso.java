/* Stand-in for the maker's progress library (comum.progresso): an InputStream whose reading a progress follows. */
package br.gov.serpro.comum.progresso;

import java.io.FilterInputStream;
import java.io.InputStream;

public class FluxoProgresso extends FilterInputStream {

	public FluxoProgresso(InputStream origem) {
		super(origem);
	}
}
