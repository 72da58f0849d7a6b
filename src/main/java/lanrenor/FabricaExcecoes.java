/*
 * Static helpers that only construct exceptions from a message, a cause or both, plus
 * registrarExcecao, which passes an exception to TratadorErros. Seven of the builders return an
 * ExcecaoAplicacao and differ only in their name and in which arguments they take.
 */
package lanrenor;

public class FabricaExcecoes {

	/**
	 * The wrapper takes e's message, which is null when e has none.
	 */
	public static ExcecaoEnvolvida envolver(Exception e) {
		return new ExcecaoEnvolvida(e.getMessage(), e);
	}

	public static ExcecaoAcessoArquivo criarExcecaoAcessoArquivo(String mensagem, Exception causa) {
		return new ExcecaoAcessoArquivo(mensagem, causa);
	}

	public static ExcecaoLeituraEscrituracao criarExcecaoLeitura(String mensagem) {
		return new ExcecaoLeituraEscrituracao(mensagem);
	}

	public static ExcecaoAplicacao criarExcecao(String mensagem) {
		return new ExcecaoAplicacao(mensagem);
	}

	/**
	 * Reuses the cause's own message as the new exception's message.
	 */
	public static ExcecaoAplicacao criarExcecao(Exception causa) {
		return new ExcecaoAplicacao(causa.getMessage(), causa);
	}

	public static ExcecaoAplicacao criarExcecao(String mensagem, Exception causa) {
		return new ExcecaoAplicacao(mensagem, causa);
	}

	public static ExcecaoAplicacao criarExcecaoAplicacao(String mensagem) {
		return new ExcecaoAplicacao(mensagem);
	}

	public static ExcecaoAplicacao criarExcecaoAplicacaoComCausa(String mensagem, Exception causa) {
		return new ExcecaoAplicacao(mensagem, causa);
	}

	public static ExcecaoAplicacao criarExcecaoComCausa(String mensagem, Exception causa) {
		return new ExcecaoAplicacao(mensagem, causa);
	}

	public static ExcecaoAplicacao criarExcecaoInesperada(String mensagem, Exception causa) {
		return new ExcecaoAplicacao(mensagem, causa);
	}

	public static ExcecaoValidacaoEscrituracao criarErroValidacao(String mensagem) {
		return new ExcecaoValidacaoEscrituracao(mensagem);
	}

	/**
	 * Builds the same type as criarErroValidacao, so callers cannot tell the two apart by type.
	 */
	public static ExcecaoValidacaoEscrituracao criarExcecaoAviso(String mensagem) {
		return new ExcecaoValidacaoEscrituracao(mensagem);
	}

	public static ExcecaoRecibo criarExcecaoRecibo(String mensagem) {
		return new ExcecaoRecibo(mensagem);
	}

	public static ExcecaoConsultaSituacao criarExcecaoConsulta(String mensagem, Exception causa) {
		return new ExcecaoConsultaSituacao(mensagem, causa);
	}

	/**
	 * Returns nothing and only passes e on to the TratadorErros instance.
	 */
	public static void registrarExcecao(Exception e) {
		TratadorErros.obterInstancia().registrarErro(e);
	}
}
