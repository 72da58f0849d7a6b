/*
 * Tests the import, listing, deletion and validation of bookkeepings on the shared environment. It
 * covers a clean import with its hash, size and stored records, and refusal of .sped names,
 * LF-only files, invalid content and duplicates. It also covers each validation message with the
 * error and warning caps, validation against the external tables, updating records to descriptor
 * version 1, and reading the opening 0000 record. Each test starts from an empty store, no
 * recorded errors, and declined questions.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.validador.fachada.FachadaValidador;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EscrituracaoTest extends TesteSistema {


	@BeforeEach
	void limpar() {
		excluirTodas();
		ambiente.erros.clear();
		ambiente.resposta = false;
	}

	@Test
	void importaListaEExclui() throws Exception {
		String caminho = ambiente.arquivo("valida.txt", Ambiente.VALIDA);
		Escrituracao escrituracao = ambiente.importar(caminho);

		assertEquals(EnumEstadoEscrituracao.IMPORTADA, escrituracao.getEstado());
		// Hash and size are those of the file as written. With no signature, the unsigned size is
		// the whole file.
		assertEquals(CalculadorHash.calcularHash(new File(caminho)), escrituracao.getHashArquivo());
		assertEquals(new File(caminho).length(), escrituracao.getTamanhoSemAssinatura());
		assertEquals(1, GerenciadorEscrituracao.getInstancia().listarPorEstado(EnumEstadoEscrituracao.IMPORTADA).size());
		assertTrue(GerenciadorEscrituracao.getInstancia().listarPorEstado(EnumEstadoEscrituracao.VALIDADA).isEmpty());
		// The join checks that the I300 is stored as a child of the I200. VALIDA has one of each,
		// so there is one row.
		assertEquals(1, contar("SELECT COUNT(*) FROM " + escrituracao.getNomeBD() + ".R_I300 R JOIN " + escrituracao.getNomeBD()
				+ ".R_I200 P ON R.ID_PAI = P.ID"));
		// Looking up the imported bookkeeping returns the stored record with the same id.
		assertEquals(escrituracao.getId(), GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao).getId());

		LocalizadorServico.getInstancia().obterServico(ServicoExclusaoEscrituracao.class).excluir(escrituracao);
		assertTrue(GerenciadorEscrituracao.getInstancia().listarTodas().isEmpty());
		// Deletion also drops the bookkeeping's own schema, looked up by name as a query
		// parameter.
		assertEquals(0, contar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?", escrituracao.getNomeBD()));
	}

	@Test
	void recusaSpedSemQuebraDeLinhaEInvalida() throws Exception {
		String valida = ambiente.arquivo("valida.txt", Ambiente.VALIDA);
		// A .sped name is refused even when the content is valid.
		assertNull(ambiente.importar(ambiente.arquivo("copia.sped", Ambiente.VALIDA)));
		String semQuebra = ambiente.arquivo("semquebra.txt", Ambiente.VALIDA);
		// Rewritten with bare LF and no final line break.
		java.nio.file.Files.writeString(Path.of(semQuebra), String.join("\n", Ambiente.VALIDA));
		assertNull(ambiente.importar(semQuebra));
		// Exactly these two refusals are reported, in this order, and nothing else.
		assertEquals(Arrays.asList(Mensagens.ARQUIVO_SPED, Mensagens.ARQUIVO_SEM_QUEBRA_LINHA), ambiente.erros);

		long esquemas = contar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA");
		String[] linhas = Ambiente.VALIDA.clone();
		linhas[2] = "|0140|X|";
		// An invalid 0140 line fails on import and registers pending items. The unchanged schema
		// count shows that no database was left behind.
		assertNull(ambiente.importar(ambiente.arquivo("invalida.txt", linhas)));
		assertTrue(ambiente.pendenciasRegistradas);
		assertEquals(esquemas, contar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA"));

		Escrituracao primeira = ambiente.importar(valida);
		// Importing the same file again asks whether the bookkeeping that already exists should be
		// replaced. Declining returns null and keeps the first record.
		assertNull(ambiente.importar(valida));
		assertTrue(ambiente.perguntas.get(ambiente.perguntas.size() - 1).contains("já existe"));
		assertEquals(primeira.getId(), GerenciadorEscrituracao.getInstancia().listarTodas().get(0).getId());
	}

	@Test
	void validadorRegistraCadaInconsistenciaAteOsMaximos() throws Exception {
		Escrituracao escrituracao = new ArquivoEscrituracao(ambiente.arquivo("valida.txt", Ambiente.VALIDA)).lerEscrituracao();
		// Lines built so that each of the seven messages below occurs once.
		String[] linhas = { Ambiente.VALIDA[0], "|ZZZZ|1|", "|0001|0|0|", "|0001||", "|0500|32132023|0|S|1|1|C|||", "|0990|1,2,3|",
				"|I010|1|3||", "|9999|7|" };
		ResultadoValidacao resultado = validar(escrituracao, linhas, 100, 100);
		assertFalse(resultado.isValido());
		for (MensagemValidacao mensagem : new MensagemValidacao[] { MensagemValidacao.REGISTRO_DESCONHECIDO,
				MensagemValidacao.QUANTIDADE_CAMPOS_INVALIDA, MensagemValidacao.CAMPO_OBRIGATORIO, MensagemValidacao.NUMERO_INVALIDO,
				MensagemValidacao.DATA_INVALIDA, MensagemValidacao.REGISTRO_FORA_DE_ORDEM, MensagemValidacao.TOTAL_LINHAS_DIVERGENTE }) {
			assertEquals(1, resultado.getInconsistencias().get(mensagem.getMensagem()).size(), mensagem.name());
		}
		assertEquals(1, contar("SELECT COUNT(*) FROM " + resultado.getNomeBaseDados() + ".INCONSISTENCIA WHERE TIPO = 'A'"));

		// With at most two errors and no warnings, collection stops at two inconsistencies in all.
		ResultadoValidacao limitado = validar(escrituracao, linhas, 2, 0);
		assertEquals(2, limitado.getInconsistencias().values().stream().mapToInt(java.util.List::size).sum());

		String[] advertencia = Ambiente.VALIDA.clone();
		advertencia[13] = "|9999|99|";
		// A wrong line total alone, 99 against 14 lines, still leaves the result valid even when
		// no warnings are allowed.
		assertTrue(validar(escrituracao, advertencia, 100, 0).isValido());
	}

	private ResultadoValidacao validar(Escrituracao escrituracao, String[] linhas, int erros, int advertencias) throws Exception {
		// Validates lines from memory, joined with CRLF in ISO-8859-1 like Ambiente.arquivo,
		// without writing or importing a file.
		byte[] conteudo = (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		return FachadaValidador.validar(new LeitorArquivoHierarquicoInputStream(new ByteArrayInputStream(conteudo),
				escrituracao.getDescritor(), 0), escrituracao, ambiente, erros, advertencias);
	}

	@Test
	void validaContraAsTabelasExternas() throws Exception {
		Escrituracao escrituracao = ambiente.importar(ambiente.arquivo("valida.txt", Ambiente.VALIDA));
		ServicoValidacaoEscrituracao servico = LocalizadorServico.getInstancia().obterServico(ServicoValidacaoEscrituracao.class);

		// Without the tables, both codes are unknown, the result is invalid, and the record stays
		// IMPORTADA.
		ResultadoValidacao semTabelas = servico.validarEscrituracao(escrituracao, ambiente, ambiente, 100, 100);
		assertFalse(semTabelas.isValido());
		assertEquals(2, semTabelas.getInconsistencias().get(MensagemValidacao.CODIGO_INEXISTENTE_TABELA.getMensagem()).size());
		assertEquals(EnumEstadoEscrituracao.IMPORTADA, GerenciadorEscrituracao.getInstancia().listarTodas().get(0).getEstado());

		ambiente.carregarTabelas();
		// Once the tables are seeded, validation passes. The record becomes VALIDADA, the
		// validation metadata keeps table version 3, and no inconsistency remains stored.
		assertTrue(servico.validarEscrituracao(escrituracao, ambiente, ambiente, 100, 100).isValido());

		Escrituracao validada = GerenciadorEscrituracao.getInstancia().listarTodas().get(0);
		assertEquals(EnumEstadoEscrituracao.VALIDADA, validada.getEstado());
		assertEquals(3, ValidacaoMetadadosV1.obterObjeto(validada.getMetadadosValidacao()).getTabelasExternas().get("RECEITAS_DEDUCOES"));
		assertEquals(0, contar("SELECT COUNT(*) FROM " + validada.getNomeBD() + ".INCONSISTENCIA"));
	}

	@Test
	void atualizaAsPendentesParaOVersaoVigente() throws Exception {
		Escrituracao escrituracao = ambiente.importar(ambiente.arquivo("valida.txt", Ambiente.VALIDA));
		// The descriptor version is forced to 0 and saved directly, so atualizarPendentes must
		// bring it back to 1.
		escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(0);
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
		GerenciadorEscrituracao.getInstancia().atualizarPendentes();
		assertEquals(1, GerenciadorEscrituracao.getInstancia().listarTodas().get(0).getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
	}

	@Test
	void leORegistro0000() throws Exception {
		String[] scp = Ambiente.VALIDA.clone();
		// An SCP variant with a type, nature, previous receipt and SCP code set.
		scp[0] = "|0000|006|1|2|REC1|01012023|31012023|SCP TESTE|11222333000181|DF|5300108||05|3|";
		// This entry holds two lines, which adds a 0035 record right after 0001.
		scp[1] = "|0001|0|\r\n|0035|123|Descricao||";
		Escrituracao escrituracao = new ArquivoEscrituracao(ambiente.arquivo("scp.txt", scp)).lerEscrituracao();
		assertEquals("11222333000181", escrituracao.getCnpj());
		assertEquals("SCP TESTE", escrituracao.getNomeContribuinte());
		assertEquals(1, escrituracao.getTipoEscrituracao().getCodigo());
		assertEquals(2, escrituracao.getNaturezaEscrituracao());
		assertEquals("REC1", escrituracao.getNumeroReciboAnterior());
		assertEquals("123", escrituracao.getCod_scp());
		// When the nature field is empty, the nature is null.
		assertNull(new ArquivoEscrituracao(ambiente.arquivo("valida.txt", Ambiente.VALIDA)).lerEscrituracao().getNaturezaEscrituracao());

		// A DT_INI of 32012023 is not a valid date, so reading fails with a message that names the
		// field.
		scp[0] = "|0000|006|0|||32012023|31012023|X|1|DF|5300108||00|3|";
		ExcecaoLeituraEscrituracao dataInvalida = assertThrows(ExcecaoLeituraEscrituracao.class,
				() -> new ArquivoEscrituracao(ambiente.arquivo("data.txt", scp)).lerEscrituracao());
		assertTrue(dataInvalida.getMessage().contains("DT_INI"));
		// A file without a 0000 record is refused with the invalid-opening message.
		ExcecaoLeituraEscrituracao semAbertura = assertThrows(ExcecaoLeituraEscrituracao.class,
				() -> new ArquivoEscrituracao(ambiente.arquivo("sem0000.txt", "|0001|0|")).lerEscrituracao());
		assertTrue(semAbertura.getMessage().contains(Mensagens.REGISTRO_0000_INVALIDO.getMensagem()));
	}
}
