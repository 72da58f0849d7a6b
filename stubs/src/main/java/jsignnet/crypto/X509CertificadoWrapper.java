/* Stand-in for the maker's signature library (jsignnet): a certificate with its private key. */
package jsignnet.crypto;

public class X509CertificadoWrapper {

}
