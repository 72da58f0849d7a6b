package br.gov.serpro.sped.lanrenor.dominio.entidade.webservice;

/**
 * A bookkeeping's filing situation as the consultations web service gives it.
 */
public class RetornoSituacaoEscrituracao {

	private final String situacao;
	private final String mensagem;

	public RetornoSituacaoEscrituracao(String situacao, String mensagem) {
		this.situacao = situacao;
		this.mensagem = mensagem;
	}

	public String getSituacao() {
		return situacao;
	}

	public String getMensagem() {
		return mensagem;
	}
}
