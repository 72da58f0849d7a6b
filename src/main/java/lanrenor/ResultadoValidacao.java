/*
 * Mutable result of a validation: a validity flag, a database name, a message with its dialog
 * type, and inconsistencies grouped under string keys.
 */
package lanrenor;

import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultadoValidacao {

	private boolean valido;
	private String nomeBaseDados;
	private String mensagem;
	private int tipo;
	/**
	 * Insertion-ordered, so the groups come back in the order they were added. The getter returns
	 * this same map, so changes to it change the result.
	 */
	private final Map<String, List<Inconsistencia>> inconsistencias = new LinkedHashMap<String, List<Inconsistencia>>();

	public boolean isValido() {
		return valido;
	}

	public void setValido(boolean valido) {
		this.valido = valido;
	}

	public String getNomeBaseDados() {
		return nomeBaseDados;
	}

	public void setNomeBaseDados(String nomeBaseDados) {
		this.nomeBaseDados = nomeBaseDados;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * A JOptionPane message type.
	 */
	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public Map<String, List<Inconsistencia>> getInconsistencias() {
		return inconsistencias;
	}
}
