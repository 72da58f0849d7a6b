/* Stand-in for the maker's VEP library (vepxml): stored objects of one class. */
package br.gov.serpro.vepxml.persistencia.dao;

import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public interface IObjetoDAO<T> {

	List<T> b() throws ExcecaoAcessoPersistencia;

	void b(T objeto) throws ExcecaoAcessoPersistencia;

	void c(T objeto) throws ExcecaoAcessoPersistencia;
}
