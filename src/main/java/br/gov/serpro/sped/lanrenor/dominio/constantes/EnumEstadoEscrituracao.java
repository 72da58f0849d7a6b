/*
 * Lists the states a bookkeeping goes through, each with the integer code stored in the ESTADO
 * column and in backups, plus two flags whose meaning the getters describe. get turns a stored
 * code back into its constant and returns null for null or for a code with no constant.
 */
package br.gov.serpro.sped.lanrenor.dominio.constantes;

public enum EnumEstadoEscrituracao {
	EM_EDICAO(0, false, false),
	VALIDADA(1, false, true),
	IMPORTADA(2, true, false),
	GERADA_PARA_ENTREGA(3, true, true),
	ASSINADA(4, true, true),
	TRANSMITIDA(5, true, true),
	SOMENTE_VISUALIZACAO(6, true, false);

	private final Integer codigo;
	private final boolean arquivoSincronizado;
	private final boolean arquivoValidado;

	EnumEstadoEscrituracao(Integer codigo, boolean arquivoSincronizado, boolean arquivoValidado) {
		this.codigo = codigo;
		this.arquivoSincronizado = arquivoSincronizado;
		this.arquivoValidado = arquivoValidado;
	}

	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * The file on disk holds what the database holds.
	 */
	public boolean isArquivoSincronizado() {
		return arquivoSincronizado;
	}

	/**
	 * The validation's inconsistencies are stored.
	 */
	public boolean isArquivoValidado() {
		return arquivoValidado;
	}

	public static EnumEstadoEscrituracao get(Integer codigo) {
		for (EnumEstadoEscrituracao estado : values()) {
			if (estado.codigo.equals(codigo)) {
				return estado;
			}
		}
		return null;
	}
}
