package lanrenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings: the defaults below, overridden by the file named by the system property
 * lanrenor.configuracao (default lanrenor.properties in the working folder) when it exists.
 */
public class ConfiguracaoSistema {

	public static final String PASTA_DADOS = "pasta.dados";

	private static final ConfiguracaoSistema instancia = new ConfiguracaoSistema();

	public static ConfiguracaoSistema getInstancia() {
		return instancia;
	}

	public Properties obterConfiguracao() {
		Properties configuracao = new Properties();
		configuracao.setProperty(PASTA_DADOS, "dados");
		File arquivo = new File(System.getProperty("lanrenor.configuracao", "lanrenor.properties"));
		if (arquivo.isFile()) {
			try (InputStream entrada = new FileInputStream(arquivo)) {
				configuracao.load(entrada);
			} catch (IOException e) {
				throw FabricaExcecoes.criarExcecaoComCausa(String.format(Mensagens.ERRO_LEITURA_ARQUIVO.getMensagem(), arquivo), e);
			}
		}
		return configuracao;
	}
}
