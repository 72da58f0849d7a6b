/*
 * Immutable holder of a field name, a value of any type and an Operador, all set once in the
 * constructor.
 */
package lanrenor;

public class FiltroConsulta {

	private final String campo;
	private final Object valor;
	private final Operador operador;

	public FiltroConsulta(String campo, Object valor, Operador operador) {
		this.campo = campo;
		this.valor = valor;
		this.operador = operador;
	}

	public String getCampo() {
		return campo;
	}

	public Object getValor() {
		return valor;
	}

	public Operador getOperador() {
		return operador;
	}
}
