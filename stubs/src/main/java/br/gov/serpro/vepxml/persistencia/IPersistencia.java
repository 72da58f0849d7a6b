/* Stand-in for the maker's VEP library (vepxml): a bookkeeping's database. */
package br.gov.serpro.vepxml.persistencia;

import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.dao.IObjetoDAO;
import br.gov.serpro.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public interface IPersistencia {

	<T> IObjetoDAO<T> a(Class<T> classe) throws ExcecaoAcessoPersistencia;

	IRegistroDAO b();

	<T> IInconsistenciaDAO<T> obterDao(Class<T> classe) throws ExcecaoAcessoPersistencia;

	void fechar() throws ExcecaoAcessoPersistencia;
}
