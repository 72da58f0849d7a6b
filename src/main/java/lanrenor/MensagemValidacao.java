/*
 * Validation messages, each with a numeric code, a text and a severity; constants given no
 * severity are errors. IteradorInconsistencias looks constants up by name from stored identifiers,
 * so renaming a constant breaks the lookup of identifiers stored under the old name.
 */
package lanrenor;

import br.gov.serpro.vepxml.validador.resultado.EnumTipoInconsistencia;

public enum MensagemValidacao {
	DATA_INVALIDA(1, "Data inválida."),
	VALOR_INVALIDO(2, "Valor inválido."),
	REGISTRO_DESCONHECIDO(3, "Registro desconhecido."),
	QUANTIDADE_CAMPOS_INVALIDA(4, "Quantidade de campos do registro inválida."),
	CAMPO_OBRIGATORIO(5, "Campo obrigatório não preenchido."),
	NUMERO_INVALIDO(6, "Número inválido."),
	REGISTRO_FORA_DE_ORDEM(7, "Registro fora de ordem."),
	/**
	 * The only constant given a severity explicitly: a warning rather than an error.
	 */
	TOTAL_LINHAS_DIVERGENTE(8, "A quantidade de linhas informada no registro 9999 difere da do arquivo.", EnumTipoInconsistencia.ADVERTENCIA),
	CODIGO_INEXISTENTE_TABELA(9, "Código inexistente na tabela externa.");

	private final int codigo;
	private final String mensagem;
	private final EnumTipoInconsistencia tipo;

	MensagemValidacao(int codigo, String mensagem) {
		this(codigo, mensagem, EnumTipoInconsistencia.ERRO);
	}

	MensagemValidacao(int codigo, String mensagem, EnumTipoInconsistencia tipo) {
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.tipo = tipo;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public EnumTipoInconsistencia getTipo() {
		return tipo;
	}
}
