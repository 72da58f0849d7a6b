/* Stand-in for the maker's VEP library (vepxml): a field of a record. */
package br.gov.serpro.vepxml.nucleo.entidade;

public class Campo {

	public String getValor() {
		throw new UnsupportedOperationException("Core");
	}

	public void setValor(String valor) {
		throw new UnsupportedOperationException("Core");
	}
}
