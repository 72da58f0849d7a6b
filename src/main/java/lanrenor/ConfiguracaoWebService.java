package lanrenor;

/**
 * The consultations web service's address: the setting endereco.consultas.
 */
public class ConfiguracaoWebService {

	public static String getEnderecoConsultas() {
		return ConfiguracaoSistema.getInstancia().obterConfiguracao().getProperty("endereco.consultas", "http://localhost:8089/consultas");
	}
}
