/*
 * Checked subtype of ExcecaoLeituraArquivo; FabricaExcecoes.criarExcecaoLeitura builds it from a
 * message.
 */
package lanrenor;

public class ExcecaoLeituraEscrituracao extends ExcecaoLeituraArquivo {

	public ExcecaoLeituraEscrituracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeituraEscrituracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
