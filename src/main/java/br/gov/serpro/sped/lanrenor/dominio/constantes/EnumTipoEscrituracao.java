/*
 * Pairs each bookkeeping type with the integer code kept in TIPO_ESCRITURACAO and in backups, and
 * with a display text. get turns a code back, so 0 gives ORIGINAL and 1 gives RETIFICADORA.
 */
package br.gov.serpro.sped.lanrenor.dominio.constantes;

public enum EnumTipoEscrituracao {
	ORIGINAL(0, "Original"),
	RETIFICADORA(1, "Retificadora");

	private final Integer codigo;
	private final String descricao;

	EnumTipoEscrituracao(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * An unknown code has no type: the caller's equals then fails.
	 */
	public static EnumTipoEscrituracao get(Integer codigo) {
		for (EnumTipoEscrituracao tipo : values()) {
			if (tipo.codigo.equals(codigo)) {
				return tipo;
			}
		}
		return null;
	}
}
