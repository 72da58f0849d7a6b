/*
 * Computes SHA-1 digests of whole files or of their first bytes and writes them as upper-case hex,
 * two digits per byte. verificarIntegridade compares a stored hash with a fresh one, ignoring
 * case. Read or algorithm errors become the exception FabricaExcecoes builds.
 */
package lanrenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 in upper-case hexadecimal.
 */
public class CalculadorHash {

	public static String calcularHash(File arquivo) {
		return calcularHash(arquivo, arquivo.length());
	}

	public static boolean verificarIntegridade(File arquivo, long tamanho, String hash) {
		return hash != null && hash.equalsIgnoreCase(calcularHash(arquivo, tamanho));
	}

	public static String paraHexadecimal(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// %02X keeps the leading zero and prints a negative byte as its unsigned value: -1
			// gives FF and 10 gives 0A.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static String formatarHash(String hash) {
		return hash.toUpperCase();
	}

	/**
	 * The hash of the first bytes of the file.
	 */
	public static String calcularHash(File arquivo, long tamanho) {
		try (InputStream entrada = new FileInputStream(arquivo)) {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[8192];
			long restante = tamanho;
			int lidos;
			// Each read asks for at most what is left, so a tamanho of 100 hashes exactly 100
			// bytes; a shorter file ends the loop at end of stream and hashes only what was read.
			while (restante > 0 && (lidos = entrada.read(buffer, 0, (int) Math.min(buffer.length, restante))) > 0) {
				sha1.update(buffer, 0, lidos);
				restante -= lidos;
			}
			return paraHexadecimal(sha1.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			throw FabricaExcecoes.criarExcecaoComCausa(String.format(Mensagens.ERRO_LEITURA_ARQUIVO.getMensagem(), arquivo), e);
		}
	}
}
