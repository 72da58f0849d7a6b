package br.gov.serpro.sped.lanrenor.dominio.constantes;

import java.util.Date;

/**
 * The record layout in force for a period's final date.
 */
public enum EnumLeiauteEscrituracao {
	EFD_CONTRIBUICOES;

	public static EnumLeiauteEscrituracao get(Date dataFinal) {
		return EFD_CONTRIBUICOES;
	}
}
