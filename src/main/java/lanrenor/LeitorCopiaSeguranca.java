/*
 * Opens a backup as a zip archive and gives its entries as resources. Entries can be listed with
 * their comments and SHA-1 hashes, opened as progress-reporting streams, copied while they are
 * read, or extracted to a file. The archive stays open between calls until fechar.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.copiaseguranca.bean.Recurso;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a backup written by EscritorCopiaSeguranca.
 */
public class LeitorCopiaSeguranca {

	private final ZipFile zip;

	public LeitorCopiaSeguranca(String caminho) throws IOException {
		this.zip = new ZipFile(caminho);
	}

	public List<Recurso> listarRecursos() throws IOException, NoSuchAlgorithmException {
		List<Recurso> recursos = new ArrayList<Recurso>();
		// Every entry is read in full to hash it, so listing costs one pass over the whole
		// archive.
		for (ZipEntry entrada : Collections.list(zip.entries())) {
			recursos.add(obterRecurso(entrada.getName()));
		}
		return recursos;
	}

	/**
	 * The SHA-1 is of the resource as it is in the backup.
	 */
	public Recurso obterRecurso(String id) throws IOException, NoSuchAlgorithmException {
		ZipEntry entrada = zip.getEntry(id);
		try (InputStream conteudo = zip.getInputStream(entrada)) {
			// The entry's bytes are digested and turned to hex, and the entry's zip comment
			// becomes the resource's second field.
			return new Recurso(id, entrada.getComment(), CalculadorHash.paraHexadecimal(MessageDigest.getInstance("SHA-1").digest(conteudo.readAllBytes())));
		}
	}

	public InputStream abrirRecurso(String id) {
		try {
			return new FluxoProgresso(zip.getInputStream(zip.getEntry(id)));
		} catch (IOException e) {
			// Rethrown unchecked, so this method declares no IOException.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * What is read is copied; closing copies the rest and closes the copy.
	 */
	public InputStream lerRecurso(String id, OutputStream copia) throws IOException {
		return new FluxoProgresso(zip.getInputStream(zip.getEntry(id))) {
			@Override
			public int read() throws IOException {
				int lido = super.read();
				if (lido != -1) {
					copia.write(lido);
				}
				return lido;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int lidos = super.read(b, off, len);
				// Only bytes actually read are copied; a zero-length read or end of stream copies
				// nothing.
				if (lidos > 0) {
					copia.write(b, off, lidos);
				}
				return lidos;
			}

			@Override
			public void close() throws IOException {
				// Whatever the reader left unread is pumped from the wrapped stream into the copy,
				// so the copy holds the whole entry even if the reader stops early.
				in.transferTo(copia);
				// The copy is closed here, so the caller cannot write to it after closing this
				// stream.
				copia.close();
				super.close();
			}
		};
	}

	public void extrairArquivo(String id, String caminhoDestino) throws IOException {
		try (InputStream conteudo = zip.getInputStream(zip.getEntry(id)); OutputStream destino = new FileOutputStream(caminhoDestino)) {
			conteudo.transferTo(destino);
		}
	}

	public void fechar() throws IOException {
		zip.close();
	}
}
