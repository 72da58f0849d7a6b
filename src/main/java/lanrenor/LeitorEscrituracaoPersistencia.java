/*
 * Loads every stored record type the descriptor lists, groups the records by parent id and
 * flattens the tree depth first, giving the records in file order. The load happens on the first
 * lerRegistro call and is kept in an iterator. Later calls step through that iterator and return
 * null once it is exhausted.
 */
package lanrenor;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorEscrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a stored bookkeeping in file order: each record followed by its children, these in the
 * descriptor's order and then in the order they were stored.
 */
public class LeitorEscrituracaoPersistencia implements LeitorEscrituracao {

	private final IPersistencia persistencia;
	private final DescritorEscrituracao descritor;
	private Iterator<Registro> registros;

	public LeitorEscrituracaoPersistencia(IPersistencia persistencia, DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		this.persistencia = persistencia;
		this.descritor = descritor;
	}

	@Override
	public Registro lerRegistro() throws ExcecaoLeituraEscrituracao {
		if (registros == null) {
			// Children lists are keyed by parent id. Top-level records have a null parent id, and
			// that null key is where ordenar starts.
			Map<Long, List<Registro>> filhos = new HashMap<Long, List<Registro>>();
			try {
				for (MetadadosRegistro metadados : descritor.getMetadadosRegistros()) {
					for (Registro registro : persistencia.b().c(metadados)) {
						filhos.computeIfAbsent(registro.getIdPai(), chave -> new ArrayList<Registro>()).add(registro);
					}
				}
			} catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoLeituraEscrituracao(e.getMessage(), e);
			}
			List<Registro> ordenados = new ArrayList<Registro>();
			ordenar(null, filhos, ordenados);
			registros = ordenados.iterator();
		}
		// Returns null after the last record, which is how callers detect the end.
		return registros.hasNext() ? registros.next() : null;
	}

	private void ordenar(Long idPai, Map<Long, List<Registro>> filhos, List<Registro> ordenados) {
		// A record with no children gets an empty list, which ends the recursion.
		List<Registro> registros = filhos.getOrDefault(idPai, new ArrayList<Registro>());
		// Example: siblings with descriptor orders 2, 1, 1 and ids 7, 9, 4 come out as order 1 id
		// 4, order 1 id 9, then order 2 id 7.
		registros.sort(Comparator.comparing((Registro r) -> r.getMetadados().getOrdem()).thenComparing(Registro::getId));
		for (Registro registro : registros) {
			ordenados.add(registro);
			// Recursing before moving to the next sibling puts each record's whole subtree
			// directly after it.
			ordenar(registro.getId(), filhos, ordenados);
		}
	}

	/**
	 * Nothing is read from a file here.
	 */
	@Override
	public String getHashSha1() {
		return null;
	}
}
