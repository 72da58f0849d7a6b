/*
 * Remote RMI interface that queries a bookkeeping's situation by CNPJ and hash; its calls may
 * throw RemoteException.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.webservice.RetornoSituacaoEscrituracao;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PortaConsultasPVA extends Remote {

	RetornoSituacaoEscrituracao consultarSituacao(String cnpj, String hash) throws RemoteException;
}
