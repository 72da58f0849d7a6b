/* Stand-in for the maker's VEP library (vepxml): the kind of an inconsistency. */
package br.gov.serpro.vepxml.validador.resultado;

public enum EnumTipoInconsistencia {
	ERRO("E"),
	ADVERTENCIA("A");

	private final String codigo;

	EnumTipoInconsistencia(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public static EnumTipoInconsistencia get(String codigo) {
		for (EnumTipoInconsistencia tipo : values()) {
			if (tipo.codigo.equals(codigo)) {
				return tipo;
			}
		}
		return null;
	}
}
