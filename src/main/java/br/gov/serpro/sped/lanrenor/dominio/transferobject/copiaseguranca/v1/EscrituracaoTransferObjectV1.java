package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

/**
 * A bookkeeping as a backup keeps it; dates in milliseconds, kinds by code.
 */
public class EscrituracaoTransferObjectV1 {

	String cnpj;
	String nomeContribuinte;
	long dataInicial;
	long dataFinal;
	int tipoEscrituracao;
	int estado;
	String localizacaoArquivo;
	String hashArquivo;
	String hashArquivoDisco;
	String hashRecibo;
	int idDescritor;
	int versaoDescritor;
	long tamanhoSemAssinatura;
	Integer naturezaEscrituracao;
	String numeroReciboAnterior;
	String codScp;
	String metadadosValidacao;
}
