package br.gov.serpro.sped.lanrenor.dominio.entidade.webservice;

public class RetornoSituacaoEscrituracao {

}
