/*
 * Implements the table-update service: GerenciadorAtualizacao runs the update through a modal
 * dialog and a progress monitor on the platform's main window, then the tables in the returned
 * packages are reloaded inside a JanelaAguarde wait window. Both atualizarTabelas variants follow
 * that sequence; the second limits the update to the given tables and sets the dialog texts first.
 * recarregarTabelas maps each updated table's type code to a TabelaExterna and reloads each such
 * class at most once.
 */
package lanrenor;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.comum.progresso.ExibirProgresso;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaExterna;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Consome o serviço de atualização de tabelas.
 * 
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoAtualizacaoTabelas.class)
public class AtualizadorTabelas implements ServicoAtualizacaoTabelas {

	public static final String CHAVE_AGUARDE_RECARREGAR = "AGUARDE_RECARREGAR_TABELAS";

	/**
	 * Abre a janela para atualização de tabelas.
	 */
	@Override
	public void atualizarTabelas() throws ExcecaoComunicacao, ExcecaoCancelamento,
			ExcecaoLeituraTabela, ExcecaoAcessoPersistencia,
			ExcecaoAtualizacaoTabela {
		DialogoAtualizacaoTabelas dialog = new DialogoAtualizacaoTabelas(PlataformaPPGD.getPlataforma()
				.getJanelaPrincipal(), true);
		MonitorProgresso monitor = new MonitorProgresso(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// Reloading runs through JanelaAguarde under CHAVE_AGUARDE_RECARREGAR, which matches
		// the @ExibirProgresso key on recarregarTabelas.
		List<Pacote> pacotesAtualizados = GerenciadorAtualizacao.atualizar(dialog, monitor);
		JanelaAguarde.criar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), CHAVE_AGUARDE_RECARREGAR, this,
				new Object[] { pacotesAtualizados }).exibir();
	}

	@Override
	public void atualizarTabelas(List<Tabela> tabelasAtualizar) throws ExcecaoComunicacao, ExcecaoCancelamento,
			ExcecaoLeituraTabela, ExcecaoAcessoPersistencia,
			ExcecaoAtualizacaoTabela {
		DialogoAtualizacaoTabelas dialog = new DialogoAtualizacaoTabelas(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		MonitorProgresso monitor = new MonitorProgresso(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialog.definirTextos("Atualizar Tabelas","Abaixo s\u00e3o listadas as tabelas desatualizadas. As obrigat\u00f3rias \u00e0 valida\u00e7\u00e3o est\u00e3o selecionadas. Caso deseje atualizar as outras, selecione-as.");
		
		// The package list returned here is the single argument passed with this object to the
		// wait window.
		List<Pacote> pacotesAtualizados = GerenciadorAtualizacao.atualizar(dialog, monitor, tabelasAtualizar);
		JanelaAguarde.criar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), CHAVE_AGUARDE_RECARREGAR, this,
				new Object[] { pacotesAtualizados }).exibir();
	}
	
	/**
	 * Runs the automatic update of every table on the calling thread, with no reload step; any
	 * exception is rethrown as a RuntimeException keeping its message and cause.
	 */
	public void atualizarTodasTabelasSincrono() {
		try {
			System.out.println("Atualizando todas as tabelas.");
			DialogoAtualizacaoTabelas dialog = new DialogoAtualizacaoTabelas(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
			AtualizacaoTabelasAutomatica.atualizarTodas();
			System.out.println("Fim da atualiza\u00e7\u00e3o das tabelas.");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Recarrega as tabelas contidas nos pacotes atualizados.
	 * 
	 * @param pacotesAtualizados
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabela
	 */
	@ExibirProgresso(titulo = "Aguarde...", mensagem = "Lendo Tabelas...", chave = CHAVE_AGUARDE_RECARREGAR)
	public void recarregarTabelas(List<Pacote> pacotesAtualizados) throws ExcecaoLeituraTabela,
			ExcecaoAcessoPersistencia {

		// A null package list returns without reloading anything.
		if (pacotesAtualizados == null) {
			return;
		} 
		
		// Used as a set of class names; values are empty. If two packages list codes resolving to
		// the same TabelaExterna class, that class reloads once.
		Map<String, String> tabelasRecarregadas = new HashMap<String, String>();
		
		for (Pacote pacoteAtualizado: pacotesAtualizados) {
			List<Tabela> tabelasAtualizadas = pacoteAtualizado.getTabelas();

			for (Tabela tabelaAtualizada: tabelasAtualizadas) {
				TabelaExterna tabela = EnumTabelasExternas
						.getTabelaExterna(tabelaAtualizada.getCodTipo());
	
				// Codes with no TabelaExterna are skipped.
				if (tabela != null && !tabelasRecarregadas.containsKey(tabela.getClass().getName())) {
					tabela.recarregar();
					tabelasRecarregadas.put(tabela.getClass().getName(), "");
				}
			}
		}
	}

}
