package br.gov.serpro.sped.lanrenor.dominio.entidade;

public class AssinaturaEscrituracao {

}
