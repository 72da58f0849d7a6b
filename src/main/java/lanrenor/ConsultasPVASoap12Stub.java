package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.webservice.RetornoSituacaoEscrituracao;

import java.net.URL;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

public class ConsultasPVASoap12Stub extends Stub implements PortaConsultasPVA {

	public ConsultasPVASoap12Stub(URL endereco, Service servico) throws AxisFault {
		throw new UnsupportedOperationException("Situation");
	}

	@Override
	public RetornoSituacaoEscrituracao consultarSituacao(String cnpj, String hash) {
		throw new UnsupportedOperationException("Situation");
	}
}
