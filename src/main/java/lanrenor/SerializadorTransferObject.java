package lanrenor;

import java.io.InputStream;

public class SerializadorTransferObject {

	public static InputStream serializar(Class<?> tipo, Object objeto) {
		throw new UnsupportedOperationException("Backup");
	}

	public static Object desserializar(Class<?> tipo, InputStream entrada) {
		throw new UnsupportedOperationException("Backup");
	}
}
