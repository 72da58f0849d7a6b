/*
 * Converts objects to and from UTF-8 JSON with Gson, using the given type in both directions.
 */
package lanrenor;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Transfer objects as JSON.
 */
public class SerializadorTransferObject {

	public static InputStream serializar(Class<?> tipo, Object objeto) {
		// The whole JSON text is built in memory before the stream is returned.
		return new ByteArrayInputStream(new Gson().toJson(objeto, tipo).getBytes(StandardCharsets.UTF_8));
	}

	public static Object desserializar(Class<?> tipo, InputStream entrada) {
		// The input stream is not closed here; the caller still owns it.
		return new Gson().fromJson(new InputStreamReader(entrada, StandardCharsets.UTF_8), tipo);
	}
}
