/*
 * Calls the remote consultarSituacao operation through Apache Axis, building a new Call for each
 * request from the stored service and endpoint. The SOAP version comes from getVersaoSoap, which
 * subclasses override. The text answer is split at its first '|' into the situation and the
 * message.
 */
package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.webservice.RetornoSituacaoEscrituracao;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.soap.SOAPConstants;

/**
 * The consultations port over SOAP 1.1: consultarSituacao(cnpj, hash) answers "situation|message".
 */
public class ConsultasPVASoapStub extends Stub implements PortaConsultasPVA {

	public ConsultasPVASoapStub(URL endereco, Service servico) throws AxisFault {
		this.service = servico;
		this.cachedEndpoint = endereco;
	}

	protected SOAPConstants getVersaoSoap() {
		return SOAPConstants.SOAP11_CONSTANTS;
	}

	@Override
	public RetornoSituacaoEscrituracao consultarSituacao(String cnpj, String hash) throws RemoteException {
		try {
			Call chamada = (Call) service.createCall();
			chamada.setTargetEndpointAddress(cachedEndpoint);
			chamada.setSOAPVersion(getVersaoSoap());
			chamada.setOperationName(new QName("http://br.gov.serpro.spedfiscalserver/consulta", "consultarSituacao"));
			chamada.addParameter("cnpj", XMLType.XSD_STRING, ParameterMode.IN);
			chamada.addParameter("hash", XMLType.XSD_STRING, ParameterMode.IN);
			chamada.setReturnType(XMLType.XSD_STRING);
			// The limit of 2 keeps any later '|' in the message, so "1|a|b" gives "1" and "a|b";
			// an answer with no '|' gives one element, and retorno[1] then throws.
			String[] retorno = ((String) chamada.invoke(new Object[] { cnpj, hash })).split("\\|", 2);
			return new RetornoSituacaoEscrituracao(retorno[0], retorno[1]);
		} catch (ServiceException e) {
			// createCall's ServiceException is rethrown as the RemoteException the port interface
			// declares.
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
