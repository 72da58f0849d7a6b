/*
 * Record key of field number and detail code, compared by value.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi;

public record ChaveI200(String numCampo, String codDet) {

}
