/* Stand-in for the maker's VEP library (vepxml): pages of rows. */
package br.gov.serpro.vepxml.persistencia.iterador;

import java.sql.ResultSet;

import lanrenor.ExcecaoBancoDados;

public interface IIteradorPaginas<T> {

	ResultSet proximaPagina() throws ExcecaoBancoDados;

	void fechar() throws ExcecaoBancoDados;
}
