package lanrenor;

import java.io.InputStream;

public class LeitorArquivoEscrituracao extends InputStream {

	public LeitorArquivoEscrituracao(String caminho) {
		throw new UnsupportedOperationException("Backup");
	}

	@Override
	public int read() {
		throw new UnsupportedOperationException("Backup");
	}
}
