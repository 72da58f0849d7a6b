/*
 * Declares the persistence operations on DadosBlocoI blocks: listing them, inserting one or many,
 * updating, deleting, clearing, walking their records through two iterators, synchronising, and
 * checking existence. Every method can fail with ExcecaoAcessoPersistencia.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.List;

public interface DadosBlocoIDao {

	List<DadosBlocoI> listarBlocos() throws ExcecaoAcessoPersistencia;

	void inserirBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia;

	void inserirBlocos(List<DadosBlocoI> lista) throws ExcecaoAcessoPersistencia;

	DadosBlocoI atualizarBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia;

	void excluirBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro iteradorRegistros() throws ExcecaoAcessoPersistencia;

	IIteradorRegistro iteradorRegistrosAlternativo() throws ExcecaoAcessoPersistencia;

	void limparBlocos() throws ExcecaoAcessoPersistencia;

	/**
	 * Besides ExcecaoAcessoPersistencia it also declares ExcecaoRegistro and ExcecaoBancoDados.
	 */
	void sincronizarBlocos() throws ExcecaoAcessoPersistencia, ExcecaoRegistro, ExcecaoBancoDados;

	boolean verificarExistencia() throws ExcecaoOperacao, ExcecaoAcessoPersistencia;
}
