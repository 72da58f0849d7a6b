package lanrenor;

import br.gov.serpro.bdembutido.gerente.sessao.Sessao;
import br.gov.serpro.vepxml.persistencia.dao.ObjetoDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;

/**
 * The session of a bookkeeping's persistence; it lists the stored objects of the class registered
 * in it, in their natural order.
 */
public class SessaoPersistencia extends Sessao {

	private Class<?> classe;

	public SessaoPersistencia(Connection conexao) {
		super(conexao);
	}

	public void registrarClasse(Class<?> classe) {
		this.classe = classe;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List obterLista() throws ExcecaoBancoDados {
		try {
			List lista = new ObjetoDAO(conexao, classe).b();
			Collections.sort(lista);
			return lista;
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}
}
