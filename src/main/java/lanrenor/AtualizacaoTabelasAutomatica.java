package lanrenor;

public class AtualizacaoTabelasAutomatica {

	public static void atualizarTodas() throws ExcecaoComunicacao, ExcecaoAtualizacaoTabela {
		throw new UnsupportedOperationException("Tables");
	}
}
