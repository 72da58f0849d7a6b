package lanrenor;

import java.io.File;

public class Recibo {

	public Recibo(File arquivo) throws ExcecaoRecibo {
		throw new UnsupportedOperationException("Transmission");
	}

	public boolean isValido() {
		throw new UnsupportedOperationException("Transmission");
	}

	public boolean pertenceAoCnpj(String cnpj) {
		throw new UnsupportedOperationException("Transmission");
	}

	public String getHashArquivo() {
		throw new UnsupportedOperationException("Transmission");
	}
}
