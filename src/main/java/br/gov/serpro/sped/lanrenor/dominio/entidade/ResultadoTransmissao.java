/*
 * Mutable carrier of one transmission's outcome: the bookkeeping, a success flag and a message,
 * all set through setters; sucesso stays false until set.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade;

public class ResultadoTransmissao {

	private Escrituracao escrituracao;
	private boolean sucesso;
	private String mensagem;

	public Escrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public boolean isSucesso() {
		return sucesso;
	}

	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
