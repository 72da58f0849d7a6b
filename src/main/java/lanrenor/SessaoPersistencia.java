package lanrenor;

import br.gov.serpro.bdembutido.gerente.sessao.Sessao;

import java.sql.Connection;
import java.util.List;

public class SessaoPersistencia extends Sessao {

	public SessaoPersistencia(Connection conexao) {
		super(conexao);
	}

	public void registrarClasse(Class<?> classe) {
		throw new UnsupportedOperationException("Bloco I");
	}

	@SuppressWarnings("rawtypes")
	public List obterLista() throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Bloco I");
	}
}
