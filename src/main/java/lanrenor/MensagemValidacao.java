package lanrenor;

public enum MensagemValidacao {
	DATA_INVALIDA(1, "Data inválida."),
	VALOR_INVALIDO(2, "Valor inválido.");

	private final int codigo;
	private final String mensagem;

	MensagemValidacao(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
