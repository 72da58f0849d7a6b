package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

public class EscrituracaoTransferObjectV1 {

}
