/* Stand-in for the maker's VEP library (vepxml): a bookkeeping descriptor, its records and fields. */
package br.gov.serpro.vepxml.nucleo.descritorescrituracao;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Read from XML: &lt;descritor id versao&gt; holding &lt;registro id pai campos&gt; in file order, where
 * campos lists ID:TIPO[:S] (TIPO C text, N number, D date ddMMyyyy; S required).
 */
public class DescritorEscrituracao {

	private final String id;
	private final Map<String, MetadadosRegistro> registros = new LinkedHashMap<String, MetadadosRegistro>();

	public DescritorEscrituracao(InputStream xml) {
		try (InputStream entrada = xml) {
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada).getDocumentElement();
			id = raiz.getAttribute("id");
			NodeList nos = raiz.getElementsByTagName("registro");
			for (int i = 0; i < nos.getLength(); i++) {
				Element no = (Element) nos.item(i);
				List<MetadadosCampo> campos = new ArrayList<MetadadosCampo>();
				for (String campo : no.getAttribute("campos").trim().split("\\s+")) {
					String[] partes = campo.split(":");
					campos.add(new MetadadosCampo(partes[0], partes[1].charAt(0), partes.length > 2));
				}
				String pai = no.getAttribute("pai");
				registros.put(no.getAttribute("id"), new MetadadosRegistro(no.getAttribute("id"), pai.isEmpty() ? null : pai, i, campos));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Descritor inválido: " + e.getMessage(), e);
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * Null for a record the descriptor does not know.
	 */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		return registros.get(idRegistro);
	}

	public List<MetadadosRegistro> getMetadadosRegistros() {
		return new ArrayList<MetadadosRegistro>(registros.values());
	}
}
