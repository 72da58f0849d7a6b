/* Stand-in for the maker's VEP library (vepxml): the object factory of a descriptor. */
package br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import lanrenor.ConfiguracaoFabrica;

public class FabricaObjetosVep {

	public FabricaObjetosVep(DescritorEscrituracao descritor, ConfiguracaoFabrica configuracao) {
		throw new UnsupportedOperationException("Export");
	}
}
