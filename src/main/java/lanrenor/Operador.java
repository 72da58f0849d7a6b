/*
 * SQL comparison operators; each constant carries its SQL symbol.
 */
package lanrenor;

public enum Operador {
	IGUAL("=");

	private final String sql;

	Operador(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
