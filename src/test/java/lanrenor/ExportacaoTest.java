/*
 * Checks the export service on a bookkeeping that is freshly imported from the valid lines before
 * each test. One test adds a 0500 record through persistence, then exports and reimports. One
 * exports for delivery and checks what the bookkeeping records about the file. One covers a
 * missing folder, a refused overwrite and a cancel. Because ambiente and the temp folder are
 * static in TesteSistema, setup resets what an earlier test may leave behind.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExportacaoTest extends TesteSistema {

	ServicoExportacaoEscrituracao servico;
	Escrituracao escrituracao;
	String original;

	@BeforeEach
	void importar() throws Exception {
		// Deleting every bookkeeping first lets exportaParaEntrega take get(0) and lets the
		// reimport test expect a count of one.
		excluirTodas();
		// recusaPastaInexistenteSobrescritaNegadaECancelamento sets cancelado to true, so without
		// this reset any test that runs after it would see its exports cancelled.
		ambiente.cancelado = false;
		servico = LocalizadorServico.getInstancia().obterServico(ServicoExportacaoEscrituracao.class);
		original = ambiente.arquivo("original.txt", Ambiente.VALIDA);
		escrituracao = ambiente.importar(original);
	}

	@Test
	void exportaEmOrdemEReimporta() throws Exception {
		IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), FabricaConfiguracaoPVA.criar(escrituracao));
		Registro abertura = persistencia.b().b(escrituracao.getDescritor().getMetadadosRegistro("0001"), null);
		Registro conta = new Registro(abertura.getId(), escrituracao.getDescritor().getMetadadosRegistro("0500"));
		// The limit -1 keeps trailing empty strings, giving nine values: 0500, 01012023, 01, A, 1,
		// 11, Caixa and two empty ones, set in order on the record's first nine fields.
		String[] valores = "0500|01012023|01|A|1|11|Caixa||".split("\\|", -1);
		for (int i = 0; i < valores.length; i++) {
			conta.getCampos().get(i).setValor(valores[i]);
		}
		persistencia.b().b(conta);
		persistencia.fechar();

		// No extension is given here, and the export writes to this path plus .txt.
		String destino = pasta.resolve("exportada").toString();
		String hash = servico.exportarArquivo(escrituracao, destino, ambiente);
		File exportada = new File(destino + ".txt");
		assertEquals(CalculadorHash.calcularHash(exportada), hash);
		String[] linhas = Files.readString(exportada.toPath()).split("\r\n");
		// Index 3 is the fourth CRLF line, and the nine values come back wrapped in pipes, so the
		// two empty fields and the closing pipe make Caixa|||.
		assertEquals("|0500|01012023|01|A|1|11|Caixa|||", linhas[3]);
		// Removing the added line and trimming must leave exactly the valid lines joined by CRLF,
		// so every other line is exported unchanged and in order.
		assertEquals(String.join("\r\n", Ambiente.VALIDA), Files.readString(exportada.toPath()).replace(linhas[3] + "\r\n", "").trim());

		ambiente.resposta = true;
		// With resposta true, reimporting a file with the same CNPJ still leaves one bookkeeping
		// in the list.
		Escrituracao reimportada = ambiente.importar(exportada.getPath());
		assertEquals(escrituracao.getCnpj(), reimportada.getCnpj());
		assertEquals(1, GerenciadorEscrituracao.getInstancia().listarTodas().size());
	}

	@Test
	void exportaParaEntrega() throws Exception {
		// Here the destination keeps its .txt, and the stored location must equal it exactly.
		String destino = pasta.resolve("entrega.txt").toString();
		String hash = servico.exportarArquivoAssinado(escrituracao, destino, ambiente);
		Escrituracao gerada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		assertEquals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA, gerada.getEstado());
		assertEquals(destino, gerada.getLocalizacaoArquivo());
		assertEquals(hash, gerada.getHashArquivoDisco());
		// The size recorded without signature equals the whole length of the file on disk.
		assertEquals(new File(destino).length(), gerada.getTamanhoSemAssinatura());
		// Once the bookkeeping is GERADA_PARA_ENTREGA, a plain export of it fails validation.
		assertThrows(ExcecaoValidacaoEscrituracao.class, () -> servico.exportarArquivo(gerada, destino, ambiente));
	}

	@Test
	void recusaPastaInexistenteSobrescritaNegadaECancelamento() throws Exception {
		ExcecaoAplicacao semPasta = assertThrows(ExcecaoAplicacao.class,
				() -> servico.exportarArquivo(escrituracao, pasta.resolve("nao/existe.txt").toString(), ambiente));
		assertTrue(semPasta.getMessage().contains("não existe"));

		String existente = ambiente.arquivo("existente.txt", "conteudo");
		// The n on standard input refuses the overwrite, so the export returns null and the file
		// keeps the content that arquivo wrote with a trailing CRLF.
		System.setIn(new ByteArrayInputStream("n\n".getBytes()));
		assertNull(servico.exportarArquivo(escrituracao, existente, ambiente));
		assertEquals("conteudo\r\n", Files.readString(Path.of(existente)));

		ambiente.cancelado = true;
		String cancelada = pasta.resolve("cancelada.txt").toString();
		// With cancelado set, the export returns null and creates nothing at the destination.
		assertNull(servico.exportarArquivo(escrituracao, cancelada, ambiente));
		assertFalse(new File(cancelada).exists());
	}
}
