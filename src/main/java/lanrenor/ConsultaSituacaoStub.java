/*
 * Looks up the status of a bookkeeping file through a SOAP port. It hashes the file on disk and
 * sends that hash with the CNPJ. Remote and service errors come back as consultation exceptions,
 * and a synchronized factory method hands out one shared instance.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.webservice.RetornoSituacaoEscrituracao;

import java.io.File;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;

public class ConsultaSituacaoStub extends Stub {

	Call chamadaAxis = null;

	private static ConsultaSituacaoStub instancia;

	/**
	 * Obtém a instância única da classe, criando-a na primeira invocação.
	 * 
	 * @return instância singleton da classe ConsultaSituacaoStub
	 */
	public synchronized static ConsultaSituacaoStub obterInstancia() {
		// The instance is created lazily on the first call; the synchronized modifier keeps
		// concurrent first calls from creating two instances.
		if( instancia == null ) instancia = new ConsultaSituacaoStub();
		return instancia;
	}
	
	private ConsultaSituacaoStub() {
	}
	
	public RetornoSituacaoEscrituracao consultarSituacao(Escrituracao escrituracao) throws ExcecaoConsultaSituacao {
		try {
			ServicoConsultasPVA consultas = new ServicoConsultasPVA();
			
			// calculo o hash do arquivo a ser validado:
			File arquivoEsc = new File(escrituracao.getLocalizacaoArquivo());
			// The hash is computed from the file at the entity's stored location, so that file
			// must exist and be readable when this is called.
			String hashCalculado = CalculadorHash.calcularHash(arquivoEsc);
			
			return consultas.getPortaSoap().consultarSituacao(escrituracao.getCnpj(), hashCalculado);

		} catch (RemoteException e) {
			// Transport failures get the standard remote-error message, while a failure to obtain
			// the SOAP port gets a fixed text.
			throw FabricaExcecoes.criarExcecaoConsulta(Mensagens.ERRO_CONSULTA_REMOTA.getMensagem(), e);
		} catch (ServiceException e) {
			throw FabricaExcecoes.criarExcecaoConsulta("Erro ao consultar situação", e);
		}
	}

	
}
