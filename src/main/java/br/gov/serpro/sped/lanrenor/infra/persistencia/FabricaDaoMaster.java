/*
 * Holds one RepositorioEscrituracao for its whole life and hands it out as the generic Repositorio
 * of bookkeepings.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import lanrenor.Repositorio;

public class FabricaDaoMaster {

	private final RepositorioEscrituracao repositorioEscrituracao = new RepositorioEscrituracao();

	public Repositorio<Escrituracao> getRepositorioEscrituracao() {
		return repositorioEscrituracao;
	}
}
