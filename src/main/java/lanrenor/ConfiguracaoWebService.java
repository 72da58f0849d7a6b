package lanrenor;

public class ConfiguracaoWebService {

	public static String getEnderecoConsultas() {
		throw new UnsupportedOperationException("Situation");
	}
}
