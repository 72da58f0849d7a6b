package lanrenor;

import br.gov.serpro.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.serpro.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class GerenciadorAtualizacao {

	public static List<Pacote> atualizar(DialogoAtualizacaoTabelas dialogo, MonitorProgresso monitor)
			throws ExcecaoComunicacao, ExcecaoCancelamento, ExcecaoAtualizacaoTabela, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Tables");
	}

	public static List<Pacote> atualizar(DialogoAtualizacaoTabelas dialogo, MonitorProgresso monitor, List<Tabela> tabelas)
			throws ExcecaoComunicacao, ExcecaoCancelamento, ExcecaoAtualizacaoTabela, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Tables");
	}
}
