/*
 * Copies an input stream to an output stream in 8192-byte chunks as a cancellable progressive
 * action, hashing on the way. getResultado holds the hex digest only after executar returns
 * normally.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.AcaoProgressiva;
import br.gov.serpro.comum.progresso.IMostrarProgresso;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Copies a stream to another, both closed at the end; the result is the SHA-1 of what was written.
 */
public class CopiaStreamAcaoProgressiva implements AcaoProgressiva {

	private final InputStream entrada;
	private final OutputStream saida;
	/**
	 * Null until executar finishes; still null after cancellation or an I/O error.
	 */
	private String resultado;

	public CopiaStreamAcaoProgressiva(InputStream entrada, OutputStream saida) {
		this.entrada = entrada;
		this.saida = saida;
	}

	@Override
	public void executar(IMostrarProgresso progresso) throws ExcecaoCancelamento, IOException {
		MessageDigest sha1;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		// The DigestOutputStream passes every written chunk to sha1, and closing it also closes
		// saida.
		try (InputStream de = entrada; OutputStream para = new DigestOutputStream(saida, sha1)) {
			byte[] buffer = new byte[8192];
			for (int lidos; (lidos = de.read(buffer)) != -1;) {
				// Checked once per chunk, after each read, so a cancelled copy leaves partial
				// output behind.
				if (progresso.isCancelado()) {
					throw new ExcecaoCancelamento("Cópia cancelada.");
				}
				para.write(buffer, 0, lidos);
			}
		}
		resultado = CalculadorHash.paraHexadecimal(sha1.digest());
	}

	public String getResultado() {
		return resultado;
	}
}
