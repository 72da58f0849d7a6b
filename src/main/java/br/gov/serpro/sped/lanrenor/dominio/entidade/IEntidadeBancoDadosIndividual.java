package br.gov.serpro.sped.lanrenor.dominio.entidade;

/**
 * An entity kept in a database of its own.
 */
public interface IEntidadeBancoDadosIndividual {
}
