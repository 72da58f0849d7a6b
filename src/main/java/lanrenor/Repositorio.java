/*
 * Generic data-access contract for one entity type; every operation may fail with
 * ExcecaoBancoDados.
 */
package lanrenor;

import java.util.List;

public interface Repositorio<T> {

	List<T> listarTodos() throws ExcecaoBancoDados;

	List<T> listarPorFiltros(List<FiltroConsulta> filtros) throws ExcecaoBancoDados;

	void inserir(T entidade) throws ExcecaoBancoDados;

	void atualizar(T entidade) throws ExcecaoBancoDados;

	void excluir(T entidade) throws ExcecaoBancoDados;
}
