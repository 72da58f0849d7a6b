package lanrenor;

public class VersaoDesenvolvimento {

	public static String obterVersao() {
		throw new UnsupportedOperationException("Transmission");
	}
}
