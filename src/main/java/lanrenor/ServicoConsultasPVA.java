/*
 * Axis client Service that hands out stubs for the PVA consultations web service in two variants,
 * Soap12 and Soap, each with an address and a settable port name. Both addresses come from
 * ConfiguracaoWebService.getEnderecoConsultas when the object is built, so they hold the same
 * value. The no-argument porta getters parse the address and delegate to the URL overloads, which
 * build the stub, give it the current port name and turn an AxisFault into a ServiceException.
 * getPort(QName, Class) routes the two known port names to those getters.
 */
package lanrenor;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

/**
 * Classe de serviço para acesso ao Web Service de consultas do PVA.
 */
public class ServicoConsultasPVA extends Service implements ServicoWebEscrituracao {

	private static final long serialVersionUID = 1L;
	/**
	 * Initialized at construction; changing the configured address afterwards does not affect this
	 * object.
	 */
	private final String enderecoSoap12 = ConfiguracaoWebService.getEnderecoConsultas();

	@Override
	public String getEnderecoSoap12() {
		return this.enderecoSoap12;
	}

	/**
	 * Changing this affects only stubs created afterwards.
	 */
	private String portaSoap12 = "WsConsultasPVASoap12";

	public String getNomePortaSoap12() {
		return this.portaSoap12;
	}

	public void setNomePortaSoap12(String name) {
		this.portaSoap12 = name;
	}

	@Override
	public PortaConsultasPVA getPortaSoap12() throws ServiceException {
		java.net.URL endpoint;
		try {
			// A malformed address reaches the caller as a ServiceException wrapping the
			// MalformedURLException.
			endpoint = new java.net.URL(this.enderecoSoap12);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}

		return getPortaSoap12(endpoint);
	}

	@Override
	public PortaConsultasPVA getPortaSoap12(java.net.URL portAddress) throws ServiceException {
		// An AxisFault during stub creation reaches the caller as a service error.
		try {
			ConsultasPVASoap12Stub _stub = new ConsultasPVASoap12Stub(portAddress,
					this);
			_stub.setPortName(getNomePortaSoap12());
			return _stub;
		} catch (AxisFault e) {
			throw new ServiceException(e);
		}
	}

	private final String enderecoSoap = ConfiguracaoWebService.getEnderecoConsultas();

	@Override
	public String getEnderecoSoap() {
		return this.enderecoSoap;
	}

	private String portaSoap = "WsConsultasPVASoap";

	public String getNomePortaSoap() {
		return this.portaSoap;
	}

	public void setNomePortaSoap(String name) {
		this.portaSoap = name;
	}

	@Override
	public PortaConsultasPVA getPortaSoap() throws ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(this.enderecoSoap);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getPortaSoap(endpoint);
	}

	@Override
	public PortaConsultasPVA getPortaSoap(java.net.URL portAddress)
			throws ServiceException {
		try {
			ConsultasPVASoapStub _stub = new ConsultasPVASoapStub(portAddress,
					this);
			_stub.setPortName(getNomePortaSoap());
			return _stub;
		} catch (AxisFault e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Requires PortaConsultasPVA or a subtype; other types end in the no-stub ServiceException,
	 * and any Throwable from URL parsing or stub creation is wrapped.
	 */
	public Remote getPort(Class serviceEndpointInterface)
			throws ServiceException {
		try {
			if (PortaConsultasPVA.class
					.isAssignableFrom(serviceEndpointInterface)) {
				ConsultasPVASoap12Stub _stub = new ConsultasPVASoap12Stub(
						new java.net.URL(this.enderecoSoap12), this);
				_stub.setPortName(getNomePortaSoap12());
				return _stub;
			} else if (PortaConsultasPVA.class
					.isAssignableFrom(serviceEndpointInterface)) {
				ConsultasPVASoapStub _stub = new ConsultasPVASoapStub(
						new java.net.URL(this.enderecoSoap), this);
				_stub.setPortName(getNomePortaSoap());
				return _stub;
			}
		} catch (Throwable t) {
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  "
				+ (serviceEndpointInterface == null ? "null"
						: serviceEndpointInterface.getName()));
	}

	public Remote getPort(javax.xml.namespace.QName portName,
			Class serviceEndpointInterface) throws ServiceException {
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		} else {
			String inputPortName = portName.getLocalPart();
			// Only the local part is compared, against fixed names rather than the settable port
			// name fields.
			if ("WsConsultasPVASoap12".equals(inputPortName)) {
				return getPortaSoap12();
			} else if ("WsConsultasPVASoap".equals(inputPortName)) {
				return getPortaSoap();
			} else {
				// Unknown names get the class-based stub, renamed to the given QName.
				Remote _stub = getPort(serviceEndpointInterface);
				((Stub) _stub).setPortName(portName);
				return _stub;
			}
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName(
				"http://br.gov.serpro.spedfiscalserver/consulta",
				"WsConsultasPVA");
	}

	private HashSet portas = null;

	/**
	 * The set is built on first call, holding two QNames with no namespace.
	 */
	public Iterator getPorts() {
		if (this.portas == null) {
			this.portas = new HashSet();
			
			this.portas.add(new javax.xml.namespace.QName("WsConsultasPVASoap12"));
			this.portas.add(new javax.xml.namespace.QName("WsConsultasPVASoap"));
		}

		return this.portas.iterator();
	}

}
