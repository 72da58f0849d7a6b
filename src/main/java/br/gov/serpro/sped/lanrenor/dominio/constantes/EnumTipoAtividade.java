/*
 * Holds activity codes as Integer; its one constant, FINANCEIRA, carries code 3.
 */
package br.gov.serpro.sped.lanrenor.dominio.constantes;

/**
 * IND_ATIV of record 0000.
 */
public enum EnumTipoAtividade {
	FINANCEIRA(3);

	private final Integer codigo;

	EnumTipoAtividade(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
