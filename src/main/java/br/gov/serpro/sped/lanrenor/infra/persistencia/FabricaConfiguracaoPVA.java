package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

public class FabricaConfiguracaoPVA {

	public static ConfiguracaoConexaoPersistencia criar(Escrituracao escrituracao) {
		throw new UnsupportedOperationException("Core");
	}
}
