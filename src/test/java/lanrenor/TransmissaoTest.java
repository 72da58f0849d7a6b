/*
 * Transmits a signed bookkeeping and checks its state and its receipt file. It then checks how
 * receipt validation reacts to a receipt rewritten with a wrong CNPJ, hash or control value. A
 * second test covers a file missing its last line, one that is not signed, and one gone from disk.
 * Tables and the service are set up once per class, and the receipt file written by recibo is
 * reused across the cases.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.ResultadoTransmissao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TransmissaoTest extends TesteSistema {

	static ServicoTransmissaoEscrituracao servico;

	@BeforeAll
	static void prepararTabelas() throws Exception {
		ambiente.carregarTabelas();
		servico = LocalizadorServico.getInstancia().obterServico(ServicoTransmissaoEscrituracao.class);
	}

	private static void recibo(File arquivo, String cnpj, String hash, String controle) throws Exception {
		// Writes the receipt as key=value lines with numero 1; a null controle is computed from
		// cnpj, hash and 1, so only the chosen field is wrong.
		Files.writeString(arquivo.toPath(), "cnpj=" + cnpj + "\nhash=" + hash + "\nnumero=1\ncontrole="
				+ (controle == null ? Recibo.calcularControle(cnpj, hash, "1") : controle));
	}

	@Test
	void transmiteEConfereORecibo() throws Exception {
		Escrituracao escrituracao = ambiente.assinada("transmitida", true, Ambiente.VALIDA);
		ResultadoTransmissao resultado = servico.transmitirLista(Collections.singletonList(escrituracao), ambiente).get(0);
		assertTrue(resultado.isSucesso(), resultado.getMensagem());

		Escrituracao transmitida = GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao);
		assertEquals(EnumEstadoEscrituracao.TRANSMITIDA, transmitida.getEstado());
		// The receipt is expected in the temp folder as transmitida-entrega.REC.
		File recibo = new File(pasta.resolve("transmitida-entrega.REC").toString());
		// Only the file name's extension becomes .REC: /a.txt/b.txt gives /a.txt/b.REC, and
		// /a.b/c, which has no extension, gives /a.b/c.REC, leaving the dot in the folder name
		// alone.
		assertEquals("/a.txt/b.REC", LocalizadorArquivoEscrituracao.getInstancia().getCaminhoRecibo("/a.txt/b.txt"));
		assertEquals("/a.b/c.REC", LocalizadorArquivoEscrituracao.getInstancia().getCaminhoRecibo("/a.b/c"));
		assertEquals(CalculadorHash.calcularHash(recibo), transmitida.getHashRecibo());
		assertEquals(transmitida.getHashArquivo(), GerenciadorAssinatura.getInstancia().consultarRecibo(transmitida).getHashArquivo());
		assertEquals(2, GerenciadorAssinatura.getInstancia().validarEscrituracaoComRecibo(null, new File(transmitida.getLocalizacaoArquivo()), recibo).size());

		String cnpj = transmitida.getCnpj();
		String hash = transmitida.getHashArquivo();
		// A wrong CNPJ with a valid control gives RECIBO_CNPJ_DIVERGENTE. A hash whose first
		// character is set to 0, with the control recomputed, gives RECIBO_HASH_DIVERGENTE. The
		// right data with control 0 gives RECIBO_INVALIDO.
		Object[][] casos = { { "99888777000166", hash, null, Mensagens.RECIBO_CNPJ_DIVERGENTE },
				{ cnpj, "0" + hash.substring(1), null, Mensagens.RECIBO_HASH_DIVERGENTE }, { cnpj, hash, "0", Mensagens.RECIBO_INVALIDO } };
		for (Object[] caso : casos) {
			recibo(recibo, (String) caso[0], (String) caso[1], (String) caso[2]);
			ExcecaoRecibo erro = assertThrows(ExcecaoRecibo.class, () -> GerenciadorAssinatura.getInstancia()
					.validarEscrituracaoComRecibo(null, new File(transmitida.getLocalizacaoArquivo()), recibo));
			assertEquals(((Mensagens) caso[3]).getMensagem(), erro.getMessage());
		}
		// A receipt whose control matches a divergent hash also makes consultarRecibo throw.
		recibo(recibo, cnpj, "0" + hash.substring(1), null);
		assertThrows(ExcecaoRecibo.class, () -> GerenciadorAssinatura.getInstancia().consultarRecibo(transmitida));
	}

	@Test
	void recusaSemTrailerNaoAssinadaEInexistente() throws Exception {
		// copyOf to length minus one drops the last of the valid lines.
		String[] semTrailer = Arrays.copyOf(Ambiente.VALIDA, Ambiente.VALIDA.length - 1);
		// The bookkeepings in this test get CNPJs of their own: 2 here and 1 below.
		semTrailer[0] = semTrailer[0].replace("11222333000181", "2");
		assertEquals(Mensagens.ARQUIVO_INVALIDO.getMensagem(), servico.transmitir(ambiente.assinada("semtrailer", false, semTrailer), ambiente).getMensagem());

		ambiente.resposta = false;
		Escrituracao naoAssinada = ambiente.importar(ambiente.arquivo("naoassinada.txt", Ambiente.VALIDA[0].replace("11222333000181", "1"),
				"|9999|2|"));
		// Transmitting an unsigned bookkeeping reports ESCRITURACAO_NAO_ENCONTRADA in the result
		// rather than throwing.
		assertEquals(Mensagens.ESCRITURACAO_NAO_ENCONTRADA.getMensagem(), servico.transmitir(naoAssinada, ambiente).getMensagem());
		ExcecaoRecibo semAssinatura = assertThrows(ExcecaoRecibo.class, () -> GerenciadorAssinatura.getInstancia()
				.validarEscrituracaoComRecibo(null, new File(naoAssinada.getLocalizacaoArquivo()), new File("x.REC")));
		// For the unsigned file, validation fails with FALHA_VERIFICACAO_ASSINATURA.
		assertEquals(Mensagens.FALHA_VERIFICACAO_ASSINATURA.getMensagem(), semAssinatura.getMessage());

		naoAssinada.setLocalizacaoArquivo(pasta.resolve("inexistente.txt").toString());
		// A location that points to no file makes transmitir throw ExcecaoArquivoEscrituracao
		// instead of returning a result.
		assertThrows(ExcecaoArquivoEscrituracao.class, () -> servico.transmitir(naoAssinada, ambiente));
	}
}
