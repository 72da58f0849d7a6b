/*
 * Builds persistence connection settings from the shared database's current URL, so it must run
 * between PersistenciaPVA.iniciarSGBD and encerrarSGBD; otherwise that URL is null.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.sped.lanrenor.dominio.entidade.IEntidadeBancoDadosIndividual;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

public class FabricaConfiguracaoPVA {

	public static ConfiguracaoConexaoPersistencia criar(IEntidadeBancoDadosIndividual escrituracao) {
		return new ConfiguracaoConexaoPersistencia(PersistenciaPVA.getSingleton().getUrl());
	}
}
