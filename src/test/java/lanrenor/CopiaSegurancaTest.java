/*
 * Tests the backup service. A bookkeeping is copied to a .sped archive, its stored record is
 * deleted, and the archive is read and restored into a folder; this is done for both an imported
 * and a validated bookkeeping. It also checks that a file which is not a backup is refused, and so
 * is an archive whose bookkeeping entry was edited. Finally, inconsistencies written during
 * validation must read back, through the inconsistency stream over a paged listing, the same as
 * they were recorded.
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
import br.gov.serpro.sped.lanrenor.validador.fachada.FachadaValidador;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CopiaSegurancaTest extends TesteSistema {

	ServicoCopiaSegurancaEscrituracao servico;

	@BeforeEach
	void limpar() {
		// The store is emptied so that listarTodas().get(0) is the record under test. Questions
		// are declined unless a test says otherwise.
		excluirTodas();
		ambiente.resposta = false;
		servico = LocalizadorServico.getInstancia().obterServico(ServicoCopiaSegurancaEscrituracao.class);
	}

	private String copiar(Escrituracao escrituracao) {
		// nanoTime gives each copy its own name in the shared folder. The service adds the .sped
		// extension, which is why the returned path appends it.
		String copia = pasta.resolve("copia" + System.nanoTime()).toString();
		assertTrue(servico.realizarCopia(escrituracao, copia, ambiente));
		// Deleting the record makes the restore start from an empty store.
		GerenciadorEscrituracao.getInstancia().excluir(GerenciadorEscrituracao.getInstancia().listarTodas().get(0));
		return copia + ".sped";
	}

	@Test
	void copiaLeERestauraOArquivo() throws Exception {
		String original = ambiente.arquivo("original.txt", Ambiente.VALIDA);
		String copia = copiar(ambiente.importar(original));

		// The copy can be read without restoring it. exportarCopia then writes the file into
		// destino and registers the record.
		Escrituracao lida = servico.carregarCopia(copia);
		assertEquals("11222333000181", lida.getCnpj());
		Path destino = Files.createDirectories(pasta.resolve("restaurada" + System.nanoTime()));
		servico.exportarCopia(lida, copia, destino.toString(), ambiente, ambiente, 100, 100);

		Escrituracao restaurada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		assertEquals(EnumEstadoEscrituracao.IMPORTADA, restaurada.getEstado());
		// The restored file has the original's text and name, and the record points at that file.
		assertEquals(Files.readString(Path.of(original)), Files.readString(destino.resolve("original.txt")));
		assertEquals(destino.resolve("original.txt").toString(), restaurada.getLocalizacaoArquivo());
	}

	@Test
	void reconstroiValidadaComSuasInconsistencias() throws Exception {
		// Validated on import without the tables: two codes the restore's own reading does not find again.
		ambiente.resposta = true;
		Escrituracao escrituracao = ambiente.importar(ambiente.arquivo("validada.txt", Ambiente.VALIDA));
		// The state is forced to VALIDADA so that the copy carries a validated bookkeeping.
		escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
		String copia = pasta.resolve("validada.sped").toString();
		assertTrue(servico.realizarCopia(escrituracao, copia, ambiente));

		// Counting sessions before and after shows that the restore leaves no extra database
		// session open.
		long sessoes = contar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		servico.exportarCopia(servico.carregarCopia(copia), copia, pasta.toString(), ambiente, ambiente, 100, 100);
		assertEquals(sessoes, contar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
		assertEquals(1, GerenciadorEscrituracao.getInstancia().listarTodas().size());
		Escrituracao restaurada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		// Both inconsistencies are restored into the restored database even though, as noted
		// above, the restore's own reading does not produce them.
		assertEquals(2, contar("SELECT COUNT(*) FROM " + restaurada.getNomeBD() + ".INCONSISTENCIA"));
		assertEquals(EnumEstadoEscrituracao.VALIDADA, restaurada.getEstado());
		// A rebuilt validated record has no file location. Exporting it must still reproduce
		// VALIDA exactly, CRLF endings included.
		assertNull(restaurada.getLocalizacaoArquivo());
		String exportada = pasta.resolve("exportada.txt").toString();
		LocalizadorServico.getInstancia().obterServico(ServicoExportacaoEscrituracao.class).exportarArquivo(restaurada, exportada, ambiente);
		assertEquals(String.join("\r\n", Ambiente.VALIDA) + "\r\n", Files.readString(Path.of(exportada)));
	}

	@Test
	void recusaCopiaAlterada() throws Exception {
		// A plain text file with a .sped name is not accepted as a backup.
		ExcecaoAplicacao naoCopia = assertThrows(ExcecaoAplicacao.class,
				() -> servico.carregarCopia(ambiente.arquivo("nao.sped", Ambiente.VALIDA)));
		assertTrue(naoCopia.getMessage().contains(Mensagens.COPIA_SEGURANCA_INVALIDA.getMensagem()));

		String copia = copiar(ambiente.importar(ambiente.arquivo("alterada.txt", Ambiente.VALIDA)));
		String alterada = pasta.resolve("alterada.sped").toString();
		// Rewrites the archive entry by entry and changes EMPRESA to EMPRESO only in entries whose
		// names start with ESCRITURACAO. The archive stays readable, but the bookkeeping no longer
		// matches its recorded hash.
		try (ZipFile zip = new ZipFile(copia); ZipOutputStream saida = new ZipOutputStream(new FileOutputStream(alterada))) {
			for (ZipEntry entrada : Collections.list(zip.entries())) {
				byte[] conteudo = zip.getInputStream(entrada).readAllBytes();
				saida.putNextEntry(new ZipEntry(entrada.getName()));
				saida.write(entrada.getName().startsWith("ESCRITURACAO") ? new String(conteudo).replace("EMPRESA", "EMPRESO").getBytes() : conteudo);
			}
		}
		Path destino = Files.createDirectories(pasta.resolve("destino-alterada"));
		// Restoring fails on the hash mismatch and writes no file to the destination.
		ExcecaoAplicacao divergente = assertThrows(ExcecaoAplicacao.class,
				() -> servico.exportarCopia(servico.carregarCopia(alterada), alterada, destino.toString(), ambiente, ambiente, 100, 100));
		assertTrue(divergente.getMessage().contains(Mensagens.HASH_ESCRITURACAO_DIVERGENTE.getMensagem()));
		assertFalse(new File(destino.resolve("alterada.txt").toString()).exists());
	}

	@Test
	void fluxoDeInconsistenciasIdaEVolta() throws Exception {
		// The bookkeeping read from a valid file supplies the descriptor used to parse the faulty
		// one.
		Escrituracao escrituracao = new ArquivoEscrituracao(ambiente.arquivo("base.txt", Ambiente.VALIDA)).lerEscrituracao();
		// Faulty lines after a valid 0000; the test expects four inconsistencies from them.
		String invalida = ambiente.arquivo("inconsistencias.txt", Ambiente.VALIDA[0], "|ZZZZ|", "|0001|X|", "|0990||", "|9999|9|");
		ResultadoValidacao resultado = FachadaValidador.validar(new LeitorArquivoHierarquicoInputStream(new FileInputStream(invalida),
				escrituracao.getDescritor(), 0), escrituracao, ambiente, 100, 100);
		IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor())
				.abrirPersistencia(resultado.getNomeBaseDados(), escrituracao.getDescritor(), FabricaConfiguracaoPVA.criar(escrituracao));
		LeitorInconsistencias leitor = new LeitorInconsistencias(
				new FluxoInconsistencias(persistencia.<Inconsistencia>obterDao(Inconsistencia.class).listarPaginado(2L)));
		List<String> lidas = new ArrayList<String>();
		for (Inconsistencia i; (i = leitor.lerInconsistencia()) != null;) {
			lidas.add(i.getId() + i.getTipo().name() + i.getIdentificador() + i.getIdentificadorCampo() + i.getValorCampo()
					+ i.getValorRegistro() + i.getLinhaArquivo() + i.getIdRegistroPai());
		}
		List<String> gravadas = new ArrayList<String>();
		// Expected ids run from 1 in the order of the result's groups. Comparing sorted sets
		// ignores the order in which the stream returns them.
		long id = 1;
		for (List<Inconsistencia> grupo : resultado.getInconsistencias().values()) {
			for (Inconsistencia i : grupo) {
				gravadas.add(id++ + i.getTipo().name() + i.getIdentificador() + i.getIdentificadorCampo() + i.getValorCampo()
						+ i.getValorRegistro() + i.getLinhaArquivo() + i.getIdRegistroPai());
			}
		}
		// Closed before the assertions, so a failed assertion does not leave the persistence open.
		persistencia.fechar();
		assertEquals(4, lidas.size());
		assertEquals(new java.util.TreeSet<String>(gravadas), new java.util.TreeSet<String>(lidas));
	}
}
