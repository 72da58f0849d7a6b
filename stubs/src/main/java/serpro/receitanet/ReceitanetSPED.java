/* Stand-in for ReceitaNet, the tax authority's transmission program: sends a signed bookkeeping. */
package serpro.receitanet;

import java.util.HashMap;

public class ReceitanetSPED {

	public int enviarSPED(HashMap<String, Object> parametros, StringBuffer resposta) {
		throw new UnsupportedOperationException("Transmission");
	}
}
