/*
 * Contract for the user's choice of a signing certificate: the certificate and password, a
 * selection listener, and whether a choice was made.
 */
package lanrenor;

import jsignnet.crypto.X509CertificadoWrapper;

@ModuloServico(modulo = "MODULO_GERAL_PVA")
@DescricaoServico(descricao = "Servi\u00e7o de interacao do usuario com a selecao de cerificados para assinatura")
public interface ServicoSelecaoCertificado {
	X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura;
	char[] getSenha();
	void setListener(OuvinteSelecaoCertificado listener);
	boolean isSelecionado();
}
