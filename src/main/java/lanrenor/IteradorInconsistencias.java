package lanrenor;

import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

public class IteradorInconsistencias implements JRDataSource {

	public IteradorInconsistencias(IInconsistenciaDAO<Inconsistencia> dao, EnumTipoInconsistencia tipo) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Transmission");
	}

	@Override
	public boolean next() {
		throw new UnsupportedOperationException("Transmission");
	}

	@Override
	public Object getFieldValue(JRField campo) {
		throw new UnsupportedOperationException("Transmission");
	}

	public Object obterValor(String campo) {
		throw new UnsupportedOperationException("Transmission");
	}
}
