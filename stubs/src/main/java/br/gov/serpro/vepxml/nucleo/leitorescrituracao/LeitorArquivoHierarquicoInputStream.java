/* Stand-in for the maker's VEP library (vepxml): the reader over a stream, up to an end offset (0: to the end). */
package br.gov.serpro.vepxml.nucleo.leitorescrituracao;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.InputStream;

public class LeitorArquivoHierarquicoInputStream implements LeitorEscrituracao {

	public LeitorArquivoHierarquicoInputStream(InputStream entrada, DescritorEscrituracao descritor, long fim) {
		throw new UnsupportedOperationException("Core");
	}

	@Override
	public String getHashSha1() {
		throw new UnsupportedOperationException("Core");
	}
}
