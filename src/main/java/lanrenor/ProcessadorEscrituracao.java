/*
 * A single-method contract that takes a record, four registers and the interaction handler,
 * returns a record, and may throw ExcecaoExportacao.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;

public interface ProcessadorEscrituracao {
	
	public Escrituracao processarEscrituracao(Escrituracao escrituracao, Registro primeiroRegistro, Registro reducao, Registro totalizacao, Registro registro9900, ValidadorPendencias interacao) throws ExcecaoExportacao;	
	
}
