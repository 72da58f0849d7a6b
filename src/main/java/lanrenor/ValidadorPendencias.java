/*
 * Contract for refreshing, recording, querying and displaying a bookkeeping's pending items,
 * alongside NotificadorMensagens' members; every operation may throw ExcecaoAcessoPersistencia.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public interface ValidadorPendencias extends NotificadorMensagens
{
	/**
	 * User-facing text saying the table version should always be updated before pending items are
	 * checked.
	 */
	public static final String MENSAGEM_ATUALIZACAO =
	                                                "Sempre atualizar a versão das tabelas antes de verificar pendências";

	public void atualizarPendencias(Escrituracao escrituracao, boolean workOffLine) throws ExcecaoAcessoPersistencia;

	public void registrarPendencias(Escrituracao escrituracao, boolean forcar) throws ExcecaoAcessoPersistencia;

	public GerenteLog.ResultadoConsulta consultarPendencias(String cnpj, String scp) throws ExcecaoAcessoPersistencia;

	/**
	 * Shows the validation result's message with its JOptionPane message type.
	 */
	public void exibirResultado(String mensagem, int tipo) throws ExcecaoAcessoPersistencia;
}
