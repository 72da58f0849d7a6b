package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.util.List;

import lanrenor.ExcecaoBancoDados;
import lanrenor.FiltroConsulta;
import lanrenor.Repositorio;

/**
 * The bookkeepings of the master database.
 */
public class RepositorioEscrituracao implements Repositorio<Escrituracao> {

	@Override
	public List<Escrituracao> listarTodos() throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}

	@Override
	public List<Escrituracao> listarPorFiltros(List<FiltroConsulta> filtros) throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}

	@Override
	public void inserir(Escrituracao escrituracao) throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}

	@Override
	public void atualizar(Escrituracao escrituracao) throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}

	@Override
	public void excluir(Escrituracao escrituracao) throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}
}
