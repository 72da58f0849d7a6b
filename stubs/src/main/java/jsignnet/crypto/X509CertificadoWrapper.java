/* Stand-in for the maker's signature library (jsignnet): a certificate with its private key, from a PKCS#12 file. */
package jsignnet.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class X509CertificadoWrapper {

	private final String caminho;
	private X509Certificate certificado;
	private PrivateKey chavePrivada;

	public X509CertificadoWrapper(String caminhoPkcs12) {
		this.caminho = caminhoPkcs12;
	}

	/**
	 * Opens the file with its password: the first key entry gives the certificate and the key.
	 */
	public void carregar(char[] senha) throws IOException, GeneralSecurityException {
		KeyStore repositorio = KeyStore.getInstance("PKCS12");
		try (InputStream entrada = new FileInputStream(caminho)) {
			repositorio.load(entrada, senha);
		}
		String apelido = repositorio.aliases().nextElement();
		certificado = (X509Certificate) repositorio.getCertificate(apelido);
		chavePrivada = (PrivateKey) repositorio.getKey(apelido, senha);
	}

	public X509Certificate getCertificado() {
		return certificado;
	}

	public PrivateKey getChavePrivada() {
		return chavePrivada;
	}
}
