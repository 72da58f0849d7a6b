package br.gov.serpro.sped.lanrenor.dominio.entidade;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * An entity kept in a database of its own.
 */
public interface IEntidadeBancoDadosIndividual {

	DescritorEscrituracao getDescritor();
}
