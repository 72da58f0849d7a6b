/*
 * Holds a database name fixed at construction and an optional property map keyed by Propriedade;
 * an unset property reads as null, and setting a property again replaces its value.
 */
package lanrenor;

import java.util.EnumMap;
import java.util.Map;

/**
 * Names the database (an H2 schema) a connection works on, and its properties.
 */
public class ConfiguracaoConexao {

	public enum Propriedade {
		CAMINHO_QUERIES
	}

	private final String nomeBD;
	private final Map<Propriedade, String> propriedades = new EnumMap<Propriedade, String>(Propriedade.class);

	public ConfiguracaoConexao(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	public String getNomeBD() {
		return nomeBD;
	}

	public void definirPropriedade(Propriedade propriedade, String valor) {
		propriedades.put(propriedade, valor);
	}

	public String obterPropriedade(Propriedade propriedade) {
		return propriedades.get(propriedade);
	}
}
