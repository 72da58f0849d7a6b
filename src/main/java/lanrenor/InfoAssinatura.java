/*
 * Holds where a file's signature blocks start and end, the content's hash, a descriptor id and
 * version, the signers' certificates and, when a check failed, the reason. Validity depends only
 * on whether a reason is set. The content-length, signature-start and start-offset getters all
 * return the same stored offset.
 */
package lanrenor;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The signature blocks that follow a bookkeeping file's content.
 */
public class InfoAssinatura {

	public static class DescritorXml {
		private final int id;
		private final int versao;

		public DescritorXml(int id, int versao) {
			this.id = id;
			this.versao = versao;
		}

		public int getId() {
			return id;
		}

		public int getVersao() {
			return versao;
		}
	}

	private final long offsetInicio;
	private final long fim;
	private final String hash;
	private final DescritorXml descritorXml;
	private final List<X509Certificate> certificados;
	/**
	 * Null means valid; any non-null text makes isValida false and is the reason to show.
	 */
	private final String motivoInvalidez;

	public InfoAssinatura(long offsetInicio, long fim, String hash, DescritorXml descritorXml, List<X509Certificate> certificados,
			String motivoInvalidez) {
		this.offsetInicio = offsetInicio;
		this.fim = fim;
		this.hash = hash;
		this.descritorXml = descritorXml;
		this.certificados = certificados;
		this.motivoInvalidez = motivoInvalidez;
	}

	/**
	 * The content's hash matches and every signature verifies.
	 */
	public boolean isValida() {
		return motivoInvalidez == null;
	}

	public String getMotivoInvalidez() {
		return motivoInvalidez;
	}

	public boolean isAssinada() {
		// Signed means the certificate list has at least one entry; the list must not be null.
		return !certificados.isEmpty();
	}

	public String getHash() {
		return hash;
	}

	public long getOffsetInicio() {
		return offsetInicio;
	}

	public DescritorXml getDescritorXml() {
		return descritorXml;
	}

	public List<X509Certificate> getCertificados() {
		return certificados;
	}

	/**
	 * The content ends where the signature blocks begin, so this is the same offset as
	 * getInicioAssinatura.
	 */
	public long getTamanhoSemAssinatura() {
		return offsetInicio;
	}

	public long getInicioAssinatura() {
		return offsetInicio;
	}

	public long getFimAssinatura() {
		return fim;
	}
}
