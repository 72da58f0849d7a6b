/* Stand-in for the maker's signature library (jsignnet): its signature provider. */
package jsignnet.aplicacao;

public class JSignNet {

}
