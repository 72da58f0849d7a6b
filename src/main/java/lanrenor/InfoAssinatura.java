package lanrenor;

public class InfoAssinatura {

	public static class DescritorXml {
		public int getId() {
			throw new UnsupportedOperationException("Signatures");
		}

		public int getVersao() {
			throw new UnsupportedOperationException("Signatures");
		}
	}

	public boolean isValida() {
		throw new UnsupportedOperationException("Signatures");
	}

	public boolean isAssinada() {
		throw new UnsupportedOperationException("Signatures");
	}

	public String getHash() {
		throw new UnsupportedOperationException("Signatures");
	}

	public long getOffsetInicio() {
		throw new UnsupportedOperationException("Signatures");
	}

	public DescritorXml getDescritorXml() {
		throw new UnsupportedOperationException("Signatures");
	}

	public long getTamanhoSemAssinatura() {
		throw new UnsupportedOperationException("Signatures");
	}

	public long getInicioAssinatura() {
		throw new UnsupportedOperationException("Signatures");
	}

	public long getFimAssinatura() {
		throw new UnsupportedOperationException("Signatures");
	}
}
