/*
 * Contract for building an Escrituracao one Registro at a time, each call returning the
 * escrituração to carry on with, plus whole-escrituração validation and persistence.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;

public interface ProcessadorRegistrosEscrituracao {

    public Escrituracao processarRegistro(Escrituracao escrituracao, Registro registro, ValidadorPendencias validadorPendencia);

    public void validarEscrituracao(Escrituracao escrituracao);

    public void persistirEscrituracao(Escrituracao escrituracao);

}
