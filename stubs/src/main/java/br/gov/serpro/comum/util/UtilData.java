/* Stand-in for the maker's utility library (comum.util). */
package br.gov.serpro.comum.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilData {

	public static String formatarData(Date data) {
		return new SimpleDateFormat("dd/MM/yyyy").format(data);
	}
}
