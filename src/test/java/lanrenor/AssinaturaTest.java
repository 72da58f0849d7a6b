/*
 * Exercises the signing service end to end. A freshly imported VALIDA file is signed with the test
 * certificate, and its signatures are listed, read, verified and shown. The signed file is then
 * imported again, tampered with, or stripped of its signature. Each test starts from an empty
 * store and a fresh import, so listarTodas().get(0) is the record under test.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AssinaturaTest extends TesteSistema {

	ServicoAssinaturaEscrituracao servico;
	Escrituracao escrituracao;
	String caminho;

	@BeforeEach
	void importar() throws Exception {
		// Emptying the store keeps get(0) on this import. The password is reset because
		// senhaErradaNaoEscreveNada changes it on the shared environment.
		excluirTodas();
		ambiente.senha = "senha123";
		servico = LocalizadorServico.getInstancia().obterServico(ServicoAssinaturaEscrituracao.class);
		caminho = ambiente.arquivo("assinada.txt", Ambiente.VALIDA);
		escrituracao = ambiente.importar(caminho);
	}

	private void assinar() throws Exception {
		servico.assinarEscrituracoes(Collections.singletonList(escrituracao), ambiente, ambiente);
	}

	@Test
	void assinaLeVerificaEExibe() throws Exception {
		// Size and hash are taken before signing, because the stored values must still describe
		// the unsigned content afterwards.
		long tamanho = new File(caminho).length();
		String hash = CalculadorHash.calcularHash(new File(caminho));
		// An unsigned record has no signature data, and its signature result is invalid.
		assertNull(servico.recuperarDadosAssinatura(escrituracao));
		assertFalse(servico.obterAssinatura(escrituracao).isValido());

		assinar();
		Escrituracao assinada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		assertEquals(EnumEstadoEscrituracao.ASSINADA, assinada.getEstado());
		assertEquals(hash, assinada.getHashArquivo());
		assertEquals(tamanho, assinada.getTamanhoSemAssinatura());
		InfoAssinatura info = servico.recuperarDadosAssinatura(assinada);
		assertTrue(info.isAssinada() && info.isValida());
		assertEquals(tamanho, servico.calcularTamanhoSemAssinatura(assinada));
		assertEquals(1, info.getDescritorXml().getId());
		assertTrue(servico.obterAssinatura(assinada).isValido());
		GerenciadorEscrituracao.getInstancia().validarAssinatura(assinada);

		escrituracao = assinada;
		// Signing an already signed record adds a second signature rather than replacing the
		// first, so two are listed and the second belongs to the test certificate.
		assinar();
		assertEquals(2, servico.listarAssinaturas(escrituracao).size());
		assertTrue(servico.listarAssinaturas(escrituracao).get(1).getTitular().contains("Certificado de Teste"));
		LocalizadorServico.getInstancia().obterServico(ServicoVisualizacaoAssinatura.class).visualizarDadosAssinatura(ambiente, escrituracao);
		assertTrue(ambiente.exibido.startsWith("Assinatura válida."), ambiente.exibido);
	}

	@Test
	void senhaErradaNaoEscreveNada() throws Exception {
		// A wrong password must fail before anything is written. The file's text is compared with
		// the bytes read beforehand.
		ambiente.senha = "errada";
		byte[] antes = Files.readAllBytes(Path.of(caminho));
		assertThrows(ExcecaoAssinatura.class, this::assinar);
		assertEquals(new String(antes), Files.readString(Path.of(caminho)));
	}

	@Test
	void importaAssinadaERecusaAlterada() throws Exception {
		assinar();
		// The signed record is deleted so that the same file, now carrying a signature, can be
		// imported again.
		GerenciadorEscrituracao.getInstancia().excluir(GerenciadorEscrituracao.getInstancia().listarTodas().get(0));
		Escrituracao importada = ambiente.importar(caminho);
		// A signed file comes back view-only, and its unsigned size equals that of a fresh
		// unsigned copy of VALIDA.
		assertEquals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO, importada.getEstado());
		assertEquals(new File(ambiente.arquivo("x.txt", Ambiente.VALIDA)).length(), importada.getTamanhoSemAssinatura());

		try (RandomAccessFile arquivo = new RandomAccessFile(caminho, "rw")) {
			// Overwriting one byte at offset 20, inside the first record, alters signed content,
			// so the signature no longer holds.
			arquivo.seek(20);
			arquivo.write('9');
		}
		assertFalse(servico.obterAssinatura(importada).isValido());
		// Validating a tampered signed record ends in a refusal.
		assertThrows(ExcecaoRecusa.class, () -> GerenciadorEscrituracao.getInstancia().validarAssinatura(importada));
		GerenciadorEscrituracao.getInstancia().excluir(importada);
		ambiente.erros.clear();
		// Importing the tampered file is refused, with exactly one error reported:
		// ASSINATURA_INVALIDA.
		assertNull(ambiente.importar(caminho));
		assertEquals(Collections.singletonList(Mensagens.ASSINATURA_INVALIDA), ambiente.erros);
	}

	@Test
	void excluiAAssinatura() throws Exception {
		String original = Files.readString(Path.of(caminho));
		assinar();
		Escrituracao assinada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		// Removing the signature returns the unsigned hash and restores the original text. The
		// record goes back to EM_EDICAO, and in that state signing throws.
		assertEquals(escrituracao.getHashArquivo(),
				LocalizadorServico.getInstancia().obterServico(ServicoExclusaoAssinatura.class).excluirAssinatura(assinada).getHash());
		assertEquals(original, Files.readString(Path.of(caminho)));
		escrituracao = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		assertEquals(EnumEstadoEscrituracao.EM_EDICAO, escrituracao.getEstado());
		assertThrows(ExcecaoAssinatura.class, this::assinar);
	}
}
