/*
 * Service contract for updating the bookkeeping tables, either all of them or a given list. Both
 * forms declare the same five exceptions.
 */
package lanrenor;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Serviço de Atualização das tabelas da escrituração")
public interface ServicoAtualizacaoTabelas {
	
	/**
	 * Inicia a atualização de tabelas
	 * @throws ExcecaoAtualizacaoTabelas
	 * @throws ExcecaoCancelamento
	 */
	void atualizarTabelas() throws ExcecaoAtualizacaoTabelas, ExcecaoCancelamento, ExcecaoTabela, ExcecaoAcessoPersistencia, ExcecaoDialogo;
	
	/**
	 * An overload that restricts the update to the tables in the given list.
	 */
	void atualizarTabelas(List<Tabela> listaTabelas) throws ExcecaoAtualizacaoTabelas, ExcecaoCancelamento, ExcecaoTabela, ExcecaoAcessoPersistencia, ExcecaoDialogo;
}
