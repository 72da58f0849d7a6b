/*
 * Loads a receipt's properties from a file and checks them. isValido recomputes the control code
 * from cnpj, hash and numero and compares it with controle. pertenceAoCnpj compares the stored
 * CNPJ with the one given.
 */
package lanrenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * A delivery receipt: properties with the CNPJ, the file's hash, the receipt number and a control
 * code, the SHA-1 of the other three.
 */
public class Recibo {

	private final Properties dados = new Properties();

	public Recibo(File arquivo) throws ExcecaoRecibo {
		try (InputStream entrada = new FileInputStream(arquivo)) {
			dados.load(entrada);
		} catch (IOException e) {
			// Any read failure, a missing file included, is reported as receipt not found.
			throw new ExcecaoRecibo(Mensagens.RECIBO_NAO_ENCONTRADO.getMensagem(), e);
		}
	}

	public static String calcularControle(String cnpj, String hash, String numero) {
		try {
			return CalculadorHash.paraHexadecimal(MessageDigest.getInstance("SHA-1")
					.digest((cnpj + "|" + hash + "|" + numero).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isValido() {
		// A missing cnpj, hash or numero enters the text as the word null. A missing controle
		// makes the check false.
		return calcularControle(dados.getProperty("cnpj"), dados.getProperty("hash"), dados.getProperty("numero"))
				.equals(dados.getProperty("controle"));
	}

	public boolean pertenceAoCnpj(String cnpj) {
		// The argument must not be null.
		return cnpj.equals(dados.getProperty("cnpj"));
	}

	public String getHashArquivo() {
		return dados.getProperty("hash");
	}

	public String getNumero() {
		return dados.getProperty("numero");
	}
}
