/* Stand-in for the maker's VEP library (vepxml): the object factory of a descriptor, holding the objects its configuration names. */
package br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import lanrenor.ConfiguracaoFabrica;

public class FabricaObjetosVep {

	private final DescritorEscrituracao descritor;
	private final ConfiguracaoFabrica configuracao;

	public FabricaObjetosVep(DescritorEscrituracao descritor, ConfiguracaoFabrica configuracao) {
		this.descritor = descritor;
		this.configuracao = configuracao;
	}
}
