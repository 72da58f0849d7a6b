package lanrenor;

import java.io.InputStream;

public class LeitorConfiguracaoCoordenador {

	public LeitorConfiguracaoCoordenador(InputStream entrada) {
		throw new UnsupportedOperationException("Export");
	}

	public ConfiguracaoFabrica lerConfiguracao() {
		throw new UnsupportedOperationException("Export");
	}
}
