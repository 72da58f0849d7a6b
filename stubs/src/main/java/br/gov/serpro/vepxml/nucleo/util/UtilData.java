/* Stand-in for the maker's VEP library (vepxml): dates as ddMMyyyy. */
package br.gov.serpro.vepxml.nucleo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilData {

	public static boolean isDataValida(String data) {
		try {
			return data != null && data.matches("\\d{8}") && converterData(data) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static Date converterData(String data) {
		SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
		formato.setLenient(false);
		try {
			return formato.parse(data);
		} catch (ParseException e) {
			throw new IllegalArgumentException(data, e);
		}
	}
}
