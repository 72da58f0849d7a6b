/*
 * Checks a stored bookkeeping's codes against the external tables and stores each code that is not
 * found as an inconsistency. validarEscrituracao opens the bookkeeping's persistence, clears
 * earlier entries of this check's message code, and runs verificar twice through one shared
 * Coletor. It then records the version of every external table as validation metadata, promotes
 * the state when the result is valid, and saves the bookkeeping. The persistence is closed whether
 * this ends in a return or an exception.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaExterna;
import br.gov.serpro.sped.lanrenor.validador.fachada.FachadaValidador;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.util.HashMap;
import java.util.Map;

/**
 * Validates a stored bookkeeping against the external tables: each I200 COD_DET must be in
 * Receitas/Deduções and each I300 COD_COMP in its analytic table.
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoValidacaoEscrituracao.class)
public class ControleValidacaoEscrituracao implements ServicoValidacaoEscrituracao {

	@Override
	public ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, ValidadorPendencias interacao, IMostrarProgresso progresso,
			int maximoErros, int maximoAdvertencias) throws ExcecaoBancoDados {
		try {
			// The persistence is opened from the bookkeeping's own descriptor, database name and
			// PVA configuration, so the checks read only this bookkeeping's records.
			IPersistencia persistencia = FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), FabricaConfiguracaoPVA.criar(escrituracao));
			try {
				IInconsistenciaDAO<Inconsistencia> dao = persistencia.obterDao(Inconsistencia.class);
				// Deletes the entries stored under CODIGO_INEXISTENTE_TABELA before the checks
				// record new ones.
				dao.excluir(MensagemValidacao.CODIGO_INEXISTENTE_TABELA.name());
				ResultadoValidacao resultado = new ResultadoValidacao();
				resultado.setNomeBaseDados(escrituracao.getNomeBD());
				// Both verificar calls feed this one collector, together with the error and
				// warning limits given by the caller.
				FachadaValidador.Coletor coletor = new FachadaValidador.Coletor(dao, resultado, maximoErros, maximoAdvertencias);
				verificar(persistencia, escrituracao, "I200", "COD_DET", EnumTabelasExternas.RECEITAS_DEDUCOES, coletor);
				verificar(persistencia, escrituracao, "I300", "COD_COMP", EnumTabelasExternas.RECEITAS_DEDUCOES_ANALITICA, coletor);
				// Keyed by the constant name of every EnumTabelasExternas value, not only the two
				// tables checked above.
				Map<String, Integer> versoes = new HashMap<String, Integer>();
				for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
					versoes.put(tabela.name(), tabela.getTabela().getVersao());
				}
				escrituracao.setMetadadosValidacao(new ValidacaoMetadadosV1(versoes).obterJson());
				// concluir runs before resultado.isValido() is read below.
				coletor.concluir();
				// Only IMPORTADA or EM_EDICAO advances to VALIDADA; any other state is kept even
				// when the result is valid.
				if (resultado.isValido() && (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA
						|| escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)) {
					escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
				}
				// Saved valid or not, so the new metadata is stored, and saved before the finally
				// closes the persistence.
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
				return resultado;
			} finally {
				persistencia.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures reach the caller as ExcecaoBancoDados with the same message and
			// the original as cause.
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}

	/**
	 * Reads campo from each record of type reg and looks its value up in the table's items; a null
	 * item records CODIGO_INEXISTENTE_TABELA with the record, field and code.
	 */
	private void verificar(IPersistencia persistencia, Escrituracao escrituracao, String reg, String campo, EnumTabelasExternas tabela,
			FachadaValidador.Coletor coletor) throws ExcecaoAcessoPersistencia {
		TabelaExterna itens = tabela.getTabela();
		for (Registro registro : persistencia.b().c(escrituracao.getDescritor().getMetadadosRegistro(reg))) {
			String codigo = registro.getCampo(campo).getValor();
			if (itens.getItem(codigo) == null) {
				coletor.registrar(MensagemValidacao.CODIGO_INEXISTENTE_TABELA, registro, campo, codigo);
			}
		}
	}
}
