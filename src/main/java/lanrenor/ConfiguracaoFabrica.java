package lanrenor;

public class ConfiguracaoFabrica {

	public void registrar(Class<?> tipo, Object objeto) {
		throw new UnsupportedOperationException("Export");
	}
}
