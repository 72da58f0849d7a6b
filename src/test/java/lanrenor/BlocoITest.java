/*
 * Tests the I-block repository on a freshly imported VALIDA bookkeeping and reads the stored
 * records back through the bookkeeping's own persistence. It covers editing and listing items,
 * turning items into the I010, I100, I200 and I300 records, and undoing a synchronisation that
 * fails. All tables are updated once before the class runs.
 */
package lanrenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.IPersistencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlocoITest extends TesteSistema {

	Escrituracao escrituracao;
	IPersistencia persistencia;
	DadosBlocoIDao dao;

	@BeforeAll
	static void prepararTabelas() throws Exception {
		AtualizacaoTabelasAutomatica.atualizarTodas();
	}

	@BeforeEach
	void importar() throws Exception {
		ambiente.resposta = true;
		// The import's questions are accepted. The stored record is then reopened through
		// buscarExistente, and its persistence backs the repository.
		escrituracao = GerenciadorEscrituracao.getInstancia().buscarExistente(ambiente.importar(ambiente.arquivo("blocoi.txt", Ambiente.VALIDA)));
		persistencia = PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(escrituracao);
		dao = new BlocoIRepositoryImpl(persistencia, escrituracao);
	}

	/**
	 * An item for the environment's CNPJ with fixed remaining fields. Only the field number, the
	 * two codes and the value vary.
	 */
	private static DadosBlocoI item(String numCampo, String codDet, String codComp, String valor) {
		return new DadosBlocoI("11222333000181", "3", "01", numCampo, codDet, codComp, "CTA", null, new BigDecimal(valor));
	}

	/**
	 * Texts of every stored record of the given type, looked up through the bookkeeping's
	 * metadata.
	 */
	private List<String> registros(String reg) throws Exception {
		List<String> textos = new ArrayList<String>();
		for (Registro registro : persistencia.b().c(escrituracao.getDescritor().getMetadadosRegistro(reg))) {
			textos.add(registro.getTexto());
		}
		return textos;
	}

	@Test
	void editaOsItens() throws Exception {
		dao.inserirBloco(item("04", "3", "31", "5"));
		dao.inserirBlocos(Arrays.asList(item("02", "2", "12", "7"), item("02", "1", "11", "9")));
		List<DadosBlocoI> itens = dao.listarBlocos();
		// Listing orders items by detail code, not by insertion: code 3 was inserted first but
		// comes last.
		assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(itens.get(0).getCodDet(), itens.get(1).getCodDet(), itens.get(2).getCodDet()));
		// An update matches the stored item regardless of value format. Here 7.00 finds the stored
		// 7, and the listed item is returned.
		assertEquals(itens.get(1), dao.atualizarBloco(item("02", "2", "12", "7.00")));
		dao.excluirBloco(item("02", "2", "12", "7"));
		// After the deletion, the same update finds nothing and returns null.
		assertNull(dao.atualizarBloco(item("02", "2", "12", "7")));
		assertEquals(2, dao.listarBlocos().size());
		assertTrue(dao.verificarExistencia());
		// Clearing removes the stored I010 and I300 records as well.
		dao.limparBlocos();
		assertTrue(registros("I010").isEmpty());
		assertTrue(registros("I300").isEmpty());
	}

	@Test
	void sincronizaComOsTotais() throws Exception {
		dao.inserirBlocos(Arrays.asList(item("02", "1", "11", "100.50"), item("02", "1", "31", "30"), item("04", "3", "31", "10"),
				item("05", "1", "11", "4"), item("09", "1", "11", "8")));
		// Worked numbers: field 02 holds 100.50 with code 11 and 30 with code 31, and its I200
		// carries 70,50, that is 100.50 − 30. I100 carries 130,50 and field 05's 4,00. Each of the
		// five items becomes one I300.
		dao.sincronizarBlocos();
		assertEquals(Arrays.asList("|I010|11222333000181|3||"), registros("I010"));
		assertEquals(Arrays.asList("|I100|130,50|01|0|4,00||||||||"), registros("I100"));
		assertEquals(Arrays.asList("|I200|02|1|70,50|||", "|I200|04|3|10,00|||", "|I200|05|1|4,00|||", "|I200|09|1|8,00|||"), registros("I200"));
		assertEquals(5, registros("I300").size());
	}

	@Test
	void desfazASincronizacaoQueFalha() throws Exception {
		dao.inserirBlocos(Arrays.asList(item("02", "1", "11", "1"), item("02", "1", "99", "1")));
		// Code 99 makes synchronisation throw. The stored records must remain exactly the I010 and
		// I300 that came from the import.
		assertThrows(NullPointerException.class, () -> dao.sincronizarBlocos());
		assertEquals(Arrays.asList("|I010|11222333000181|3||"), registros("I010"));
		assertEquals(Arrays.asList("|I300|11|100,00|||"), registros("I300"));
	}
}
