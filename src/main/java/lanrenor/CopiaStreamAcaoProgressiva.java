package lanrenor;

import br.gov.serpro.comum.progresso.AcaoProgressiva;

import java.io.InputStream;
import java.io.OutputStream;

public class CopiaStreamAcaoProgressiva implements AcaoProgressiva {

	public CopiaStreamAcaoProgressiva(InputStream entrada, OutputStream saida) {
		throw new UnsupportedOperationException("Export");
	}

	public String getResultado() {
		throw new UnsupportedOperationException("Export");
	}
}
