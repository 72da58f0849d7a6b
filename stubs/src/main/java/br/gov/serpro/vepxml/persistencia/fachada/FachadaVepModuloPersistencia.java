/* Stand-in for the maker's VEP library (vepxml): creates, opens and drops a bookkeeping's database. */
package br.gov.serpro.vepxml.persistencia.fachada;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class FachadaVepModuloPersistencia {

	public static FachadaVepModuloPersistencia obterInstancia(DescritorEscrituracao descritor) {
		throw new UnsupportedOperationException("Core");
	}

	public IPersistencia abrirPersistencia(String nomeBD, DescritorEscrituracao descritor, ConfiguracaoConexaoPersistencia configuracao)
			throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Core");
	}

	public void excluirBancoDados(String nomeBD, ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Core");
	}
}
