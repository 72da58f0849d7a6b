/*
 * Changes only the SOAP version: the inherited consultarSituacao asks getVersaoSoap on every call,
 * and this override answers SOAP 1.2.
 */
package lanrenor;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * The consultations port over SOAP 1.2.
 */
public class ConsultasPVASoap12Stub extends ConsultasPVASoapStub {

	public ConsultasPVASoap12Stub(URL endereco, Service servico) throws AxisFault {
		super(endereco, servico);
	}

	@Override
	protected SOAPConstants getVersaoSoap() {
		return SOAPConstants.SOAP12_CONSTANTS;
	}
}
