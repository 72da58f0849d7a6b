/* Stand-in for the tax authority's consultations web service: a SOAP 1.1 and 1.2 endpoint on this
   machine that answers consultarSituacao(cnpj, hash) from what the ReceitaNet stand-in received. */
package serpro.receitanet;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ServidorConsultas {

	/**
	 * Serves on the given port of localhost (0: a free one) until stopped.
	 */
	public static HttpServer iniciar(int porta) throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/consultas", troca -> {
			String resposta;
			try {
				DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
				fabrica.setNamespaceAware(true);
				Document pedido = fabrica.newDocumentBuilder().parse(troca.getRequestBody());
				String envelope = pedido.getDocumentElement().getNamespaceURI();
				String cnpj = pedido.getElementsByTagName("cnpj").item(0).getTextContent();
				String hash = pedido.getElementsByTagName("hash").item(0).getTextContent();
				String retorno = new File(ReceitanetSPED.pastaRecebidos(), cnpj + "-" + hash + ".REC").isFile()
						? "RECEBIDA|Escrituração recebida." : "NAO_ENCONTRADA|Não há escrituração recebida com este hash para o CNPJ.";
				resposta = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + envelope
						+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
						+ "<soapenv:Body><ns:consultarSituacaoResponse xmlns:ns=\"http://br.gov.serpro.spedfiscalserver/consulta\">"
						+ "<consultarSituacaoReturn xsi:type=\"xsd:string\">" + retorno
						+ "</consultarSituacaoReturn></ns:consultarSituacaoResponse></soapenv:Body></soapenv:Envelope>";
				troca.getResponseHeaders().set("Content-Type", (envelope.contains("2003") ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
			} catch (Exception e) {
				resposta = e.toString();
				troca.sendResponseHeaders(500, 0);
				troca.close();
				return;
			}
			byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(200, corpo.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(corpo);
			}
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws Exception {
		HttpServer servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Servidor de consultas em http://localhost:" + servidor.getAddress().getPort() + "/consultas");
	}
}
