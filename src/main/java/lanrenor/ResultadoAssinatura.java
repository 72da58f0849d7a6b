package lanrenor;

public class ResultadoAssinatura {

	public boolean isValido() {
		throw new UnsupportedOperationException("Signatures");
	}

	public String getMensagem() {
		throw new UnsupportedOperationException("Signatures");
	}
}
