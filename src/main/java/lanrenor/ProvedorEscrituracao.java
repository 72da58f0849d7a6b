/*
 * Supplies the current bookkeeping and a file name built for one.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

public interface ProvedorEscrituracao extends NotificadorMensagens
{
	Escrituracao getEscrituracao();
	String gerarNomeArquivo(Escrituracao escrituracao);
}
