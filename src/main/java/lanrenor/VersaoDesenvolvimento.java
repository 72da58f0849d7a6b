package lanrenor;

import br.gov.serpro.sped.lanrenor.infra.versao.VersaoAplicativo;

/**
 * The version the transmission reports: the application's own.
 */
public class VersaoDesenvolvimento {

	public static String obterVersao() {
		return VersaoAplicativo.getVersao();
	}
}
