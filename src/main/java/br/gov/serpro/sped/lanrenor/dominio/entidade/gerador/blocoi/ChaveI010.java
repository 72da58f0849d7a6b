/*
 * Record key of CNPJ and activity indicator, with value-based equals and hashCode.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi;

public record ChaveI010(String cnpj, String indAtividade) {

}
