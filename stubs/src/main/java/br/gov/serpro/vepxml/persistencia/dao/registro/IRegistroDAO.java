/* Stand-in for the maker's VEP library (vepxml): the stored records, in one unit of work at a time. */
package br.gov.serpro.vepxml.persistencia.dao.registro;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorRegistro;

public interface IRegistroDAO {

	void a(Registro registro) throws ExcecaoAcessoPersistencia;

	void b(Registro registro) throws ExcecaoAcessoPersistencia;

	Registro b(MetadadosRegistro metadados, Long idPai) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro c(MetadadosRegistro metadados) throws ExcecaoAcessoPersistencia;

	void c(Registro registro) throws ExcecaoAcessoPersistencia;

	boolean d();

	void e() throws ExcecaoAcessoPersistencia;

	void f() throws ExcecaoAcessoPersistencia;

	Object g();
}
