/* Stand-in for the maker's VEP library (vepxml). */
package br.gov.serpro.vepxml.persistencia.iterador;

import br.gov.serpro.vepxml.nucleo.entidade.Registro;

public interface IIteradorRegistro extends Iterable<Registro> {

}
