/*
 * Deletes a bookkeeping record in two steps. First it drops the record's own database through the
 * persistence facade for the record's descriptor. Then it removes the record's row from the master
 * repository. Each step's checked exception is wrapped by FabricaExcecoes and rethrown, so a
 * failed drop means the master row is never touched.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.ExibirProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoExclusaoEscrituracao.class)
public class ExcluirEscrituracaoImpl implements ServicoExclusaoEscrituracao {

	@Override
	@ExibirProgresso(mensagem = "Excluindo Escrituração Fiscal...", titulo = "Aguarde...", chave = "AGUARDE_EXCLUIR_ESCRITURACAO")
	public void excluir(Escrituracao escrituracao) {

		// The connection settings are derived from the record itself and are used only by the
		// database drop below.
		ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);

		try {
			FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).excluirBancoDados(escrituracao.getNomeBD(), configuracoes);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecoes.envolver(e);
		}

		// This is reached only when the drop did not throw. GerenciadorEscrituracao.excluir runs
		// these two steps in the opposite order.
		try {
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().excluir(escrituracao);
		} catch (ExcecaoBancoDados e) {
			throw FabricaExcecoes.envolver(e);
		}
	}
}
