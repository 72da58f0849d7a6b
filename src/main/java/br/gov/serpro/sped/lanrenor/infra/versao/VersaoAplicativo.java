/*
 * Gives the application's version as the fixed text 1.0.
 */
package br.gov.serpro.sped.lanrenor.infra.versao;

public class VersaoAplicativo {

	public static String getVersao() {
		return "1.0";
	}
}
