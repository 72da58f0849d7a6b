/*
 * Holds a signer's name and the start and end dates of its certificate's validity;
 * MostrarAssinaturasEscrituracao prints them as day/month/year.
 */
package lanrenor;

import java.util.Date;

/**
 * A signature's signer and its certificate's validity.
 */
public class ItemAssinatura {

	private final String titular;
	private final Date inicioValidade;
	private final Date fimValidade;

	public ItemAssinatura(String titular, Date inicioValidade, Date fimValidade) {
		this.titular = titular;
		this.inicioValidade = inicioValidade;
		this.fimValidade = fimValidade;
	}

	public String getTitular() {
		return titular;
	}

	public Date getInicioValidade() {
		return inicioValidade;
	}

	public Date getFimValidade() {
		return fimValidade;
	}
}
