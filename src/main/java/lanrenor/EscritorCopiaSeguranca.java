/*
 * Builds a backup zip in two steps. adicionarRecurso and adicionarArquivo queue a stream with its
 * kind, id and compress flag. gravar then writes the queue in order to caminho, closing each
 * stream, and records each entry's SHA-1 as a Recurso keyed by id, which obterRecurso returns.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.copiaseguranca.bean.Recurso;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a backup: a zip with an entry per resource, named by its id, with its kind as the
 * entry's comment; compressed or stored as the resource asks.
 */
public class EscritorCopiaSeguranca {

	private final String caminho;
	/**
	 * Each element is {stream, kind, id, compress flag} in that order; gravar reads them back by
	 * position and casts them.
	 */
	private final List<Object[]> pendentes = new ArrayList<Object[]>();
	/**
	 * Empty until gravar runs; obterRecurso returns null for an id that was not written.
	 */
	private final Map<String, Recurso> gravados = new LinkedHashMap<String, Recurso>();

	public EscritorCopiaSeguranca(String caminho) {
		this.caminho = caminho;
	}

	public void adicionarRecurso(InputStream conteudo, String tipo, String id, boolean compactar) {
		pendentes.add(new Object[] { conteudo, tipo, id, compactar });
	}

	/**
	 * The file is opened now and stays open until gravar reads it; compactar must not be null
	 * because it is unboxed for adicionarRecurso.
	 */
	public void adicionarArquivo(String caminhoArquivo, String tipo, String id, Boolean compactar) throws IOException {
		adicionarRecurso(new FileInputStream(caminhoArquivo), tipo, id, compactar);
	}

	public void gravar(IMostrarProgresso progresso) throws ExcecaoCancelamento, IOException, NoSuchAlgorithmException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(caminho))) {
			for (Object[] recurso : pendentes) {
				// Checked between resources; on cancellation the zip is closed holding the entries
				// written so far.
				if (progresso != null && progresso.isCancelado()) {
					throw new ExcecaoCancelamento("Cópia de segurança cancelada.");
				}
				byte[] conteudo;
				try (InputStream entrada = (InputStream) recurso[0]) {
					// The whole resource is held in memory, because a stored entry needs its size
					// and CRC before its data.
					conteudo = entrada.readAllBytes();
				}
				// Zip entry names must be unique, so a repeated id makes putNextEntry throw
				// ZipException.
				ZipEntry entrada = new ZipEntry((String) recurso[2]);
				entrada.setComment((String) recurso[1]);
				// A STORED entry must have its size and CRC set before putNextEntry; compressed
				// entries get them from ZipOutputStream.
				if (!(Boolean) recurso[3]) {
					CRC32 crc = new CRC32();
					crc.update(conteudo);
					entrada.setMethod(ZipEntry.STORED);
					entrada.setSize(conteudo.length);
					entrada.setCrc(crc.getValue());
				}
				zip.putNextEntry(entrada);
				zip.write(conteudo);
				zip.closeEntry();
				gravados.put(entrada.getName(), new Recurso(entrada.getName(), entrada.getComment(),
						CalculadorHash.paraHexadecimal(MessageDigest.getInstance("SHA-1").digest(conteudo))));
			}
		}
	}

	public Recurso obterRecurso(String id) {
		return gravados.get(id);
	}
}
