/*
 * Holds the nature codes as two-digit text; its one constant carries "05".
 */
package br.gov.serpro.sped.lanrenor.dominio.constantes;

/**
 * IND_NAT_PJ of record 0000.
 */
public enum EnumNaturezaPJ {
	SOCIEDADE_CONTA_PARTICIPACAO("05");

	private final String codigo;

	EnumNaturezaPJ(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
