/*
 * Checks the situation query against a local HTTP server. A transmitted bookkeeping is reported as
 * RECEBIDA and one never sent as NAO_ENCONTRADA, and once the server stops the query prints the
 * remote query error. Results are taken from what the service prints, which consultar captures.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import serpro.receitanet.ServidorConsultas;

class SituacaoTest extends TesteSistema {


	@BeforeAll
	static void prepararTabelas() throws Exception {
		ambiente.carregarTabelas();
	}

	private String consultar(Escrituracao escrituracao) throws Exception {
		PrintStream saida = System.out;
		ByteArrayOutputStream capturada = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and put back in finally, so a failing query
		// still restores the console.
		System.setOut(new PrintStream(capturada, true, "UTF-8"));
		try {
			LocalizadorServico.getInstancia().obterServico(ServicoConsultaSituacaoEscrituracao.class).consultarSituacao(escrituracao);
		} finally {
			System.setOut(saida);
		}
		return capturada.toString("UTF-8");
	}

	@Test
	void consultaTransmitidaNaoTransmitidaESemServidor() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the address.
		HttpServer servidor = ServidorConsultas.iniciar(0);
		// APPEND without CREATE requires lanrenor.properties to already exist in the folder, and
		// the leading newline keeps the new key on its own line.
		Files.writeString(pasta.resolve("lanrenor.properties"), "\nendereco.consultas=http://localhost:"
				+ servidor.getAddress().getPort() + "/consultas", StandardOpenOption.APPEND);
		Escrituracao transmitida = ambiente.assinada("consultada", true, Ambiente.VALIDA);
		assertTrue(LocalizadorServico.getInstancia().obterServico(ServicoTransmissaoEscrituracao.class).transmitir(transmitida, ambiente).isSucesso());
		// A two-line file whose CNPJ is 3, imported but never transmitted.
		Escrituracao naoTransmitida = ambiente.importar(ambiente.arquivo("outra.txt", Ambiente.VALIDA[0].replace("11222333000181", "3"), "|9999|2|"));
		try {
			assertTrue(consultar(transmitida).startsWith("RECEBIDA"));
			// The SOAP port is queried directly with the CNPJ and the hash of the signed file.
			assertEquals("RECEBIDA", new ServicoConsultasPVA().getPortaSoap12().consultarSituacao(transmitida.getCnpj(),
					CalculadorHash.calcularHash(new File(transmitida.getLocalizacaoArquivo()))).getSituacao());
			assertTrue(consultar(naoTransmitida).startsWith("NAO_ENCONTRADA"));
		} finally {
			servidor.stop(0);
		}
		// trim drops the line end of the printed message.
		assertEquals(Mensagens.ERRO_CONSULTA_REMOTA.getMensagem(), consultar(transmitida).trim());
	}
}
