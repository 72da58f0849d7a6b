/*
 * Declares the general-module service that deletes a stored bookkeeping.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de exclusão de escrituração")
public interface ServicoExclusaoEscrituracao {

	void excluir(Escrituracao escrituracao);
}
