package lanrenor;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects an object factory hands out, by type.
 */
public class ConfiguracaoFabrica {

	private final Map<Class<?>, Object> objetos = new HashMap<Class<?>, Object>();

	public void registrar(Class<?> tipo, Object objeto) {
		objetos.put(tipo, objeto);
	}
}
