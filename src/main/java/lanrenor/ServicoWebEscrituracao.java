package lanrenor;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * Service exposing two ports of the same type, a primary and a secondary, each obtainable from its
 * default address or an explicit endpoint.
 */
public interface ServicoWebEscrituracao extends Service {

/**
 * Address of the primary service port
 */
public String getEnderecoSoap12();

/**
 * Get the primary service port
 */
public lanrenor.PortaConsultasPVA getPortaSoap12() throws ServiceException;

/**
 * Get the primary service port from a specified endpoint
 */
public lanrenor.PortaConsultasPVA getPortaSoap12(URL portAddress) throws ServiceException;

/**
 * Address of the secondary service port
 */
public String getEnderecoSoap();

/**
 * Get the secondary service port
 */
public lanrenor.PortaConsultasPVA getPortaSoap() throws ServiceException;

/**
 * Get the secondary service port from a specified endpoint
 */
public lanrenor.PortaConsultasPVA getPortaSoap(URL portAddress) throws ServiceException;

}
