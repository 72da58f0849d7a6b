/* Stand-in for the maker's utility library (comum.util). */
package br.gov.serpro.comum.util;

public class UtilString {

	public static boolean isVazia(String texto) {
		return texto == null || texto.trim().isEmpty();
	}
}
