/*
 * Parses an XML stream and fills a ConfiguracaoFabrica with one new instance per objeto element,
 * keyed by the class named in tipo. The stream is closed after parsing, so one reader serves one
 * lerConfiguracao call.
 */
package lanrenor;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the coordinator configuration: each &lt;objeto tipo classe&gt; registers a new instance of
 * classe under the type tipo.
 */
public class LeitorConfiguracaoCoordenador {

	private final InputStream entrada;

	public LeitorConfiguracaoCoordenador(InputStream entrada) {
		this.entrada = entrada;
	}

	public ConfiguracaoFabrica lerConfiguracao() throws Exception {
		ConfiguracaoFabrica configuracao = new ConfiguracaoFabrica();
		try (InputStream xml = entrada) {
			NodeList objetos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("objeto");
			for (int i = 0; i < objetos.getLength(); i++) {
				Element objeto = (Element) objetos.item(i);
				// Each classe needs a no-argument constructor. A missing class or constructor
				// propagates as an exception and stops the whole load.
				configuracao.registrar(Class.forName(objeto.getAttribute("tipo")),
						Class.forName(objeto.getAttribute("classe")).getDeclaredConstructor().newInstance());
			}
		}
		return configuracao;
	}
}
