/*
 * Service contract, tagged with a module and a description, for making, exporting and loading a
 * bookkeeping's backups with progress reporting. Exporting also takes a message notifier and
 * limits on errors and warnings, and may throw ExcecaoExportacao.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de cópia de segurança da escrituração")
public interface ServicoCopiaSegurancaEscrituracao {

	boolean realizarCopia(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso);

	void exportarCopia(Escrituracao escrituracao, String caminhoOrigem, String caminhoDestino, IMostrarProgresso mostrarProgresso,
			NotificadorMensagens interacaoUsuario, int maximoErros, int maximoAdvertencias) throws ExcecaoExportacao;

	Escrituracao carregarCopia(String caminhoOrigemCopiaSeguranca);
}
