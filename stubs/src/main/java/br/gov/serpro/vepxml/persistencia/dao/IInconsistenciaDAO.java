/* Stand-in for the maker's VEP library (vepxml): the stored inconsistencies. */
package br.gov.serpro.vepxml.persistencia.dao;

import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorPaginas;

import lanrenor.ExcecaoInconsistenciaDuplicada;

public interface IInconsistenciaDAO<T> {

	IIteradorPaginas<T> listarPaginado(Long tamanhoPagina) throws ExcecaoAcessoPersistencia;

	void inserir(T inconsistencia) throws ExcecaoInconsistenciaDuplicada, ExcecaoAcessoPersistencia;

	void excluir(String identificador) throws ExcecaoAcessoPersistencia;
}
